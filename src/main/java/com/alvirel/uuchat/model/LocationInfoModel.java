package com.alvirel.uuchat.model;

import java.io.Serializable;

/**
 * 位置信息的数据bean类
 */
public class LocationInfoModel  implements Serializable{
    /**
     * The coordinates come in as primitive doubles and are boxed here, so an object built by the
     * constructor never returns null from the coordinate getters. The class is Serializable, so
     * renaming or retyping these fields changes its serialized form.
     */
    private Double latitude;
    private Double longitude;
    private int scale;
    private String address;

    /**
     * 位置信息的实体类的构造函数
     * @param latitude 纬度
     * @param longitude 经度
     * @param scale 放大比例
     * @param address 人可以看懂的名字
     */
    public LocationInfoModel(double latitude, double longitude, int scale, String address) {
        this.latitude = latitude;
        this.longitude = longitude;

        this.scale = scale;
        this.address = address;
    }

    /**
     * 获取可以看懂的名字
     * @return  可以看懂的名字
     */
    public String getAddress(){
        return address;
    }
    /**
     * 获得纬度值
      * @return  纬度值
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度值
     * @return  经度值
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 获取放大率
     * @return  放大率
     */
    public int getScale() {
        return scale;
    }
}
