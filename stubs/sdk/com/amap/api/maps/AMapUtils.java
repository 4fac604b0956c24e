// Stand-in for the AMap SDK: map helper calculations.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public final class AMapUtils {

    /** 两点间的大圆距离（米） */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        return Places.distance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    private AMapUtils() {
    }
}
