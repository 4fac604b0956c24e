package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;

/**
 * Dialog button that only closes the dialog and leaves the activity as it is.
 */
public class MainActivityDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    public MainActivityDismissListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
