package com.alvirel.geo;

/**
 * Both fields start null and are passed unchanged to the Baidu geocode option. The setters return
 * this so calls can be chained.
 */
public class GeoCodeOption {

    public String mCity = null;
    public String mAddress = null;

    public GeoCodeOption() {
    }

    /**
     * 设置城市
     *
     * @param city 城市名
     * @return 更新后的GeoCodeOption对象
     */
    public GeoCodeOption city(String city) {
        this.mCity = city;
        return this;
    }

    /**
     * 设置地址
     *
     * @param address 地址
     * @return 更新后的GeoCodeOption对象
     */
    public GeoCodeOption address(String address) {
        this.mAddress = address;
        return this;
    }
}
