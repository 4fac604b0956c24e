/*
 * Broadcast receiver that only redraws MyOrderActivity's order list from the adapter's current
 * data; it ignores the intent's contents and fetches nothing new.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fenlavex.fenlavex.worker.activity.MyOrderActivity;

public class MyOrderReceiver extends BroadcastReceiver {
    final MyOrderActivity activity;
    public MyOrderReceiver(MyOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyOrderActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
