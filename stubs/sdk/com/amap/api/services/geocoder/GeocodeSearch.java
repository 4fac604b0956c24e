// Stand-in for the AMap SDK: reverse geocoding. Answers asynchronously on the main looper from the
// place list in com.amap.api.services.core.Places: the nearest place (within 50 km) gives city, district
// and city code, its street address when within 1 km, and the places inside the query radius are the
// POIs, nearest first. Points far from every place get an empty address (code 0, no POIs).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    static final double CITY_RANGE = 50000, STREET_RANGE = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored and nothing goes over the network, unlike the real GeocodeSearch,
     * which sends the query to AMap's service.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = new RegeocodeResult(regeocode(query));
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query) {
        double lat = query.point.getLatitude(), lng = query.point.getLongitude();
        Places.Place nearest = Places.nearest(lat, lng, CITY_RANGE);
        List<Places.Place> near = new ArrayList<Places.Place>();
        for (Places.Place p : Places.all()) {
            if (p.distanceTo(lat, lng) <= query.radius) {
                near.add(p);
            }
        }
        Places.sortByDistance(near, lat, lng);
        List<PoiItem> pois = new ArrayList<PoiItem>();
        List<String> roads = new ArrayList<String>(), areas = new ArrayList<String>();
        for (Places.Place p : near) {
            pois.add(p.toPoiItem());
            if (!areas.contains(p.area)) {
                areas.add(p.area);
            }
            if (nearest != null && p != nearest && !p.road().equals(nearest.road()) && !roads.contains(p.road())) {
                roads.add(p.road());
            }
        }
        if (nearest == null) {
            return new RegeocodeAddress("", "", "", "", roads, areas, pois);
        }
        boolean onStreet = nearest.distanceTo(lat, lng) <= STREET_RANGE;
        String street = onStreet ? nearest.snippet : "";
        return new RegeocodeAddress(nearest.region() + street, nearest.district, nearest.cityCode, street,
                roads, areas, pois);
    }
}
