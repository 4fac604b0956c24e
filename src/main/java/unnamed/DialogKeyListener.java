/*
 * Dialog key listener for the main screen that consumes the back key so it cannot close the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;

public class DialogKeyListener implements DialogInterface.OnKeyListener {

    final MainActivity activity;

    public DialogKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled; other keys fall through to default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
