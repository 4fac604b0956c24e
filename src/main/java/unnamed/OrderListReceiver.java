/*
 * Broadcast receiver that asks the main screen's home fragment to reload its order list; nothing
 * is reloaded while no home fragment is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.activity.MainActivity;

public class OrderListReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public OrderListReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive", "update mian order list");
        if (activity.homeFragment != null) {
            activity.homeFragment.notifyOrderList();
        }
    }
}
