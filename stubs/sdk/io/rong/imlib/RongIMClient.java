/*
 * Stand-in for the RongCloud IM client library (io.rong.imlib.RongIMClient): a small in-memory
 * IM service in place of the remote IM server.
 *
 * The server's side has ONE entry:
 *
 *     public static void deliver(Message message)
 *
 * It stands for the IM server pushing `message` to the user connected here (build it with
 * Message.obtain(targetId, ConversationType.PRIVATE, content); the sender defaults to targetId,
 * or set it with setSenderUserId, e.g. "sys.1" for the order system). On the main looper the
 * message is kept in its conversation and passed to the OnReceiveMessageListener
 * (onReceived(message, left)). While nobody is connected it waits: the OnReceivePushMessageListener
 * gets a PushNotificationMessage at once, and the next connect hands the waiting messages over
 * with `left` counting down to 0.
 *
 * connect(token): an empty token is refused (onTokenIncorrect); any other is accepted. A token
 * names its user: "<userId>@<anything>" or just "<userId>"; onSuccess(userId) and CONNECTED follow.
 * logout(): DISCONNECTED. All reports arrive on the main looper (tests idle it).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static OnReceivePushMessageListener pushListener;

    /** 已连接用户, 未连接时为 null */
    private String currentUserId;
    private final Map<String, List<Message>> conversations = new HashMap<>();
    /** 未连接时送达的消息, 连接后交出 */
    private final List<Message> waiting = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                int at = token.indexOf('@');
                INSTANCE.currentUserId = at < 0 ? token : token.substring(0, at);
                report(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                callback.onSuccess(INSTANCE.currentUserId);
                List<Message> messages = new ArrayList<>(INSTANCE.waiting);
                INSTANCE.waiting.clear();
                for (int i = 0; i < messages.size(); i++) {
                    INSTANCE.receive(messages.get(i), messages.size() - 1 - i);
                }
            }
        });
    }

    /** The IM server delivers a message to the user of this client (see the top of the file). */
    public static void deliver(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (message.getSenderUserId() == null) {
                    message.setSenderUserId(message.getTargetId());
                }
                if (INSTANCE.currentUserId != null) {
                    INSTANCE.receive(message, 0);
                    return;
                }
                INSTANCE.waiting.add(message);
                if (pushListener != null) {
                    String extra = message.getContent().getExtra();
                    pushListener.onReceivePushMessage(new PushNotificationMessage(
                            summary(message.getContent()), extra == null ? "" : extra));
                }
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushListener = listener;
    }

    public void logout() {
        currentUserId = null;
        post(new Runnable() {
            @Override
            public void run() {
                report(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Sends a message from the connected user: it is kept in its conversation. */
    public void sendMessage(Message message) {
        message.setSenderUserId(currentUserId);
        keep(message);
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = conversations.get(type.getName() + "/" + targetId);
        return messages == null ? new ArrayList<Message>() : new ArrayList<>(messages);
    }

    /** 会话列表和推送里显示的消息摘要 */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof LocationMessage) return "[位置]";
        if (content instanceof VoiceMessage) return "[语音]";
        return "[消息]";
    }

    private void receive(Message message, int left) {
        keep(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, left);
        }
    }

    private void keep(Message message) {
        String key = message.getConversationType().getName() + "/" + message.getTargetId();
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        messages.add(message);
    }

    private static void report(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** Connect errors; this stand-in produces none. */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED("连接成功"),
            DISCONNECTED("断开连接"),
            CONNECTING("连接中"),
            NETWORK_UNAVAILABLE("网络不可用"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("用户账户在其他设备登录");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }
}
