/*
 * Handles the server's payment request response for an order. Success closes the activity's finish
 * dialog and hands the returned pay data to checkAlipay. A failed status toasts a fixed
 * send-failure string for status 500, or otherwise the server's message.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.response.PayResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

public class PayHandler extends BaseJsonHandler<PayResponse> {
    final OrderDetailActivity activity;
    /**
     * dialogActivity and cancelable go only to the base handler; all UI updates here use activity.
     */
    public PayHandler(OrderDetailActivity activity, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.activity = activity;
    }

    @Override
    public void onStatusOk(PayResponse result) {
        OrderDetailActivity.dismissFinishDialog(activity);
        activity.checkAlipay(result.getPay().getData());
    }

    @Override
    public void onStatusFail(PayResponse response) {
        super.onStatusFail(response);
        if (response.getStatus() == 500) {
            ToastUtil.toast(activity, activity.getString(R.string.tip_fail_send));
        } else {
            ToastUtil.toast(activity, response.getMessage());
        }
    }
}
