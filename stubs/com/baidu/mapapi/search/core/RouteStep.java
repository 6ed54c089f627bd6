// Stand-in for the Baidu map SDK's RouteStep: one leg of a route with its way points, entrance, exit and heading.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    protected final RouteNode entrance, exit;
    /** Heading in degrees clockwise from north. */
    protected final int direction;
    private final List<LatLng> wayPoints;

    protected RouteStep(RouteNode entrance, RouteNode exit, int direction, List<LatLng> wayPoints) {
        this.entrance = entrance;
        this.exit = exit;
        this.direction = direction;
        this.wayPoints = wayPoints;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public int getDirection() {
        return direction;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
