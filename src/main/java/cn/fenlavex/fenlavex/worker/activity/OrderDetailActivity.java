/*
 * Shows one order to the worker who serves it: it loads the order from the server when it opens
 * and on each pull-to-refresh, then fills the fee list, adjustment rows, customer details and one
 * action button whose text and highlight depend on the order's state string. showOrderDetail
 * renders the cached orderDetail, and state-specific helpers show or hide areas. A click on the
 * action button runs the step for the current state: evaluation submit, finish, or Alipay payment.
 * Price edits come back from EditFixMoneyActivity through onActivityResult into serviceItems,
 * stuffFee and priceChanged, which the evaluation submit later reads. Money amounts are handled in
 * units of one hundredth and divided by 100 for display.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.SysConstants;
import cn.fenlavex.fenlavex.worker.adapter.AdjustAdapter;
import cn.fenlavex.fenlavex.worker.adapter.MyOrderInfoAdapter;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.Account;
import cn.fenlavex.fenlavex.worker.model.AdjustPrice;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.model.Order;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.model.OrderEvaluate;
import cn.fenlavex.fenlavex.worker.model.ServiceItem;
import cn.fenlavex.fenlavex.worker.model.ServiceItemPrice;
import cn.fenlavex.fenlavex.worker.model.User;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.OrderByServiceUtil;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.ListVIewForScrollView;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;
import cn.fenlavex.fenlavex.worker.view.xrefresh.XRefreshView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OrderDetailRefreshListener;
import unnamed.OrderDetailHandler;
import unnamed.OrderDetailReceiver;
import unnamed.OrderDetailDismissListener;
import unnamed.OrderDetailConfirmListener;
import unnamed.PayHandler;
import unnamed.AccountCheckRunnable;
import unnamed.AlipayPayRunnable;
import unnamed.PayResultHandler;
import unnamed.DismissClickListener;
import unnamed.OrderEvaluateListener;
import unnamed.OrderFinishListener;
import unnamed.PayAtListener;
import unnamed.OrderEvaluateHandler;
import unnamed.OrderFinishHandler;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 启动订单详情界面的接口，需要传递的参数
     */
    public static final String INTENT_ID = "id";

    /* 基础区域 */
    /**
     * 滚动控制
     */
    private ScrollView scrollView;
    /**
     * 分割线
     */
    private View finishLine, totalLine, detailLine, listMiddleLine, payLine,
            priceLine;
    /**
     * 刷新区域
     */
    private XRefreshView refreshView;
    /* 评估区域 */
    /**
     * 总计金额
     */
    private TextView totalText;
    
    /**
     * 工人代支付按钮
     */
    private Button payAtButton;
    /**
     * 总计区域
     */
    private View totalLayout;
    /**
     * 价格明细
     */
    private TextView detailPriceText;
    /**
     * 订单状态更改按钮
     */
    private Button submitButton;
    /**
     * 费用列表
     */
    private ListVIewForScrollView moneyInfoList, adjustList;
    /**
     * 定义adapter
     */
    private MyOrderInfoAdapter orderInfoAdapter;
    /**
     * Adjustment rows are built with a synthetic "service_item_total" row first and a "stuff" row
     * after it; updateTotal looks up the "stuff" row by type.
     */
    private AdjustAdapter adjustAdapter;
    /**
     * 订单详情数据
     */
    private OrderDetail orderDetail;
    /**
     * 服务项目价格列表
     */
    private List<ServiceItemPrice> serviceItemPrices = new ArrayList<ServiceItemPrice>();
    /**
     * 修改后的 列表内容
     */
    private List<ServiceItemPrice> editedItemPrices = null;
    /**
     * 用户需求内容，地址
     */
    private TextView userNeedText, userAddressText;
    /**
     * 添加和查看布局和线
     */
    private View fixEditLayout, payModeLayout, doneTimeLayout;
    /**
     * 聊天和电话按钮
     */
    private ImageView imButton, phoneButton;
    /**
     * 服务时间和收费方式
     */
    private TextView userTimeText, doneTimeText, rewardMoneyText, payModeText;

    /**
     * redCircleText is the unread-message badge drawn over the chat icon.
     */
    private TextView userNameText, redCircleText;

    /**
     * The dialogs are kept in fields so they can be dismissed later; orderChangeDialog is
     * dismissed and rebuilt on every call, so at most one is open.
     */
    private TSAlertDialog orderChangeDialog, evaluateDialog, confirmDialog,
            finishDialog;
    /**
     * 请求提交服务列表
     */
    private List<ServiceItem> serviceItems, submitItems;
    /**
     * Rebuilt from scratch by showAdjustAdapter and again by buildEvaluateParams, so it always
     * holds the rows of whichever of the two ran last.
     */
    private List<AdjustPrice> adjustPrices;
    /**
     * 总费用和材料费
     */
    private float totalAmount, stuffFee;

    /**
     * -1 marks "no id passed"; initData finishes the activity when the intent carries no id.
     */
    private long orderId = -1;
    /**
     * 评价的材料费
     */
    private float adjustAmount = 0;
    /**
     * 订单的状态
     */
    private String orderState = "";
    /**
     * 价格是否修改了
     */
    private boolean priceChanged = false;

    /**
     * 下拉刷新监听，暂时没用到上拉加载
     */
    private XRefreshView.XRefreshViewListener refreshListener = new OrderDetailRefreshListener(
            this);
    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * screen is visible.
     */
    private BroadcastReceiver imReceiver = new OrderDetailReceiver(this);
    /*支付宝返回*/
    private Handler handler = new PayResultHandler(this);
    /**
     * Set by checkAlipay just before the account-check thread starts and read back through
     * getAlipayData.
     */
    private String alipayData;

    /**
     * The static accessors and wrappers below expose private fields and methods to classes that
     * are given an OrderDetailActivity instance.
     */
    public static ScrollView getScrollView(OrderDetailActivity activity) {
        return activity.scrollView;
    }

    public static XRefreshView getRefreshView(OrderDetailActivity activity) {
        return activity.refreshView;
    }

    public static OrderDetail getOrderDetail(OrderDetailActivity activity) {
        return activity.orderDetail;
    }

    public static void setOrderDetail(OrderDetailActivity activity, OrderDetail orderDetail) {
        activity.orderDetail = orderDetail;
    }

    public static void setEditedItemPrices(OrderDetailActivity activity, List<ServiceItemPrice> editedItemPrices) {
        activity.editedItemPrices = editedItemPrices;
    }

    public static void setServiceItems(OrderDetailActivity activity, List<ServiceItem> serviceItems) {
        activity.serviceItems = serviceItems;
    }

    public static long getOrderId(OrderDetailActivity activity) {
        return activity.orderId;
    }

    public static void setOrderId(OrderDetailActivity activity, long orderId) {
        activity.orderId = orderId;
    }

    public static Handler getHandler(OrderDetailActivity activity) {
        return activity.handler;
    }

    public static String getAlipayData(OrderDetailActivity activity) {
        return activity.alipayData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData ends in updateRedCircle, which
        // writes to redCircleText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_info);
        initView();
        initData();
        // The listener is attached and EventBus registered before startRefresh, so the first load
        // happens with both already in place.
        refreshView.setXRefreshViewListener(refreshListener);
        // 注册eventbus
        EventBus.getDefault().register(this);
        // 打开即加载订单详情
        refreshView.startRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens only for the "IMReceiveMessageListener" action; other broadcasts never reach
        // imReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("IMReceiveMessageListener");
        registerReceiver(imReceiver, filter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These inherited flags stay false from each resume until onDestroy sets them true.
        isExecuteEventBase = false;
        is_display_cancel_base = false;
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        super.initView();
        scrollView = (ScrollView) findViewById(R.id.sv_activity_order_detail);
        refreshView = (XRefreshView) findViewById(R.id.rv_activity_order_detail);
        // Only pull-down refresh is used; pull-up loading is turned off.
        refreshView.setPullLoadEnable(false);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.order_detail));
        // tv_service_phone is an inherited view that this screen makes visible.
        tv_service_phone.setVisibility(View.VISIBLE);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // 分割线
        finishLine = findViewById(R.id.line_finish);
        totalLine = findViewById(R.id.line_total);
        detailLine = findViewById(R.id.line_detail);
        listMiddleLine = findViewById(R.id.line_list_middle);
        payLine = findViewById(R.id.line_pay);
        priceLine = findViewById(R.id.line_price);
        // 总计区域
        totalLayout = findViewById(R.id.rl_total);
        payModeLayout = findViewById(R.id.rl_myorder_info_activity_pay_mode);
        // 完成时间
        doneTimeLayout = findViewById(R.id.rl_myorder_info_activity_done_time);
        doneTimeText = (TextView) findViewById(R.id.tv_myorder_info_activity_done_time);
        // 保价详情
        detailPriceText = (TextView) findViewById(R.id.tv_detail_price);
        payModeText = (TextView) findViewById(R.id.tv_myorder_info_activity_user_paymode);
        // 客户需求区域
        userNameText = (TextView) findViewById(R.id.tv_myorder_activity_info_user_name);
        userNeedText = (TextView) findViewById(R.id.tv_myorder_info_activity_user_need);
        userAddressText = (TextView) findViewById(R.id.tv_myorder_info_activity_user_address);
        rewardMoneyText = (TextView) findViewById(R.id.tv_myorder_info_activity_reward_money);
        userTimeText = (TextView) findViewById(R.id.tv_myorder_info_activity_user_time);
        fixEditLayout = findViewById(R.id.rl_myorder_activity_fix_edit);
        submitButton = (Button) findViewById(R.id.btn_myorder_info_submit);
        moneyInfoList = (ListVIewForScrollView) findViewById(R.id.list_myorder_activity_money_info);
        adjustList = (ListVIewForScrollView) findViewById(R.id.list_activity_orderdetail_adjust);
        imButton = (ImageView) findViewById(R.id.iv_activity_orderactivity_im);
        phoneButton = (ImageView) findViewById(R.id.iv_activity_orderactivity_phone);
        redCircleText = (TextView) findViewById(R.id.tv_item_red_circle);
        totalText = (TextView) findViewById(R.id.tv_activity_order_detail_total);
        payAtButton = (Button) findViewById(R.id.bt_payat);
        /**初始化适配器*/
        orderInfoAdapter = new MyOrderInfoAdapter(this);
        adjustAdapter = new AdjustAdapter(this);
        adjustList.setAdapter(adjustAdapter);
        moneyInfoList.setAdapter(orderInfoAdapter);
        // 监听
        submitButton.setOnClickListener(this);
        fixEditLayout.setOnClickListener(this);
        imButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        // 用户名获取焦点
        userNameText.setFocusable(true);
        userNameText.setFocusableInTouchMode(true);
        userNameText.requestFocus();
    }

    /**
     * 修改 编辑区域和分割线的显示
     *
     * @param state
     */
    private void hideFixEdit(boolean state) {
        // true hides the edit entry and its divider, false shows both; showOrderDetail hides it
        // first and showEvaluateArea shows it again.
        if (state) {
            fixEditLayout.setVisibility(View.GONE);
            priceLine.setVisibility(View.GONE);
        } else {
            fixEditLayout.setVisibility(View.VISIBLE);
            priceLine.setVisibility(View.VISIBLE);
        }
    }

    public static void setFixEditVisible(OrderDetailActivity activity, boolean visible) {
        // Inverts the flag, because hideFixEdit takes "hide" while this wrapper takes "visible".
        activity.hideFixEdit(!visible);
    }

    /**
     * 修改支付方式布局
     *
     * @param state
     */
    private void hidePayMode(boolean state) {
        if (state) {
            payModeLayout.setVisibility(View.GONE);
            payLine.setVisibility(View.GONE);
        } else {
            payModeLayout.setVisibility(View.VISIBLE);
            payLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改 工单完成时间
     *
     * @param state
     */
    private void hideDoneTime(boolean state) {
        if (state) {
            doneTimeLayout.setVisibility(View.GONE);
            finishLine.setVisibility(View.GONE);
        } else {
            doneTimeLayout.setVisibility(View.VISIBLE);
            finishLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用于设置button的click响应状态
     *
     * @param buttonText
     * @param highlighted
     */
    private void setSubmitButton(String buttonText, boolean highlighted) {
        // Always makes the button visible. highlighted only switches the background between orange
        // and grey; the text stays white and clickability is not touched.
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(buttonText);
        if (highlighted) {
            submitButton.setBackgroundResource(R.color.orange_color);
            submitButton.setTextColor(getResources().getColor(
                    android.R.color.white));
        } else {
            submitButton.setTextColor(getResources().getColor(
                    android.R.color.white));
            submitButton
                    .setBackgroundResource(R.color.txt_color_666666);
        }
    }

    public static void setSubmitButton(OrderDetailActivity activity, String buttonText, boolean highlighted) {
        activity.setSubmitButton(buttonText, highlighted);
    }
    
    /**
     * 评估后显示工人代支付按钮
     */
    private void updatePayAtButton()
    {
    	// The pay-at button is shown and clickable only while the cached order state is
    	// "evaluated"; in every other state its listener is removed so a hidden button cannot
    	// fire. orderDetail and its order must be non-null here.
    	if ("evaluated".equals(orderDetail.getOrder().getState())) {
    		payAtButton.setVisibility(View.VISIBLE);
    		payAtButton.setOnClickListener(this);
    		
		}else {
			payAtButton.setVisibility(View.GONE);
			payAtButton.setOnClickListener(null);
		}
    }

    /**
     * 修改总
     *
     * @param state
     */
    private void showTotal(boolean state) {
        // Shows or hides the total row, the price-detail label and their three dividers together.
        if (state) {
            totalLayout.setVisibility(View.VISIBLE);
            totalLine.setVisibility(View.VISIBLE);
            detailLine.setVisibility(View.VISIBLE);
            detailPriceText.setVisibility(View.VISIBLE);
            listMiddleLine.setVisibility(View.VISIBLE);
        } else {
            totalLayout.setVisibility(View.GONE);
            totalLine.setVisibility(View.GONE);
            detailLine.setVisibility(View.GONE);
            detailPriceText.setVisibility(View.GONE);
            listMiddleLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail() {
        // Set before the null check, so even a call with no detail loaded leaves priceChanged
        // true, and showEvaluateArea below may then reapply local edits.
        priceChanged = true;
        // Nothing is drawn until a detail has been loaded.
        if (null == orderDetail) {
            return;
        }
        Order order = null;
        /* 费用部分 */
        Account account = orderDetail.getAccount();
        if (null != account) {
            // 各项列表各项
            if ((account.getItems() != null)
                    && (account.getItems().size() > 0)) {
                // The fee list shows the server's items as they are, while serviceItemPrices keeps
                // a converted copy to hand to the edit screen.
                orderInfoAdapter.refreshAndNotify(account.getItems());
                List<ServiceItemPrice> newServiceItemPrices = OrderByServiceUtil
                        .changeOrderDetailList(orderDetail.getAccount()
                                .getItems());
                // A null conversion result leaves the previous serviceItemPrices untouched instead
                // of clearing it.
                if (null != newServiceItemPrices) {
                    serviceItemPrices.clear();
                    serviceItemPrices.addAll(newServiceItemPrices);
                }
            }
            // 保价
            if ((account.getAdjust() != null) && (account.getAdjust().size() > 0)) {
                // Only the first adjustment's amount is stored, as a float in whole units: an
                // amount of 2550 gives adjustAmount 25.5.
                adjustAdapter.clear();
                this.adjustAmount = (float)account.getAdjust().get(0).getAmount()/100;
                AdjustPrice itemTotal = new AdjustPrice();
                itemTotal.setType("service_item_total");
                itemTotal.setCurrency("CNY");
                // moneyAll is read after the fee adapter has been refreshed above, so the total
                // row matches the items just loaded; when the account has no items, the previous
                // items stay and their sum is used.
                itemTotal.setAmount(orderInfoAdapter.moneyAll());
                adjustAdapter.addItem(itemTotal);
                adjustAdapter.addItemsAndNotify(account.getAdjust());
            }
            // Any account, even one with no items or adjustments, shows the total area.
            showTotal(true);
        } else {
            // With no account, the total area stays visible only if the worker has already
            // returned edited prices from the edit screen.
            if ((null != editedItemPrices) && (editedItemPrices.size() > 0)) {
                showTotal(true);
            } else {
                showTotal(false);
            }
        }
        /* 客户预约部分 */
        order = orderDetail.getOrder();
        if (null != order) {
            // orderState starts empty, so the first load never posts; a later load whose state
            // differs from the cached one posts REFRESH_HOME so the home list can update.
            if (!TextUtils.isEmpty(orderState) && !orderState.equals(order.getState())) {
                EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
            }
            orderState = order.getState();
            userNeedText.setText(order.getProblem());// 用户需求
            // Urgent orders show the urgent label instead of a booking time, unless the order is
            // already closed.
            if (order.isUrgent() && !isOrderClosed()) {
                userTimeText.setText(getString(R.string.order_urgent));
            } else {
                userTimeText.setText(TimeUtil.formatNewsTime(order.getBookTime()));// 服务时间格式化
            }
            userAddressText.setText(order.getAddress());// 服务地址
            // A bounty of 0 hides the bounty text; otherwise it is shown divided by 100, so 500
            // appears as 5.
            if (order.getBounty() == 0) {
                rewardMoneyText.setVisibility(View.GONE);
            } else {
                rewardMoneyText.setVisibility(View.VISIBLE);
                rewardMoneyText.setText(getString(R.string.order_detail_bounty, NumberUtil.doubleToString(
                        order.getBounty() / 100F, null)));
            }
            // The edit entry is hidden for every state, and only the "evaluating" and "evaluated"
            // branches below show it again through showEvaluateArea.
            hideFixEdit(true);
            // Each branch sets the button text and highlight for one state; a state not listed
            // here keeps whatever button text was set before.
            if ("evaluating".equals(order.getState())) {
                // 评估
                setSubmitButton(getString(R.string.order_detail_evaluation), false);
                showEvaluateArea();
            } else if ("evaluated".equals(order.getState())) {
                // 评估后，用户确认
                setSubmitButton(getString(R.string.order_detail_wait_confirm_price), false);
                showEvaluateArea();
            } else if ("payat".equals(order.getState())) {
                // "payat" and "paying" get a highlighted button, like "confirm"; the click handler
                // only acts for "payat".
                setSubmitButton(getString(R.string.order_detail_wait_payat), true);
            } else if ("confirm".equals(order.getState())) {
                // 用户确认，可选完成
                updatePayAtButton();
                setSubmitButton(getString(R.string.order_detail_fix_finish), true);
            } else if ("cancel".equals(order.getState())) {
                // 取消
                showPaidInfo();
                disableContact();
                setSubmitButton(getString(R.string.order_detail_cancel), false);
            } else if ("completion".equals(order.getState())) {
                // 完成
                setSubmitButton(getString(R.string.order_detail_finish), false);
                disableContact();
                showPaidInfo();
            } else if ("judged".equals(order.getState())) {
                // 已评价
                setSubmitButton(getString(R.string.order_detail_finish), false);
                disableContact();
                showPaidInfo();
            } else if ("paying".equals(order.getState())) {
                setSubmitButton(getString(R.string.order_detail_pay), true);
            } else if ("paid".equals(order.getState())) {
                // 支付
                setSubmitButton(getString(R.string.order_detail_finish), false);
                disableContact();
                showPaidInfo();
            } else if ("returned".equals(order.getState())) {
                // 已退单
                setSubmitButton(getString(R.string.order_detail_returned), false);
                disableContact();
                showPaidInfo();
            } else if ("returning".equals(order.getState())) {
                // 退回用户中
                setSubmitButton(getString(R.string.order_detail_returning), false);
                disableContact();
                showPaidInfo();
            } else if ("applyReturn".equals(order.getState())) {
                // 用户申请退单
                setSubmitButton(getString(R.string.order_detail_returning), false);
                disableContact();
                showPaidInfo();
            } else if ("serviced".equals(order.getState())) {
                // 用户支付中
                setSubmitButton(getString(R.string.order_detail_wait_pay), false);
            }
            // Runs for every state, after the branch, so closed orders always get grey contact
            // icons.
            updateContactIcons();
            updatePayAtButton();
        }
        /*用户个人信息姓名部分*/
        User user = orderDetail.getUserinfo();
        // Falls back to the formatted phone number when the user has no name.
        if (null != user) {
            if (!TextUtils.isEmpty(user.getName())) {
                userNameText.setText(user.getName());
            } else {
                userNameText.setText(Tool.formatPhone(user.getPhone()));
            }
        }
        // 将布局定位到顶部
        scrollView.scrollTo(0, 0);
        // 修改总价
        updateTotal();
    }

    public static void showOrderDetail(OrderDetailActivity activity) {
        activity.showOrderDetail();
    }

    /**
     * 更改总价
     */
    private void updateTotal() {
    	// The total is the items sum plus the "stuff" row, both in hundredths: items 12000 plus
    	// stuff 3000 give totalAmount 15000, shown after dividing by 100 as 150. With no "stuff"
    	// row, only the items sum counts.
    	AdjustPrice adjustPrice = adjustAdapter.getAdjustPrice("stuff");
        float moneyAll = orderInfoAdapter.moneyAll();
        float feeAdjust = 0;
        if (adjustPrice != null) {
            feeAdjust = adjustPrice.getAmount();
        }
        totalAmount = moneyAll + feeAdjust;
        totalText.setText(NumberUtil.doubleToString(totalAmount / 100, null));
    }

    /**
     * 评估区域的显示
     */
    private void showEvaluateArea() {
        // 显示编辑区域
        hideFixEdit(false);
        // Local edits replace the server's items only when edits exist and priceChanged is true,
        // and showOrderDetail always sets it true first, so a reload in an evaluating state keeps
        // showing the worker's unsent prices.
        if (null != editedItemPrices && editedItemPrices.size() > 0 && priceChanged) {
            adjustAdapter.clear();
            serviceItems = new ArrayList<ServiceItem>();
            serviceItems.addAll(OrderByServiceUtil
                    .changeServiceList(editedItemPrices));
            orderInfoAdapter.refreshAndNotify(serviceItems);
            moneyInfoList.setVisibility(View.VISIBLE);
            adjustList.setVisibility(View.VISIBLE);
            showAdjustAdapter();
            // The button is turned orange and set clickable so the worker can send the edited
            // prices.
            setSubmitButton(getString(R.string.order_detail_send_price), true);
            submitButton.setClickable(true);
        }
    }

    /**
     * 完成时间和支付方式的显示
     */
    private void showPaidInfo() {
        // The done time is shown only when paidTime is non-zero; 0 hides the row and its divider.
        if (null != orderDetail) {
            if ((null != orderDetail.getOrder() && 0 != orderDetail.getOrder().getPaidTime())) {
                doneTimeText.setText(TimeUtil.formatNewsTime(orderDetail.getOrder().getPaidTime()));
                hideDoneTime(false);
            } else {
                hideDoneTime(true);
            }
            // The pay-mode row is only ever shown here, and only when a bill type exists; the
            // label comes from SysConstants.payModeMap by the payway key.
            if (null != orderDetail.getBillType()) {
                payModeText.setText(SysConstants.payModeMap.get(orderDetail.getBillType().getPayway()));// 支付
                hidePayMode(false);
            }
        }
    }

    /**
     * 取消所有聊天行为
     */
    private void disableContact() {
        // Besides disabling both contact buttons, the unread badge is hidden because the chat can
        // no longer be opened.
        phoneButton.setEnabled(false);
        imButton.setEnabled(false);
        redCircleText.setVisibility(View.GONE);
    }

    /**
     * 提供服务的评估确认
     */
    private void showEvaluateDialog() {
        // The positive button goes to OrderEvaluateListener and the negative to
        // DismissClickListener; the dialog is kept in evaluateDialog so the wrapper below can
        // close it.
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.order_detail_dialog_evalutated))
                .setPositiveButton(getString(R.string.dialog_ok_send),
                        new OrderEvaluateListener(this))
                .setNegativeButton(getString(R.string.dialog_cancle),
                        new DismissClickListener(this));
        evaluateDialog = builder.create();
        evaluateDialog.show();
    }

    private void dismissEvaluateDialog() {
        // Dismisses only a dialog that exists and is still showing, so a second call does nothing.
        if (null != evaluateDialog && evaluateDialog.isShowing()) {
            evaluateDialog.dismiss();
        }
    }

    public static void dismissEvaluateDialog(OrderDetailActivity activity) {
        activity.dismissEvaluateDialog();
    }

    /**
     * 提供服务完成服务
     */
    private void showFinishDialog() {
        // Same layout as the evaluate dialog, but OrderFinishListener handles the confirm button
        // and the dialog is kept in finishDialog.
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(this);
        builder.setTitle(getString(R.string.order_detail_dialog_finish))
                .setPositiveButton(getString(R.string.dialog_ok),
                        new OrderFinishListener(this))
                .setNegativeButton(getString(R.string.dialog_cancle),
                        new DismissClickListener(this));
        finishDialog = builder.create();
        finishDialog.show();
    }

    private void dismissFinishDialog() {
        if (null != finishDialog && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
    }

    public static void dismissFinishDialog(OrderDetailActivity activity) {
        activity.dismissFinishDialog();
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped when Tool.isFastDoubleClick reports a repeat, so one tap cannot
        // open two dialogs or send two requests.
        if (Tool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.btn_myorder_info_submit: {
                // Clicks before the first detail load do nothing.
                if (null != orderDetail) {
                    if ("evaluating".equals(orderDetail.getOrder().getState())) {
                        // Evaluation can only be sent once at least one service item is set;
                        // otherwise a hint toast is shown.
                        if ((serviceItems != null) && (serviceItems.size() > 0)) {
                            showEvaluateDialog();
                        } else {
                            ToastUtil.toast(this,
                                    getString(R.string.order_btn_hint_evaluating));
                        }
                    } else if ("evaluated".equals(orderDetail.getOrder()
                            .getState())) {
                        // In the "evaluated" state, resending needs both a price change and items;
                        // without either, the same hint toast is shown.
                        if (priceChanged) {
                            if ((serviceItems != null)
                                    && (serviceItems.size() > 0)) {
                                showEvaluateDialog();
                            } else {
                                ToastUtil
                                        .toast(this,
                                                getString(R.string.order_btn_hint_evaluated));
                            }
                        } else {
                            ToastUtil
                                    .toast(this,
                                            getString(R.string.order_btn_hint_evaluated));
                        }
                    } else if ("confirm".equals(orderDetail.getOrder()
                            .getState())) {
                        showFinishDialog();
                    } else if ("payat".equals(orderDetail.getOrder().getState())) {
                    	// Only the "payat" state starts a payment request from this button.
                    	payByAlipay();
                    } else if ("serviced".equals(orderDetail.getOrder()
                            .getState())) {
                        ToastUtil.toast(this,
                                getString(R.string.order_btn_hint_finish));
                    } else if ("paid".equals(orderDetail.getOrder()
                            .getState())
                            || "judged".equals(orderDetail.getOrder().getState())
                            || "completion".equals(orderDetail.getOrder().getState())) {
                        ToastUtil
                                .toast(this,
                                        getString(R.string.order_btn_hint_paid));
                    } else if ("returning".equals(orderDetail.getOrder()
                            .getState())) {
                        ToastUtil
                                .toast(this,
                                        getString(R.string.order_btn_hint_returning));
                    } else if ("applyReturn".equals(orderDetail.getOrder()
                            .getState())) {
                        ToastUtil
                                .toast(this,
                                        getString(R.string.order_btn_hint_returning));
                    } else if ("returned".equals(orderDetail.getOrder()
                            .getState())) {
                        ToastUtil
                                .toast(this,
                                        getString(R.string.order_btn_hint_returned));
                    }
                }
                break;
            }
            case R.id.bt_payat:{
            	// Asks for confirmation before PayAtListener runs, since the message says the
            	// choice cannot be undone.
            	TSAlertDialog.Builder builder = new TSAlertDialog.Builder(
                        OrderDetailActivity.this);
                builder.setTitle("工人代支付")
                		.setPositiveButton(getString(R.string.select_ok), new PayAtListener(this))
                        .setNegativeButton(getString(R.string.select_cancle), new DismissClickListener(this))
                        .setMessage("您确认后就必须由您来完成支付,状态不可更改.请考虑清楚!!!");
                builder.create().show();
            	break;
            }
            case R.id.iv_activity_orderactivity_im: {
                // A second fast-click check inside the chat case; the chat opens only for a loaded
                // order that is not closed, and the badge is hidden once it opens.
                if (!Tool.isFastDoubleClick()) {
                    if ((null != orderDetail)) {
                        if (!isOrderClosed()) {
                            ChatActivity.startChatActivity(this, orderDetail.getUserinfo(), orderDetail.getOrder().getId(), orderDetail.getOrder().getCity());
                            redCircleText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            }
            case R.id.iv_activity_orderactivity_phone: {
                // Short-circuits so isOrderClosed is never called with no detail loaded; in that
                // case the error toast is shown, because there is no user phone to call.
                if (null == orderDetail || !isOrderClosed()) {
                    if ((null != orderDetail) && (null != orderDetail.getUserinfo())) {
                        showConfirmDialog(orderDetail.getUserinfo().getPhone(), CALL_PHONE_USER);
                    } else {
                        ToastUtil.toast(this, getString(R.string.call_phone_erro));
                    }
                }
                break;
            }
            case R.id.rl_myorder_activity_fix_edit: {
                // 进入编辑界面
                Intent intent = new Intent(this, EditFixMoneyActivity.class);
                // The edit screen receives the current items and the material fee in whole yuan,
                // as the long it reads.
                intent.putExtra("ServiceItemPrice", (Serializable) serviceItemPrices);
                intent.putExtra("INTENT_ET_MONEY", (long) adjustAmount);
                // city is only added when the order is known; the extra is simply absent
                // otherwise.
                if (null != orderDetail && null != orderDetail.getOrder()) {
                    intent.putExtra("city", orderDetail.getOrder().getCity());
                }
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing edit screen in the task instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // GO_TO_EDITFIXACTIVITY here matches the result code checked in onActivityResult.
                startActivityForResult(intent, EditFixMoneyActivity.GO_TO_EDITFIXACTIVITY);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 根据需要修改button图片
     */
    private void updateContactIcons() {
        // Only switches the icons to grey for closed orders; it never switches them back.
        if (isOrderClosed()) {
            imButton.setImageResource(R.drawable.message_grey);
            phoneButton.setImageResource(R.drawable.phone_grey);
        }
    }

    /**
     * 订单是否已结束（不可聊天和拨打电话）
     *
     * @return
     */
    private boolean isOrderClosed() {
        // Lists the seven states in which contacting the customer is blocked; orderDetail and its
        // order must be non-null, so callers check first.
        Order order = orderDetail.getOrder();
        return "cancel".equals(order.getState())
                || "paid".equals(order.getState())
                || "judged".equals(order.getState())
                || "completion".equals(order.getState())
                || "applyReturn".equals(order.getState())
                || "returned".equals(order.getState())
                || "returning".equals(order.getState());
    }

    /**
     * 组装评估提交的服务项目和材料费
     */
    private void buildEvaluateParams() {
        // Each submitted item carries only its item id and count, without prices; serviceItems
        // must be non-null, which the click handler checks before it shows the evaluate dialog.
        adjustPrices = new ArrayList<AdjustPrice>();
        submitItems = new ArrayList<ServiceItem>();
        for (int i = 0; i < serviceItems.size(); i++) {
            ServiceItem item = new ServiceItem();
            item.setItemId(serviceItems.get(i).getItemId());
            item.setNumber(serviceItems.get(i).getNumber());
            submitItems.add(item);
        }
        // The material fee is always sent as one "stuff" adjustment, even when stuffFee is 0.
        AdjustPrice item = new AdjustPrice();
        item.setType("stuff");
        item.setCurrency("CNY");
        item.setAmount(stuffFee);
        adjustPrices.add(item);
    }

    /**
     * 读取订单id并初始化
     */
    private void initData() {
        // 接受id
        orderId = getIntent().getLongExtra(INTENT_ID, -1);
        // finish() does not return from this method, so updateRedCircle still runs with the -1 id.
        if (orderId == -1) {
            finish();
        }
        updateRedCircle();
    }
    
    @Override
    protected void onStop() {
        // Matches the registration in onStart, so the receiver is registered and unregistered
        // exactly once per visible period.
        unregisterReceiver(imReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // These inherited flags are set true before unregistering from EventBus.
        isExecuteEventBase = true;
        is_display_cancel_base = true;
        // 注销eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit result is accepted by its result code alone; the request code is not checked,
        // and results are ignored once the order is cancelled.
        if (resultCode == EditFixMoneyActivity.GO_TO_EDITFIXACTIVITY) {
            if ((null != data) && !orderState.equals("cancel")) {
                editedItemPrices = (List<ServiceItemPrice>) data.getSerializableExtra("ServiceItemPrice");
                if (editedItemPrices != null && editedItemPrices.size() > 0) {
                    // Prices can only change while the order is being evaluated or waiting for
                    // confirmation; in other states a toast is shown and the edit is dropped.
                    if (orderState.equals("evaluating") || orderState.equals("evaluated")) {
                        serviceItemPrices.clear();
                        serviceItemPrices.addAll(editedItemPrices);
                        serviceItems = new ArrayList<ServiceItem>();
                        serviceItems.addAll(OrderByServiceUtil.changeServiceList(editedItemPrices));
                        //显示服务项目
                        orderInfoAdapter.refreshAndNotify(serviceItems);
                        moneyInfoList.setVisibility(View.VISIBLE);
                        adjustList.setVisibility(View.VISIBLE);
                        // stuffFee is read before showAdjustAdapter, which builds the "stuff" row
                        // from it and derives adjustAmount.
                        stuffFee = data.getLongExtra("stuffs", 0);
                        // showAdjustAdapter reads moneyAll, so the fee adapter has to be refreshed
                        // first; it is, two lines above.
                        showAdjustAdapter();
                        // A missing flag counts as unchanged, so the button only turns into "send
                        // price" when the edit screen reports a change.
                        priceChanged = data.getBooleanExtra("changeFlag", false);
                        if (priceChanged) {
                            setSubmitButton(getString(R.string.order_detail_send_price), true);
                            hideFixEdit(false);
                            submitButton.setClickable(true);
                        }
                        showTotal(true);
                        // Runs last because it reads the "stuff" row that showAdjustAdapter just
                        // put into the adapter.
                        updateTotal();
                    } else {
                        ToastUtil.toast(this, getString(R.string.order_status_evaluated));
                    }
                }
            }
        }
    }

    /**
     * 调整金额适配器初始化
     */
    public void showAdjustAdapter() {
        // Replaces all adjustment rows with exactly two: the items total from the fee adapter and
        // the material fee.
        adjustPrices = new ArrayList<AdjustPrice>();
        AdjustPrice itemTotal = new AdjustPrice();
        itemTotal.setType("service_item_total");
        itemTotal.setCurrency("CNY");
        itemTotal.setAmount(orderInfoAdapter.moneyAll());
        adjustPrices.add(itemTotal);
        AdjustPrice stuff = new AdjustPrice();
        stuff.setType("stuff");
        stuff.setCurrency("CNY");
        stuff.setAmount(stuffFee);
        // stuffFee is a float, so the division keeps the fraction: 3050 gives adjustAmount 30.5,
        // which the edit entry later passes on as the long 30.
        adjustAmount = stuffFee / 100;
        adjustPrices.add(stuff);
        adjustAdapter.refreshAndNotify(adjustPrices);
    }

    /**
     * 修改订单状态
     *
     * @param state
     */
    private void setOrderState(String state) {
        // Only the cached copy changes; orderDetail must carry an order, as getOrder is not
        // null-checked.
        if (orderDetail != null) {
            orderDetail.getOrder().setState(state);
        }
    }

    public static void setOrderState(OrderDetailActivity activity, String state) {
        activity.setOrderState(state);
    }

    /**
     * 订单的评估提交
     */
    public void orderEvaluate() {
        // buildEvaluateParams replaces submitItems and adjustPrices from serviceItems and
        // stuffFee, so the request sends the latest local edits.
        buildEvaluateParams();
        KxHttpRequest.orderEvaluate(orderId, submitItems, adjustPrices,
                new OrderEvaluateHandler(this, this, true));
    }

    /**
     * 订单完成提交
     */
    public void orderFinish() {
        // The order id is sent as its decimal string.
        KxHttpRequest.orderFinish("" + orderId, new OrderFinishHandler(this, this, true));
    }

    private void onOrderEvaluated(OrderEvaluate orderEvaluate) {
        // Called through applyEvaluatedState; the OrderEvaluate argument is not used, and the
        // pay-at button follows the cached order state, so it appears only if that state already
        // reads "evaluated".
        updatePayAtButton();
        setSubmitButton(getString(R.string.order_detail_wait_confirm_price), false);
    }

    public static void applyEvaluatedState(OrderDetailActivity activity, OrderEvaluate orderEvaluate) {
        activity.onOrderEvaluated(orderEvaluate);
    }

    /**
     * 获取订单详情信息
     */
    private void requestOrderDetail() {
        // Loads the detail for orderId; OrderDetailHandler receives the response together with
        // this activity.
        KxHttpRequest.getOrderDetail(orderId + "", new OrderDetailHandler(this));
    }

    public static void loadOrderDetail(OrderDetailActivity activity) {
        activity.requestOrderDetail();
    }

    /**
     * 订单状态的缓存和变化
     */
    @Override
    public void subEventActivity(Object event) {
        // The event is cast to NowOrder without a type check, so only NowOrder events are expected
        // here.
        NowOrder order = (NowOrder) event;
        if (null != order) {
            EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
            // Every order event refreshes home, and a paid order also refreshes the home user
            // info.
            if ("paid".equals(order.getState())) {
                EventBus.getDefault().post(CommonEvent.UPDATE_HOME_USERINFO);
            }
        }
        // While the inherited is_enter_chat flag is set, only the home refresh above runs.
        if (!is_enter_chat) {
            // For this screen's own order, a cancel that the user did not make shows the cancel
            // dialog with true, and any other state reloads the detail.
            if (orderId == order.getId()) {
                if ("cancel".equals(order.getState())) {
                    if (!isCanceledByUser(order)) {
                        BaseApplication.getInstance().showCancelDialog(true);
                    }
                } else {
                    requestOrderDetail();
                }
            } else {
                // For another order, cancel shows the cancel dialog with false, and paid or
                // confirm offers a dialog to view that order; other states are ignored.
                if ("cancel".equals(order.getState())) {
                    if (!isCanceledByUser(order)) {
                        BaseApplication.getInstance().showCancelDialog(false);
                    }
                } else if ("paid".equals(order.getState())) {
                    // 支付弹框
                    showOrderChangeDialog(order.getId(),
                            getString(R.string.dialog_title_paied));
                } else if ("confirm".equals(order.getState())) {
                    showOrderChangeDialog(order.getId(),
                            getString(R.string.dialog_title_evaluated));
                }
            }
        }
    }

    private boolean isCanceledByUser(NowOrder order) {
        // A cancel counts as the user's own only when the after-service text equals this exact
        // literal; empty or null text counts as not user-cancelled.
        return !TextUtils.isEmpty(order.getAfterService()) && order.getAfterService().equals("用户取消");
    }

    /**
     * 进入订单详情界面
     * @param context
     * @param orderId
     * @param requestCode
     */
    public static void startOrderDetailActivity(Activity context, long orderId,int requestCode) {
        // Callers get a result back under their requestCode; the id goes under INTENT_ID, which
        // initData reads.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(INTENT_ID, orderId);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * 更新小红点
     */
    private void updateRedCircle() {
        // 未读消息数，超过99显示99
        int count = PreferenceWrapper.get(
                String.format("%s-%d", "ORDER-ID", orderId), 0);
        // The count is stored under a key built from the order id: order 42 uses "ORDER-ID-42".
        // Zero hides the badge, and a count of 150 is shown as "99".
        if (0 == count) {
            redCircleText.setVisibility(View.INVISIBLE);
        } else {
            redCircleText.setVisibility(View.VISIBLE);
            if (count > 99) {
                count = 99;
            }
            redCircleText.setText(String.valueOf(count));
        }
    }

    public static void updateRedCircle(OrderDetailActivity activity) {
        activity.updateRedCircle();
    }

    /**
     * 修改订单状态
     * @param orderId         订单id
     * @param title            提示
     */
    public void showOrderChangeDialog(long orderId, String title) {
        // The previous dialog is dismissed and dropped first, so repeated events never stack
        // dialogs.
        if (null != orderChangeDialog) {
            orderChangeDialog.dismiss();
            orderChangeDialog = null;
        }
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(
                OrderDetailActivity.this);
        // The confirm listener gets the event's order id, which may differ from this screen's
        // orderId.
        builder.setTitle(title)
                .setPositiveButton(getString(R.string.dialog_ok_chakan),
                        new OrderDetailConfirmListener(this,
                                orderId))
                .setNegativeButton(getString(R.string.select_cancle),
                        new OrderDetailDismissListener(this));
        orderChangeDialog = builder.create();
        orderChangeDialog.show();
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {
        // With EventBus, this method receives posted String events on the main thread; only
        // REFRESH_DETAIL_ORDER triggers a reload, and other strings are ignored.
        if (event.equals(CommonEvent.REFRESH_DETAIL_ORDER)) {
            requestOrderDetail();
        }
    }

	/*
	 * 支付宝支付请求
	 */
	private void payByAlipay()
	{
		// Asks the server to pay this order with the "alipay" channel; PayHandler receives the
		// response.
		KxHttpRequest.pay(String.valueOf(orderId), "alipay", new PayHandler(this, this, true));
	}
	
	public void checkAlipay(String data)
	{
		// The data is stored before the thread starts, so the runnable can read it through
		// getAlipayData.
		alipayData = data;
		AccountCheckRunnable checkRunnable = new AccountCheckRunnable(this);
		// The account check runs on its own new thread, off the UI thread.
		Thread accountCheckThread = new Thread(checkRunnable);
		accountCheckThread.start();
	}

	/*
	 * 根据服务端返回的数据发起支付宝支付
	 */
	public void startAlipay(String data)
	{
		try 
		{
			// Takes the "data" string field from the server reply and hands it to
			// AlipayPayRunnable on a new thread.
			JSONObject object = new JSONObject(data);
			data = object.getString("data");
			AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, data);
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (JSONException e) 
		{
			// Invalid JSON or a missing "data" field is only logged, and no payment thread starts.
			e.printStackTrace();
		}
	}
}
