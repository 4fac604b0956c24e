/*
 * Intercepts each outgoing chat message before the IM kit sends it. If ChatActivity.orderId
 * matches the application's cancelled or finished order id, it toasts a notice and returns null to
 * drop the message. Otherwise it attaches ChatActivity's order extra JSON to text, image, location
 * and voice content and lets the message through unchanged in all other respects.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.ChatActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ChatSendMessageListener implements RongIM.OnSendMessageListener {

    final ChatActivity activity;

    public ChatSendMessageListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public Message onSend(Message message) {
        // Cancelled is checked before finished, so an order id matching both shows only the
        // cancelled notice.
        if (BaseApplication.getCancelOrderId() == ChatActivity.orderId) {
            ToastUtil.toast(activity, activity.getString(R.string.order_cancel_send_im));
            message = null;
        } else if (BaseApplication.getFinishOrderId() == ChatActivity.orderId) {
            ToastUtil.toast(activity, activity.getString(R.string.order_finish_send_im));
            message = null;
        } else {
            // Content of any other type passes through with no extra set.
            MessageContent msgContent = message.getContent();
            if (msgContent instanceof TextMessage)
                ((TextMessage) msgContent).setExtra(ChatActivity.getOrderExtraJson(activity));
            if (msgContent instanceof ImageMessage)
                ((ImageMessage) msgContent).setExtra(ChatActivity.getOrderExtraJson(activity));
            if (msgContent instanceof LocationMessage)
                ((LocationMessage) msgContent).setExtra(ChatActivity.getOrderExtraJson(activity));
            if (msgContent instanceof VoiceMessage)
                ((VoiceMessage) msgContent).setExtra(ChatActivity.getOrderExtraJson(activity));
        }
        // Null here means the message was dropped by one of the two order checks above.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Nothing is done after a send, whatever the error code.
        return false;
    }
}
