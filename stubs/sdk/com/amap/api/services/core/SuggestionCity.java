// Stand-in for the AMap SDK: a city where a keyword has results, offered when the searched city has none.
package com.amap.api.services.core;

/**
 * Only toString is given here, without the real class's getters for name, code and count.
 */
public class SuggestionCity {

    private final String cityName;
    private final String cityCode;
    private final int suggestionNum;

    public SuggestionCity(String cityName, String cityCode, int suggestionNum) {
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.suggestionNum = suggestionNum;
    }

    @Override
    public String toString() {
        return cityName + "(" + cityCode + "):" + suggestionNum;
    }
}
