// Part of the Baidu overlay helper stand-ins: what the driving, walking and biking route overlays share (their route line,
// its markers and line colour).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public abstract class RouteOverlay<L extends RouteLine<?>> extends OverlayManager {
    protected L mRouteLine = null;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return getRouteOptions(mRouteLine, getStartMarker(), getTerminalMarker());
    }

    /** Returning 0 keeps the default blue line. */
    @Override
    public int getLineColor() {
        return 0;
    }

    /** Override to change the start icon; null keeps the bundled one. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Override to change the end icon; null keeps the bundled one. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
