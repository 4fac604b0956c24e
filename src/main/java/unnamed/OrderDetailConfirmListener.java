/*
 * Dialog listener that closes the dialog, points OrderDetailActivity at the order id it was built
 * with and reloads the detail, so the screen switches to that order.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

public class OrderDetailConfirmListener implements DialogInterface.OnClickListener {

        final OrderDetailActivity activity;
        final long orderId;
    public OrderDetailConfirmListener(OrderDetailActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderDetailActivity.setOrderId(activity, orderId);
        OrderDetailActivity.loadOrderDetail(activity);
        }
}
