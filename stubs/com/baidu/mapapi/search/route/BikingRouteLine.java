// Stand-in for the Baidu map SDK's BikingRouteLine: a biking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps, int distance) {
        super(starting, terminal, steps, distance);
    }

    public static class BikingStep extends RouteStep {
        BikingStep(RouteNode entrance, RouteNode exit, int direction, List<LatLng> wayPoints) {
            super(entrance, exit, direction, wayPoints);
        }
    }
}
