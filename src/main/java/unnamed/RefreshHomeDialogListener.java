/*
 * Dialog button listener that dismisses the dialog and posts CommonEvent.REFRESH_HOME on the
 * default EventBus, leaving any reload to that event's subscribers.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class RefreshHomeDialogListener implements DialogInterface.OnClickListener {
    final BaseApplication application;

    public RefreshHomeDialogListener(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
    }
}
