/*
 * Shows the order behind one earnings entry. onCreate builds the views, reads the Achievements
 * passed in the intent and requests that order's details. Outside code stores the response with
 * setOrderDetail and then calls showOrderDetail, which fills the parts, items, bounty and total
 * amounts from the order account and sets the header from the entry type. Amounts are in fen,
 * hundredths of a yuan, so each displayed value is divided by 100 before formatting.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.SysConstants;
import cn.fenlavex.fenlavex.worker.adapter.MyOrderInfoAdapter;
import cn.fenlavex.fenlavex.worker.model.Achievements;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;
import cn.fenlavex.fenlavex.worker.view.ListVIewForScrollView;

import unnamed.SalaryDetailLoadHandler;

/**
 * 工资明细页
 * 
 */
public class SalaryDetailActivity extends BaseActivity {

	// title
	private TextView titleView;
	// 顶部金额
	private TextView topMoneyView;
	// 需求信息
	private TextView problemView;
	// 用户电话
	private TextView phoneView;
	// 预约时间
	private TextView fixTimeView;
	// 服务地址
	private TextView addressView;
	// 完成提交时间
	private TextView doneTimeView;
	// 支付方式
	private TextView payModeView;
	// 金额合计
	private TextView totalMoneyView;
	// 订单item金额
	private TextView itemsTotalView;
	// 工资标题
	private TextView salaryTitleView;
	// 金额明细详细列表
	private ListVIewForScrollView moneyInfoList;
	// 需求收费配件部分
	private ListVIewForScrollView partsList;
	// 订单信息适配器
	private MyOrderInfoAdapter infoAdapter;
	// 没有收费配件显示的View
	private View stuffLayout;
	// 收费配件名称
	private TextView fixNameView;
	// 收费配件金额
	private TextView fixMoneyView;
	// 红包
	private TextView bountyView;
	// 进入时的Achievement
	private Achievements achievements;
	// 订单详情
	private OrderDetail orderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_salary_info);
		initView();
		// Order matters: the views exist before any response is shown, and achievements must be
		// read before requestOrderDetail, which sends nothing when it is null.
		readIntentData();
		requestOrderDetail();
	}

	private void readIntentData() {
		// The extra named INTENT_ORDER_ID carries the whole serialized Achievements entry, under
		// the same key that startMySalaryInfoActivity writes.
		achievements = (Achievements) getIntent().getSerializableExtra("INTENT_ORDER_ID");
	}

	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.sarlary_detail));
		tv_service_phone.setVisibility(View.VISIBLE);
		topMoneyView = (TextView) findViewById(R.id.tv_top_money);
		problemView = (TextView) findViewById(R.id.tv_need_info);
		phoneView = (TextView) findViewById(R.id.tv_user_phone);
		fixTimeView = (TextView) findViewById(R.id.tv_fix_time);
		addressView = (TextView) findViewById(R.id.tv_fix_address);
		doneTimeView = (TextView) findViewById(R.id.tv_done_time);
		payModeView = (TextView) findViewById(R.id.tv_pay_mode);
		totalMoneyView = (TextView) findViewById(R.id.tv_money_all);
		itemsTotalView = (TextView) findViewById(R.id.tv_orderitme_money_all);
		salaryTitleView = (TextView) findViewById(R.id.tv_salary_title);
		moneyInfoList = (ListVIewForScrollView) findViewById(R.id.list_money_info);
		infoAdapter = new MyOrderInfoAdapter(this);
		moneyInfoList.setAdapter(infoAdapter);
		stuffLayout = findViewById(R.id.ll_stuff);
		fixNameView = (TextView) findViewById(R.id.tv_fix_name);
		fixMoneyView = (TextView) findViewById(R.id.tv_fix_money);
		bountyView = (TextView) findViewById(R.id.tv_bounty);
		topMoneyView.setFocusable(true);
		topMoneyView.setFocusableInTouchMode(true);
		topMoneyView.requestFocus();
	}

	public static void startMySalaryInfoActivity(Activity activity, Achievements achievements) {
		Intent intent = new Intent(activity, SalaryDetailActivity.class);
		intent.putExtra("INTENT_ORDER_ID", achievements);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	private void requestOrderDetail() {
		if (achievements != null) {
			// The entry's numeric order id is sent as a string; without an entry no request is
			// made, and the fields keep their layout text.
			KxHttpRequest.getOrderDetail(String.valueOf(achievements.getOrderId()), new SalaryDetailLoadHandler(
					SalaryDetailActivity.this, SalaryDetailActivity.this, true));
		}
	}

	public static OrderDetail setOrderDetail(SalaryDetailActivity activity, OrderDetail orderDetail) {
		activity.orderDetail = orderDetail;
		return orderDetail;
	}

	/**
	 * Call only after setOrderDetail. showOrderDetail uses orderDetail without checking it for
	 * null.
	 */
	public static void showOrderDetail(SalaryDetailActivity activity) {
		activity.showOrderDetail();
	}

	private void showOrderDetail() {
		// 配件部分money 最原始为单位：分
		double stuffMoney = 0;
		// 设置订单item中内容
		if (orderDetail.getAccount() != null) {
			// stuffMoney stays 0 unless the account has adjustments, in which case the stuff
			// adjustment price is used.
			if (orderDetail.getAccount().getAdjust() != null && orderDetail.getAccount().getAdjust().size() > 0) {
				// 设置配件部分的金额
				stuffMoney = orderDetail.getAccount().getAdjustPrice("stuff");
			}
			fixNameView.setText(R.string.fix_parts_money);
			// stuffMoney is a double, so the division keeps the fraction: 1250 fen becomes 12.5
			// before NumberUtil formats it.
			fixMoneyView.setText(NumberUtil.doubleToString(stuffMoney / 100, null));

			// 设置收费项目部分
			if (orderDetail.getAccount().getItems() != null && orderDetail.getAccount().getItems().size() > 0) {
				infoAdapter.refreshAndNotify(orderDetail.getAccount().getItems());
			}
			// The item total and the grand total both use the adapter's moneyAll, and a missing or
			// empty item list leaves the adapter's rows as they were. The grand total adds parts,
			// items and order bounty in fen: 1250 + 3000 + 500 = 4750, shown as 47.5.
			itemsTotalView.setText(NumberUtil.doubleToString(infoAdapter.moneyAll() / 100.0, null));
			// 合计金额
			totalMoneyView.setText(NumberUtil.doubleToString((stuffMoney + infoAdapter.moneyAll() + orderDetail
					.getOrder().getBounty()) / 100, null));
			// 红包金额
			bountyView.setText(NumberUtil.doubleToString(orderDetail.getOrder().getBounty() / 100.0, null));
		}
		// Only earned, pre_earned and refund entries set the header. Earned uses the plus text in
		// the default color, and the other two use the minus text in grey; any other type leaves
		// the title and top amount with their layout text.
		if (achievements != null) {
			// 判断钱的出入
			if ("earned".equals(achievements.getType())) {
				salaryTitleView.setText(getString(R.string.salary_title_earned));
				topMoneyView.setText(getString(R.string.salary_detail_add_yuan,
						NumberUtil.doubleToString(achievements.getAmount() / 100.0, null)));
			} else if ("pre_earned".equals(achievements.getType())) {
				salaryTitleView.setText(getString(R.string.salary_title_pre_earned));
				topMoneyView.setTextColor(getResources().getColor(R.color.txt_color_999999));
				topMoneyView.setText(getString(R.string.salary_detail_minus,
						NumberUtil.doubleToString(achievements.getAmount() / 100.0, null)));
			} else if ("refund".equals(achievements.getType())) {
				salaryTitleView.setText(getString(R.string.salary_title_refund));
				topMoneyView.setTextColor(getResources().getColor(R.color.txt_color_999999));
				topMoneyView.setText(getString(R.string.salary_detail_minus,
						NumberUtil.doubleToString(achievements.getAmount() / 100.0, null)));
			}
		} else {
			salaryTitleView.setVisibility(View.GONE);
		}
		// These fields are filled outside the account check, so they appear even for an order with
		// no account.
		phoneView.setText(Tool.formatPhone(orderDetail.getUserinfo().getPhone()));
		problemView.setText(orderDetail.getOrder().getProblem());
		fixTimeView.setText(TimeUtil.parseTime(TimeUtil.dateFormatDate2, orderDetail.getOrder().getBookTime()));
		addressView.setText(orderDetail.getOrder().getAddress());
		doneTimeView.setText(TimeUtil.parseTime(TimeUtil.dateFormatDate2, orderDetail.getOrder().getPaidTime()));
		if (orderDetail.getBillType() != null) {
			// The pay mode text is looked up by payway in SysConstants.payModeMap and is set only
			// when a bill type is present.
			payModeView.setText(SysConstants.payModeMap.get(orderDetail.getBillType().getPayway()));
		}
	}

}
