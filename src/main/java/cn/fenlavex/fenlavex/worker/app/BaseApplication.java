/*
 * Acts as the process-wide hub for the app. onCreate stores the singleton, builds the client
 * SystemInfo and creates the speech synthesizer, and static getters then hand these to the rest of
 * the code. Static fields hold state that screens and the push path share: the server clock
 * offset, cancelled and finished order ids, the unread count, the last known state of each
 * in-progress order, and the ids offered for grabbing. Instance fields cache init data, the city,
 * chat users and the location callback. Order-push dialogs are built on currentActivity and go
 * through showDialog, which keeps only one dialog open at a time.
 */
package cn.fenlavex.fenlavex.worker.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.LocalReqCreateOrderModel;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.service.MLMapService;
import cn.fenlavex.fenlavex.worker.service.OrderService;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppDialogDismissListener;
import unnamed.FinishActivityDialogListener;
import unnamed.LogoutDialogListener;
import unnamed.OrderDetailOpenDialogListener;
import unnamed.RefreshHomeDialogListener;
import unnamed.SpeechInitListener;

/**
 * 应用入口: 全局缓存(初始化数据, 聊天用户, 城市), 抢单与定位服务的开关, 语音合成, 以及订单推送的全局弹框
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate. getAppContext dereferences it, so it depends on onCreate having run first.
     */
    private static BaseApplication instance;
    /**
     * 当前显示的activity, 全局弹框显示在它上面
     */
    public static Activity currentActivity;
    /**
     * 语音合成对象
     */
    public static SpeechSynthesizer mTts;
    /**
     * 服务器时间与本机时间之差
     */
    private static long serverTimeOffset = 0;
    /**
     * Both order ids start at -1 until a caller records one.
     */
    private static long cancelOrderId = -1;
    private static long finishOrderId = -1;
    /**
     * Unread chat count. minusUnReadMsgCount never takes it below zero.
     */
    private static int unReadMsgCount = 0;
    /**
     * 进行中订单的状态, 订单id -> 状态
     */
    private static Map<Long, String> orderProgress = new HashMap<Long, String>();
    /**
     * 推送给本工人抢单的订单id
     */
    private static List<Long> qiangDanIds = new ArrayList<Long>();

    /**
     * A public, mutable draft of an order being created, with the hour and minute picked for it.
     * Anyone holding the application instance shares the same object.
     */
    public LocalReqCreateOrderModel localCreateOrderModel = new LocalReqCreateOrderModel();
    public String selectHour;
    public String selectMinute;

    /**
     * Starts empty and can be swapped wholesale through setInitDataCache. A reference kept from
     * before a swap keeps pointing at the old object.
     */
    private InitDataCache initDataCache = new InitDataCache();
    private SystemInfo systemInfo;
    private String city;
    private boolean needRefreshFragment = false;
    /**
     * Maps chat id to user. getUser returns null for an id that was never put.
     */
    private Map<String, User> users = new HashMap<String, User>();
    private RongIM.LocationProvider.LocationCallback locationCallback;
    /**
     * The single global dialog, if one is open. showDialog dismisses it before it shows the next
     * one.
     */
    private TSAlertDialog dialog;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SystemInfo reads the app version, the OS release and ANDROID_ID once, here, from this
        // context.
        systemInfo = new SystemInfo(this);
        // The synthesizer is created once per process. setParam and destroyVoice use this static
        // field without a null check, so they depend on this step.
        mTts = SpeechSynthesizer.createSynthesizer(this, new SpeechInitListener(this));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public InitDataCache getInitDataCache() {
        return initDataCache;
    }

    public void setInitDataCache(InitDataCache initDataCache) {
        this.initDataCache = initDataCache;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean getNeedRefreshFragment() {
        return needRefreshFragment;
    }

    public void setNeedRefreshFragment(boolean needRefreshFragment) {
        this.needRefreshFragment = needRefreshFragment;
    }

    public User getUser(String chatId) {
        return users.get(chatId);
    }

    public void putUser(String chatId, User user) {
        users.put(chatId, user);
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public static long getServerTime() {
        // Adds the offset stored by setServerTime to the local clock. With an offset of 5000 and a
        // local time of 1000000, the result is 1005000. Before any set, the offset is 0 and the
        // result is plain local time.
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static void setServerTime(long serverTime) {
        // Stores the difference, not the value, so the derived server time keeps advancing with
        // the local clock. Server 1005000 at local 1000000 stores 5000.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static long getCancelOrderId() {
        return cancelOrderId;
    }

    public static void setCancelOrderId(long orderId) {
        cancelOrderId = orderId;
    }

    public static long getFinishOrderId() {
        return finishOrderId;
    }

    public static void setFinishOrderId(long orderId) {
        finishOrderId = orderId;
    }

    public static int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public static void setUnReadMsgCount(int count) {
        unReadMsgCount = count;
    }

    public static void minusUnReadMsgCount() {
        // Decrements and posts UPDATE_LEFT_RED_DOT only when the count is above zero, so the count
        // never goes negative and no event fires at zero.
        if (unReadMsgCount > 0) {
            unReadMsgCount--;
            EventBus.getDefault().post(CommonEvent.UPDATE_LEFT_RED_DOT);
        }
    }

    /**
     * 记下进行中订单的状态, 推送来时据此判断是否需要处理
     */
    public static void initOrderProgress(List<OrderDetail> orders) {
        // Clears first so orders no longer in the list are forgotten. A detail whose order is null
        // is skipped.
        orderProgress.clear();
        for (OrderDetail detail : orders) {
            if (detail.getOrder() != null) {
                orderProgress.put(detail.getOrder().getId(), detail.getOrder().getState());
            }
        }
    }

    /**
     * 平台或未知来源的变更需要处理: 订单不在进行中列表里, 或状态与记下的不同
     */
    public static boolean isNeedDeal(NowOrder order) {
        // A null push returns false and leaves the map untouched.
        if (order == null) {
            return false;
        }
        // put records the new state and returns the old one. If the stored state is "a", a push
        // with "b" returns true and stores "b", and the same push again returns false. An id seen
        // for the first time returns true and is added.
        String known = orderProgress.put(order.getId(), order.getState());
        return known == null || !known.equals(order.getState());
    }

    public static void addQiangDanId(long orderId) {
        // Ignores duplicates so each id is stored once. contains compares the boxed Longs by
        // value.
        if (!qiangDanIds.contains(orderId)) {
            qiangDanIds.add(orderId);
        }
    }

    public static boolean isContainQiangDanId(long orderId) {
        return qiangDanIds.contains(orderId);
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when the process list is null or when no entry matches this process id.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * 开启后台抢单服务
     */
    public void startQiangDanService() {
        startService(new Intent(this, OrderService.class));
    }

    public void stopQiangDanService() {
        stopService(new Intent(this, OrderService.class));
    }

    /**
     * 停止定位上报服务
     */
    public void stopPoiService() {
        stopService(new Intent(this, MLMapService.class));
    }

    public static void setParam() {
        // Voice, speed and volume are passed as strings. These values apply to every later
        // synthesis until they are set again.
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "50");
        mTts.setParameter(SpeechConstant.VOLUME, "80");
    }

    public static void destroyVoice() {
        // Stops any speech in progress before the engine is released.
        mTts.stopSpeaking();
        mTts.destroy();
    }

    /**
     * 订单已支付或已确认报价
     */
    public void showOrderChangeDialog(long orderId, String title) {
        // currentActivity is used as the dialog owner, so it must point at a live activity before
        // this is called. The positive button's listener receives orderId.
        showDialog(new TSAlertDialog.Builder(currentActivity).setTitle(title)
                .setPositiveButton(getString(R.string.dialog_ok_chakan), new OrderDetailOpenDialogListener(this, orderId))
                .setNegativeButton(getString(R.string.select_cancle), new AppDialogDismissListener(this)));
    }

    /**
     * 平台给工人派了订单
     */
    public void showPlatformDialog(long orderId) {
        // Differs from showOrderChangeDialog only in its fixed title and in the listener given to
        // the negative button.
        showDialog(new TSAlertDialog.Builder(currentActivity).setTitle(getString(R.string.dialog_title_platform))
                .setPositiveButton(getString(R.string.dialog_ok_chakan), new OrderDetailOpenDialogListener(this, orderId))
                .setNegativeButton(getString(R.string.select_cancle), new RefreshHomeDialogListener(this)));
    }

    /**
     * 订单被平台取消(用户取消只提示), finishActivity为true时关闭当前页面
     */
    public void showCancelDialog(boolean finishActivity) {
        // A single-button dialog. finishActivity is passed unchanged to the button's listener.
        showDialog(new TSAlertDialog.Builder(currentActivity).setTitle(getString(R.string.order_detail_cancel))
                .setPositiveButton(getString(R.string.dialog_ok), new FinishActivityDialogListener(this, finishActivity)));
    }

    /**
     * 工人账号失效或被禁用, 只能退出登录
     */
    public void showWorkerChangeDialog() {
        // Has only one button, and that button's listener receives this application.
        showDialog(new TSAlertDialog.Builder(currentActivity).setTitle(getString(R.string.worker_state_invalidated))
                .setPositiveButton(getString(R.string.dialog_ok), new LogoutDialogListener(this)));
    }

    private void showDialog(TSAlertDialog.Builder builder) {
        // Dismissing the open dialog first keeps at most one push dialog on screen. The field then
        // points at the new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 请求头里的客户端信息
     */
    public static class SystemInfo {
        private String version;
        private String os;
        private String uniqid;
        private String mChannel;

        SystemInfo(Context context) {
            version = Tool.getAppVersionName(context);
            os = Build.VERSION.RELEASE;
            uniqid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The channel is always set empty here, so getChannel returns an empty string.
            mChannel = "";
        }

        public String getVersion() {
            return version;
        }

        public String getOs() {
            return os;
        }

        public String getUniqid() {
            return uniqid;
        }

        public String getChannel() {
            return mChannel;
        }
    }
}
