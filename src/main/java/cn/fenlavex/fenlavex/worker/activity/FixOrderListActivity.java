/*
 * Paged list of importable orders: requests pages of 15 through KxHttpRequest.getListImportOrder
 * and shows them in an UpdateFreshListView. pageIndex and loading are shared with the handler and
 * refresh listener through the static helpers. showOrders replaces the adapter's data for page 0
 * and appends for later pages, moving pageIndex forward only when a page had data. An empty first
 * page shows the no-data view, while an empty later page only raises a toast.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.adapter.FixOrderAdapter;
import cn.fenlavex.fenlavex.worker.model.UserOrder;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

import java.util.List;

import unnamed.FixOrderItemClickListener;
import unnamed.FixOrderListHandler;
import unnamed.FixOrderRefreshListener;

/** 可导入的订单列表 */

public class FixOrderListActivity extends BaseActivity {

    private TextView titleText;


    private UpdateFreshListView listView;
    private FixOrderAdapter adapter;
    private View noDataView;
    private int pageIndex = 0;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_order_list);
        initView();
        // The list is primed through fakeRefresh right after the views are set up.
        listView.fakeRefresh();
    }
    @Override
    protected void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.fix_order));
        tv_service_phone.setVisibility(View.GONE);

        listView = (UpdateFreshListView) findViewById(R.id.list_activity_fix_order);
        // The load-more footer is turned off for this list.
        listView.setIsShowLoadMoreFooter(false);
        adapter = new FixOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FixOrderItemClickListener(this));

        noDataView = findViewById(R.id.no_data_view);

        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Created as a field initializer, so it already exists when initView registers it.
     */
    private UpdateFreshListView.OnRefreshListener refreshListener=new FixOrderRefreshListener(this);

    public void getListImportOrder(){
        // Skips the request while one is marked as loading; only setLoading clears the flag.
        if(!loading){
            loading=true;
            KxHttpRequest.getListImportOrder(pageIndex,15,new FixOrderListHandler(this));
        }
    }


    private void showOrders(List<UserOrder> orders){
        if(orders!=null&&orders.size()>0){
            showEmptyState(false);

            // For example, page 0 returning 15 orders replaces the adapter data and moves
            // pageIndex to 1; the next call then asks for page 1 and appends.
            if(pageIndex==0){
                adapter.refreshAndNotify(orders);
            }else{
                adapter.addItemsAndNotify(orders);
            }
            // pageIndex moves only on a non-empty page, so an empty page is asked for again on the
            // next call.
            pageIndex++;
        }else{
            if(pageIndex==0){
                // Only the first page can switch to the no-data view; later empty pages just
                // toast.
                showEmptyState(true);
            }else{
                ToastUtil.toast(this,getString(R.string.no_more_data));
            }
        }
    }

    private void showEmptyState(boolean empty){
        if(empty){
            // Showing the empty state does not hide the list view.
            noDataView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    public static void startFixOrderListActivity(Activity activity) {

        Intent intent = new Intent(activity, FixOrderListActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
    }

    public static int setPageIndex(FixOrderListActivity activity,int pageIndex){

        activity.pageIndex=pageIndex;

        return activity.pageIndex;
    }

    public static FixOrderAdapter getAdapter(FixOrderListActivity activity){

        return activity.adapter;
    }

    public static void addOrders(FixOrderListActivity activity,List orders){

        activity.showOrders(orders);
    }

    /**
     * Returns the argument, which is also the stored value.
     */
    public static boolean setLoading(FixOrderListActivity activity,boolean loading){

        activity.loading = loading;

        return loading;
    }

    public static UpdateFreshListView getListView(FixOrderListActivity activity){

        return activity.listView;
    }
}
