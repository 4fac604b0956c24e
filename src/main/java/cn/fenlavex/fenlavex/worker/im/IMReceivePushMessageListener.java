/*
 * Receives push notifications from the IM client, logs their content and data, and returns true
 * for each without further handling.
 */
package cn.fenlavex.fenlavex.worker.im;

import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class IMReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {

	public IMReceivePushMessageListener() {

	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		Log.e("IMReceiveMessageListener-Push-pushcontent", String.valueOf(message.getPushContent()));
		Log.e("IMReceiveMessageListener-Push-pushdata", String.valueOf(message.getPushData()));

		return true;
	}
}
