// Stand-in for the Baidu map SDK demo's BikingRouteOverlay (overlay helper shipped as source beside the SDK), on the Baidu stand-in's
// types and shaped like com.sylevia.mapapi.overlayutil.BikingRouteOverlay: draws a biking route line with its markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteOverlay extends OverlayManager {
    protected BikingRouteLine mRouteLine = null;

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BikingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (mRouteLine == null) {
            return null;
        }
        List<RouteNode[]> stepEnds = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
                stepEnds.add(new RouteNode[]{step.getEntrance(), step.getExit()});
            }
        }
        return getRouteOptions(mRouteLine, stepEnds, getStartMarker(), getTerminalMarker());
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
