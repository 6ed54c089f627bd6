// Stand-in for the Baidu map SDK's UiSettings: keeps the gesture switches the code sets.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scrollGestures = true, zoomGestures = true, enlargeCenterWithDoubleClick;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
        enlargeCenterWithDoubleClick = enabled;
    }
}
