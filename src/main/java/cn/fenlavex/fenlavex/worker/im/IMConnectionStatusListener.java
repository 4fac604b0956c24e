/*
 * Turns IM connection status changes into app-wide broadcasts. Each status maps to one of the
 * action strings below, the status message is logged, and an intent with that action is sent
 * through the application context, so any registered receiver can react.
 */
package cn.fenlavex.fenlavex.worker.im;

import android.content.Intent;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

import io.rong.imlib.RongIMClient;

public class IMConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

	public static final String CONNECTED_ACTION = "IM_CONNECTED";
	public static final String DISCONNECTED_ACTION = "IM_DISCONNECTED";
	public static final String CONNECTING_ACTION = "IM_CONNECTING";
	public static final String NETWORK_UNAVAILABLE_ACTION = "IM_NETWORK_UNAVAILABLE";
	public static final String KICKED_OFFLINE_BY_OTHER_CLIENT = "IM_KICKED_OFFLINE_BY_OTHER_CLIENT";


	public IMConnectionStatusListener() {

	}

	@Override
	public void onChanged(ConnectionStatus connStatus) {

		Intent intent = new Intent();

		// Statuses not listed here leave the intent without an action, and it is still broadcast.
		switch (connStatus) {
			case CONNECTED://连接成功。
				intent.setAction(CONNECTED_ACTION);
				break;
			case DISCONNECTED://断开连接。
				intent.setAction(DISCONNECTED_ACTION);
				break;
			case CONNECTING://连接中。
				intent.setAction(CONNECTING_ACTION);
				break;
			case NETWORK_UNAVAILABLE://网络不可用。
				intent.setAction(NETWORK_UNAVAILABLE_ACTION);
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
				intent.setAction(KICKED_OFFLINE_BY_OTHER_CLIENT);
				break;
		}

		Log.i("IMConnectionStatusListener", "connStatus:"+connStatus.getMessage());

		BaseApplication.getAppContext().sendBroadcast(intent);

	}
}
