/*
 * Click handler for an update dialog button: it closes the dialog and passes the Version's URL to
 * MainActivity's download.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.model.Version;

/**
 * Dismisses the dialog and starts the download without finishing the activity
 */
public class OptionalUpdateListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final Version version;

    public OptionalUpdateListener(MainActivity activity, Version version) {
        this.activity = activity;
        this.version = version;
    }

    /**
     * Starts the same download as ForceUpdateListener but leaves MainActivity open.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before the download starts.
        dialog.dismiss();
        activity.startDownLoad(version.getUrl());
    }
}
