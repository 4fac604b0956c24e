// Stand-in for the AMap SDK: a rectangle of the map (the app reads none of its corners).
package com.amap.api.maps.model;

public final class LatLngBounds {
}
