// Stand-in for the Baidu map SDK's PoiInfo: one place of a search answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        BUS_STATION, BUS_LINE, SUBWAY_LINE
    }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}
