/*
 * Dialog button listener that dismisses the dialog and opens the detail screen for the captured
 * order ID from BaseApplication.currentActivity. It then posts REFRESH_HOME on the default
 * EventBus for any subscribers.
 */
package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class OrderDetailOpenDialogListener implements DialogInterface.OnClickListener {
    final BaseApplication application;
    final long orderId;

    public OrderDetailOpenDialogListener(BaseApplication application, long orderId) {
        this.application = application;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderDetailActivity.startOrderDetailActivity(BaseApplication.currentActivity, orderId, 0);
        EventBus.getDefault().post(CommonEvent.REFRESH_HOME);
    }
}
