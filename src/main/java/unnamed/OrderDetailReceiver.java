/*
 * Broadcast receiver that, whatever the intent carries, calls OrderDetailActivity.updateRedCircle;
 * no order data is reloaded here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fenlavex.fenlavex.worker.activity.OrderDetailActivity;

public class OrderDetailReceiver extends BroadcastReceiver {
    final OrderDetailActivity activity;

    public OrderDetailReceiver(OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OrderDetailActivity.updateRedCircle(activity);
    }
}
