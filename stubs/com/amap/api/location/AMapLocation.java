// Stand-in for the AMap location SDK's AMapLocation: a fix as Android's LocationManager reported it, with the SDK's error code
// (0 success, 12 no location permission, 13 no usable provider) and location type (1 GPS, 5 network). Addresses are the
// vendor's server data, so the address fields are null.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final int locationType;

    AMapLocation(Location location, int errorCode, int locationType) {
        super(location);
        this.errorCode = errorCode;
        this.locationType = locationType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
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
