// Stand-in for the AMap SDK: forward geocode answer. The app only names the type in its listener.
package com.amap.api.services.geocoder;

/**
 * Empty here, unlike the real GeocodeResult, which carries the geocoded addresses.
 */
public class GeocodeResult {
}
