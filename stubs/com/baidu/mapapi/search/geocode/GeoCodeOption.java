// Stand-in for the Baidu map SDK's GeoCodeOption: the address (and city) to look up; the search answers without vendor data, so nothing here is kept.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public GeoCodeOption address(String address) {
        return this;
    }

    public GeoCodeOption city(String city) {
        return this;
    }
}
