/*
 * Dialog click handler that sends the pay-at request for the order on the current detail screen
 * and leaves the answer to PayAtHandler.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;

public class PayAtListener implements DialogInterface.OnClickListener {
    /**
     * Reaches the handler through this listener, and is also passed as the handler's dialog
     * activity.
     */
    final OrderDetailActivity activity;

    public PayAtListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The order id is sent as a string, so 42 becomes "42", with loading shown.
        KxHttpRequest.orderPayAt(String.valueOf(OrderDetailActivity.getOrderId(activity)), new PayAtHandler(this, activity, true));
    }
}
