// Stand-in for the Baidu map SDK's MassTransitRouteResult: the answer to a masstransit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    private final List<MassTransitRouteLine> routeLines;

    MassTransitRouteResult(ERRORNO error, List<MassTransitRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
