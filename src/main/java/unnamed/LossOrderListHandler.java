/*
 * Applies a page of loss orders from the server to the list screen. After a grab, the pending flag
 * forces a full replace and resets the page index to 0. Otherwise a non-empty page replaces the
 * list on page 0 or is appended on later pages, and the page index then advances. An empty result
 * shows the empty view on page 0 or a no-more-data toast on later pages. The load-more footer
 * follows the last-page flag.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.model.response.LossOrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class LossOrderListHandler extends BaseJsonHandler<LossOrderResponse> {

    final LossOrderActiviy activity;

    public LossOrderListHandler(LossOrderActiviy activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(LossOrderResponse response) {
        LossOrderActiviy.setOrderList(activity, response.getOrder());
        if (LossOrderActiviy.isPendingChange(activity)) {
            LossOrderActiviy.setPendingChange(activity, false);
            LossOrderActiviy.setPageIndex(activity, 0);
            LossOrderActiviy.getAdapter(activity).refreshAndNotify(LossOrderActiviy.getOrderList(activity));
        } else {
            if (!LossOrderActiviy.getOrderList(activity).isEmpty()) {
                LossOrderActiviy.showEmptyView(activity, false);
                if (LossOrderActiviy.getPageIndex(activity) == 0) {
                    LossOrderActiviy.getAdapter(activity).refreshAndNotify(LossOrderActiviy.getOrderList(activity));
                } else {
                    LossOrderActiviy.getAdapter(activity).addItemsAndNotify(LossOrderActiviy.getOrderList(activity));
                }
                // The page index advances only after a non-empty page is shown.
                LossOrderActiviy.nextPageIndex(activity);
            } else {
                if (LossOrderActiviy.getPageIndex(activity) == 0) {
                    LossOrderActiviy.showEmptyView(activity, true);
                } else {
                    ToastUtil.toast(activity, activity.getString(R.string.no_more_data));
                }
            }
        }
        // The footer is set after both branches, including the pending one, so it always follows
        // the latest reply.
        if (response.isLastPage()) {
            LossOrderActiviy.getListView(activity).setIsShowLoadMoreFooter(false);
        } else {
            LossOrderActiviy.getListView(activity).setIsShowLoadMoreFooter(true);
        }
    }

    @Override
    public void onStatusFail(LossOrderResponse response) {
        super.onStatusFail(response);
        LossOrderActiviy.setLoading(activity, false);
        ToastUtil.toast(activity, activity.getString(R.string.list_fail_hint));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clears the loading flag for every outcome that reaches onFinish and ends the list's
        // refresh or load-more indicator.
        LossOrderActiviy.setLoading(activity, false);
        LossOrderActiviy.getListView(activity).notifyComplete();
    }

}
