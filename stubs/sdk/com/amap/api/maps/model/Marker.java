// Stand-in for the AMap SDK: a marker on the map; changes redraw the map.
package com.amap.api.maps.model;

public final class Marker {

    private final Runnable redraw;
    private final float anchorU, anchorV;
    private BitmapDescriptor icon;
    private LatLng position;

    /**
     * Copies only the anchor; unlike AMap's options, icon and position stay null until set.
     */
    public Marker(MarkerOptions options, Runnable redraw) {
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.redraw = redraw;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
