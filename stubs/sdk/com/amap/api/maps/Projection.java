// Stand-in for the AMap SDK: converts between map coordinates and view pixels (Web Mercator, 256-pixel
// world at zoom 0, doubling per zoom level, camera target at the view's centre).
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        // The bounds are empty and carry no corners; the real projection returns the corners and
        // bounds of the area the view shows.
        return new VisibleRegion(new LatLngBounds());
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        double x = (p.longitude + 180) / 360;
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x * worldSize(), y * worldSize()};
    }

    /** 该纬度上每米的像素数 */
    float pixelsPerMetre(double latitude) {
        return (float) (worldSize() / (40075016.686 * Math.cos(Math.toRadians(latitude))));
    }

    PointF toScreen(LatLng p) {
        double[] c = world(camera.target), w = world(p);
        return new PointF((float) (w[0] - c[0] + width / 2.0), (float) (w[1] - c[1] + height / 2.0));
    }

    LatLng fromScreen(float sx, float sy) {
        double[] c = world(camera.target);
        double x = (c[0] + sx - width / 2.0) / worldSize(), y = (c[1] + sy - height / 2.0) / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        double lng = x * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        return new LatLng(lat, lng);
    }
}
