// Stand-in for the AMap SDK: the map view. A plain Android view that draws a tile grid, the my-location
// dot and the markers at the AMap camera, pans the camera when dragged, and forwards the lifecycle
// calls (onCreate/onResume/onPause/onSaveInstanceState/onDestroy) to its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String KEY_LAT = "amap.camera.lat", KEY_LNG = "amap.camera.lng", KEY_ZOOM = "amap.camera.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.camera = new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM));
        }
        map.handler.post(new Runnable() {
            @Override
            public void run() {
                map.mapLoaded();
            }
        });
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Nothing is paused here, as the stub has no render loop; the real view stops map rendering
     * until onResume.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(KEY_LAT, map.camera.target.latitude);
        outState.putDouble(KEY_LNG, map.camera.target.longitude);
        outState.putFloat(KEY_ZOOM, map.camera.zoom);
    }

    public void onDestroy() {
        map.handler.removeCallbacksAndMessages(null);
        map.stopMyLocation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) {
            map.mapTouchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** 拖动地图：镜头跟着手指移动，松手时通知移动结束 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning is handled; pinch, double-tap and rotate gestures, which the
        // real map supports, do nothing here.
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = event.getX();
            downY = lastY = event.getY();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY)
                    < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                return true;
            }
            dragging = true;
            LatLng target = map.getProjection().fromScreen(getWidth() / 2f - (event.getX() - lastX),
                    getHeight() / 2f - (event.getY() - lastY));
            lastX = event.getX();
            lastY = event.getY();
            map.moveTo(new CameraPosition(target, map.camera.zoom), false);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                map.cameraMoveFinished();
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        Projection projection = map.getProjection();
        // 瓦片网格，随镜头移动
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(220, 216, 208));
        double[] centre = projection.world(map.camera.target);
        double left = centre[0] - getWidth() / 2.0, top = centre[1] - getHeight() / 2.0;
        for (double x = (256 - (left % 256 + 256) % 256) % 256; x < getWidth(); x += 256) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), paint);
        }
        for (double y = (256 - (top % 256 + 256) % 256) % 256; y < getHeight(); y += 256) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, paint);
        }
        Location me = map.myLocation;
        if (me != null) {
            PointF p = projection.toScreen(new LatLng(me.getLatitude(), me.getLongitude()));
            float radius = me.getAccuracy() * projection.pixelsPerMetre(me.getLatitude());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.myLocationStyle.getStrokeColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (!drawIcon(canvas, map.myLocationStyle.getMyLocationIcon(), p, 0.5f, 0.5f)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(3, 145, 255));
                canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
        for (Marker marker : map.markers) {
            if (marker.getPosition() != null) {
                // A marker without an icon is not drawn at all; the real map shows its default
                // marker pin instead.
                drawIcon(canvas, marker.getIcon(), projection.toScreen(marker.getPosition()),
                        marker.getAnchorU(), marker.getAnchorV());
            }
        }
    }

    private boolean drawIcon(Canvas canvas, BitmapDescriptor icon, PointF at, float anchorU, float anchorV) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        if (bitmap == null) {
            return false;
        }
        canvas.drawBitmap(bitmap, at.x - bitmap.getWidth() * anchorU, at.y - bitmap.getHeight() * anchorV, null);
        return true;
    }
}
