/*
 * Abstract geocoding front end: callers create it through newInstance, register a listener, then
 * call geocode or reverseGeoCode; implementations report results through the protected listener
 * field, and destroy releases the underlying search object.
 */
package com.alvirel.geo;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.geo.impl.BaiduGeoCoder;

/**
 * 地理编码模块
 */
public abstract class FGeoCoder {

    Context context;
    protected OnGetFGeoCoderResultListener listener;

    public FGeoCoder(Context context) {
        this.context = context;
    }

    /**
     * 设置地理编码或逆地理编码查询结果监听者
     *
     * @param listener 地理编码或逆地理编码查询结果监听者
     */
    public void setOnGetGeoCodeResultListener(OnGetFGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * 发起地理编码查询
     */
    public abstract void geocode(GeoCodeOption geoCodeOption);

    /**
     * 发起反地理编码请求
     */
    public abstract void reverseGeoCode(LatLng latLng);

    /**
     * 销毁地理编码查询对象
     */
    public abstract void destroy();

    /**
     * 创建GeoCoder实例
     *
     * @return
     */
    public static FGeoCoder newInstance(Context context) {
        // Always yields the Baidu-backed implementation.
        return new BaiduGeoCoder(context);
    }
}
