/*
 * Broadcast receiver that ends the user's session: it shows a long toast whose text depends on the
 * intent action, then clears login data through Tool.clearDataLogout.
 */
package cn.fenlavex.fenlavex.worker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.im.IMConnectionStatusListener;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;
import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * 踢出登录receiver
 */
public class MLKickedOfflineReceiver extends BroadcastReceiver {
    public final static String TAG = "MLKickedOfflineReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(IMConnectionStatusListener.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            // This toast is for the kicked-offline action; "logout_action" gets the
            // expired-user-info message instead.
            ToastUtil.toast(context, R.string.kicked_offline, Toast.LENGTH_LONG);
        } else if ("logout_action".equals(intent.getAction())) {
            ToastUtil.toast(context, R.string.user_info_overdue, Toast.LENGTH_LONG);
        }
        Log.w(TAG, "MLKickedOfflineReceiver");
        // This runs for every action received, including one that matches neither branch and so
        // showed no toast.
        Tool.clearDataLogout(context);
    }
}
