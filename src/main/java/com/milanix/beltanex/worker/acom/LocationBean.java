/*
 * Keeps one location (latitude, longitude, city, county, district, address) in a SharedPreferences
 * file named by the marker, using the typed helpers of SeriserBean. Each getter reloads its key
 * from storage into the public field before returning it, and each setter updates the field and
 * commits the key. The public fields therefore match storage only after a get or set. Coordinates
 * go through putDouble and getDouble, so they are stored as text.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;

public class LocationBean extends SeriserBean {
    public double latitude = 0;
    public double longitude = 0;
    public String city = "";
    public String county = "";
    public String address = "";
    public String district = "";

    /**
     * Uses the "Location_Bean" preference file; the marker constructor lets callers keep a
     * separate location set in another file.
     */
    public LocationBean(Context context) {
        super(context, "Location_Bean");
    }

    public LocationBean(Context context, String marker) {
        super(context, marker);
    }

    public String getDistrict() {
        district = getString("district", "");
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
        putString("district", this.district);
    }

    /**
     * Returns 0 when the key is missing, empty or not parseable as a double.
     */
    public double getLatitude() {
        latitude = getDouble("latitude", 0);
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        putDouble("latitude", this.latitude);
    }

    public double getLongitude() {
        longitude = getDouble("longitude", 0);
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        putDouble("longitude", this.longitude);
    }

    public String getCity() {
        city = getString("city", "");
        return city;
    }

    public void setCity(String city) {
        this.city = city;
        putString("city", this.city);
    }

    public String getCounty() {
        county = getString("county", "");
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
        putString("county", this.county);
    }

    public String getAddress() {
        address = getString("address", "");
        return address;

    }

    /**
     * Stores before updating the field, unlike the other setters; the end state is the same.
     */
    public void setAddress(String address) {
        putString("address", address);
        this.address = address;
    }
}
