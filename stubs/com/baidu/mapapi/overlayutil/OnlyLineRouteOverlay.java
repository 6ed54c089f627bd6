// Stand-in for the Baidu map SDK demo-style OnlyLineRouteOverlay (overlay helper shipped as source beside the SDK), on the Baidu
// stand-in's types and shaped like com.sylevia.mapapi.overlayutil.OnlyLineRouteOverlay: draws a given point list as one line,
// without markers, in the colour getLineColor returns.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OnlyLineRouteOverlay extends OverlayManager {
    List<LatLng> points;

    public OnlyLineRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(List<LatLng> points) {
        this.points = points;
    }

    /** A line needs two points; fewer give nothing to draw. */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (points == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(getLineColor()).zIndex(5));
        }
        return options;
    }

    @Override
    public int getLineColor() {
        return 0;
    }
}
