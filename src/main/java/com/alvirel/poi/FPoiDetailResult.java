package com.alvirel.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * The address and point of one place.
 */
public class FPoiDetailResult {

    private final String address;
    private final LatLng location;

    public FPoiDetailResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }
}
