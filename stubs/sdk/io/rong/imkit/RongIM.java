/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): the chat UI side of the in-memory IM
 * service in io.rong.imlib.RongIMClient (see there for connect and the server's deliver entry).
 *
 * Sending (ConversationFragment's send button, the input providers) goes through sendMessage:
 * the OnSendMessageListener's onSend may change the message or refuse it (null); a message that
 * goes out is kept in its conversation and shown, then onSent(message, null) follows on the main
 * looper. Received messages reach the app's OnReceiveMessageListener and then the conversation on
 * screen. User names come from refreshUserInfoCache and the UserInfoProvider.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener behaviorListener;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
    private static final Map<String, UserInfo> userInfoCache = new HashMap<>();

    private static final RongIM INSTANCE = new RongIM();

    private OnSendMessageListener sendMessageListener;
    /** 当前在屏幕上的会话 */
    private ConversationFragment shown;

    private RongIM() {
        // 收到的消息先交给应用的监听器, 再刷新屏幕上的会话
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = receiveListener != null && receiveListener.onReceived(message, left);
                refreshShown();
                return handled;
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        refreshShown();
    }

    /** Cached info first, then the UserInfoProvider (cached when it was set so). */
    public UserInfo getUserInfo(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    /** Opens rong://<package>/conversation/private?targetId=..&title=.. for the app's chat screen. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /** Sends a message; returns what went out, or null when onSend refused it. */
    public Message sendMessage(Message message) {
        final OnSendMessageListener listener = sendMessageListener;
        final Message out = listener == null ? message : listener.onSend(message);
        if (out == null) {
            return null;
        }
        RongIMClient.getInstance().sendMessage(out);
        refreshShown();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSent(out, null);
                }
            });
        }
        return out;
    }

    /** ConversationFragment registers itself while it is resumed. */
    public void setConversationOnScreen(ConversationFragment fragment) {
        this.shown = fragment;
    }

    private void refreshShown() {
        if (shown != null) {
            shown.refresh();
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        RongIMClient.setOnReceivePushMessageListener(listener);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Send errors; this stand-in produces none, so onSent gets null. */
    public enum SentMessageErrorCode {
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }
}
