package com.alvirel.poi;

/**
 * A keyword search in one city.
 */
public class PoiCitySearchOption {

    public String mCity = null;
    public String mKeyword = null;
    public int mPageCapacity = 10;
    public int mPageNum = 0;
    public boolean mIsCityLimit = true;
}
