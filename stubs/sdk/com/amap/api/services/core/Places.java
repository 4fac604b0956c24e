// Stand-in for the AMap SDK: the small place list that the stand-in POI search, reverse geocode and
// location client answer from (not part of the real SDK's API).
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** 名称|类型|地址|商圈|区|区编码|城市|城市编码|省|纬度|经度 */
    private static final String[] DATA = {
            "国贸大厦|120201|建国门外大街1号|国贸|朝阳区|110105|北京市|010|北京市|39.908800|116.460500",
            "建外SOHO|120201|东三环中路39号|国贸|朝阳区|110105|北京市|010|北京市|39.905000|116.459000",
            "光华路SOHO|120201|光华路22号|国贸|朝阳区|110105|北京市|010|北京市|39.914300|116.455800",
            "团结湖小区|120302|团结湖路6号|团结湖|朝阳区|110105|北京市|010|北京市|39.927000|116.469000",
            "三里屯|190400|三里屯路19号|三里屯|朝阳区|110105|北京市|010|北京市|39.937000|116.455000",
            "望京SOHO|120201|阜通东大街6号|望京|朝阳区|110105|北京市|010|北京市|39.996300|116.481100",
            "望京花园|120302|广顺北大街12号|望京|朝阳区|110105|北京市|010|北京市|40.001000|116.471000",
            "中关村大厦|120201|中关村大街27号|中关村|海淀区|110108|北京市|010|北京市|39.983400|116.316200",
            "知春里小区|120302|知春路15号|中关村|海淀区|110108|北京市|010|北京市|39.977000|116.329000",
            "和平里小区|120302|和平里中街8号|和平里|东城区|110101|北京市|010|北京市|39.959000|116.417000",
            "北京南站|150200|永外大街车站路12号|永定门|丰台区|110106|北京市|010|北京市|39.865200|116.378600",
            "东方明珠|110202|世纪大道1号|陆家嘴|浦东新区|310115|上海市|021|上海市|31.239700|121.499800",
            "上海环球金融中心|120201|世纪大道100号|陆家嘴|浦东新区|310115|上海市|021|上海市|31.234700|121.507500",
            "金茂大厦|120201|世纪大道88号|陆家嘴|浦东新区|310115|上海市|021|上海市|31.235300|121.505500",
            "陆家嘴花园|120302|东昌路568号|陆家嘴|浦东新区|310115|上海市|021|上海市|31.233000|121.500900",
            "南京路步行街|190400|南京东路300号|南京东路|黄浦区|310101|上海市|021|上海市|31.237000|121.480000",
            "静安嘉里中心|120201|南京西路1515号|静安寺|静安区|310106|上海市|021|上海市|31.223600|121.449500",
            "静安新城|120302|常德路800号|静安寺|静安区|310106|上海市|021|上海市|31.227000|121.444000",
            "港汇恒隆广场|120201|虹桥路1号|徐家汇|徐汇区|310104|上海市|021|上海市|31.195000|121.437000",
            "田林新村|120302|田林路140号|田林|徐汇区|310104|上海市|021|上海市|31.174000|121.424000",
            "上海虹桥站|150200|申贵路1500号|虹桥|闵行区|310112|上海市|021|上海市|31.194700|121.322000",
            "西湖风景名胜区|110200|龙井路1号|西湖|西湖区|330106|杭州市|0571|浙江省|30.244000|120.150000",
            "黄龙时代广场|120201|杭大路15号|黄龙|西湖区|330106|杭州市|0571|浙江省|30.272000|120.147000",
            "东部软件园|120201|文三路90号|文三路|西湖区|330106|杭州市|0571|浙江省|30.277000|120.136000",
            "翠苑一区|120302|文二西路8号|文三路|西湖区|330106|杭州市|0571|浙江省|30.284000|120.135000",
            "西溪诚园|120302|西溪路518号|西溪|西湖区|330106|杭州市|0571|浙江省|30.268000|120.088000",
            "杭州来福士中心|120201|新业路228号|钱江新城|上城区|330102|杭州市|0571|浙江省|30.248000|120.213000",
            "杭州东站|150200|天城路1号|城东|上城区|330102|杭州市|0571|浙江省|30.291000|120.213000",
    };

    public static final class Place {
        public final String name, type, snippet, area, district, adCode, city, cityCode, province;
        public final double lat, lng;

        Place(String[] f) {
            name = f[0]; type = f[1]; snippet = f[2]; area = f[3]; district = f[4]; adCode = f[5];
            city = f[6]; cityCode = f[7]; province = f[8];
            lat = Double.parseDouble(f[9]); lng = Double.parseDouble(f[10]);
        }

        /** 街道名：地址去掉门牌号 */
        public String road() {
            return snippet.replaceAll("[0-9]+号$", "");
        }

        /** 省市区，直辖市不重复写省 */
        public String region() {
            return (province.equals(city) ? "" : province) + city + district;
        }

        public float distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }

        /** 城市可以是名称（带不带“市”都行）、城市编码或区编码 */
        public boolean inCity(String c) {
            c = c.trim();
            return c.length() > 0 && (city.equals(c) || city.equals(c + "市") || cityCode.equals(c)
                    || adCode.equals(c) || district.equals(c));
        }

        public PoiItem toPoiItem() {
            return new PoiItem(name, new LatLonPoint(lat, lng), snippet, null);
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            for (String row : DATA) {
                list.add(new Place(row.split("\\|")));
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** 最近的地点，超过 maxMetres 则为 null */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Place p : all()) {
            float d = p.distanceTo(lat, lng);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return bestDistance <= maxMetres ? best : null;
    }

    /** 按距离排序 */
    public static void sortByDistance(List<Place> list, final double lat, final double lng) {
        Collections.sort(list, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
    }

    /** 大圆距离（米），地球平均半径 6371008.8 米 */
    public static float distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a))));
    }

    private Places() {
    }
}
