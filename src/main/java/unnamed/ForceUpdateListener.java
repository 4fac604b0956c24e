/*
 * Confirm handler of the mandatory update dialog: it closes the dialog, starts downloading from
 * the version's URL, then finishes MainActivity.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;
import cn.fenlavex.fenlavex.worker.model.Version;

public class ForceUpdateListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final Version version;

    public ForceUpdateListener(MainActivity activity, Version version) {
        this.activity = activity;
        this.version = version;
    }

    /**
     * Starts downloading the new version and then finishes MainActivity. OptionalUpdateListener
     * keeps the activity open.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startDownLoad(version.getUrl());
        // finish comes last, so the download is requested while the activity is still alive.
        activity.finish();
    }
}
