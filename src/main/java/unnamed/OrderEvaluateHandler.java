/*
 * Network callback for submitting an order evaluation from OrderDetailActivity. On success it
 * clears the activity's edited prices and service items, closes the evaluation dialog and switches
 * the order state to "evaluated". It then posts REFRESH_HOME on EventBus, applies the returned
 * evaluation and shows the server message. On failure it picks the feedback by status code.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.response.OrderEvaluateResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Handles result of operation on orders
 */
public class OrderEvaluateHandler extends BaseJsonHandler<OrderEvaluateResponse> {
    final OrderDetailActivity activity;

    /**
     * dialogActivity and cancelable go only to the base handler; all screen updates go to
     * activity.
     */
    public OrderEvaluateHandler(OrderDetailActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(OrderEvaluateResponse response) {
        OrderDetailActivity.setEditedItemPrices(activity, null);
        OrderDetailActivity.setServiceItems(activity, null);
        OrderDetailActivity.dismissEvaluateDialog(activity);
        OrderDetailActivity.setOrderState(activity, "evaluated");
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
        OrderDetailActivity.applyEvaluatedState(activity, response.getOrderEvaluate());
        ToastUtil.toast(activity, response.getMessage());
    }

    @Override
    public void onStatusFail(OrderEvaluateResponse response) {
        super.onStatusFail(response);
        // Status 500 shows a fixed local message, 1451 reloads the order detail without a toast
        // from here, and any other status shows the server's message.
        if (response.getStatus() == 500)
            ToastUtil.toast(activity, activity.getString(R.string.success_fail_evaluation));
        else if (response.getStatus() == 1451)
            OrderDetailActivity.loadOrderDetail(activity);
        else
            ToastUtil.toast(activity, response.getMessage());
    }

}
