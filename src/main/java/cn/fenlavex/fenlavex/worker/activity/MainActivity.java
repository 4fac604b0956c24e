/*
 * Home screen that hosts HomeFragment and a left drawer holding the worker's profile, done-order
 * count, rating, ability tags and a menu with a red dot for unread messages or unfinished orders.
 * onCreate fills the drawer from InitDataCache, connects chat, checks the app version, shows a
 * missing order, restarts the location service, and registers EventBus, three receivers and a wake
 * lock. EventBus string events are forwarded to HomeFragment. onDestroy undoes every registration
 * and releases the lock. Back only moves the task to the background, so the activity stays alive.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.LeftViewAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.fragment.HomeFragment;
import cn.fenlavex.fenlavex.worker.model.Ability;
import cn.fenlavex.fenlavex.worker.model.Version;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.network.NetWorkService;
import cn.fenlavex.fenlavex.worker.receiver.MLKickedOfflineReceiver;
import cn.fenlavex.fenlavex.worker.receiver.MLMAPReceiver;
import cn.fenlavex.fenlavex.worker.receiver.QiangDanReveiver;
import cn.fenlavex.fenlavex.worker.service.OrderService;
import cn.fenlavex.fenlavex.worker.service.UpdateIntentService;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.CircleImageView;
import cn.fenlavex.fenlavex.worker.view.FlowLayout;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import unnamed.ExitDialogListener;
import unnamed.MainMenuItemClickListener;
import unnamed.LogoutHandler;
import unnamed.OrderListReceiver;
import unnamed.ForceUpdateListener;
import unnamed.DialogKeyListener;
import unnamed.DismissClickListener;
import unnamed.OptionalUpdateListener;
import unnamed.UmengTokenRunnable;
import unnamed.UmengTokenHandler;
import unnamed.MainActivityLogoutListener;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private RatingBar ratingBar;
    private DrawerLayout drawerLayout;
    private View leftMenuView;
    private Button logoutButton;
    private Button recommendButton;
    private ListView leftMenuList;
    private LeftViewAdapter leftViewAdapter;
    private CircleImageView mineAvatar; // 头像
    private CircleImageView workerPhoto;
    private TextView workerName;
    private TextView doneOrderCount;
    private TextView sexView;

    private ImageView homeDot;
    private FlowLayout tagLayout; // 标签布局


    /**
     * Created in initView and replaced into content_frame. It is public so other classes can reach
     * the fragment directly.
     */
    public HomeFragment homeFragment;

    /**
     * Built once in initView and reused each time the logout button is clicked.
     */
    private TSAlertDialog logoutDialog;

    // 更新相关
    private TSAlertDialog updateDialog = null;

    /**
     * Created on the thread that constructs the activity, which is the main thread, so the
     * runnables it posts run there.
     */
    private Handler handler = new Handler();


    private PowerManager.WakeLock wakeLock;
    /**
     * All three are created in onCreate and unregistered in onDestroy. mapReceiver goes through
     * LocalBroadcastManager, and the other two go through the activity's own registerReceiver.
     */
    MLMAPReceiver mapReceiver;
    MLKickedOfflineReceiver kickedOfflineReceiver;
    QiangDanReveiver qiangDanReceiver;

    public static DrawerLayout getDrawerLayout(MainActivity activity) {
        return activity.drawerLayout;
    }

    public static View getLeftMenuView(MainActivity activity) {
        return activity.leftMenuView;
    }

    public static TSAlertDialog getLogoutDialog(MainActivity activity) {
        return activity.logoutDialog;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    /**
     * Starts MainActivity with no extra intent flags. If an instance is already running, the
     * system decides through the manifest launch mode whether onNewIntent is called.
     */
    public static void startAndNewTask(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Passes data as the string extra "putData". Nothing in this class reads it back.
     */
    public static void startAndNewTask(Activity activity, String data) {
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("putData", data);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, or the platform throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        initView();

        // Runs before the user data is read, so the service restarts even when the cache is empty.
        restartHighFrequencyService();

        // The cache may be null. fillUserInfo and the later checks each handle null on their own.
        InitDataCache cache = BaseApplication.getInstance().getInitDataCache();

        // 填充数据到用户头像处
        fillUserInfo(cache);


        if (cache != null && cache.getUser() != null) {
            //连接聊天服务器
            connect(cache.getUser().getChatToken());

            // Only the "standby" state asks for new orders. Because this call happens before
            // showMissingOrder, a missing order does not block this first request.
            if (cache.getUser().getState().equals("standby")) {
                requestNewOrders();
            }
        }

        // Only when no token is stored yet: the runnable is posted with a delay of 1000 ms on the
        // main handler. umengTokenRunnable is already set, because field initializers run before
        // onCreate.
        if (TextUtils.isEmpty(PreferenceWrapper.get("umeng_token", ""))) {
            handler.postDelayed(umengTokenRunnable, 1000);
        }

        EventBus.getDefault().register(this);

        //检查APP自动更新状态

        if (!UpdateIntentService.isDownloading) {
            // While a download is running, the version check is skipped and a dialog that cannot
            // be cancelled is shown instead.
            checkAppVersion(cache);
        } else {
            TSAlertDialog dialog = new TSAlertDialog.Builder(this).setTitle(getString(R.string.downing_apk)).setCancelable(false).setPositiveButton(getString(R.string.dialog_cancel_btn), new ExitDialogListener(this)).create();
            dialog.show();
        }


        //消单提示
        showMissingOrder(cache);

        //注册receiver
        mapReceiver = new MLMAPReceiver();
        kickedOfflineReceiver = new MLKickedOfflineReceiver();
        qiangDanReceiver = new QiangDanReveiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("MLMapService");
        // These three receivers are registered here and unregistered in onDestroy. Each
        // registration needs its matching unregister. The location one only hears the app's own
        // MLMapService, through the local broadcast manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mapReceiver, filter);

        IntentFilter kickFilter = new IntentFilter();
        // One receiver handles both actions: a kick from another chat client and a logout
        // broadcast.
        kickFilter.addAction("IM_KICKED_OFFLINE_BY_OTHER_CLIENT");
        kickFilter.addAction("logout_action");
        this.registerReceiver(kickedOfflineReceiver, kickFilter);

        IntentFilter qiangDanFilter = new IntentFilter();
        qiangDanFilter.addAction(OrderService.QIANGDAN_RECEIVER);
        this.registerReceiver(qiangDanReceiver, qiangDanFilter);

        // Taken last, after every receiver is registered. onDestroy releases it.
        acquireWakeLock();
    }


    /**
     * The lock is created and acquired at most once, because the null test stops a second acquire.
     * PARTIAL_WAKE_LOCK keeps the CPU running with the screen off. It is held with no timeout
     * until releaseWakeLock.
     */
    private void acquireWakeLock(){
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // ON_AFTER_RELEASE is combined with the partial lock. The canonical class name is used
            // as the lock tag.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (wakeLock != null)
                wakeLock.acquire();
        }
    }

    /**
     * Called only from onDestroy. Because onBackPressed does not finish the activity, the lock
     * stays held while the app is in the background.
     */
    private void releaseWakeLock(){
        // isHeld avoids releasing an unheld lock, which throws. The field is nulled so acquireWakeLock
        // can acquire again.
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock = null;
        }
    }


    private void showMissingOrder(InitDataCache cache){
        // Only the first missing order opens BecauseActivity. is_display_order_event is cleared
        // first, so later requestNewOrders calls request nothing.
        if (cache!=null && cache.getMissing()!=null && cache.getMissing().size()>0){

            is_display_order_event = false;
            // Only element 0 of the missing list is passed, whatever the list's size.
            BecauseActivity.startBecauseActivity(this, cache.getMissing().get(0));
        }

    }

    /**
     * 获取APP版本，检查APP更新状态
     *
     * @param cache
     */
    private void checkAppVersion(InitDataCache cache) {
        if (cache != null) {
            Version latestVersion = cache.getVersion();
            if (latestVersion != null) {
                String version = BaseApplication.getInstance().getSystemInfo().getVersion();
                // Versions are compared as exact strings, so any mismatch opens the dialog. For
                // example, server "2.1.0" against local "2.0.9" does.
                if (!latestVersion.getVersion().equals(version)) {
                    showUpdateDialog(latestVersion);
                }
            }
        }
    }

    /**
     * 显示APP更新处理dialog
     *
     * @param version
     */
    private void showUpdateDialog(final Version version) {
        // A new dialog is built only when none exists or the last one is no longer showing, so two
        // update dialogs never stack.
        if (updateDialog == null || (updateDialog != null && !updateDialog.isShowing())) {
            // "force" is matched ignoring case. That case has no cancel button and gets a key
            // listener, while the other types also offer a "no update" button that dismisses the
            // dialog.
            if (version.getUpdateType().equalsIgnoreCase("force")) {
                updateDialog = new TSAlertDialog.Builder(this).setTitle(version.getTitle()).setMessage(version.getReleaseNode()).setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_now_update), new ForceUpdateListener(this,version))
                        .create();
                updateDialog.setOnKeyListener(new DialogKeyListener(this));
            } else {
                updateDialog = new TSAlertDialog.Builder(this).setTitle(version.getTitle()).setMessage(version.getReleaseNode()).setCancelable(false)
                        .setPositiveButton(getString(R.string.btn_now_update), new OptionalUpdateListener(this,version))
                        .setNegativeButton(getString(R.string.btn_no_update), new DismissClickListener(this))
                        .create();
            }

            if (updateDialog != null) {
                updateDialog.show();
            }


        }
    }


    /**
     * 开启更新后台服务开始下载
     * @param downLoadUrl
     */
    public void startDownLoad(String downLoadUrl){
        Intent downLoadIntent = new Intent(this, UpdateIntentService.class);
        // The URL goes under the "down_load_url" extra, and UpdateIntentService reads it from
        // there.
        downLoadIntent.putExtra("down_load_url", downLoadUrl);
        startService(downLoadIntent);
    }

    /**
     * Registered at most once, in the first onStart, which imRegistered tracks. It is unregistered
     * in onDestroy together with the other receivers.
     */
    private BroadcastReceiver imReceiver = new OrderListReceiver(this);
    private boolean imRegistered = false;

    @Override
    protected void onStart() {
        super.onStart();

        // 只注册一次, onDestroy里注销
        if (!imRegistered) {
            imRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("IMReceiveMessageListener");
            registerReceiver(imReceiver, intentFilter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is neither stored nor read; getIntent still returns the one that created
        // the activity. The fragment is told to show orders and reload the user info and order
        // list.
        if (homeFragment != null) {
            homeFragment.setIsDisplayOrder(true);
            homeFragment.getUserInfo();
            homeFragment.refreshOrderList();
        }
    }

    /**
     * 首页更新父订单事件
     */
    private void requestNewOrders() {
        // This flag can be cleared by showMissingOrder, and then this method requests nothing.
        if (is_display_order_event) {
            Tool.getOrderNew(this);
        }
    }

    /**
     * 更新友盟 deviceToken
     */
    private void uploadDeviceToken(String deviceToken) {
        KxHttpRequest.updateDeviceToken(deviceToken, new UmengTokenHandler(this));
    }

    /**
     * Static entry point so that code holding only a MainActivity reference can start the token
     * upload.
     */
    public static void uploadDeviceToken(MainActivity activity, String deviceToken) {
        activity.uploadDeviceToken(deviceToken);
    }

    /**
     * 填充用户信息
     * @param cache
     */
    private void fillUserInfo(InitDataCache cache) {
        if (cache != null && cache.getUser() != null) {
            String sex = cache.getUser().getSex();

            if (!TextUtils.isEmpty(sex)) {
                // Only "female" picks the female label. Any other non-empty value shows male, and
                // an empty value leaves the view as it is.
                if (sex.equals("female")) {
                    sexView.setText(getString(R.string.female));
                } else {
                    sexView.setText(getString(R.string.male));
                }
            }

            workerName.setText(cache.getUser().getName());

            if (!TextUtils.isEmpty(cache.getUser().getDoneJobs())) {
                doneOrderCount.setText(getString(R.string.mainActivity_leftView_done_order,
                        cache.getUser().getDoneJobs()));
            } else {
                // An empty done-jobs value is shown as "0" in the same format string.
                doneOrderCount.setText(getString(R.string.mainActivity_leftView_done_order, 0 + ""));
            }


            // The same portrait is loaded into both the toolbar avatar and the drawer photo, with
            // the default avatar as a placeholder.
            Glide.with(this)
                    .load(cache.getUser().getPortrait())
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .into(mineAvatar);

            Glide.with(this)
                    .load(cache.getUser().getPortrait())
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .into(workerPhoto);

            // 设置等级
            if (!TextUtils.isEmpty(cache.getUser().getStar())) {
                // star must be an integer string. "4" gives four stars, "4.5" makes parseInt
                // throw, and an empty value gives five.
                ratingBar.setRating(Integer.parseInt(cache.getUser().getStar()));
            } else {
                ratingBar.setRating(5L);
            }

            // 设置标签
            List<Ability> abilityList = cache.getUser().getAbilities();
            if (abilityList != null && abilityList.size() > 0) {
                // Tags are appended without clearing tagLayout. fillUserInfo runs once, from
                // onCreate.
                for (Ability ability : abilityList) {
                    TextView textView = new TextView(this);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(ability.getName());
                    textView.setBackgroundResource(R.drawable.rect_left_view_tag);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                    textView.setTextColor(getResources().getColor(R.color.txt_color_333333));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    // The padding values are in pixels, not dp.
                    textView.setPadding(15, 5, 15, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tagLayout.addView(textView, layoutParams);
                }
            }
        } else {
            // With no cache or no user, the name is blanked and the count shows 0.
            workerName.setText("");
            doneOrderCount.setText(getString(R.string.mainActivity_leftView_done_order, 0 + ""));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        workerName = (TextView) findViewById(R.id.tv_worker_name);
        doneOrderCount = (TextView) findViewById(R.id.tv_done_order);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tagLayout = (FlowLayout) findViewById(R.id.fl_left_head_tag);
        workerPhoto = (CircleImageView) findViewById(R.id.iv_worker_photo);
        sexView = (TextView) findViewById(R.id.tv_left_sex);

        leftMenuView = findViewById(R.id.include_left_list);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftMenuList=(ListView)findViewById(R.id.list_leftview);
        leftViewAdapter=new LeftViewAdapter(this);
        mineAvatar = (CircleImageView) findViewById(R.id.iv_mine);
        homeDot = (ImageView) findViewById(R.id.iv_home_dot);
        mineAvatar.setOnClickListener(this);
        //引入抽屉的阴影
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        View leftFootView = LayoutInflater.from(this).inflate(R.layout.left_view_foot, null);
        // The footer is added before setAdapter. Older ListView versions require this order for
        // footers.
        leftMenuList.addFooterView(leftFootView);
        logoutButton = (Button) leftFootView.findViewById(R.id.btn_logout);
        recommendButton = (Button) leftFootView.findViewById(R.id.btn_recommend);
        String[] menuTexts=getResources().getStringArray(R.array.left_text_array);
        String[] menuIcons=getResources().getStringArray(R.array.left_icon_array);
        leftViewAdapter.setIcon(menuIcons);
        leftViewAdapter.setData(menuTexts);

        if(Tool.isAutotrophyWorker()) {
            // Drops the first menu entry for this worker type. Both the text and icon arrays were
            // set before, so they stay aligned.
            leftViewAdapter.removeFirstData();
        }
        leftMenuList.setAdapter(leftViewAdapter);
        //添加HomeFragment
        homeFragment = new HomeFragment();
        //默认添加第一页数据
        getFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
        logoutButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        initMenuListener();

        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_logout_hint)).
                setPositiveButton(getString(R.string.dialog_logout_ok), new MainActivityLogoutListener(this)).
                setNegativeButton(getString(R.string.select_cancle), new DismissClickListener(this));

        logoutDialog = builder.create();

    }

    private void initMenuListener(){
        leftMenuList.setOnItemClickListener(new MainMenuItemClickListener(this));
    }

    /**
     * 重启高频定位服务
     */
    private void restartHighFrequencyService(){
        //开启服务
        Intent serviceIntent =new Intent();
        // The action, category and package together point the intent at the app's own service.
        // Setting the package makes the intent explicit enough for newer Android versions.
        serviceIntent.setAction("cn.fenlavex.fenlavex.worker.service.highfrequency");
        serviceIntent.addCategory("ml.service.DEFAULT");
        serviceIntent.setPackage("cn.fenlavex.fenlavex.worker");
        //第一重置
        MainActivity.this.stopService(serviceIntent);
        MainActivity.this.startService(serviceIntent);
    }

    @Override
    public void onClick(final View view) {
        // Clicks that come too soon after the last one are ignored. Drawers are closed before the
        // switch, so clicking the avatar closes and then reopens the left drawer.
        if (!Tool.isFastDoubleClick()) {
            drawerLayout.closeDrawers();
            switch (view.getId()) {
                case R.id.iv_mine:
                    //显示左拉框
                    drawerLayout.openDrawer(leftMenuView);
                    break;

                case R.id.btn_recommend:
                    try {
                        // The stored token is URL-encoded as UTF-8 before it is appended; for
                        // example "a b" becomes "a+b". The exception has to be caught, but UTF-8
                        // is always supported.
                        String recommendUrl = BaseApplication.getInstance().getInitDataCache().getAdGiftWebUrl() + "?token=" + URLEncoder.encode(PreferenceWrapper.get("token", ""), "UTF-8");
                        //介绍有礼
                        RecommendWebViewActivity.startRecommendWebViewActivity(this, recommendUrl, "");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.btn_logout:
                    //退出登陆
                    logoutDialog.show();
                    break;
            }
        }
    }

    @Override
    public void logout() {
        // Sends the logout request; the response goes to LogoutHandler, which receives this
        // activity.
        KxHttpRequest.logout(new LogoutHandler(MainActivity.this,this,true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending network requests are cancelled first, so their callbacks do not reach a
        // destroyed activity.
        NetWorkService.getInstance().cancelAllRequest();
        releaseWakeLock();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(imReceiver);

        // A receiver registered through LocalBroadcastManager has to be unregistered through the
        // same manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mapReceiver);
        unregisterReceiver(kickedOfflineReceiver);
        unregisterReceiver(qiangDanReceiver);
    }

    @Override
    public void onBackPressed() {
        // The activity is not finished, so its receivers, EventBus registration and wake lock stay
        // active.
        moveTaskToBack(true);

    }

    /**
     * Each event name maps to one fragment refresh. UPDATE_LEFT_RED_DOT also sets the drawer dot
     * from the unread message count. Unknown names are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals(CommonEvent.REFRESH_HOME)) {
            //刷新订单列表
            if (homeFragment != null) {
                homeFragment.refreshOrderList();
            }
        }
        else if (msg.equals(CommonEvent.REFRESH_HOME_MSG)) {
            //刷新消息列表
            if (homeFragment != null) {
                homeFragment.refreshMsgList();
            }

        } else if (msg.equals(CommonEvent.UPDATE_WORKER_STATUS)) {
            //更新师傅级别
            if (homeFragment != null) {
                homeFragment.updateWorkerStatus();
            }
        }
        else if (msg.equals(CommonEvent.UPDATE_HOME_USERINFO)) {
            //更新用户数据的
            if (homeFragment != null) {
                homeFragment.getUserInfo();
            }
        }
        else if (msg.equals(CommonEvent.REFRESH_HOME_MSG_RED)) {
            //刷新订单列表的消息
            if (homeFragment != null) {
                homeFragment.notifyOrderList();
            }
        } else if (msg.equals(CommonEvent.UPDATE_LEFT_RED_DOT)){

            // A count above zero sets the unread flag. Zero or less clears it, but the dot can
            // stay visible if an order is unfinished.
            if (BaseApplication.getUnReadMsgCount()>0){
                setLeftMsgRedDot(true);
            } else {
                setLeftMsgRedDot(false);
            }

            if (homeFragment!=null){
                homeFragment.notifyMsgList();
            }


        }
    }

    /**
     * homeDot is the single dot on the avatar, shared by both the message and the order states.
     */
    private void setLeftDotVisible(boolean visible){
        if (visible){
            homeDot.setVisibility(View.VISIBLE);
        } else {
            homeDot.setVisibility(View.GONE);
        }
    }

    public void setLeftOrderRedDot(boolean show){
        if (leftViewAdapter!=null){
            if (show){
                setLeftDotVisible(true);
                leftViewAdapter.setHaveUnfinishOrder(true);
                leftViewAdapter.notifyDataSetChanged();
            } else {
                // When the order flag is cleared, the dot follows the message flag. For example,
                // with an unread message still pending, the dot stays visible.
                setLeftDotVisible(leftViewAdapter.isHaveUnreadMsg());
                leftViewAdapter.setHaveUnfinishOrder(false);
                leftViewAdapter.notifyDataSetChanged();
            }
        }


    }

    public void setLeftMsgRedDot(boolean show){
        if (leftViewAdapter!=null){
            if (show){
                setLeftDotVisible(true);
                leftViewAdapter.setHaveUnreadMsg(true);
                leftViewAdapter.notifyDataSetChanged();
            } else {
                // When the message flag is cleared, the dot follows the order flag in the same way
                // as setLeftOrderRedDot.
                setLeftDotVisible(leftViewAdapter.isHaveUnfinishOrder());
                leftViewAdapter.setHaveUnreadMsg(false);
                leftViewAdapter.notifyDataSetChanged();
            }
        }


    }


    /**
     * Posted from onCreate only when no device token is stored.
     */
    private Runnable umengTokenRunnable = new UmengTokenRunnable(this);

    public static Runnable getUmengTokenRunnable(MainActivity activity) {
        return activity.umengTokenRunnable;
    }

    /**
     * Overwrites the done-order count that fillUserInfo wrote, using the same format string.
     */
    public void setFinishOrder(String orderCount) {
        doneOrderCount.setText(getString(R.string.mainActivity_leftView_done_order,
                orderCount));
    }
}
