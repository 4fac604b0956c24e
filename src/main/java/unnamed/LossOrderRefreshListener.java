/*
 * Connects the loss order list's gestures to requests. Load-more fetches at the current page
 * index. Refresh resets the index to 0 first, so the reply replaces the list instead of appending
 * to it.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.view.UpdateFreshListView;

public class LossOrderRefreshListener implements UpdateFreshListView.OnRefreshListener {

    final LossOrderActiviy activity;

    public LossOrderRefreshListener(LossOrderActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(UpdateFreshListView listView) {
        LossOrderActiviy.requestLossOrders(activity);
    }

    @Override
    public void onRefresh(UpdateFreshListView listView) {
        LossOrderActiviy.setPageIndex(activity, 0);
        LossOrderActiviy.requestLossOrders(activity);
    }
}
