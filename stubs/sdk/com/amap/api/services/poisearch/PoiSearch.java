// Stand-in for the AMap SDK: POI search. Answers asynchronously on the main looper from the place list
// in com.amap.api.services.core.Places: keyword on title/address, type codes, city, circular bound
// (nearest first), paging from page 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword, types, city;
        int pageSize = 20, pageNum = 0;
        boolean cityLimit = false;

        /** 关键字、类型编码（用“|”分隔）、城市（名称或编码，空为全国） */
        public Query(String keyword, String types, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.types = types == null ? "" : types.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /** 圆形范围：中心点和半径（米） */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored and nothing goes over the network, unlike the real PoiSearch.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = search(q, b);
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    static PoiResult search(Query q, SearchBound b) {
        List<Places.Place> matches = new ArrayList<Places.Place>();
        for (Places.Place p : Places.all()) {
            if (matchesKeyword(p, q.keyword) && matchesType(p, q.types)
                    && (b == null || p.distanceTo(b.center.getLatitude(), b.center.getLongitude()) <= b.radius)) {
                matches.add(p);
            }
        }
        List<Places.Place> found = matches;
        List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
        if (q.city.length() > 0) {
            found = new ArrayList<Places.Place>();
            for (Places.Place p : matches) {
                if (p.inCity(q.city)) {
                    found.add(p);
                }
            }
            if (found.isEmpty() && !matches.isEmpty()) {
                // 本城市没有结果：给出有结果的城市，不限城市时改为全国结果
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                Map<String, String> codes = new LinkedHashMap<String, String>();
                for (Places.Place p : matches) {
                    Integer n = counts.get(p.city);
                    counts.put(p.city, n == null ? 1 : n + 1);
                    codes.put(p.city, p.cityCode);
                }
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    suggestions.add(new SuggestionCity(e.getKey(), codes.get(e.getKey()), e.getValue()));
                }
                if (!q.cityLimit) {
                    found = matches;
                }
            }
        }
        if (b != null) {
            Places.sortByDistance(found, b.center.getLatitude(), b.center.getLongitude());
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int size = Math.max(1, q.pageSize);
        for (int i = Math.max(0, q.pageNum) * size; i < found.size() && page.size() < size; i++) {
            page.add(found.get(i).toPoiItem());
        }
        return new PoiResult(q, page, suggestions);
    }

    /** 关键字按空格拆开，每个词都要出现在名称或地址里 */
    private static boolean matchesKeyword(Places.Place p, String keyword) {
        String text = (p.name + " " + p.snippet + " " + p.area).toLowerCase();
        for (String word : keyword.toLowerCase().split("\\s+")) {
            if (word.length() > 0 && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** 类型编码按前缀匹配，空为不限 */
    private static boolean matchesType(Places.Place p, String types) {
        if (types.length() == 0) {
            return true;
        }
        for (String t : types.split("\\|")) {
            if (t.trim().length() > 0 && p.type.startsWith(t.trim())) {
                return true;
            }
        }
        return false;
    }
}
