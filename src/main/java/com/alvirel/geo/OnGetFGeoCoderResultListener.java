package com.alvirel.geo;

import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.List;

/**
 * 地理编码，逆地理编码结果监听接口
 */
public interface OnGetFGeoCoderResultListener {
    /**
     * 返回地理编码Geo搜索结果
     *
     * @param result 地理编码查询结果
     */
    public void onGetGeoCodeResult(FPoiDetailResult result, ErrorCode errorCode);

    /**
     * 返回反地理编码搜索结果
     *
     * @param addressComponent 反地理编码查询结果
     */
    public void onGetReverseGeoCodeResult(FAddressComponent addressComponent, List<FPoiResult> list, ErrorCode errorCode);
}
