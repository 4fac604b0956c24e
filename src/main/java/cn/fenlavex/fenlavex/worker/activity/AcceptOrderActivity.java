/*
 * Shows one incoming order taken from the launching intent and gives the worker a fixed time to
 * accept or close it. On creation it stops the background grab service, fills the views from the
 * order and starts a one-second Timer. The Timer's task lowers remainingMillis and posts message 1
 * to an AcceptOrderHandler on every tick. Accept cancels the timer and sends the accept request
 * with an AcceptOrderCallback; close, or the count reaching zero, opens BecauseActivity for the
 * order id and finishes. Display flags inherited from BaseActivity are set false while the page is
 * up and true before it leaves by close, timeout or a cancel event.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AcceptOrderCallback;
import unnamed.AcceptOrderHandler;

/**
 * 接单界面
 */
public class AcceptOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView timingText;//倒计时
    private TextView titleText;//标题：距离XXkm以内新订单
    private TextView timeText;//服务时间
    private TextView addressText;//服务地址
    private TextView infoText;//故障描述
    private TextView rewardText;//悬赏
    private View acceptView;//接单点击框
    private ImageView closeView;
    /**
     * -1 means no order was bound; the timeout path then skips leaving the page, and acceptOrder
     * would send "-1" as the id.
     */
    private long orderId = -1;//订单id
    private long maxWaitMillis;
    /**
     * Counts down from maxWaitMillis by intervalMillis on the Timer thread; outside code reads it
     * through getRemainingMillis.
     */
    private long remainingMillis;
    private Timer timer;
    private TimerTask timerTask;
    private long intervalMillis = 1000;
    /**
     * Built with this activity; it receives message 1 once per countdown tick.
     */
    private Handler handler = new AcceptOrderHandler(this);
    private List<NowOrder> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_order);
        // initView already starts the countdown, so the timer is running before the order fields
        // are bound.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            NowOrder entity = (NowOrder) intent.getSerializableExtra("entity");
            bindOrder(entity);
        } else {
            finish();
        }
        // Clears the event flags while this page is showing; the close, timeout and cancel paths
        // set them back to true.
        applyDisplayFlags(false);
        BaseApplication.getInstance().stopQiangDanService();//停止后台抢单服务。
    }

    @Override
    protected void initView() {
        super.initView();
        timingText = (TextView) findViewById(R.id.tv_accept_activity_timing);
        titleText = (TextView) findViewById(R.id.tv_accept_activity_title);
        infoText = (TextView) findViewById(R.id.tv_accept_activity_info);
        timeText = (TextView) findViewById(R.id.tv_accept_activity_time);
        addressText = (TextView) findViewById(R.id.tv_accept_activity_address);
        rewardText = (TextView) findViewById(R.id.tv_accept_activity_reward_money);
        acceptView = findViewById(R.id.ll_accept_activity_accept);
        acceptView.setOnClickListener(this);
        closeView = (ImageView) findViewById(R.id.iv_accept_order_close);
        closeView.setOnClickListener(this);
        //初始化时间
        try {
            String waitSeconds = BaseApplication.getInstance().getInitDataCache().getMaxOrderBillWaitTime(); //单位：秒
            // Example: a cached value of "45" gives 45000 ms; a null or non-numeric value throws
            // and falls through to the 30-second default below.
            maxWaitMillis = Integer.parseInt(waitSeconds) * 1000;//转换为成毫秒
        } catch (Exception e) {
            e.printStackTrace();
            maxWaitMillis = 30 * 1000;//如果获取失败，默认时间是30秒
        }
        // The reset must come before the start, because the first tick runs at once and subtracts
        // from remainingMillis.
        resetRemainingTime();
        startCountdown();
    }

    //启动倒计时
    private void startCountdown() {
        // A new Timer thread runs CountdownTask; it is cancelled on close, on accept and in
        // onDestroy.
        timer = new Timer();
        timerTask = new CountdownTask();
        //立即开始，每隔intervalMillis毫秒执行一次
        timer.scheduleAtFixedRate(timerTask, 0, intervalMillis);
    }


    //重置剩余时间
    private void resetRemainingTime() {
        remainingMillis = maxWaitMillis;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super means the default back handling never runs, so the back key cannot
        // dismiss the order page.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;//返回键不做处理。
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_accept_order_close:        // 关闭接单背景，开启拒单页面
                //如果快速双击不会响应
                if (!Tool.isFastDoubleClick()) {
                    // Stops the countdown before leaving so the timeout path cannot open
                    // BecauseActivity a second time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    BecauseActivity.startBecauseActivity(this, orderId);
                    applyDisplayFlags(true);

                    finish();

                }
                // Runs outside the double-click check, so even an ignored second tap stops the
                // sound.
                Tool.stopMedia();//停止声音

                break;


            case R.id.ll_accept_activity_accept:     // 接单
                //如果快速双击不会响应
                if (!Tool.isFastDoubleClick()) {
                    // Cancelled before the request so the countdown cannot reach zero and leave
                    // the page while the accept call is pending.
                    if (timer != null) {
                        timer.cancel();
                    }

                    acceptOrder();
                }


                break;
        }
    }

    //启用本Activity的方法
    public static void startAcceptOrderActivity(Context context, NowOrder order) {
        Intent intent = new Intent(context, AcceptOrderActivity.class);
        // NEW_TASK allows starting from a Context that is not an activity; CLEAR_TOP removes
        // activities above an existing instance in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("entity", order);
        context.startActivity(intent);
    }

    /**
     * 接单请求
     */
    private void acceptOrder() {
        Tool.stopMedia();//停止声音

        KxHttpRequest.orderAccept(orderId + "", new AcceptOrderCallback(this, this, true));
    }


    private void bindOrder(NowOrder entity) {
        if (entity != null) {
            orderId = entity.getId();
            infoText.setText(entity.getProblem());
            if (entity.isUrgent()) {
                timeText.setText(getString(R.string.order_urgent));
            } else {
                timeText.setText(TimeUtil.formatStringGMT(entity.getBookTime()));
            }
            addressText.setText(entity.getAddress());
            // A zero bounty hides the reward view but keeps its space (INVISIBLE); otherwise the
            // value is divided by 100, e.g. 250 is shown as 2.5.
            if (entity.getBounty() == 0) {
                rewardText.setVisibility(View.INVISIBLE);
            } else {
                rewardText.setText(getString(R.string.reward, NumberUtil.doubleToString(entity.getBounty() / 100f, null)));
            }

            // An empty distance string selects the fallback title.
            String distance = Tool.getDistance(entity);
            if (!TextUtils.isEmpty(distance))
                titleText.setText(getString(R.string.accept_order_kilometre, distance));
            else
                titleText.setText(getString(R.string.order_distance_fail));

        }
    }


    /**
     * Inner (non-static) class so run can reach the activity's fields; it executes on the Timer
     * thread, not the UI thread.
     */
    class CountdownTask extends TimerTask {
        private CountdownTask() {
        }

        @Override
        public void run() {
            // Example with 30000 ms: ticks run at 0 s, 1 s and so on, and the 30th tick, about 29
            // s after start, brings the value to exactly 0.
            remainingMillis = remainingMillis - intervalMillis;
            // An equality test, so the zero case is reached only when maxWaitMillis is a multiple
            // of intervalMillis.
            if (remainingMillis == 0) {
                // Cancels this task only; the Timer itself is cancelled in onDestroy.
                this.cancel();
                //倒计时结束时自动隐藏本页面
                if (orderId != -1) {

                    BecauseActivity.startBecauseActivity(AcceptOrderActivity.this, orderId);
                    applyDisplayFlags(true);
                    finish();

                }
            }
            // Posted on every tick, including the final one that reaches zero.
            handler.sendEmptyMessage(1);//发送空消息，在handler中处理。
        }
    }

    /**
     * Static accessors expose private state of a given instance to code outside the class.
     */
    public static long getMaxWaitMillis(AcceptOrderActivity instance) {
        return instance.maxWaitMillis;
    }

    public static TextView getTimingText(AcceptOrderActivity instance) {
        return instance.timingText;
    }

    public static Timer getTimer(AcceptOrderActivity instance) {
        return instance.timer;
    }

    public static void setDisplayFlags(AcceptOrderActivity instance, boolean display) {
        instance.applyDisplayFlags(display);
    }

    public static long getRemainingMillis(AcceptOrderActivity instance) {
        return instance.remainingMillis;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops the Timer thread so no tick runs after the page is destroyed.
            timer.cancel();
        }
    }

    @Override
    public void subEventActivity(final Object event) {
        // event must be a NowOrder, or the cast throws. Only a matching id with state "cancel"
        // closes the page and starts the grab service again; any other event only shows a toast.
        final NowOrder entity = (NowOrder) event;
        if (orderId == entity.getId() &&
                entity.getState().equals("cancel")) {

            ToastUtil.toast(this, getString(R.string.order_canceled_user));
            applyDisplayFlags(true);
            BaseApplication.getInstance().startQiangDanService();//抢单
            finish();
        } else {
            ToastUtil.toast(this, getString(R.string.order_state_change));
        }
    }

    //设置订单事件相关的显示标志
    private void applyDisplayFlags(boolean display) {
        // The three display flags take the argument and is_enter_chat its opposite: false/true
        // while the order page shows, true/false just before it is left.
        is_display_cancel_base = display;
        is_display_order_event = display;
        isExecuteEventBase = display;
        is_enter_chat = !display;
    }
}
