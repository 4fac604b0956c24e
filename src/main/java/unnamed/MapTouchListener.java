/*
 * Any touch on the location map turns camera following back on, so the camera change listener
 * geocodes the next stopped camera position.
 */
package unnamed;

import android.view.MotionEvent;

import cn.fenlavex.fenlavex.worker.activity.LocationActivity;

import com.amap.api.maps.AMap;

public class MapTouchListener implements AMap.OnMapTouchListener {

    final LocationActivity activity;

    public MapTouchListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        LocationActivity.setFollowCamera(activity, true);
    }
}
