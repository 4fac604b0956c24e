/*
 * Response handler for the pay-at request that PayAtListener sends. It is package-private and
 * reaches the order screen through that listener's activity field.
 */
package unnamed;

import android.app.Activity;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;
import cn.fenlavex.fenlavex.worker.network.BaseJsonHandler;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

 /**
  * On success closes the finish dialog, then reloads the order; it reaches the activity through
  * its owning listener.
  */
 class PayAtHandler extends BaseJsonHandler<BaseResponse> {

    /**
     * Gives access to the OrderDetailActivity that both the success path and the failure path
     * update.
     */
    final PayAtListener owner;

    PayAtHandler(PayAtListener owner, Activity dialogActivity, boolean cancelable) {
        super(dialogActivity, cancelable);
        this.owner = owner;
    }

    @Override
    public void onStatusOk(BaseResponse result) {
        OrderDetailActivity.dismissFinishDialog(owner.activity);
        // The detail is reloaded after the dialog closes, so the screen shows the order's state as
        // the server returns it rather than setting it locally.
        OrderDetailActivity.loadOrderDetail(owner.activity);
    }

    @Override
    public void onStatusFail(BaseResponse response) {
        super.onStatusFail(response);
        // Status 500 gets a fixed text; any other failure shows the server's message.
        if (response.getStatus() == 500) {
            ToastUtil.toast(owner.activity, owner.activity.getString(R.string.tip_fail_send));
        } else {
            ToastUtil.toast(owner.activity, response.getMessage());
        }
    }
}
