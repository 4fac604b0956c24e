// Stand-in for the AMap SDK: which map controls and gestures are on. The stand-in map has no
// controls or rotation/tilt to show, so it keeps the settings only.
package com.amap.api.maps;

public final class UiSettings {

    boolean myLocationButtonEnabled, zoomControlsEnabled = true, rotateGesturesEnabled = true, tiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
