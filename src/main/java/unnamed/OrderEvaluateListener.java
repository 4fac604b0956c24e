/*
 * Dialog click listener that starts the order evaluation in OrderDetailActivity for any button it
 * is set on, without dismissing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

public class OrderEvaluateListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    public OrderEvaluateListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.orderEvaluate();
    }
}
