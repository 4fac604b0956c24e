/*
 * Receives the result of connecting the RongIMClient instant-messaging client and only logs it
 * under one tag. It logs an incorrect token, the connected user id or the error code.
 */
package unnamed;

import android.util.Log;

import cn.fenlavex.fenlavex.worker.activity.BaseActivity;

import io.rong.imlib.RongIMClient;

public class ImConnectionCallback extends RongIMClient.ConnectCallback {
    final BaseActivity activity;

    public ImConnectionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenIncorrect() {
        Log.d("IMConnectionStatusListener", "--onTokenIncorrect");
    }

    @Override
    public void onSuccess(String userId) {
        Log.d("IMConnectionStatusListener", "--onSuccess--->:" + userId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.d("IMConnectionStatusListener", "--onError--->" + errorCode);
    }
}
