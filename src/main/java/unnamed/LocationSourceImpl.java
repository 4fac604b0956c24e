/*
 * Map location source for the location screen. Activation turns on camera following and animates
 * the map to the last known point at zoom level 15; deactivation stops location updates.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.LocationActivity;
import cn.fenlavex.fenlavex.worker.util.Tool;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;

public class LocationSourceImpl implements LocationSource {

    final LocationActivity activity;

    public LocationSourceImpl(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Turns on the follow flag that the camera change listener checks before it looks up an
        // address.
        LocationActivity.setFollowCamera(activity, true);
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(LocationActivity.getLastPoint(activity)), 15f);
        LocationActivity.getAMap(activity).animateCamera(update);
    }

    @Override
    public void deactivate() {
        LocationActivity.stopLocation(activity);
    }
}
