/*
 * Handles an order list response for MyOrderActivity. A non-empty list either replaces the adapter
 * contents or is appended, depending on the page, and then the page advances. The load-more footer
 * follows the last-page flag. onFinish clears loading and completes the list on success and
 * failure alike.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;
import cn.fenlavex.fenlavex.worker.model.response.MyOrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class MyOrderHandler extends BaseJsonHandler<MyOrderResponse> {
    final MyOrderActivity activity;
    public MyOrderHandler(MyOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(MyOrderResponse result) {
        MyOrderActivity.setOrders(activity, result.getOrderList());
        if (MyOrderActivity.getOrders(activity) != null && !MyOrderActivity.getOrders(activity).isEmpty()) {
            MyOrderActivity.setEmptyViewVisible(activity, false);
            // Page 0 is what a pull-to-refresh sets, so the adapter is replaced rather than
            // appended to, dropping rows from earlier loads.
            if (MyOrderActivity.getPage(activity) == 0) {
                MyOrderActivity.getAdapter(activity)
                        .refreshAndNotify(MyOrderActivity.getOrders(activity));
            } else {
                MyOrderActivity.getAdapter(activity)
                    .addItemsAndNotify(MyOrderActivity.getOrders(activity));
            }
            // This is skipped when the list is empty, so the same page is requested on the next
            // load-more.
            MyOrderActivity.nextPage(activity);
        } else {
            // An empty list on page 0 means there are no orders; on a later page it means no more
            // data.
            if (MyOrderActivity.getPage(activity) == 0) {
                MyOrderActivity.setEmptyViewVisible(activity, true);
            } else {
                ToastUtil.toast(activity, activity.getString(R.string.no_more_data));
            }
        }
        if (result.isLastPage()) {
            MyOrderActivity.getOrderList(activity).setIsShowLoadMoreFooter(false);
        } else {
            MyOrderActivity.getOrderList(activity).setIsShowLoadMoreFooter(true);
        }
    }

    @Override
    public void onStatusFail(MyOrderResponse response) {
        // Failure toasts a generic list hint; the page index is left unchanged, so a retry
        // requests the same page.
        super.onStatusFail(response);
        MyOrderActivity.setLoading(activity, false);
        ToastUtil.toast(activity, activity.getString(R.string.list_fail_hint));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        MyOrderActivity.setLoading(activity, false);
        MyOrderActivity.getOrderList(activity).notifyComplete();
    }
}
