// Stand-in for the Baidu map SDK demo's WalkingRouteOverlay (overlay helper shipped as source beside the SDK), on the Baidu stand-in's
// types and shaped like com.sylevia.mapapi.overlayutil.WalkingRouteOverlay: draws a walking route line with its markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
