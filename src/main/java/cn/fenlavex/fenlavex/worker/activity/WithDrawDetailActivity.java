/*
 * Shows the details of one withdrawal. The withdrawal id arrives as an intent extra and is sent in
 * a KxHttpRequest.getWithdraw call. The response goes to WithdrawDetailHandler, which holds this
 * activity and can reach the views through the static getters. initView runs before the request,
 * so the views are already found by the time the request is sent.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;

import unnamed.WithdrawDetailHandler;

public class WithDrawDetailActivity extends BaseActivity {

	private static final String EXTRA_ID = "ID";
	private TextView titleView; //标题
	private TextView periodView; //提现周期
	private TextView moneyView,stateView,nameView,bankView,bankNumView;
	/**
	 * Stays 0 when the extras contain no ID entry.
	 */
	private long withdrawId = 0; //提现id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_info);
		// getExtras is called directly, so the launching intent must carry extras;
		// startWithDrawDetailActivity always puts the ID extra.
		withdrawId = getIntent().getExtras().getLong(EXTRA_ID, 0);
		initView();
		requestWithdrawDetail();
	}
	
	/**
	 * 初始化页面控件
	 */
	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.withdraw_detail));
		// The service phone view is inherited from BaseActivity and is made visible on this
		// screen.
		tv_service_phone.setVisibility(View.VISIBLE);
		periodView = (TextView) findViewById(R.id.tv_salary_period);
		moneyView = (TextView) findViewById(R.id.tv_activity_withdraw_top_money);
		stateView = (TextView) findViewById(R.id.tv_activity_withdraw_state);
		nameView = (TextView) findViewById(R.id.tv_activity_withdraw_name);
		bankView = (TextView) findViewById(R.id.tv_activity_withdraw_bank);
		bankNumView = (TextView) findViewById(R.id.tv_activity_withdraw_banknum);
	}
	
	private void requestWithdrawDetail() {
		KxHttpRequest.getWithdraw(withdrawId,new WithdrawDetailHandler(this));
	}

	public static void startWithDrawDetailActivity(Activity activity,int requestCode,long withDrawId) {
		Intent intent = new Intent(activity, WithDrawDetailActivity.class);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// removed and that instance receives the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_ID, withDrawId);
		activity.startActivityForResult(intent,requestCode);
	}

	/**
	 * This getter and those below return views found in initView; they are null if called before
	 * onCreate has run initView.
	 */
	public static TextView getMoneyView(WithDrawDetailActivity activity){
		return activity.moneyView;
	}

	public static TextView getStateView(WithDrawDetailActivity activity){
		return activity.stateView;
	}

	public static TextView getNameView(WithDrawDetailActivity activity){
		return activity.nameView;
	}

	public static TextView getBankView(WithDrawDetailActivity activity){
		return activity.bankView;
	}

	public static TextView getBankNumView(WithDrawDetailActivity activity){
		return activity.bankNumView;
	}

	public static TextView getPeriodView(WithDrawDetailActivity activity){
		return activity.periodView;
	}
}
