// Stand-in for the Baidu map SDK's Overlay: an item the BaiduMap keeps until it is removed.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
    OverlayOptions options;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
