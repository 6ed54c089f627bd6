// Stand-in for the Baidu map SDK's IndoorRouteLine: only named by the code (no indoor search is made).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class IndoorRouteLine extends RouteLine<RouteStep> {
    private IndoorRouteLine() {
        super(null, null, null, 0);
    }
}
