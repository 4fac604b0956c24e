package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

/**
 * Closes the dialog only, and no order state changes.
 */
public class OrderDetailCloseListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    public OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
