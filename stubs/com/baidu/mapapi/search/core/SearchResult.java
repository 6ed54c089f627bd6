// Stand-in for the Baidu map SDK's SearchResult: the error code every search answer carries.
package com.baidu.mapapi.search.core;

public abstract class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NOT_SUPPORT_BUS, NOT_SUPPORT_BUS_2CITY,
        ST_EN_TOO_NEAR, KEY_ERROR, NETWORK_ERROR, NETWORK_TIME_OUT, PERMISSION_UNFINISHED, REQUEST_ERROR,
        SEARCH_SERVER_INTERNAL_ERROR, SEARCH_OPTION_ERROR, POIINDOOR_BID_ERROR, POIINDOOR_FLOOR_ERROR,
        POIINDOOR_SERVER_ERROR, INDOOR_ROUTE_NO_IN_BUILDING, INDOOR_ROUTE_NO_IN_SAME_BUILDING,
        MASS_TRANSIT_SERVER_ERROR, MASS_TRANSIT_OPTION_ERROR, MASS_TRANSIT_NO_POI_ERROR
    }

    public ERRORNO error;

    protected SearchResult() {
    }

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
