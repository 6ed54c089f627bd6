package com.alvirel.nav;

/**
 * One location fix, whichever location SDK produced it.
 */
public class FBDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String street;
    private final String district;
    private final String province;
    private final int locType;
    private int errorCode;
    private String errorInfo;

    public FBDLocation(double latitude, double longitude, String city, String street, String district,
                       String province, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
        this.district = district;
        this.province = province;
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

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
