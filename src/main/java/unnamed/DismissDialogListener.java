package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.LossOrderActiviy;

/**
 * Dialog button that only dismisses the dialog.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

    final LossOrderActiviy activity;

    public DismissDialogListener(LossOrderActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
