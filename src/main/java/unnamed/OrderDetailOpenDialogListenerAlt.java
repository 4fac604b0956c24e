package unnamed;

import android.content.DialogInterface;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import de.greenrobot.event.EventBus;

public class OrderDetailOpenDialogListenerAlt implements DialogInterface.OnClickListener {
    final BaseApplication application;
    final long orderId;

    public OrderDetailOpenDialogListenerAlt(BaseApplication application, long orderId) {
        this.application = application;
        this.orderId = orderId;
    }

    /**
     * Opens the detail on the current activity with 0, then posts "refresh_home", just as
     * OrderDetailOpenDialogListener does.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrderDetailActivity.startOrderDetailActivity(BaseApplication.currentActivity, orderId, 0);
        EventBus.getDefault().post("refresh_home");
    }
}
