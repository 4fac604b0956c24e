// Stand-in for the AMap SDK: the source of the map's my-location layer. The map activates it when
// setMyLocationEnabled(true) is set and deactivates it when disabled or destroyed.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        /** 把定位结果交给地图显示 */
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
