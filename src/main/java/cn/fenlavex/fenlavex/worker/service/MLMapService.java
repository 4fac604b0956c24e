/*
 * Background service that runs continuous AMap location updates and republishes each good fix as a
 * local broadcast. Each start command picks the update interval from the intent action, then stops
 * and restarts locating so the new option takes effect. One location client is created lazily and
 * reused across restarts. Fixes arrive in onLocationChanged, which sends an intent with action
 * "MLMapService" and "lat"/"lng" extras through LocalBroadcastManager. onDestroy stops and
 * destroys the client. The service does not support binding.
 */
package cn.fenlavex.fenlavex.worker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class MLMapService extends Service implements AMapLocationListener {

    public static final String TAG = "MLMapService";

    public static final String Action_LOW  = "cn.fenlavex.fenlavex.worker.service.lowfrequency";
    public static final String Action_HIGH = "cn.fenlavex.fenlavex.worker.service.highfrequency";

    private static final int HIGH_FREQUENCY_INTERVAL = 1000 * 60 * 10; // 10 min
    private static final int LOW_FREQUENCY_INTERVAL  = 1000 * 60 * 5;  // 5 min

    /**
     * This value is read by the next startLocating call. When the intent is null it keeps its
     * previous value.
     */
    private int mInterval = HIGH_FREQUENCY_INTERVAL;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind ~");
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate ~");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null){
            String action = intent.getAction();
            if (Action_HIGH.equals(action)) {
                mInterval = HIGH_FREQUENCY_INTERVAL;
            } else {
                // Any action other than Action_HIGH selects the low-frequency interval, including
                // Action_LOW and a null action.
                mInterval = LOW_FREQUENCY_INTERVAL;
            }
        }
        // Stopping first means the running client is restarted with the option built from the
        // current mInterval.
        this.stopLocating();
        this.startLocating();
        // The base implementation asks for a sticky restart, which is why a null intent is
        // tolerated above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy ~");
        this.stopLocating();
        if (mLocationClient != null) {
            // The client is released here after being stopped and is never reused afterwards.
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 开始定位
     *
     */
    private void startLocating(){
        //初始化定位
        if (mLocationClient == null) {
            // The client is created only once per service instance. This service is its listener,
            // so fixes arrive in onLocationChanged.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
        }

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);

        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);

        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(mInterval);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocating(){
        Log.d(TAG, "stopLocation");
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 are forwarded. Null or failed results are dropped without a
        // broadcast.
        if (location != null && location.getErrorCode() == 0) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();

            Intent intent = new Intent();
            // The action is TAG, "MLMapService". Receivers must filter on that string, and they
            // read the same "lat"/"lng" keys that MLMAPReceiver uses.
            intent.setAction(TAG);
            intent.putExtra("lat", geoLat);
            intent.putExtra("lng", geoLng);

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
    }
}
