/*
 * Selects a point of interest from the location list. Selection state lives in the static
 * LocationAdapter.isSelected map, keyed by position. Tapping an unselected row calls resetFlag,
 * marks that row, stores the POI and its point on LocationActivity, turns camera following off,
 * and animates the map to the point at zoom 15. Tapping an already selected row does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.fenlavex.fenlavex.worker.activity.LocationActivity;
import cn.fenlavex.fenlavex.worker.adapter.LocationAdapter;
import cn.fenlavex.fenlavex.worker.util.Tool;

import com.amap.api.maps.CameraUpdateFactory;

/**
 * Description：服务地址选择点击事件
 */
public class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final LocationActivity activity;

    public LocationItemClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selected = LocationAdapter.isSelected.get(position);
        if (!selected) {
            // Following is turned off before the camera is moved to the chosen point.
            LocationActivity.setFollowCamera(activity, false);
            LocationActivity.getPoiAdapter(activity).resetFlag();
            LocationAdapter.isSelected.put(position, !selected);
            if (selected) {
                LocationActivity.setSelectedPoi(activity, null);
            } else {
                LocationActivity.setSelectedPoi(activity, LocationActivity.getPoiAdapter(activity).getItem(position));
                LocationActivity.setCurrentPoint(activity, LocationActivity.getSelectedPoi(activity).getLatLonPoint());
                // convertToLatLng turns the stored LatLonPoint into the LatLng that newLatLngZoom
                // takes.
                LocationActivity.getAMap(activity).animateCamera(CameraUpdateFactory.newLatLngZoom(Tool.convertToLatLng(LocationActivity.getCurrentPoint(activity)), 15));
            }
            // The adapter redraws so every row shows the updated selection map.
            LocationActivity.getPoiAdapter(activity).notifyDataSetChanged();
        }
    }
}
