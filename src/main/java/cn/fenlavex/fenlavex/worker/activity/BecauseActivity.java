/*
 * Shows the refusal reasons for one order, lets the worker pick one, and sends the refusal to the
 * server. The reasons come from the application's init data cache and the order id comes from the
 * launching intent. onCreate stops the grab-order service and switches off the base class
 * order-event and dialog flags, and onDestroy sets them back and restarts the service. The
 * item-click listener and the response handler sit in other classes, so they read the reasons and
 * adapter and store the chosen reason through the static accessors at the end.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.BecauseAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import unnamed.BecauseHandler;
import unnamed.BecauseItemClickListener;

/**
 * 拒单原因界面;
 */
public class BecauseActivity extends BaseActivity implements View.OnClickListener {

    private ListView listBecause;
    private BecauseAdapter adapter;
    private View submitView;
    /**
     * Read from the "INTENT_ORDER_ID" extra; it is 0 when the extra is missing.
     */
    private long orderId;
    /**
     * Stays null when the cache has no reasons, and the list is then left empty.
     */
    private String[] lossReasons;// 原因列表
    /**
     * Written only through setSelectedReason; while it is null or empty, submitting just shows a
     * toast.
     */
    private String selectedReason; // 选中原因;
    private TextView tvLeftPercent; // 左固定原因;
    private TextView tvRightPercent;// 右固定原因;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_because);
        // 获取intent
        getIntentData();
        // 生成初始数据
        loadLossReasons(BaseApplication.getInstance().getInitDataCache());
        initView();
        // 停止抢单服务;
        BaseApplication.getInstance().stopQiangDanService();
        // 是否执行订单事件
        isExecuteEventBase = false;
        // 是否显示订单事件
        is_display_order_event = false;
        // 是否显示取消订单
        is_display_cancel_base = false;
        //标志不弹对话框
        is_enter_chat = true;
    }

    /**
     * 读取缓存中的拒单原因
     *
     * @param initDataCache 初始化数据缓存
     */
    private void loadLossReasons(InitDataCache initDataCache) {
        // A null cache, a null array or an empty array all leave lossReasons untouched.
        if (initDataCache != null && initDataCache.getLossReason() != null &&
                initDataCache.getLossReason().length > 0) {
            lossReasons = initDataCache.getLossReason();
        }
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initView() {
        super.initView();
        tvLeftPercent = (TextView) findViewById(R.id.tv_because_activity_left_percent);
        tvRightPercent = (TextView) findViewById(R.id.tv_because_activity_right_percent);
        submitView = findViewById(R.id.ll_because_activity_submit);
        listBecause = (ListView) findViewById(R.id.list_beacuse);
        adapter = new BecauseAdapter(BecauseActivity.this);
        listBecause.setAdapter(adapter);
        // 列表数据显示;
        if (lossReasons != null && lossReasons.length > 0) {
            adapter.refreshAndNotify(lossReasons);
        }
        setItemClickListener();
        submitView.setOnClickListener(BecauseActivity.this);
    }

    /**
     * 列表item点击事件;
     */
    private void setItemClickListener() {
        listBecause.setOnItemClickListener(new BecauseItemClickListener(this));
    }

    /**
     * 禁用后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super, so the base class back
        // handling never runs; every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 拒单原因界面
     */
    public static void startBecauseActivity(Activity activity, long orderId) {
        // Launch from an activity: the extra key must match the one getIntentData reads, and
        // CLEAR_TOP reuses an existing instance on the stack.
        Intent intent = new Intent(activity, BecauseActivity.class);
        intent.putExtra("INTENT_ORDER_ID", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 拒单原因界面
     */
    public static void startBecauseActivity(Context context, long orderId) {
        Intent intent = new Intent(context, BecauseActivity.class);
        intent.putExtra("INTENT_ORDER_ID", orderId);
        // NEW_TASK is added because a plain Context, unlike an Activity, has no task to start the
        // activity in.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 点击拒单;
     */
    public void orderRefuse() {
        // The id is sent as its decimal string, e.g. 1024 becomes "1024", together with the reason
        // the worker picked.
        KxHttpRequest.orderRefuse(orderId + "", selectedReason,
                new BecauseHandler(BecauseActivity.this, this, true));
    }

    @Override
    public void onClick(View v) {
        // 防止双击屏幕
        if (Tool.isFastDoubleClick()) {
            return;
        }
        // Only the submit view is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.ll_because_activity_submit:
                // 已选中原因;
                if (!TextUtils.isEmpty(selectedReason)) {
                    // 调用网络接口;
                    orderRefuse();
                } else {
                    ToastUtil.toast(this, getString(R.string.because_not_select_toast));
                }
                break;
        }
    }

    /**
     * 获取Intent
     */
    public void getIntentData() {
        orderId = getIntent().getLongExtra("INTENT_ORDER_ID", 0);
    }

    @Override
    protected void onDestroy() {
        // Restores each flag that onCreate changed, so order events and dialogs work again on
        // other screens.
        super.onDestroy();
        // 是否执行订单事件
        isExecuteEventBase = true;
        // 是否显示订单事件
        is_display_order_event = true;
        // 是否显示取消订单
        is_display_cancel_base = true;
        //标志不弹对话框
        is_enter_chat = false;
        // 开启抢单服务;
        BaseApplication.getInstance().startQiangDanService();
    }

    /**
     * 订单事件
     */
    @Override
    public void subEventActivity(Object event) {
        NowOrder newOrder = (NowOrder) event;
        // Closes the screen only when this same order is cancelled. With orderId 42, an event for
        // id 42 in state "cancel" shows a toast and finishes; an event for id 43, or for id 42 in
        // any other state, only shows the state-change toast.
        if (orderId == newOrder.getId() && newOrder.getState().equals("cancel")) {
            ToastUtil.toast(this, getString(R.string.order_canceled_user));
            finish();
        } else {
            ToastUtil.toast(this, getString(R.string.order_state_change));
        }
    }

    /**
     * Static accessors for the listener and handler classes; setSelectedReason returns the value
     * it just stored.
     */
    public static String[] getLossReasons(BecauseActivity activity) {
        return activity.lossReasons;
    }

    public static BecauseAdapter getAdapter(BecauseActivity activity) {
        return activity.adapter;
    }

    public static String setSelectedReason(BecauseActivity activity, String reason) {
        return activity.selectedReason = reason;
    }

}
