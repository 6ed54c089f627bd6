// Stand-in for the Baidu location SDK's BDLocation: a fix as Android's LocationManager reported it, with the SDK's location
// type code (61 GPS, 161 network, 65 cached, 62 no fix possible, 167 no location permission). Addresses are the vendor's
// server data, so the address fields are null.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }
}
