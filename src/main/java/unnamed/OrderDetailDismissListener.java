/*
 * Dialog listener that closes the dialog and posts CommonEvent.REFRESH_HOME on the default
 * EventBus for its subscribers; it does not touch the order detail screen itself.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class OrderDetailDismissListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    public OrderDetailDismissListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
    }
}
