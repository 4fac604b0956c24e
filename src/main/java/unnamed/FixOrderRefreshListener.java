/*
 * Routes both pull-to-refresh and load-more on the order list to the same fetch in
 * FixOrderListActivity.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.FixOrderListActivity;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class FixOrderRefreshListener implements UpdateFreshListView.OnRefreshListener {

    final FixOrderListActivity activity;

    public FixOrderRefreshListener(FixOrderListActivity fixOrderListActivity) {
        this.activity = fixOrderListActivity;
    }

    @Override
    public void onLoadMore(UpdateFreshListView updateFreshListView) {
        activity.getListImportOrder();
    }

    @Override
    public void onRefresh(UpdateFreshListView updateFreshListView) {
        // Refresh differs from load-more only by setting the page index to 0 first, so the fetch
        // starts again from index 0.
        FixOrderListActivity.setPageIndex(activity, 0);
        activity.getListImportOrder();
    }
}
