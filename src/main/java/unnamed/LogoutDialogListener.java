/*
 * Dialog button listener that dismisses the dialog and sends an app-context broadcast with action
 * "logout_action"; any receiver registered for that action reacts to it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
    final BaseApplication application;

    public LogoutDialogListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent it =new Intent();
        it.setAction("logout_action");
        BaseApplication.getAppContext().sendBroadcast(it);
    }
}
