/*
 * Stand-in for the RongCloud IM kit's input providers (io.rong.imkit.widget.provider.InputProvider):
 * an ExtendProvider is a button under the conversation's input field.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public abstract class InputProvider {

    protected InputProvider(RongContext context) {
    }

    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract String getTitle(Context context);

        public abstract void onPluginClick(ConversationFragment fragment);

        public void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data) {
        }

        /** Sends content into the fragment's conversation. */
        protected void send(ConversationFragment fragment, MessageContent content) {
            RongIM.getInstance().sendMessage(Message.obtain(fragment.getTargetId(), fragment.getConversationType(), content));
        }
    }
}
