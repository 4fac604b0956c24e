/*
 * Confirm-button handler for grabbing one loss order. It closes the dialog and sends the accept
 * request for the stored order id; the reply goes to the grab handler.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;

public class LossOrderGrabClickListener implements DialogInterface.OnClickListener {

    final LossOrderActiviy activity;
    final long orderId;

    public LossOrderGrabClickListener(LossOrderActiviy activity, long lossOrderId) {
        this.activity = activity;
        this.orderId = lossOrderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        KxHttpRequest.acceptLoss(String.valueOf(orderId), new GrabLossOrderHandler(this, activity, true));
    }
}
