/*
 * An address search result holding a title, a snippet and a nested coordinate point, all settable.
 */
package cn.fenlavex.fenlavex.worker.model;

/**
 * 地址搜索结果（高德 PoiItem 的本地副本）
 */
public class LocalPoiItem {
    private String title;
    private String snippet;
    private LocalLatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public LocalLatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LocalLatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    /**
     * 经纬度点
     */
    public class LocalLatLonPoint {
        /**
         * A plain pair of degrees. Unlike Location, the fields are named latitude and longitude
         * rather than y and x.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
