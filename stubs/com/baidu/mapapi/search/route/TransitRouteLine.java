// Stand-in for the Baidu map SDK's TransitRouteLine: only named by the code (no transit search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<RouteStep> {
    private TransitRouteLine() {
        super(null, null, null, 0);
    }
}
