// Stand-in for the AMap SDK: settings of a new marker.
package com.amap.api.maps.model;

public final class MarkerOptions {

    float anchorU = 0.5f, anchorV = 1f;

    /** 图标上对准坐标的点，按图标宽高的比例 */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }
}
