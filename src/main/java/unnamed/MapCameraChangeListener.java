/*
 * When the map camera stops moving while following is on, the camera center becomes the selected
 * point. If it differs from the current point, the POI list is hidden, the center is stored and
 * the activity looks up its address.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.LocationActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapCameraChangeListener implements AMap.OnCameraChangeListener {

    final LocationActivity activity;

    public MapCameraChangeListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (LocationActivity.isFollowCamera(activity)) {
            LatLng latLng = cameraPosition.target;
            // Exact double comparison: any move starts a new lookup, while an unchanged center
            // skips a repeat lookup.
            if (LocationActivity.getCurrentPoint(activity).getLatitude() != latLng.latitude ||
                    LocationActivity.getCurrentPoint(activity).getLongitude() != latLng.longitude) {
                LocationActivity.setPoiListVisible(activity, false);
                LocationActivity.setCurrentPoint(activity, new LatLonPoint(latLng.latitude, latLng.longitude));
                activity.getAddress(LocationActivity.getCurrentPoint(activity));
            }
        }
    }
}
