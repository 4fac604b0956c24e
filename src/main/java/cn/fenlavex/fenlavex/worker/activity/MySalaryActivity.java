/*
 * Shows the worker's earnings entries and balance in a pull-to-refresh list and opens the
 * withdrawal page. onCreate builds the views and calls fakeRefresh. Loads go through
 * requestCashDetail, which the loading flag keeps to one at a time, and the static methods let
 * outside code read and write page, loading, balance, cash detail and entries and run updateViews
 * through refreshViews. The stored balance decides whether withdrawal is allowed, and updateViews
 * records the last nonzero balance text that is handed to the withdrawal page.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.MySalaryAdapter;
import cn.fenlavex.fenlavex.worker.model.Achievements;
import cn.fenlavex.fenlavex.worker.model.Balance;
import cn.fenlavex.fenlavex.worker.model.CashDetail;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.NumberUtil;
import cn.fenlavex.fenlavex.worker.util.TimeUtil;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import java.util.List;

import unnamed.CashDetailHandler;
import unnamed.MySalaryItemClickListener;
import unnamed.MySalaryRefreshListener;

/**
 * 我的工资
 * 
 */
public class MySalaryActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	// 提现按钮
	private TextView withdrawButton;
	// 显示剩余金额
	private TextView residueMoneyView;
	// 所有工资条目
	private UpdateFreshListView salaryList;

	private MySalaryAdapter salaryAdapter;
	private List<Achievements> achievements;
	// 明细中的余额
	private Balance balance;
	// 提现明细
	private CashDetail cashDetail;
	// 当前的page
	private int page = 0;
	// 上次保持的余额
	private String lastBalanceYuan = "0";
	// 数据为空的显示视图
	private View noDataView;
	// 是否加载中
	private boolean loading = false;

	// 带出提现明细和来刷新页面的标志
	public static final String INTENT_REFRESH = "INTENT_REFRESH";
	// 提现明细页返回结果
	public static final int START_RESULT_WITHDETAIL = 330;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_salary);
		initView();
		salaryList.fakeRefresh();
	}

	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.my_salary));
		tv_service_phone.setVisibility(View.VISIBLE);
		noDataView = findViewById(R.id.no_data_view);
		residueMoneyView = (TextView) findViewById(R.id.tv_residue_money);
		salaryList = (UpdateFreshListView) findViewById(R.id.list_mysalary);
		salaryList.setOnRefreshListener(refreshListener);
		salaryList.setIsShowLoadMoreFooter(false);
		withdrawButton = (TextView) findViewById(R.id.tv_activity_withdraw_withdraw);

		salaryAdapter = new MySalaryAdapter(MySalaryActivity.this);
		salaryList.setAdapter(salaryAdapter);
		withdrawButton.setOnClickListener(this);
		salaryList.setOnItemClickListener(new MySalaryItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 收键盘
		case R.id.layout_root:
			// manager is the input method manager inherited from BaseActivity; this branch hides
			// the soft keyboard for the focused window when a view with id layout_root is clicked.
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_activity_withdraw_withdraw:
			// The weekday is checked before the balance, so outside the withdrawal day the time
			// toast appears even when there is money to withdraw.
			if (isWithdrawDay()) {
				// lastBalanceYuan is the display text of the last nonzero balance recorded by
				// updateViews, and it is passed on to the withdrawal page.
				if (hasBalance()) {
					// 进入提现页
					ApplyWithDrawActivity.startApplyWithDrawActivity(MySalaryActivity.this, lastBalanceYuan);
				} else {
					ToastUtil.toast(this, R.string.withdraw_erro_balance);
				}
			} else {
				ToastUtil.toast(this, R.string.withdraw_erro_time);
			}
			break;
		}
	}

	private UpdateFreshListView.OnRefreshListener refreshListener = new MySalaryRefreshListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 刷新列表
		page = 0;
		// Every result reloads from page 0, whatever the codes or the INTENT_REFRESH extra; if a
		// load is still running, the loading flag skips the call.
		requestCashDetail();
	}

	/**
	 * 只有周二工人才能进行提现申请
	 */
	private boolean isWithdrawDay() {
		// Compares the weekday name from TimeUtil with the Chinese name for Tuesday, so this is
		// true only when TimeUtil returns exactly that string.
		return "星期二".equals(TimeUtil.getCurrentWeekday());
	}

	/**
	 * 余额大于零可以提现
	 */
	private boolean hasBalance() {
		// Before the first response balance is null, which counts as nothing to withdraw; a total
		// of 0 counts the same way.
		return balance != null && balance.getTotal() > 0;
	}

	private void requestCashDetail() {
		if (!loading) {
			loading = true;
			// Same paging as the order list: page index page, 15 entries per page, with the
			// response going to a CashDetailHandler built on this activity.
			KxHttpRequest.getCashDetail(page, 15, new CashDetailHandler(this));
		}
	}

	private void showEmptyView(boolean isShow) {
		if (isShow) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
			salaryList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新页面
	 */
	private void updateViews(List<Achievements> achievements, Balance balance) {
		// The button style is chosen each time the views update, not when the day changes while
		// the page is open.
		if (isWithdrawDay()) {
			withdrawButton.setBackgroundResource(R.drawable.salary_withdraw_ok);
			withdrawButton.setTextColor(getResources().getColor(android.R.color.white));
		} else {
			withdrawButton.setBackgroundResource(R.drawable.salary_withdraw);
			withdrawButton.setTextColor(getResources().getColor(R.color.txt_color_555555));
		}
		if (balance != null) {
			// lastBalanceYuan changes only for a nonzero total: after a balance shown as 12.50, a
			// later zero balance displays 0 but keeps 12.50 stored, while hasBalance then refuses
			// the withdrawal.
			if (balance.getTotal() != 0) {
				residueMoneyView.setText(getString(R.string.fragment_today_money, balance.getTotalByYuan()));
				lastBalanceYuan = balance.getTotalByYuan();
			} else {
				residueMoneyView.setText(getString(R.string.fragment_today_money, NumberUtil.doubleToString(0D, null)));
			}
		} else {
			residueMoneyView.setText(getString(R.string.fragment_today_money, NumberUtil.doubleToString(0D, null)));
		}
		// Page 0 replaces the adapter's rows and later pages append; a null or empty batch leaves
		// the rows untouched, so a refresh that returns nothing keeps the old entries.
		if (achievements != null && achievements.size() > 0) {
			if (page == 0) {
				salaryAdapter.refreshAndNotify(achievements);
			} else {
				salaryAdapter.addItemsAndNotify(achievements);
			}
		}
	}

	public static void startMySalaryActivity(Activity activity) {
		Intent intent = new Intent(activity, MySalaryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Lets a child activity return INTENT_REFRESH, though onActivityResult here reloads without
	 * reading it.
	 */
	public static void setRefreshResult(Activity activity, int resultCode, boolean isRefresh) {
		Intent intent = new Intent(activity, MySalaryActivity.class);
		intent.putExtra(INTENT_REFRESH, isRefresh);
		activity.setResult(resultCode, intent);
	}

	public static int setPage(MySalaryActivity activity, int page) {
		activity.page = page;
		return page;
	}

	public static MySalaryAdapter getAdapter(MySalaryActivity activity) {
		return activity.salaryAdapter;
	}

	public static Balance setBalance(MySalaryActivity activity, Balance balance) {
		activity.balance = balance;
		return balance;
	}

	public static CashDetail setCashDetail(MySalaryActivity activity, CashDetail cashDetail) {
		activity.cashDetail = cashDetail;
		return cashDetail;
	}

	public static List setAchievements(MySalaryActivity activity, List achievements) {
		activity.achievements = achievements;
		return achievements;
	}

	public static void refreshViews(MySalaryActivity activity, List achievements, Balance balance) {
		activity.updateViews(achievements, balance);
	}

	public static void setEmptyViewVisible(MySalaryActivity activity, boolean isShow) {
		activity.showEmptyView(isShow);
	}

	public static void requestCashDetail(MySalaryActivity activity) {
		activity.requestCashDetail();
	}

	public static boolean setLoading(MySalaryActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static CashDetail getCashDetail(MySalaryActivity activity) {
		return activity.cashDetail;
	}

	public static List getAchievements(MySalaryActivity activity) {
		return activity.achievements;
	}

	public static Balance getBalance(MySalaryActivity activity) {
		return activity.balance;
	}

	/**
	 * Post-increment: returns the page before advancing it, so page 2 returns 2 and leaves page at
	 * 3.
	 */
	public static int nextPage(MySalaryActivity activity) {
		return activity.page++;
	}

	public static TextView getResidueMoneyView(MySalaryActivity activity) {
		return activity.residueMoneyView;
	}

	public static int getPage(MySalaryActivity activity) {
		return activity.page;
	}

	public static UpdateFreshListView getSalaryList(MySalaryActivity activity) {
		return activity.salaryList;
	}

}
