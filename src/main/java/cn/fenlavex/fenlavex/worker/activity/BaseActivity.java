/*
 * Base activity for the app's screens. Every instance joins a static activityStack in onCreate and
 * leaves it in onDestroy. That list lets finishActivity and the single flag close other screens,
 * and lets EventSubscriber route order events to the newest screen only. Each instance also
 * registers its own EventSubscriber on the default EventBus and a ScreenObserver whose screen
 * on/off callbacks store a timestamp in preferences. Static flags shared by every instance decide
 * whether the base reacts to order changes and cancellations itself or hands them to a subclass
 * through subEventActivity.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.BaseEvent;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.event.FailDialogEvent;
import cn.fenlavex.fenlavex.worker.event.OrderEvent;
import cn.fenlavex.fenlavex.worker.event.WorkerStateEvent;
import cn.fenlavex.fenlavex.worker.im.IMConnectionStatusListener;
import cn.fenlavex.fenlavex.worker.im.IMReceiveMessageListener;
import cn.fenlavex.fenlavex.worker.im.IMReceivePushMessageListener;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.receiver.ScreenObserver;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.MissOrderDialog;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;
import cn.fenlavex.fenlavex.worker.view.TSProgressDialog;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;

import java.util.LinkedList;

import unnamed.BaseScreenStateListener;
import unnamed.BackClickListener;
import unnamed.CallCenterClickListener;
import unnamed.ImConnectionCallback;
import unnamed.LogoutCallback;
import unnamed.DismissClickListener;
import unnamed.DialPhoneClickListener;

public class BaseActivity extends FragmentActivity {
    /**
     * 显示取消订单后的dialog
     */
    protected static boolean is_display_cancel_base = true;
    /**
     * At most one missed-order dialog per activity; showOrderFailDialog replaces it and onDestroy
     * dismisses it.
     */
    MissOrderDialog missOrderDialog;
    /**
     * One subscriber per activity, registered on the default EventBus in onCreate and unregistered
     * in onDestroy, so every live screen receives every event.
     */
    EventSubscriber eventSubscriber;
    /**
     * 每个activity都可能显示的拨打电话dialog
     */
    private String currentPhone = "";
    private TSAlertDialog alertDialog;
    /**
     * 继承与basebaseactivity中的子类都有一个返回按钮和一个工人电话,
     * 分别显示为iv_back和tv_service_phone
     */
    protected View iv_back;
    protected TextView tv_service_phone;
    protected TextView tv_title;
    protected static boolean is_enter_chat = false;
    /**
     * 基类的eventSubscriber是否消费订单消息
     */
    protected static boolean isExecuteEventBase = true;
    /**
     * 是否在主页显示订单
     */
    public static boolean is_display_order_event = true;
    /**
     * 软键盘控制
     */
    protected InputMethodManager manager;


    /**
     * 为true时, 创建时关闭其他single的Activity
     */
    private boolean single = false;
    private TSProgressDialog progressDialog;
    private RelativeLayout parentView;
    /**
     * 屏幕状态监听
     */
    private ScreenObserver screenObserver;
    /**
     * Guards progressDialog so showProgress and hideProgress never both touch it at once.
     */
    private final Object lock = new Object();

    private boolean enabled = true;


    protected static final String IM_MESSAGE_TAG = "IM_MESSAGE_TAG";
    /**
     * 打电话给用户
     */
    protected static final int CALL_PHONE_USER = 0;
    /**
     * 打电话给服务人员
     */
    public static final int CALL_PHONE_SERVICE = 1;


    /**
     * Activity列表
     */
    private static final LinkedList<BaseActivity> activityStack = new LinkedList<BaseActivity>();

    public RelativeLayout getParentView() {
        return parentView;
    }

    /**
     * Safe to call repeatedly; the field is cleared, so a second call does nothing.
     */
    protected final void hideProgress() {
        synchronized (lock) {
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Finishes every live instance whose class is exactly activityClass; subclasses of it are not
     * matched. Iterates over a copy so the stack can change while it runs.
     */
    public static void finishActivity(Class<? extends BaseActivity> activityClass) {
        LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>(activityStack);
        for (BaseActivity activity : activities) {
            if (activity.getClass() == activityClass) {
                activity.finish();

            }
        }
    }

    public boolean isSingle() {
        return single;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        createParentView();

        // single is read here, so a subclass must call setSingle(true) before super.onCreate for
        // it to count. This activity is not yet in the stack, so it never finishes itself, only
        // older single screens.
        if (single) {
            LinkedList<BaseActivity> activities = new LinkedList<BaseActivity>(activityStack);
            for (BaseActivity activity : activities) {
                if (activity.single) {
                    activity.finish();
                }
            }
        }

        synchronized (activityStack) {
            activityStack.add(this);
        }
        // The null check keeps the subscriber from being registered twice with the EventBus.
        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
            EventBus.getDefault().register(eventSubscriber);
        }
        // A new screen always starts with the base handling ORDER_CHANGED, whatever an earlier
        // screen set.
        isExecuteEventBase = true;
        // Stopped again in onDestroy; the listener receives this activity so it can reach
        // onScreenOn and onScreenOff through the static bridges below.
        screenObserver = new ScreenObserver(this);
        screenObserver.requestScreenStateUpdate(new BaseScreenStateListener(this));
    }

    private void onScreenOn() {

        // The default 0L means a missing timestamp is treated like any time Tool.isCurrentDay
        // rejects. Example: stored screen-off time yesterday evening, screen on this morning, so
        // UPDATE_HOME_USERINFO is posted once and the new time is saved.
        long lastTime = PreferenceWrapper.get("last_time_screen", 0L);
        if (!Tool.isCurrentDay(lastTime)) {
            EventBus.getDefault().post(CommonEvent.UPDATE_HOME_USERINFO);
        }
        PreferenceWrapper.put("last_time_screen", System.currentTimeMillis());
        PreferenceWrapper.commit();
    }

    /**
     * Recording the off time gives the next onScreenOn a value to compare against.
     */
    private void onScreenOff() {
        PreferenceWrapper.put("last_time_screen", System.currentTimeMillis());
        PreferenceWrapper.commit();
    }


    /**
     * Adds a full-screen RelativeLayout through addContentView, so it sits above whatever layout
     * the subclass sets; getParentView exposes it for overlays.
     */
    private void createParentView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        parentView = new RelativeLayout(this);//父级布局
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parentView.setVisibility(View.VISIBLE);
        parentView.setAlpha(1);
        this.addContentView(parentView, params);
    }

    /**
     * Dialogs are dismissed before super.onDestroy so none outlives this window. Leaving the stack
     * and the EventBus stops this screen from receiving further events.
     */
    @Override
    protected void onDestroy() {

        hideProgress();
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
        dismissOrderFailDialog();
        synchronized (activityStack) {
            activityStack.remove(this);
        }
        if (eventSubscriber != null) {
            EventBus.getDefault().unregister(eventSubscriber);
        }
        screenObserver.stopScreenStateUpdate();

        super.onDestroy();
    }

    /**
     * Static bridges that let other classes read or change this activity's private state and call
     * its private screen handlers.
     */
    public static String setCurrentPhone(BaseActivity baseActivity, String currentPhone) {
        baseActivity.currentPhone = currentPhone;
        return currentPhone;
    }

    public static void callOnScreenOn(BaseActivity baseActivity) {
        baseActivity.onScreenOn();
    }

    public static void callOnScreenOff(BaseActivity baseActivity) {
        baseActivity.onScreenOff();
    }

    public static String getCurrentPhone(BaseActivity baseActivity) {
        return baseActivity.currentPhone;
    }

    public static TSAlertDialog getAlertDialog(BaseActivity baseActivity) {
        return baseActivity.alertDialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Umeng analytics pause and resume are paired around the visible period of each screen.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the application always points at the screen that resumed
        // most recently.
        BaseApplication.currentActivity = this;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Subclasses call this after setContentView. The title-bar views are optional and
     * null-checked, so a layout without them still works.
     */
    protected void initView() {
        // 标题固定, 每个子类都有一个返回按钮和一个工人服务电话
        iv_back = findViewById(R.id.iv_back);
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        tv_title = (TextView) findViewById(R.id.tv_title);

        if (null != iv_back) {
            iv_back.setOnClickListener(new BackClickListener(this));
        }

        if (null != tv_service_phone) {
            tv_service_phone.setOnClickListener(new CallCenterClickListener(this));
        }
    }

    public void setSingle(boolean single) {
        this.single = single;
    }


    /**
     * Any dialog already showing is dismissed first, so only one progress dialog exists per
     * activity.
     */
    protected final void showProgress(String title, String msg) {
        synchronized (lock) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = TSProgressDialog.show(this, title, msg);
        }
    }

    /**
     * 链接融云服务器
     *
     * @param token
     */
    protected void connect(String token) {

        if (!TextUtils.isEmpty(token)) {
            //  如果 token 是空的 或者为null  return , 这里简单写了
            String curProcessName = BaseApplication.getCurProcessName(getApplicationContext());
            initRongIM();
            if ("cn.fenlavex.fenlavex.worker".equals(curProcessName)) {
                RongIM.connect(token, new ImConnectionCallback(this));
            }
        }
    }

    /**
     * 初始化融云操作, 例如:消息接收监听, 扩展消息
     */
    private void initRongIM() {
        //初始化消息接收器
        RongIM.setOnReceiveMessageListener(new IMReceiveMessageListener(BaseApplication.getInstance()));
        RongIM.setOnReceivePushMessageListener(new IMReceivePushMessageListener());
        //设置输入扩展功能
        InputProvider.ExtendProvider[] provider = {

                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance()),//地址
        };
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(new IMConnectionStatusListener());
    }


    /**
     * 处理订单事件, 工人状态变化和未接单dialog事件
     */
    public class EventSubscriber {

        private EventSubscriber() {
        }

        /**
         * Named onEventMainThread, so this EventBus version delivers events to it on the main
         * thread, where dialogs and toasts can be shown.
         */
        public void onEventMainThread(BaseEvent event) {
            // 订单事件只由最上层的activity处理一次
            if (event instanceof OrderEvent && activityStack.getLast() == BaseActivity.this) {
                // With no saved login token, order events are ignored completely.
                String token = PreferenceWrapper.get("token", "");
                if (!TextUtils.isEmpty(token)) {
                    OrderEvent orderEvent = (OrderEvent) event;
                    String eventStr = orderEvent.getEvent();
                    Gson gson = new Gson();
                    // nowOrder is null when the JSON payload is empty; branches check for this,
                    // but subEventActivity may receive null.
                    NowOrder nowOrder = gson.fromJson(orderEvent.getJsonData(), NowOrder.class);

                    if (eventStr.equals(OrderEvent.QIANG_DAN)) {
                        if (BaseActivity.is_display_order_event) {
                            Tool.getOrderNew(BaseApplication.getAppContext());
                        }
                    } else if (eventStr.equals(OrderEvent.ORDER_CHANGED)) {
                        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
                        EventBus.getDefault().post(CommonEvent.REFRESH_DETAIL_ORDER);
                        // The paid order id is recorded even when a subclass handles the event.
                        if (nowOrder != null && "paid".equals(nowOrder.getState())) {
                            BaseApplication.setFinishOrderId(nowOrder.getId());
                        }
                        if (isExecuteEventBase) {
                            if (nowOrder != null) {
                                if ("paid".equals(nowOrder.getState())) {
                                    EventBus.getDefault().post(CommonEvent.UPDATE_HOME_USERINFO);
                                    BaseApplication.getInstance().showOrderChangeDialog(nowOrder.getId(), getString(R.string.dialog_title_paied));
                                } else if ("confirm".equals(nowOrder.getState())) {
                                    BaseApplication.getInstance().showOrderChangeDialog(nowOrder.getId(), getString(R.string.dialog_title_evaluated));
                                }

                            }
                        } else {
                            subEventActivity(nowOrder);
                        }
                    } else if (eventStr.equals(OrderEvent.QIANG_DAN_PLATFORM)) {
                        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
                        if (BaseActivity.is_display_order_event) {
                            if (nowOrder != null) {
                                BaseApplication.getInstance().showPlatformDialog(nowOrder.getId());
                            }
                        }
                    } else if (eventStr.equals(OrderEvent.ORDER_CANCEL)) {
                        if (is_display_cancel_base) {
                            ToastUtil.toast(BaseActivity.this, getString(R.string.order_canceled_user));
                        } else {
                            subEventActivity(nowOrder);
                        }
                    } else if (eventStr.equals(OrderEvent.ORDER_CANCEL_PLATFORM)) {
                        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
                        EventBus.getDefault().post(CommonEvent.REFRESH_DETAIL_ORDER);
                        if (nowOrder != null) {
                            BaseApplication.setCancelOrderId(nowOrder.getId());
                        }
                        if (is_display_cancel_base) {
                            BaseApplication.getInstance().showCancelDialog(false);
                        } else {
                            subEventActivity(nowOrder);
                        }
                    }
                }
            } else if (event instanceof WorkerStateEvent) {
                WorkerStateEvent changeEvent = (WorkerStateEvent) event;
                Gson gson = new Gson();
                User worker = gson.fromJson(changeEvent.getJsonData(), User.class);
                // isRun is cleared on the shared event object, so only the first screen that
                // receives it shows the dialog.
                if (event.isRun) {
                    event.isRun = false;
                    if (worker.getState().equals("invalidated") ||
                            worker.getState().equals("ban") ||
                            worker.getState().equals("alreadyOffline")) {
                        EventBus.getDefault().post(CommonEvent.UPDATE_WORKER_STATUS);
                        BaseApplication.getInstance().showWorkerChangeDialog();
                    }
                }
            } else if (event instanceof FailDialogEvent) {
                FailDialogEvent dialogEvent = (FailDialogEvent) event;
                if (FailDialogEvent.SHOW_FAIL_DIALOG.equals(dialogEvent.getEvent())) {
                    showOrderFailDialog(dialogEvent.getContent());
                } else if (FailDialogEvent.DISMISS_FAIL_DIALOG.equals(dialogEvent.getEvent())) {
                    dismissOrderFailDialog();
                }
            }
        }
    }

    /**
     * Hook for subclasses that clear isExecuteEventBase or is_display_cancel_base; the base
     * version does nothing. It receives the parsed NowOrder, possibly null.
     */
    public void subEventActivity(Object event) {

    }

    public void logout() {
        KxHttpRequest.logout(new LogoutCallback(this));
    }


    /**
     * 显示未接单dialog
     */
    public void showOrderFailDialog(String content) {
        // The old dialog is dismissed and replaced, so repeated events show only the latest
        // content.
        if (null != missOrderDialog) {
            missOrderDialog.dismiss();
            missOrderDialog = null;
        }
        missOrderDialog = new MissOrderDialog(this, content);
        missOrderDialog.show();
    }

    /**
     * dismiss未接单dialog
     */
    public void dismissOrderFailDialog() {
        // Only dismisses; the reference stays for showOrderFailDialog to replace.
        if (null != missOrderDialog && missOrderDialog.isShowing()) {
            missOrderDialog.dismiss();
        }
    }

    /**
     * 显示确认拨打电话的dialog
     *
     * @param phone
     * @param type
     */
    public void showConfirmDialog(String phone, int type) {
        // CALL_PHONE_USER selects the user-call title; any other type selects the other call
        // title. Only the latest dialog is kept in alertDialog for onDestroy.
        currentPhone = phone;
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(this);
        String title = type == CALL_PHONE_USER ? getString(R.string.do_you_wangt_call_userphone) :
                getString(R.string.do_you_wangt_call_phone);

        builder.setTitle(title).
                setPositiveButton(getString(R.string.select_ok), new DialPhoneClickListener(this)).
                setNegativeButton(getString(R.string.select_cancle), new DismissClickListener(this));

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A null token does nothing. It uses a local InputMethodManager and leaves the manager field
     * unset.
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
