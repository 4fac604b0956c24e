/*
 * Refresh button listener for the start-failure dialog built by StartInitHandler; it restarts
 * initialisation on that handler's StartActivity, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.StartActivity;

class RefreshDialogClickListener implements DialogInterface.OnClickListener {
    final StartInitHandler parentHandler;

    RefreshDialogClickListener(StartInitHandler parent) {
        this.parentHandler = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StartActivity.startInit(parentHandler.startActivity);
        dialog.dismiss();
    }
}
