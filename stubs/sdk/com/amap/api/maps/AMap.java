// Stand-in for the AMap SDK: the map controller of a MapView. It keeps the camera, the markers and the
// my-location layer, and calls the app's listeners on the main looper: onMapLoaded once after
// MapView.onCreate, onCameraChange/onCameraChangeFinish after animateCamera (and while dragging),
// the screenshot listener with a bitmap drawn from the MapView, and the location source's
// activate/deactivate when the my-location layer is switched on/off. Like the engine, it keeps the
// camera centre in whole pixels of the top zoom level, so a centre read back is within a pixel of the one set.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** 定位一次并把定位点显示出来 */
    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    final MapView view;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // 默认显示北京天安门一带
    CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10);
    final List<Marker> markers = new ArrayList<Marker>();
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    OnMapTouchListener mapTouchListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled, locationActive;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationActive) {
                myLocation = location;
                view.invalidate();
            }
        }
    };

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void animateCamera(final CameraUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The camera jumps in one step, with a single onCameraChange before
                // onCameraChangeFinish; the real map animates and calls onCameraChange repeatedly
                // on the way.
                moveTo(update.applyTo(camera), true);
            }
        });
    }

    /** 移动镜头并通知监听，finished 为 false 时只通知移动中 */
    void moveTo(CameraPosition position, boolean finished) {
        camera = snap(position);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    }

    /** 引擎按 20 级地图的整像素保存镜头中心，读回的中心与设定的点相差不到一个像素 */
    static CameraPosition snap(CameraPosition position) {
        double size = 256 * Math.pow(2, MAX_ZOOM);
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, position.target.latitude))));
        double x = Math.floor((position.target.longitude + 180) / 360 * size) / size;
        double y = Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size) / size;
        return new CameraPosition(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180),
                position.zoom);
    }

    void cameraMoveFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive && source != locationSource) {
            stopMyLocation();
        }
        this.locationSource = source;
        setMyLocationEnabled(myLocationEnabled);
    }

    /** 打开时在主线程上激活定位源，关闭时停用 */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            stopMyLocation();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myLocationEnabled && locationSource != null && !locationActive) {
                    locationActive = true;
                    locationSource.activate(myLocationListener);
                }
            }
        });
    }

    void stopMyLocation() {
        if (locationActive) {
            locationActive = false;
            myLocation = null;
            view.invalidate();
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.invalidate();
    }

    /**
     * The type is ignored, so enabling my-location never moves the camera; with
     * LOCATION_TYPE_LOCATE the real map moves the view to the first fix.
     */
    public void setMyLocationType(int type) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    void mapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }
}
