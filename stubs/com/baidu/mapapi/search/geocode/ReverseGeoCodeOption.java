// Stand-in for the Baidu map SDK's ReverseGeoCodeOption: the point to look up; the search answers without vendor data, so nothing here is kept.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
