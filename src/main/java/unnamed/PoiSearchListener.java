/*
 * Shows POI search results on the location screen. With result code 0 and a non-null list, it
 * fills the POI adapter, shows the list and scrolls to its first item. Other codes or null results
 * leave the list unchanged, and single-item search callbacks are ignored.
 */
package unnamed;

import cn.fenlavex.fenlavex.worker.activity.LocationActivity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearchListener implements PoiSearch.OnPoiSearchListener {

    final LocationActivity activity;

    public PoiSearchListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 0) {
            if (poiResult != null && poiResult.getPois() != null) {
                LocationActivity.getPoiAdapter(activity).refreshAndNotify(poiResult.getPois());
                LocationActivity.setPoiListVisible(activity, true);
                LocationActivity.getPoiListView(activity).setSelection(0);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
