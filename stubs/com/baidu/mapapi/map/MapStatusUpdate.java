// Stand-in for the Baidu map SDK's MapStatusUpdate: a change that BaiduMap applies to its current MapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(BaiduMap map, MapStatus now);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
