/*
 * Handles the order detail response for OrderDetailActivity. Every outcome stops the
 * pull-to-refresh animation. A non-null detail shows the scroll view and renders it. A null
 * detail, a network failure or a failed status hides the scroll view instead.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.response.OrderResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class OrderDetailHandler extends BaseJsonHandler<OrderResponse> {
    final OrderDetailActivity activity;

    public OrderDetailHandler(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStatusOk(OrderResponse result) {
        OrderDetailActivity.getRefreshView(activity).stopRefresh();
        // The detail is stored before the null check, so a null response also clears any detail
        // the activity held.
        OrderDetailActivity.setOrderDetail(activity, result.getOrderDetails());
        if (OrderDetailActivity.getOrderDetail(activity) == null) {
            ToastUtil.toast(activity, activity.getString(R.string.service_erro));
            OrderDetailActivity.getScrollView(activity).setVisibility(View.GONE);
        } else {
            OrderDetailActivity.getScrollView(activity).setVisibility(View.VISIBLE);
            OrderDetailActivity.showOrderDetail(activity);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        OrderDetailActivity.getRefreshView(activity).stopRefresh();
        OrderDetailActivity.getScrollView(activity).setVisibility(View.GONE);
    }

    @Override
    public void onStatusFail(OrderResponse response) {
        super.onStatusFail(response);
        OrderDetailActivity.getRefreshView(activity).stopRefresh();
        OrderDetailActivity.getScrollView(activity).setVisibility(View.GONE);
        // Status 500 gets a fixed server-error string; any other failed status shows the server's
        // own message.
        if (response.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.service_erro));
        } else {
            ToastUtil.toast(activity, response.getMessage());
        }
    }
}
