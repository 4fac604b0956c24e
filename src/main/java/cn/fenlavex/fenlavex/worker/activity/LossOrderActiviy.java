/*
 * Shows the worker's loss orders in a pull-to-refresh list, loaded from the server thirty at a
 * time using the stored longitude and latitude. Private state sits in the fields, and outside
 * listener and handler objects reach it through static accessors that take the activity as their
 * first argument. The loading flag lets only one request start at a time: requestLossOrders sets
 * it and only setLoading clears it, so nothing more loads until that is called. The list reloads
 * from page zero when a child activity returns the change flag or a REFRESH_HOME event arrives.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.LossOrderAdapter;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.LossOrder;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.view.TSAlertDialog;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.LossOrderItemClickListener;
import unnamed.LossOrderRefreshListener;
import unnamed.LossOrderListHandler;
import unnamed.DismissClickListener;
import unnamed.LossOrderGrabClickListener;

public class LossOrderActiviy extends BaseActivity{

    /**
     * Extra key shared by the result set in setChangeFlagResult and the check in
     * onActivityResult. Both sides must use this name.
     */
    public static final String INTENT_CHANGEFLAG = "CHANGEFLAG";
    /**
     * Request code for starting order detail for a result. onActivityResult here never checks the
     * request code, so the change flag alone decides whether the list reloads.
     */
    public static final int START_MYORDERDETAIL_CODE = 0x82;

    private TextView titleView;

    private UpdateFreshListView listView;
    private LossOrderAdapter adapter;

    //数据列表
    private List<LossOrder> orderList;
    //当前页
    private int pageIndex = 0;
    //加载中
    private boolean loading = false;
    private boolean pendingChange = false;

    //无数据的显示view
    private View noDataView;

    /**
     * Built during field initialization, which runs before onCreate, so initView can attach it to
     * the list.
     */
    private UpdateFreshListView.OnRefreshListener refreshListener = new LossOrderRefreshListener(this);

    public static UpdateFreshListView getListView(LossOrderActiviy activity) {
        return activity.listView;
    }

    public static LossOrderAdapter getAdapter(LossOrderActiviy activity) {
        return activity.adapter;
    }

    public static List<LossOrder> getOrderList(LossOrderActiviy activity) {
        return activity.orderList;
    }

    /**
     * Replaces the reference itself; the adapter keeps whatever data it was given and is not
     * touched here.
     */
    public static void setOrderList(LossOrderActiviy activity, List<LossOrder> orderList) {
        activity.orderList = orderList;
    }

    public static int getPageIndex(LossOrderActiviy activity) {
        return activity.pageIndex;
    }

    public static void setPageIndex(LossOrderActiviy activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void nextPageIndex(LossOrderActiviy activity) {
        activity.pageIndex++;
    }

    public static void setLoading(LossOrderActiviy activity, boolean loading) {
        activity.loading = loading;
    }

    public static boolean isPendingChange(LossOrderActiviy activity) {
        return activity.pendingChange;
    }

    public static void setPendingChange(LossOrderActiviy activity, boolean pendingChange) {
        activity.pendingChange = pendingChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loss_order);

        initView();

        // Registered after initView so that listView is already set when onEventMainThread first
        // runs. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //刷新数据
        listView.fakeRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.loss_order));

        //设置客服电话
        tv_service_phone.setVisibility(View.VISIBLE);


        listView = (UpdateFreshListView) findViewById(R.id.loss_order);

         listView.setOnRefreshListener(refreshListener);

        listView.setIsShowLoadMoreFooter(false);
        noDataView = findViewById(R.id.no_data_view);

        adapter = new LossOrderAdapter(this);
        listView.setAdapter(adapter);

        //列表点击
        listView.setOnItemClickListener(new LossOrderItemClickListener(this));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the child finished without a result intent. Any requestCode or
        // resultCode is accepted, and only the boolean extra matters.
        if (data != null) {
            boolean changeFlag = data.getBooleanExtra(INTENT_CHANGEFLAG,
                    false);
            if (changeFlag) {
                //重新请求数据
                pageIndex = 0;

                // pageIndex was reset just before this call so the first page is fetched. If a
                // request is still marked as loading, this call sends nothing.
                requestLossOrders();
            }
        }
    }

    private void requestLossOrders() {
        if (!loading) {
            loading = true;

            // The stored lng and lat default to "0"; cleared ones ("", Tool.clearLocalPoi) are sent
            // as 0 too. A stored value that is not a number makes parseDouble throw.
            String lng = PreferenceWrapper.get("lng", "0"), lat = PreferenceWrapper.get("lat", "0");
            // Example: lng "116.4" and lat "" send 116.4 and 0, along with the current pageIndex
            // and a page size of 30. The handler receives this activity so it can update the list
            // and clear the loading flag.
            KxHttpRequest.getListLoss(
                    lng.isEmpty() ? 0 : Double.parseDouble(lng),
                    lat.isEmpty() ? 0 : Double.parseDouble(lat),
                    pageIndex, 30, new LossOrderListHandler(this)
            );
        }
    }

    public static void requestLossOrders(LossOrderActiviy activity) {
        activity.requestLossOrders();
    }

    public static void startLossOrderActivity(Activity context) {
        Intent intent = new Intent(context, LossOrderActiviy.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if an instance is already in the task, the activities
        // above it are finished and that instance gets the intent instead of a new copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void setChangeFlagResult(Activity context, int resultCode, boolean changeFlag) {
        // The target class only fills in the intent. setResult uses just its extras and the result
        // code.
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra(INTENT_CHANGEFLAG, changeFlag);
        // Starts nothing. It sets the caller's result, using resultCode as the result code and
        // carrying the change flag, which is delivered when the caller finishes.
        context.setResult(resultCode, intent);
    }


    /**
     * With true, noDataView is shown and the list's visibility is left as it is. With false, the
     * list is shown and noDataView is hidden.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    public static void showEmptyView(LossOrderActiviy activity, boolean show) {
        activity.showEmptyView(show);
    }

    /**
     * 订单发生变化消息回调
     * @param msg
     */
    public void onEventMainThread(String msg)
    {
        if (msg.equals(CommonEvent.REFRESH_HOME)) {
            //刷新订单列表
            if (listView != null) {
                // pageIndex is reset after fakeRefresh and before the request, so the request asks
                // for the first page.
                listView.fakeRefresh();
                pageIndex = 0;
                requestLossOrders();
            }
        }
    }

    /**
     * Builds a new dialog on every call. The confirm button's listener carries orderId, and the
     * cancel button uses the dismiss listener.
     */
    public void showConfirmDialog(long orderId) {
        TSAlertDialog.Builder builder = new TSAlertDialog.Builder(this);
        builder.setTitle("请确认是否接单?").
                setPositiveButton(getString(R.string.select_ok), new LossOrderGrabClickListener(this, orderId)).
                setNegativeButton(getString(R.string.select_cancle), new DismissClickListener(this));
        TSAlertDialog dialog = builder.create();
        dialog.show();

    }
}
