/*
 * Reacts to taps on chat messages in the IM kit's conversation view. A location message opens
 * LocationActivity with the message content as the "location" extra. An image message opens
 * ImageActivity with the local URI when present, or the remote URI otherwise. Both first mark
 * ChatActivity as not in the foreground. The portrait, link and long-click callbacks do nothing
 * and return false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.fenlavex.fenlavex.worker.activity.ChatActivity;
import cn.fenlavex.fenlavex.worker.activity.ImageActivity;
import cn.fenlavex.fenlavex.worker.activity.LocationActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

/**
 * Description：聊天点击事件
 */
public class ConversationClickListener implements RongIM.ConversationBehaviorListener {

    final ChatActivity activity;

    public ConversationClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        if (content instanceof LocationMessage) {
            // Foreground is cleared before leaving the chat screen, as ChatLocationProvider also
            // does.
            ChatActivity.setForeground(activity, false);
            Intent intent = new Intent(context, LocationActivity.class);
            intent.putExtra("location", message.getContent());
            // CLEAR_TOP brings back an existing LocationActivity in the task instead of stacking a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            ChatActivity.setForeground(activity, false);
            // The local URI is preferred; the remote URI is read only when the local one is null.
            ImageActivity.startImageActivity(context,
                    imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri().toString() : imageMessage.getLocalUri().toString());
        }
        // The same false is returned whether or not a screen was opened.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
