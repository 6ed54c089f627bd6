// Stand-in for the Baidu map SDK demo's DrivingRouteOverlay (overlay helper shipped as source beside the SDK), on the Baidu stand-in's
// types and shaped like com.sylevia.mapapi.overlayutil.DrivingRouteOverlay: draws a driving route line with its markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
