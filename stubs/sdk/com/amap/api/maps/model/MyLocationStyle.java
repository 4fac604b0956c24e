// Stand-in for the AMap SDK: how the map draws the user's own location (icon and accuracy circle).
package com.amap.api.maps.model;

import android.graphics.Color;

public final class MyLocationStyle {

    private BitmapDescriptor icon;
    private int strokeColor = Color.argb(180, 3, 145, 255), radiusFillColor = Color.argb(40, 3, 145, 255);

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
