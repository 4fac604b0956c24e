/*
 * Drives the worker home screen. It fills the header counts and earnings from cached init data,
 * shows either a notice list or an order list, and switches the worker between accepting orders
 * and resting. Going on duty first takes a one-shot location fix, stores it and sends it with a
 * standby request; going off duty sends a rest request. Network replies go to handler and listener
 * objects built with this fragment. Static methods that take the fragment as their first argument
 * give code outside the class reach to its private fields and to applyStatAndUser and
 * applyOrderList. Two loading flags stop a new order-list or bulletin request while one is marked
 * in progress.
 */
package cn.fenlavex.fenlavex.worker.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.SysConstants;
import cn.fenlavex.fenlavex.worker.activity.CreateOrder;
import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.adapter.NoticAdapter;
import cn.fenlavex.fenlavex.worker.adapter.NoticOrderAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.Message;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.model.Order;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.model.Stat;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.model.UserInfo;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.DebugLog;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.LoadingDialog;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;
import cn.fenlavex.fenlavex.worker.view.VerticalAutoScrollTextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import unnamed.HomeOrderItemClickListener;
import unnamed.HomeMessageItemClickListener;
import unnamed.HomeNoticeRefreshListener;
import unnamed.HomeOrderRefreshListener;
import unnamed.OrderListHandler;
import unnamed.HomeBulletinHandler;
import unnamed.StandbyHandler;
import unnamed.TakeRestHandler;
import unnamed.UserInfoHandler;

/**
 * 主页的Fragment
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {

    /**
     * Set from getActivity() on each onCreateView call. maximizeVolumes, applyStatAndUser and
     * applyOrderList read it, so they depend on a view having been created.
     */
    private MainActivity mainActivity;
    private UserInfo userInfo;
    /** 最基本的三个部分 */
    private TextView todayMoneyText, notDoneOrderText, nowTimeText;
    /** 主页中展示的订单：接单、拒绝、奖励 */
    private TextView acceptText, refuseText, bountyText;
    /** 继续接单、新建订单、漏单 **/
    private TextView goOrderText, createOrderText, lossOrderText;
    
    private TextView bannerTipText;

    private VerticalAutoScrollTextView bannerText;
    
    /** 顶部标题部分 **/
    private ImageView logoImage, moreImage;
    private View centerTitleLayout;
    /** 主页中的两个 ListView */
    private UpdateFreshListView orderFormList, noticeList;

    /** 主页中公告的适配器 */
    private NoticAdapter noticAdapter;
    /** 主页中订单的适配器 */
    private NoticOrderAdapter noticOrderAdapter;
    /** 主页中的订单数据列表 **/
    List<OrderDetail> orderDetails=new ArrayList<OrderDetail>();
    /** 主页中的公告消息数据 */
    private List<Message> messages, cachedMessages = new ArrayList<Message>();
    /** 主页中的进行中订单数据 */
    private List<NowOrder> nowOrders;

    /**
     * Recreated on each initViews call. startLocation shows it, and onLocationChanged closes it
     * only on a failed or null fix.
     */
    private LoadingDialog loadingDialog;

    /**
     * 0 marks the first page. applyOrderList(List) replaces the list on page 0 and appends on any other page.
     */
    private int pageIndex = 0;
    private int retryCount = 0;
    /**
     * Set before an order-list request is sent and cleared only through setOrderListLoading. While
     * it is true, getOrderLists sends nothing.
     */
    private boolean orderListLoading = false;
    /**
     * Same guard as orderListLoading, for getOrderBulletinLists. It is cleared only through
     * setBulletinLoading.
     */
    private boolean bulletinLoading = false;

    private final long refreshInterval = 5000;
    private Timer timer;
    private TimerTask timerTask;
    private long lastUpdateTime;
    /**
     * Remembers which list the user picked, so data refreshes in applyOrderList(List) keep that list on screen.
     */
    private boolean displayOrder = false;
    /**
     * True while the worker is taking orders. Only setAcceptingState writes it; the go-order and
     * lost-order buttons read it.
     */
    private boolean activeState = false;

    private View rootView;

    /**
     * Client of the current location request. destroyLocationClient stops and releases it and sets
     * it back to null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Built when the fragment object is created, before any view exists. initViews attaches the
     * two listeners to the lists on each view creation.
     */
    private UpdateFreshListView.OnRefreshListener noticeRefreshListener = new HomeNoticeRefreshListener(this);

    private UpdateFreshListView.OnRefreshListener orderRefreshListener = new HomeOrderRefreshListener(this);

    /**
     * These static accessors take the fragment as an argument. They give code outside this class,
     * such as the handler and listener objects built with this, read and write reach to private
     * fields.
     */
    public static MainActivity getMainActivity(HomeFragment fragment) {
        return fragment.mainActivity;
    }

    public static void setUserInfo(HomeFragment fragment, UserInfo userInfo) {
        fragment.userInfo = userInfo;
    }

    public static UserInfo getCachedUserInfo(HomeFragment fragment) {
        return fragment.userInfo;
    }

    public static UpdateFreshListView getOrderFormList(HomeFragment fragment) {
        return fragment.orderFormList;
    }

    public static UpdateFreshListView getNoticeList(HomeFragment fragment) {
        return fragment.noticeList;
    }

    public static NoticAdapter getNoticAdapter(HomeFragment fragment) {
        return fragment.noticAdapter;
    }

    public static NoticOrderAdapter getNoticOrderAdapter(HomeFragment fragment) {
        return fragment.noticOrderAdapter;
    }

    public static void setMessages(HomeFragment fragment, List<Message> messages) {
        fragment.messages = messages;
    }

    public static List<Message> getMessages(HomeFragment fragment) {
        return fragment.messages;
    }

    public static LoadingDialog getLoadingDialog(HomeFragment fragment) {
        return fragment.loadingDialog;
    }

    public static void setPageIndex(HomeFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
    }

    /**
     * Clearing the flag here is the only way to let getOrderLists send a request again.
     */
    public static void setOrderListLoading(HomeFragment fragment, boolean orderListLoading) {
        fragment.orderListLoading = orderListLoading;
    }

    public static void setBulletinLoading(HomeFragment fragment, boolean bulletinLoading) {
        fragment.bulletinLoading = bulletinLoading;
    }

    public static boolean isDisplayOrder(HomeFragment fragment) {
        return fragment.displayOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused when the view is recreated, so initViews() finds views in
        // the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // The cast assumes the host activity is a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();

        // initViews() must run first: it looks up every view that applyStatAndUser(Stat, User) and the banner code write
        // to.
        initViews();
        refreshUserInfoIfNeeded();

        // The header is filled from cached init data only when a cache exists. Otherwise the texts
        // keep whatever they showed before.
        if (BaseApplication.getInstance().getInitDataCache() != null) {
            applyStatAndUser(BaseApplication.getInstance().getInitDataCache().getStat(),
                    BaseApplication.getInstance().getInitDataCache().getUser());
            String[] banners = BaseApplication.getInstance().getInitDataCache().getBanners();

            // Banners are shown only for a non-empty array. A null or empty array leaves the tip
            // text and banner untouched.
            if(null != banners && banners.length > 0){
                bannerTipText.setVisibility(View.VISIBLE);
                bannerText.setStrings(Arrays.asList(banners));
            }
        }

        // Called on both lists on every view creation, whichever one is visible.
        noticeList.fakeRefresh();
        orderFormList.fakeRefresh();
        return rootView;
    }
    
    /**
     * Clears the application flag before sending. One setting of the flag therefore yields one
     * user-info request, even if the view is created again before the reply.
     */
    private void refreshUserInfoIfNeeded() {
        if (BaseApplication.getInstance().getNeedRefreshFragment()) {
            BaseApplication.getInstance().setNeedRefreshFragment(false);
            getUserInfo();
        }
    }

    
    
    /**
     * Can only show the create-order button, and only when the cached init data carries the
     * extension-worker tag. It never hides the button, so a reused rootView keeps any earlier
     * visibility.
     */
    private void showCreateOrderButton() {
        if(BaseApplication.getInstance().getInitDataCache().getTagsItem("extension-worker") != null){
            createOrderText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Stores the state and restyles the go-order button. True gives the start label and accept
     * background; false gives the stop label and grey background. Every call, either way, also
     * raises four audio streams to their maximum.
     */
    private void setAcceptingState(boolean acceptState) {
        activeState = acceptState;
        if (activeState) {
            goOrderText.setText(getString(R.string.start_accept_order_home));
            goOrderText.setBackgroundResource(R.drawable.btn_circular_accept);
        } else {
            goOrderText.setText(getString(R.string.stop_accept_order));
            goOrderText.setBackgroundResource(R.drawable.btn_circular_accept_grey);
        }
        maximizeVolumes();
    }

    public static void setAcceptingState(HomeFragment fragment, boolean acceptState) {
        fragment.setAcceptingState(acceptState);
    }

    /**
     * Sets the ring, system, music and alarm streams each to their own maximum. Flag 0 changes the
     * level without showing a volume panel or playing a sound.
     */
    private void maximizeVolumes() {
        AudioManager audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
    }
    
    

    /**
     * Must run after rootView is inflated and mainActivity is set, because both adapters are built
     * with mainActivity. Each call builds a new dialog and new adapters and puts them on the lists
     * in place of the earlier ones.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.tip_waiting));
        bannerTipText = (TextView)rootView.findViewById(R.id.tv_home_banner_tip);
        bannerText = (VerticalAutoScrollTextView) rootView.findViewById(R.id.tv_home_banner);
        centerTitleLayout = rootView.findViewById(R.id.rl_center_title);
        todayMoneyText = (TextView) rootView.findViewById(R.id.tv_fragment_today_money);
        notDoneOrderText = (TextView) rootView.findViewById(R.id.tv_fragment_order_notdone);
        nowTimeText = (TextView) rootView.findViewById(R.id.tv_fragment_now_time);
        acceptText = (TextView) rootView.findViewById(R.id.tv_fragment_home_accept);
        refuseText = (TextView) rootView.findViewById(R.id.tv_fragment_home_refuse);
        bountyText = (TextView) rootView.findViewById(R.id.tv_fragment_home_bounty);
        logoImage = (ImageView) rootView.findViewById(R.id.iv_logo);
        moreImage = (ImageView) rootView.findViewById(R.id.iv_more);
        goOrderText = (TextView) rootView.findViewById(R.id.tv_go_order);
        lossOrderText = (TextView) rootView.findViewById(R.id.tv_loss_order);
        createOrderText = (TextView)rootView.findViewById(R.id.tv_create_order);
        noticeList = (UpdateFreshListView) rootView.findViewById(R.id.list_fragment_notice);
        orderFormList = (UpdateFreshListView) rootView.findViewById(R.id.list_fragment_order_form);

        orderFormList.setOnRefreshListener(orderRefreshListener);
        noticeList.setOnRefreshListener(noticeRefreshListener);

        noticeList.setIsShowLoadMoreFooter(false);
        orderFormList.setIsShowLoadMoreFooter(false);

        centerTitleLayout.setOnClickListener(this);
        goOrderText.setOnClickListener(this);
        lossOrderText.setOnClickListener(this);
        createOrderText.setOnClickListener(this);

        // 公告
        noticAdapter = new NoticAdapter(mainActivity);
        noticAdapter.setOnclick(this);
        noticAdapter.setNeedCloseBtn(true);
        noticeList.setAdapter(noticAdapter);
        // 订单展示页
        noticOrderAdapter = new NoticOrderAdapter(mainActivity);
        orderFormList.setAdapter(noticOrderAdapter);


        // 列表项点击监听
        orderFormList.setOnItemClickListener(new HomeOrderItemClickListener(this));
        noticeList.setOnItemClickListener(new HomeMessageItemClickListener(this));

        showCreateOrderButton();
    }

    @Override
    public void onClick(View view) {
        // Clicks that Tool.isFastDoubleClick reports are ignored entirely.
        if (!Tool.isFastDoubleClick()) {
            switch (view.getId()) {

                case R.id.rl_center_title:
                    // The list to show is chosen from the order list's current visibility, not
                    // from displayOrder. displayOrder only records the choice for later refreshes.
                    if (orderFormList.getVisibility() == View.GONE) {
                        /**
                         * 显示订单列表
                         */
                        displayOrder = true;
                        showNoticeList(false);
                    } else {
                        /**
                         * 显示公告列表
                         */
                        displayOrder = false;
                        showNoticeList(true);
                    }

                    break;
                case R.id.tv_go_order:
                    // A worker who is accepting goes to rest. Otherwise going on duty starts with
                    // a location fix, and the standby request is sent only after the fix arrives
                    // in onLocationChanged.
                    if (activeState) {
                        takeRest();
                    } else {
                        startLocation();
                    }
                    break;
                case R.id.tv_create_order:
                    CreateOrder.startCreateOrderActivity(getActivity());
                    break;
                case R.id.tv_loss_order:
                    // The lost-order screen opens only while accepting; otherwise a short toast
                    // explains why it did not open.
                    if(getActiveState()){
                        LossOrderActiviy.startLossOrderActivity(mainActivity);
                    }else{
                        ToastUtil.toast(mainActivity, R.string.error_loss_list, Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }

    /***
     * 切换显示的列表
     * @param showNotices true 时显示公告列表,否则显示订单列表
     */
    private void showNoticeList(boolean showNotices) {
        if (showNotices) {
            noticeList.setVisibility(View.VISIBLE);
            orderFormList.setVisibility(View.GONE);
            moreImage.setImageResource(R.drawable.arrow_down);
        } else {
            noticeList.setVisibility(View.GONE);
            orderFormList.setVisibility(View.VISIBLE);
            moreImage.setImageResource(R.drawable.arrow_up);
        }
    }

    public static void showNoticeList(HomeFragment fragment, boolean showNotices) {
        fragment.showNoticeList(showNotices);
    }

    /**
     * Requests page pageIndex with 15 items, sorted ascending by bookTime. getNearestBookTimeText
     * depends on that order to find the soonest booking first. The call is skipped while
     * orderListLoading is true.
     */
    public void getOrderLists() {
        if (!orderListLoading) {
            orderListLoading = true;
            KxHttpRequest.getOrderLists(false, pageIndex, 15, "ASC", "bookTime",
                    new OrderListHandler(this));
        }
    }

    public void getOrderBulletinLists() {
        if (!bulletinLoading) {
            bulletinLoading = true;
            // Sends nothing while bulletinLoading is true, just as getOrderLists does with its own
            // flag.
            KxHttpRequest.getOrderBulletinNewLists(new HomeBulletinHandler(this));
        }
    }

    // 点击继续接单后的走的事件
    private void startLocation() {
        // The dialog stays up during the fix. onLocationChanged dismisses it on failure; on
        // success it stays open while the standby request is sent.
        loadingDialog.show();
        destroyLocationClient();
        mLocationClient = new AMapLocationClient(getActivity());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // One-shot mode reports a single fix. Address data is requested so that the fix can carry
        // a city name, and mock locations are refused.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void destroyLocationClient() {
        // Stops a pending fix and releases the client, so no callback reaches the fragment after
        // onDestroy and no earlier client is left behind when startLocation() makes a new one.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        // A null fix or a non-zero error code ends the attempt and closes the dialog. Only the
        // error-code case also shows a toast.
        if (mapLocation != null) {
            if (mapLocation.getErrorCode() == 0) {
                Double latitude = mapLocation.getLatitude();
                Double longitude = mapLocation.getLongitude();
                // Coordinates are saved as strings under lat and lng and committed before the
                // standby request goes out.
                PreferenceWrapper.put("lat", String.valueOf(latitude));
                PreferenceWrapper.put("lng", String.valueOf(longitude));
                PreferenceWrapper.commit();
                Log.d("MLMapService", "------>lat=" + latitude + ",lng=" + longitude);
                if (!TextUtils.isEmpty(mapLocation.getCity())) {
                    // String.replace removes every 市 character from the city name, not only a
                    // trailing one, before the name is stored.
                    BaseApplication.getInstance().setCity(mapLocation.getCity().replace("市",""));
                }
                // Sends the same coordinates that were just stored, turned into text by string
                // concatenation.
                standby(latitude + "", longitude + "");
            } else {
                loadingDialog.dismiss();
                ToastUtil.toast(mainActivity, getString(R.string.location_fail_hint));
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 接单操作
     */
    public void standby(String latitude, String longitude) {
        // A JSONException from building the request is printed and not rethrown, so the caller
        // sees no failure.
        try {
            KxHttpRequest.standby(latitude, longitude, new StandbyHandler(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 休息操作
     */
    public void takeRest() {
        KxHttpRequest.takeRest(new TakeRestHandler(this, mainActivity, true));
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        KxHttpRequest.getUserInfo(new UserInfoHandler(this));
    }

    /**
     * 展示公告
     *
     * @param msgList 公告列表
     */
    private void showMessages(List<Message> msgList) {
        if (msgList != null && msgList.size() > 0) {
            noticAdapter.refreshAndNotify(msgList);

        } else if (cachedMessages != null && cachedMessages.size() > 0) {
            noticAdapter.refreshAndNotify(cachedMessages);

        }
        if (BaseApplication.getInstance().getInitDataCache() != null) {
            if (BaseApplication.getInstance().getInitDataCache().getMessages().size() == 0) {
                showNoticeList(false);
            } else {
                showNoticeList(true);
            }
        }
    }


    /**
     * 计算第一个尚未到预约时间的订单的剩余时间
     *
     * @param orderDetailList 订单列表
     * @return 剩余时间的txt
     */
    private String getNearestBookTimeText(List<OrderDetail> orderDetailList) {
        // Walks the list in its given order and stops at the first order whose bookTime is after
        // server time. That is the soonest booking only when the list is sorted ascending, as
        // getOrderLists requests. Null or past orders are skipped, and an empty string is returned
        // when none lies ahead. Example, with ONE_HOUR and ONE_MINUTE in the same unit as the
        // times: 90 minutes ahead gives hour 1 and minute 30, which uses the hour-and-minute
        // string. 45 minutes ahead gives hour 0, which uses the minute-only string.
        String nowTimeStr = "";
        long serverTime = BaseApplication.getServerTime();

        for (OrderDetail orderDetail : orderDetailList) {
            Order order = orderDetail.getOrder();
            if (order == null) {
                continue;
            }
            long bookTime = order.getBookTime();
            long intervalTime = bookTime - serverTime;
            if (intervalTime > 0) {
                long hour = intervalTime / TimeUtil.ONE_HOUR;
                // Minutes are what is left after the whole hours, truncated, so leftover seconds
                // are dropped.
                long minute = (intervalTime % TimeUtil.ONE_HOUR) / TimeUtil.ONE_MINUTE;
                if (hour <= 0) {
                    nowTimeStr = getString(R.string.home_time_no_hour_txt, minute);
                } else {
                    nowTimeStr = getString(R.string.home_time_txt, hour, minute);
                }
                break;
            }
        }
        return nowTimeStr;
    }

    /***
     * 返回到时时间算数表示的时间字符串
     *
     * @param bookTime
     * @return
     */
    private String getRemainingTimeText(long bookTime) {
        // Same arithmetic as getNearestBookTimeText(List) for one time against server time. Zero or a past time returns
        // "".
        String nowTimeStr = "";
        long intervalTime = bookTime - BaseApplication.getServerTime();
        if (intervalTime > 0) {
            long hour = intervalTime / TimeUtil.ONE_HOUR;
            long minute = (intervalTime % TimeUtil.ONE_HOUR) / TimeUtil.ONE_MINUTE;
            if (hour <= 0) {
                nowTimeStr = getString(R.string.home_time_no_hour_txt, minute);
            } else {
                nowTimeStr = getString(R.string.home_time_txt, hour, minute);
            }
        }

        return nowTimeStr;

    }

    private void applyStatAndUser(Stat stat, User user) {
        if (null != stat) {
            // With zero processing orders, nowTimeText is left unchanged; only the count text is
            // reset.
            if (stat.getProcessing() == 0) {
                notDoneOrderText.setText(getString(R.string.fragment_order_num_zero));
            } else {
                notDoneOrderText.setText(getString(R.string.fragment_order_num_title, stat.getProcessing()));
                // Falls back to the zero text when the booking time is 0 or already past, because
                // getRemainingTimeText returns an empty string for those.
                if (stat.getBookTime() != 0 && !TextUtils.isEmpty(getRemainingTimeText(stat.getBookTime()))) {
                    nowTimeText.setText(getString(R.string.fragment_order_title_time, getRemainingTimeText(stat.getBookTime())));
                } else {
                    nowTimeText.setText("," + getString(R.string.fragment_order_num_zero));
                }
            }

            // Sales and bounty are divided by 100 before formatting; for example, sales of 12345
            // show as 123.45.
            todayMoneyText.setText(getString(R.string.fragment_today_money, NumberUtil.doubleToString(stat.getSales()/100f, null)));
            acceptText.setText(getString(R.string.home_order_accept, stat.getParticipates()));
            refuseText.setText(getString(R.string.home_order_refuse, stat.getRefuses()));
            bountyText.setText(getString(R.string.home_order_bounty, NumberUtil.doubleToString(stat.getBounty()/100f, null)));
        } else {
            resetStatTexts();
        }

        if (user != null) {
            if (mainActivity != null) {
                mainActivity.setFinishOrder(user.getDoneJobs());
            }
            // Each branch compares the mapped state name. Standby schedules the half-hour alarm,
            // starts the QiangDan service and marks the worker as accepting. Ban, and any state
            // not listed, stop the service and mark the worker as not accepting. Invalidated stops
            // the service, shows a toast and logs out, without touching the button.
            if ("standby".equals(SysConstants.getWorkerState(user.getState()))) {
                startAlarmManager(mainActivity);
                BaseApplication.getInstance().startQiangDanService();
                setAcceptingState(true);
            } else if ("ban".equals(SysConstants.getWorkerState(user.getState()))) {
                setAcceptingState(false);
                goOrderText.setBackgroundResource(R.drawable.btn_circular_accept_grey);
                BaseApplication.getInstance().stopQiangDanService();
            } else if("invalidated".equals(SysConstants.getWorkerState(user.getState()))){
                BaseApplication.getInstance().stopQiangDanService();
                ToastUtil.toast(mainActivity, R.string.worker_state_invalidated);
                Tool.clearDataLogout(mainActivity);
            } else {
                setAcceptingState(false);
                BaseApplication.getInstance().stopQiangDanService();
            }
        }
        else {
            // A missing user also marks the worker as not accepting, and that call raises the
            // volumes as well.
            setAcceptingState(false);
        }
    }

    public static void applyStatAndUser(HomeFragment fragment, Stat stat, User user) {
        fragment.applyStatAndUser(stat, user);
    }

    /**
     * Used when no Stat is present. It zeroes the count, money, accept, refuse and bounty texts
     * and blanks the time text.
     */
    private void resetStatTexts() {
        nowTimeText.setText("");
        notDoneOrderText.setText(getString(R.string.fragment_order_num_zero));
        todayMoneyText.setText(getString(R.string.fragment_today_money, String.valueOf(0)));
        acceptText.setText(getString(R.string.home_order_accept, 0));
        refuseText.setText(getString(R.string.home_order_refuse, 0));
        bountyText.setText(getString(R.string.home_order_bounty, NumberUtil.doubleToString(0d, null)));
    }


    private void applyOrderList(List<OrderDetail> newOrderDetail) {
        // A null list changes nothing, neither the views nor orderDetails.
        if (newOrderDetail != null) {
            // The left red dot shows only whether this page is non-empty.
            mainActivity.setLeftOrderRedDot(newOrderDetail.size() > 0);
            if (newOrderDetail.size() == 0) {
                // On an empty first page, the visible list follows displayOrder. An empty later
                // page leaves visibility as it is.
                if (pageIndex == 0) {
                    if(displayOrder){
                        showNoticeList(false);
                    }
                    else {
                        showNoticeList(true);
                    }
                }
                notDoneOrderText.setText(mainActivity.getString(R.string.fragment_order_num_zero));
                nowTimeText.setText("");
            } else {
                // The count is this page's size, not the total across pages; for example, any full
                // page shows 15.
                notDoneOrderText.setText(mainActivity.getString(R.string.fragment_order_num_title, newOrderDetail.size()));
                if (newOrderDetail.get(0).getOrder() != null && !TextUtils.isEmpty(getNearestBookTimeText(newOrderDetail))) {
                    nowTimeText.setText(getString(R.string.fragment_order_title_time, getNearestBookTimeText(newOrderDetail)));
                } else {
                    nowTimeText.setText("," + getString(R.string.fragment_order_num_zero));
                }
                if(displayOrder){
                    showNoticeList(false);
                }
                else {
                    // When the user has not chosen orders, notices are shown only if the notice
                    // adapter already holds items; otherwise the order list is shown.
                    if (noticAdapter.getCount() > 0) {
                        showNoticeList(true);
                    } else {
                        showNoticeList(false);
                    }
                }
            }
            // Page 0 replaces both the adapter contents and orderDetails, and later pages append
            // to both, so the two stay in step.
            if (pageIndex == 0) {
                orderDetails.clear();
                noticOrderAdapter.refreshAndNotify(newOrderDetail);

            } else {
                noticOrderAdapter.addItemsAndNotify(newOrderDetail);
            }

            orderDetails.addAll(newOrderDetail);

            // 一小时内有预约订单时,重启低频服务
            for (OrderDetail detail : newOrderDetail) {
                // Uses the device clock, unlike the server time used for the header text. The
                // first order booked within the coming hour restarts the low-frequency service.
                // The return means this happens at most once per call.
                if(detail.getOrder() != null && detail.getOrder().getBookTime() - System.currentTimeMillis() > 0 && detail.getOrder().getBookTime() - System.currentTimeMillis() < TimeUtil.ONE_HOUR){
                    Intent intent = new Intent();
                    intent.addCategory("ml.service.DEFAULT");
                    intent.setPackage("cn.fenlavex.fenlavex.worker");
                    intent.setAction("cn.fenlavex.fenlavex.worker.service.lowfrequency");
                    // Stopping first means the start recreates the service even when it is already
                    // running.
                    mainActivity.stopService(intent);
                    mainActivity.startService(intent);
                    return;
                }
            }
        }
    }

    public static void applyOrderList(HomeFragment fragment, List<OrderDetail> newOrderDetail) {
        fragment.applyOrderList(newOrderDetail);
    }

    public void refreshOrderList() {
        getOrderLists();
    }

    public void refreshMsgList() {
        // Clears the order choice before fetching, so an empty first page of orders afterwards
        // falls back to the notice list.
        displayOrder = false;
        getOrderBulletinLists();
    }

    public void notifyOrderList() {
        noticOrderAdapter.notifyDataSetChanged();
    }

    public void notifyMsgList() {
        noticAdapter.notifyDataSetChanged();
    }

    public void updateWorkerStatus() {
        // Forces the not-accepting look and, like every setAcceptingState call, raises the
        // volumes.
        setAcceptingState(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocationClient();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setIsDisplayOrder(boolean isDisplayOrder) {
        displayOrder = isDisplayOrder;
    }

    public boolean getActiveState() {
        return activeState;
    }

    /**
     * Schedules an inexact repeating alarm every half hour, first due now, which starts the
     * service matching the alarm action. RTC_WAKEUP wakes the device for it. An equal
     * PendingIntent replaces the earlier schedule rather than adding a second alarm. Any failure
     * is logged, not thrown.
     */
    public static void startAlarmManager(Context context) {
        Intent intent = new Intent();
        intent.addCategory("ml.service.DEFAULT");
        intent.setPackage("cn.fenlavex.fenlavex.worker");
        intent.setAction("cn.fenlavex.fenlavex.worker.service.alarm");
        try {
            // Action, category, package and request code 0 must match cancelAlarmManager, or
            // cancel will not find this alarm.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
        } catch (Exception e) {
            DebugLog.loge("AlarmManager", "failed to start " + e.toString());
        }
    }

    public static void cancelAlarmManager(Context context) {
        Intent intent = new Intent();
        intent.addCategory("ml.service.DEFAULT");
        intent.setPackage("cn.fenlavex.fenlavex.worker");
        intent.setAction("cn.fenlavex.fenlavex.worker.service.alarm");
        // Builds the same PendingIntent as startAlarmManager, so cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling when no matching alarm is set does nothing.
        alarmManager.cancel(pendingIntent);
    }

}
