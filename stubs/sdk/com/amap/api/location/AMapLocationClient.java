// Stand-in for the AMap SDK: the location client. On startLocation it reads the device's last known fix
// from android.location.LocationManager (GPS and/or network provider by the option's mode) and reports
// it on the main looper: error code 0 with the fix, or a non-zero code and a message when there is none.
// The address fields come from the nearest place in com.amap.api.services.core.Places. Without
// setOnceLocation(true) it reports again every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {

    static final int ERROR_NO_PERMISSION = 12, ERROR_NO_FIX = 13, ERROR_MOCK = 15;
    static final double CITY_RANGE = 50000, STREET_RANGE = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate(option);
            if (!option.onceLocation && option.interval > 0) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate(AMapLocationClientOption option) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                // Only the last known fix is read, so a new position is never requested; the real
                // client runs its own GPS, Wi-Fi and cell positioning.
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (fix == null || network != null && network.getTime() > fix.getTime()) {
                    fix = network;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation("lbs", ERROR_NO_FIX, "定位失败，暂时没有可用的位置信息");
        }
        if (fix.isFromMockProvider() && !option.mockEnable) {
            return new AMapLocation("lbs", ERROR_MOCK, "模拟位置不可用");
        }
        // The coordinates pass on as Android reports them (WGS-84); the real client gives GCJ-02
        // coordinates inside mainland China.
        AMapLocation location = new AMapLocation(fix);
        // Only types 1 and 5 come out here; the real client also reports other types, such as 6
        // for cell-based fixes.
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 5;
        Places.Place place = option.needAddress ? Places.nearest(fix.getLatitude(), fix.getLongitude(), CITY_RANGE) : null;
        if (place != null) {
            location.province = place.province;
            location.city = place.city;
            location.cityCode = place.cityCode;
            location.adCode = place.adCode;
            location.district = place.district;
            location.address = place.region();
            if (place.distanceTo(fix.getLatitude(), fix.getLongitude()) <= STREET_RANGE) {
                location.road = place.road();
                location.address += place.snippet + "靠近" + place.name;
            }
        }
        return location;
    }
}
