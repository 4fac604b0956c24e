/*
 * Response handler for the request that marks an order finished. On success it updates the detail
 * screen through OrderDetailActivity's static setters and posts a refresh event on EventBus. On
 * failure it shows a toast chosen by status.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Handles result of operation on orders
 */
public class OrderFinishHandler extends BaseJsonHandler<BaseResponse> {
    final OrderDetailActivity activity;

    /**
     * The dialogActivity and cancelable flag go to BaseJsonHandler. They are kept separate from
     * activity, which receives the result updates.
     */
    public OrderFinishHandler(OrderDetailActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    /**
     * On success, the order becomes "serviced", fix editing is enabled, and the submit button is
     * relabelled as waiting for payment with false passed.
     */
    @Override
    public void onStatusOk(BaseResponse response) {
        OrderDetailActivity.dismissFinishDialog(activity);
        // Any subscriber to REFRESH_HOME on the default bus is notified after this post, before
        // the detail screen's own fields change.
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
        OrderDetailActivity.setFixEditVisible(activity, true);
        OrderDetailActivity.setOrderState(activity, "serviced");
        OrderDetailActivity.setSubmitButton(activity, activity.getString(R.string.order_detail_wait_pay), false);
        ToastUtil.toast(activity, response.getMessage());
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        // The base failure handling runs first, then the toast.
        super.onStatusFail(response);
        // Status 500 shows a fixed send-failure hint; any other status shows the server's message.
        if (response.getStatus() == 500)
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_send));
        else
            ToastUtil.toast(activity, response.getMessage());
    }

}
