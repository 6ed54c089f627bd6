package com.alvirel.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by a search.
 */
public class FPoiResult {

    private String name;
    private String address;
    private String city;
    private String country;
    private LatLng location;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
