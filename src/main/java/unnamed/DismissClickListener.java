/*
 * Dialog button action that only dismisses the dialog it belongs to, leaving the activity
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    public DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
