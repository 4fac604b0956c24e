/*
 * Stand-in for the RongCloud IM kit context (io.rong.imkit.RongContext): the one instance the
 * input providers are built with.
 */
package io.rong.imkit;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    public static RongContext getInstance() {
        return INSTANCE;
    }
}
