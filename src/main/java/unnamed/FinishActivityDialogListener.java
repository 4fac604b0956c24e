/*
 * Dialog button listener that dismisses the dialog and, when finishActivity is true, finishes
 * whatever BaseApplication.currentActivity points to at click time, not when the listener was
 * made.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

public class FinishActivityDialogListener implements DialogInterface.OnClickListener {
    final BaseApplication application;
    final boolean finishActivity;

    public FinishActivityDialogListener(BaseApplication application, boolean finishActivity) {
        this.application = application;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(finishActivity){
            BaseApplication.currentActivity.finish();
        }
    }
}
