// Stand-in for the Baidu map SDK demo's BikingRouteOverlay (overlay helper shipped as source beside the SDK), on the Baidu stand-in's
// types and shaped like com.sylevia.mapapi.overlayutil.BikingRouteOverlay: draws a biking route line with its markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

public class BikingRouteOverlay extends RouteOverlay<BikingRouteLine> {

    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
