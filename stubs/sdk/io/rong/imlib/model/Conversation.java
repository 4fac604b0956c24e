/*
 * Stand-in for the RongCloud IM conversation model (io.rong.imlib.model.Conversation): only the
 * conversation types the app uses.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
