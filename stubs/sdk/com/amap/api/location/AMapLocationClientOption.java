// Stand-in for the AMap SDK: settings of the location client.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 只用网络定位 */
        Battery_Saving,
        /** 只用卫星定位 */
        Device_Sensors,
        /** 卫星和网络都用，取较新的 */
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    boolean onceLocation = false;
    boolean mockEnable = false;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        // The flag is ignored because this client never scans; the real option turns active Wi-Fi
        // scanning on or off.
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    /** 连续定位的间隔（毫秒） */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
