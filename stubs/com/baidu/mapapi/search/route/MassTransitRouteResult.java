// Stand-in for the Baidu map SDK's MassTransitRouteResult: the answer to a masstransit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private List<MassTransitRouteLine> routeLines;

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
