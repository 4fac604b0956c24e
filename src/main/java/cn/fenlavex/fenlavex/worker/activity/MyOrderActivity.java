/*
 * Lists the worker's orders in a pull-to-refresh list. onCreate builds the views, registers with
 * EventBus and calls fakeRefresh. The refresh, click, response and broadcast objects are each
 * built with this activity, and the static methods let outside code read and write its private
 * page, loading flag, orders, adapter and list. Loads go through requestOrders one at a time, and
 * a REFRESH_HOME event or a child's change flag restarts from page 0.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.NoticOrderAdapter;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.OrderDetail;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.MyOrderHandler;
import unnamed.MyOrderItemClickListener;
import unnamed.MyOrderReceiver;
import unnamed.MyOrderRefreshListener;

/**
 * 我的订单页
 * 
 */
public class MyOrderActivity extends BaseActivity {

	private TextView titleView;

	// 订单列表
	private UpdateFreshListView orderList;
	// 数据为空的提示
	private View noDataView;
	// 订单适配器
	private NoticOrderAdapter adapter;
	// 订单数据
	private List<OrderDetail> orders;
	// page
	private int page = 0;
	// 是否加载中
	private boolean loading = false;

	// 是否改变首页订单机的标识
	public static final String INTENT_CHANGEFLAG = "CHANGEFLAG";

	public static final int START_MYORDERDETAIL_CODE = 130;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		// initView must come first because fakeRefresh below and the event handler both use
		// orderList, which initView assigns.
		initView();

		// Paired with the unregister call in onDestroy; from here on, REFRESH_HOME strings posted
		// to the default bus reach onEventMainThread on the main thread.
		EventBus.getDefault().register(this);

		// 自动出发刷新
		orderList.fakeRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 只注册一次, onDestroy里注销
		if (!receiverRegistered) {
			// onStart runs every time the activity becomes visible again, so this flag keeps the
			// receiver from being registered a second time; it is never reset, matching the single
			// unregister in onDestroy.
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("IMReceiveMessageListener");
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);

		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.my_order));
		tv_service_phone.setVisibility(View.VISIBLE);
		orderList = (UpdateFreshListView) findViewById(R.id.list_my_order);
		orderList.setOnRefreshListener(refreshListener);
		orderList.setIsShowLoadMoreFooter(false);
		noDataView = findViewById(R.id.no_data_view);

		adapter = new NoticOrderAdapter(MyOrderActivity.this);
		orderList.setAdapter(adapter);
		orderList.setOnItemClickListener(new MyOrderItemClickListener(this));
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when initView attaches it; the same holds for the receiver below, which onStart registers.
	 */
	private UpdateFreshListView.OnRefreshListener refreshListener = new MyOrderRefreshListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// data is null when the child finishes without setting a result; requestCode and
		// resultCode are not checked, so any returned intent carrying a true CHANGEFLAG, as
		// written by setChangeFlagResult, restarts from page 0.
		if (data != null) {
			boolean isChange = data.getBooleanExtra(MyOrderActivity.INTENT_CHANGEFLAG, false);
			if (isChange) {
				// 变更了订单状态则需要重新请求订单数据
				page = 0;
				requestOrders();
			}
		}
	}

	private void requestOrders() {
		// Once set here, loading stays true until outside code clears it through setLoading, and
		// every call in between is dropped rather than queued.
		if (!loading) {
			loading = true;
			// Fetches page index page with 15 orders per page, sorted ascending by bookTime; the
			// response goes to a MyOrderHandler built on this activity.
			KxHttpRequest.getOrderLists(null, page, 15, "ASC", "bookTime", new MyOrderHandler(this));
		}
	}

	public static void startMyOrderActivity(Activity activity) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void setChangeFlagResult(Activity activity, int resultCode, boolean isChange) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		intent.putExtra(INTENT_CHANGEFLAG, isChange);
		activity.setResult(resultCode, intent);
	}

	/**
	 * 显示无数据 的提示
	 */
	private void showEmptyView(boolean isShow) {
		// Showing the empty view leaves the list's own visibility as it is; hiding the empty view
		// also forces the list visible again.
		if (isShow) {// 显示空视图
			noDataView.setVisibility(View.VISIBLE);
		} else {
			orderList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver receiver = new MyOrderReceiver(this);
	private boolean receiverRegistered = false;

	// 添加EventBus接収刷新指令，并刷新数据
	public void onEventMainThread(String signal) {
		if (signal.equals(CommonEvent.REFRESH_HOME) && orderList != null) {// 刷新数据
			page = 0;
			requestOrders();
		}
	}

	public static int setPage(MyOrderActivity activity, int page) {
		activity.page = page;
		return page;
	}

	public static NoticOrderAdapter getAdapter(MyOrderActivity activity) {
		return activity.adapter;
	}

	public static List setOrders(MyOrderActivity activity, List orders) {
		activity.orders = orders;
		return orders;
	}

	public static void setEmptyViewVisible(MyOrderActivity activity, boolean isShow) {
		activity.showEmptyView(isShow);
	}

	public static void requestOrders(MyOrderActivity activity) {
		activity.requestOrders();
	}

	public static boolean setLoading(MyOrderActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static List getOrders(MyOrderActivity activity) {
		return activity.orders;
	}

	public static int getPage(MyOrderActivity activity) {
		return activity.page;
	}

	public static int nextPage(MyOrderActivity activity) {
		// Post-increment: returns the current page and then advances it, so page 0 yields 0 and
		// leaves page at 1.
		return activity.page++;
	}

	public static UpdateFreshListView getOrderList(MyOrderActivity activity) {
		return activity.orderList;
	}

}
