// Stand-in for the Baidu map SDK's DrivingRouteLine: a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps, int distance) {
        super(starting, terminal, steps, distance);
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(RouteNode entrance, RouteNode exit, int direction, List<LatLng> wayPoints) {
            super(entrance, exit, direction, wayPoints);
        }

        /** Traffic states along the step: none without live traffic data. */
        public int[] getTrafficList() {
            return null;
        }
    }
}
