/*
 * Hooks OrderDetailActivity to its XRefreshView: a pull-down reloads the order detail, while
 * load-more and release are left empty, so the view only supports refreshing.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.view.xrefresh.XRefreshView;

public class OrderDetailRefreshListener implements XRefreshView.XRefreshViewListener {
    final OrderDetailActivity activity;

    public OrderDetailRefreshListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        OrderDetailActivity.loadOrderDetail(activity);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRelease(float x) {

    }
}
