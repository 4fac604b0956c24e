package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;

/**
 * dismiss dialog
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses the dialog. Unlike ExitDialogListener, it leaves the activity running.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
