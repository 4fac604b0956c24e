// Stand-in for the AMap SDK: one point of interest (title, address snippet, position).
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final LatLonPoint latLonPoint;
    private final String snippet;

    /**
     * The poiId argument is dropped, unlike the real PoiItem, which keeps it.
     */
    public PoiItem(String title, LatLonPoint latLonPoint, String snippet, String poiId) {
        this.title = title;
        this.latLonPoint = latLonPoint;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
