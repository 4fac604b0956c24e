package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

/**
 * Cancel button that closes the dialog without evaluating.
 */
public class OrderEvaluateCancelListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    public OrderEvaluateCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
