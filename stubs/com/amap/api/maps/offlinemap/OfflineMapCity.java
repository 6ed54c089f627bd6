// Stand-in for the AMap SDK's OfflineMapCity: one city of the offline map lists (which are empty here).
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private String city, code;

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }
}
