package com.alvirel.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A keyword search around a point.
 */
public class PoiNearbySearchOption {

    public String mKeyword = null;
    public LatLng mLocation = null;
    public int mPageCapacity = 10;
    public int mPageNum = 0;
    public int mRadius = 1000;
}
