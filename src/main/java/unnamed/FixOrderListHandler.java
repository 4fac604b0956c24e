/*
 * Receives one page of orders for FixOrderListActivity. Each OK reply appends its orders through
 * the activity and shows the load-more footer unless the reply is marked as the last page. A
 * failure toasts a generic list-failure hint after the base handling. onFinish clears the
 * activity's loading flag and tells the list view that the refresh or load is complete.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.FixOrderListActivity;
import cn.fenlavex.fenlavex.worker.model.UserOrder;
import cn.fenlavex.fenlavex.worker.model.response.UserOrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import java.util.List;

/**
 * Description：待维修项服务网络
 */
public class FixOrderListHandler extends BaseJsonHandler<UserOrderResponse> {

    final FixOrderListActivity activity;

    public FixOrderListHandler(FixOrderListActivity fixOrderListActivity) {
        super();
        this.activity = fixOrderListActivity;
    }

    @Override
    public void onStatusOk(UserOrderResponse response) {
        List<UserOrder> userOrderList = response.getOrder();
        // Orders are handed to addOrders whatever the page; the footer then follows isLastPage.
        FixOrderListActivity.addOrders(activity, userOrderList);
        if (response.isLastPage()) {
            FixOrderListActivity.getListView(activity).setIsShowLoadMoreFooter(false);
        } else {
            FixOrderListActivity.getListView(activity).setIsShowLoadMoreFooter(true);
        }
    }

    @Override
    public void onStatusFail(UserOrderResponse response) {
        super.onStatusFail(response);
        ToastUtil.toast(activity, activity.getString(R.string.list_fail_hint));
    }

    @Override
    public void onFinish() {
        // The base finish runs first; the loading flag is cleared and the list notified after it.
        super.onFinish();
        FixOrderListActivity.setLoading(activity, false);
        FixOrderListActivity.getListView(activity).notifyComplete();
    }
}
