/*
 * Closes the dialog whose button was pressed, whichever button it was; the which argument is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

public class AppDialogDismissListener implements DialogInterface.OnClickListener  {
    final BaseApplication application;

    public AppDialogDismissListener(BaseApplication application) {
        this.application = application;
    }

    /**
     * Only dismisses; the application field plays no part here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
