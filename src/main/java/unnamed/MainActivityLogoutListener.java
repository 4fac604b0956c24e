/*
 * Dialog click listener that calls MainActivity.logout for any button it is attached to, without
 * checking which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;

public class MainActivityLogoutListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public MainActivityLogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}
