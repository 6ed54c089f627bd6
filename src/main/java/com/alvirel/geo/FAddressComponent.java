package com.alvirel.geo;

/**
 * The parts of an address found for a point.
 */
public class FAddressComponent {

    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNumber = "";

    public void setProvince(String province) {
        this.province = nonNull(province);
    }

    public void setCity(String city) {
        this.city = nonNull(city);
    }

    public void setDistrict(String district) {
        this.district = nonNull(district);
    }

    public void setStreet(String street) {
        this.street = nonNull(street);
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = nonNull(streetNumber);
    }

    /** Province, city and district, e.g. "河南省郑州市金水区". */
    public String getAddress() {
        return province + (city.equals(province) ? "" : city) + district;
    }

    /** Street and number, e.g. "花园路12号". */
    public String getName() {
        return street + streetNumber;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
