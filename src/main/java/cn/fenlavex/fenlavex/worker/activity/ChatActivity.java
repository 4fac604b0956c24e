package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import unnamed.ChatLocationProvider;
import unnamed.ChatSendMessageListener;
import unnamed.ConversationClickListener;

/**
 * 私信
 */
public class ChatActivity extends BaseActivity implements
        View.OnClickListener, RongIM.UserInfoProvider {

    private ImageView backView;
    private ImageView phoneView;
    private ImageView priceView;
    private TextView titleView;
    private String title;
    private String targetId;
    private Conversation.ConversationType conversationType;
    /**
     * Shared with the location search screen, which uses it as the POI search region; it is null
     * until startChatActivity sets it.
     */
    public static String city;
    /**
     * Static, so the latest startChatActivity call decides which order every chat screen checks.
     */
    public static long orderId = -1;
    private User targetUser; //当前聊天对象;

    private RongIM.ConversationBehaviorListener conversationBehaviorListener = new ConversationClickListener(this);
    private RongIM.LocationProvider locationProvider = new ChatLocationProvider(this);
    /**
     * Built when the instance is created from the static orderId at that moment, e.g. orderId 42
     * gives {"data":{"id":42}}; it is exposed through getOrderExtraJson.
     */
    private String orderExtraJson = "{\"data\":{\"id\":" + ChatActivity.orderId + "}}";
    private RongIM.OnSendMessageListener sendMessageListener = new ChatSendMessageListener(this);
    /**
     * Set true in onResume and false in onPause, and also cleared when the price list is opened.
     */
    private boolean isForeground = false; // 是否在前台;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        final Intent intent = getIntent();
        // initView must come before handleIntent, because handleIntent writes to titleView.
        initView();
        handleIntent(intent);
        // 是否执行订单事件
        isExecuteEventBase = false;
        // 标志不弹对话框
        is_enter_chat = true;
        // 是否显示取消订单
        is_display_cancel_base = false;
    }

    @Override
    protected void initView() {
        this.backView = (ImageView) findViewById(R.id.iv_back);
        this.phoneView = (ImageView) findViewById(R.id.iv_activity_chat_phone);
        this.priceView = (ImageView) findViewById(R.id.iv_activity_chat_price);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.priceView.setOnClickListener(this);
        this.phoneView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        RongIM.setUserInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(conversationBehaviorListener);
        RongIM.setLocationProvider(locationProvider);
        // 发送消息监听
        RongIM.getInstance().setSendMessageListener(sendMessageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    private void handleIntent(Intent intent) {
        // Needs the intent to carry a data URI; a missing one makes getData() null and this line
        // throws.
        this.targetId = intent.getData().getQueryParameter("targetId");
        this.title = intent.getData().getQueryParameter("title");
        // The last path segment is upper-cased into the enum name, e.g. ".../conversation/private"
        // gives PRIVATE.
        this.conversationType = Conversation.ConversationType.valueOf(intent
                .getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        // 设置标题;
        titleView.setText(title);
        // 加载对话;
        loadConversation(conversationType, targetId, title);
        // 获取对话者信息;
        if (!TextUtils.isEmpty(targetId)) {
            // targetUser stays null when no user is cached for this id, and the phone button then
            // does nothing.
            this.targetUser = BaseApplication.getInstance().getUser(targetId);
        }
    }

    /**
     * 加载对话列表;
     */
    private void loadConversation(Conversation.ConversationType conversationType,
                                  String targetId, String title) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        // 设置聊天查询字段
        fragment.setUri(Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon().appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build());
    }

    /**
     * 各种按钮的点击;
     */
    @Override
    public void onClick(View v) {
        // 防止双击屏幕
        if (Tool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_activity_chat_phone:
                // 已取消订单
                if (BaseApplication.getCancelOrderId() == orderId) {
                    ToastUtil.toast(ChatActivity.this, getString(R.string.order_cancel_phone));
                } else if (BaseApplication.getFinishOrderId() == orderId) {
                    // 弹出已完成订单
                    ToastUtil.toast(ChatActivity.this, getString(R.string.order_finish_phone));
                } else if (targetUser != null) {
                    // 拨打电话;
                    showConfirmDialog(targetUser.getPhone(), CALL_PHONE_USER);
                }
                break;
            case R.id.iv_activity_chat_price:
                // 点击价目表
                isForeground = false;
                PriceWebViewActivity.startPriceWebViewActivity(this, BaseApplication
                        .getInstance().getInitDataCache().getServicePriceUrl(), "", true);
                break;
        }
    }

    /**
     * 覆写用户信息;
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Returns null for an empty id or a user missing from the application cache.
        if (!TextUtils.isEmpty(userId)) {
            User user = BaseApplication.getInstance().getUser(userId);
            if (user != null)
                return new UserInfo(user.getChatId(), user.getName(), Uri.parse(user.getPortrait()));
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 标志不弹对话框
        is_enter_chat = false;
        // 是否显示取消订单
        is_display_cancel_base = true;
        // 以订单id为索引设置订单内容未读消息数为0;
        PreferenceWrapper.put(String.format("%s-%d", "ORDER-ID", orderId), 0);
        PreferenceWrapper.commit();
        // 刷新首页未读消息数量
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME_MSG_RED);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 推单
     */
    @Override
    public void subEventActivity(Object event) {
        // Order events only show a toast while the chat is in the foreground.
        if (isForeground) {
            ToastUtil.toast(ChatActivity.this, getString(R.string.order_state_change));
        }
    }

    public static void startChatActivity(Activity activity, User user, long orderId, String city) {
        BaseApplication.getInstance().putUser(user.getChatId(), user);
        // Statics are set before the chat is opened, so the ChatActivity created afterwards reads
        // this order and city.
        ChatActivity.orderId = orderId;
        ChatActivity.city = city;
        // Uses the same "ORDER-ID-<id>" key format that onDestroy clears.
        PreferenceWrapper.put(String.format("%s-%d", "ORDER-ID", orderId), 0);
        PreferenceWrapper.commit();
        Intent intent = new Intent();
        // Broadcast with action "IMReceiveMessageListener" carrying the order id under "ORDER-ID".
        intent.putExtra("ORDER-ID", orderId);
        intent.setAction("IMReceiveMessageListener");
        activity.sendBroadcast(intent);
        // With no RongIM instance the user is still cached and counts are reset, but no chat
        // opens.
        if (RongIM.getInstance() != null) {
            // Falls back to the formatted phone number when the name is empty.
            String name = !TextUtils.isEmpty(user.getName()) ? user.getName() : Tool.formatPhone(user.getPhone());
            RongIM.getInstance().startPrivateChat(activity, user.getChatId(), name);
        }
    }

    public static String getOrderExtraJson(ChatActivity activity) {
        return activity.orderExtraJson;
    }

    public static boolean setForeground(ChatActivity activity, boolean foreground) {
        return activity.isForeground = foreground;
    }

}
