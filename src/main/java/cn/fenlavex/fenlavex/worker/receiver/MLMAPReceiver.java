/*
 * Receives a location broadcast with "lat" and "lng" double extras, stores both as strings in
 * preferences, and passes them to Tool.uploadPOI.
 */
package cn.fenlavex.fenlavex.worker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.fenlavex.fenlavex.worker.util.PreferenceWrapper;
import cn.fenlavex.fenlavex.worker.util.Tool;

/**
 * 连续定位上传后台 receiver
 */
public class MLMAPReceiver extends BroadcastReceiver {
    public static final String TAG = "MLMapService";
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0.0, so an intent without coordinates stores and uploads
        // 0.0, 0.0.
        double lat = intent.getDoubleExtra("lat", 0.0);
        double lng = intent.getDoubleExtra("lng", 0.0);
        Log.e(TAG, "MLMAPReceiver，lng:" + lng);
        Log.e(TAG, "MLMAPReceiver，lat:" + lat);

        PreferenceWrapper.put("lat", String.valueOf(lat));
        PreferenceWrapper.put("lng", String.valueOf(lng));
        // The commit follows both puts, so lat and lng go out in one commit before the upload.
        PreferenceWrapper.commit();

        Tool.uploadPOI(lat, lng);
    }
}
