// Stand-in for the Baidu map SDK's MassTransitRouteLine: only named by the code (no masstransit search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class MassTransitRouteLine extends RouteLine<RouteStep> {
    private MassTransitRouteLine() {
        super(null, null, null, 0);
    }
}
