// Stand-in for the AMap SDK: the address found for a point (formatted address, district, city code,
// street and number, nearby roads and business areas, nearby POIs).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress, district, cityCode, streetNumber;
    private final List<String> crossroads, businessAreas;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String district, String cityCode, String streetNumber,
                     List<String> crossroads, List<String> businessAreas, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.district = district;
        this.cityCode = cityCode;
        this.streetNumber = streetNumber;
        this.crossroads = crossroads;
        this.businessAreas = businessAreas;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * These are the road names of nearby places, as plain strings, where the real getCrossroads
     * returns Crossroad objects.
     */
    public List<String> getCrossroads() {
        return crossroads;
    }

    public List<String> getBusinessAreas() {
        return businessAreas;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
