/*
 * Dialog click listener that calls OrderDetailActivity.orderFinish for any button it is set on,
 * and does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

public class OrderFinishListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    public OrderFinishListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.orderFinish();
    }
}
