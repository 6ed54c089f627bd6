// Stand-in for the AMap SDK's UiSettings: keeps the gesture and control switches the code sets.
package com.amap.api.maps;

public final class UiSettings {
    boolean scrollGestures = true, zoomGestures = true, zoomControls = true, gestureScaleByMapCenter;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }
}
