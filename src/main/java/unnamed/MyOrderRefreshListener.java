/*
 * Drives MyOrderActivity's paging from the list. Load-more requests the current page, and
 * pull-to-refresh sets the page to 0 first, which makes MyOrderHandler replace the adapter
 * contents instead of appending.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class MyOrderRefreshListener implements UpdateFreshListView.OnRefreshListener {
    final MyOrderActivity activity;

    public MyOrderRefreshListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(UpdateFreshListView listView) {
        MyOrderActivity.requestOrders(activity);
    }

    @Override
    public void onRefresh(UpdateFreshListView listView) {
        MyOrderActivity.setPage(activity, 0);
        MyOrderActivity.requestOrders(activity);
    }
}
