/*
 * Adapts the Baidu GeoCoder to the FGeoCoder contract. The constructor creates the Baidu search
 * object and wires its two callbacks into private processors. These turn Baidu results into
 * FPoiDetailResult, FAddressComponent and FPoiResult values plus an ErrorCode, and pass them to
 * the listener held by the base class. geocode and reverseGeoCode only submit requests; answers
 * come back through those processors. The listener is read when a result is delivered, so it may
 * be set after a request is sent but before its answer arrives.
 */
package com.alvirel.geo.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.geo.FAddressComponent;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.GeoCodeOption;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.ArrayList;
import java.util.List;

public class BaiduGeoCoder extends FGeoCoder {

    GeoCoder mGeocoder;

    public BaiduGeoCoder(Context context) {
        super(context);
        mGeocoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                ProcessGeoCodeResult(result);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                ProcessReverseGeoCodeResult(result);
            }
        };
        mGeocoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * 处理地理编码结果
     *
     * @param result
     */
    private void ProcessGeoCodeResult(GeoCodeResult result) {
        FPoiDetailResult pdResult = null;
        ErrorCode err = null;

        if (result == null) {
            err = new ErrorCode(-1, "未知错误");
        } else {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                err = ErrorCode.getErrorCode(result.error);
            } else {
                err = new ErrorCode(1, "");
                pdResult = new FPoiDetailResult(result.getAddress(), result.getLocation());
            }
        }
        if (listener != null) {
            listener.onGetGeoCodeResult(pdResult, err);
        }
    }

    /**
     * 处理反向地理编码结果
     *
     * @param result
     */
    private void ProcessReverseGeoCodeResult(ReverseGeoCodeResult result) {
        List<FPoiResult> searchResultPOIs = new ArrayList<FPoiResult>();
        ErrorCode errorCode = null;
        FAddressComponent address = null;

        if (result == null) {
            errorCode = new ErrorCode(-1, "未知错误");
        } else {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                errorCode = ErrorCode.getErrorCode(result.error);
            } else {
                errorCode = new ErrorCode(1, "");

                // 地址
                ReverseGeoCodeResult.AddressComponent addrComponent = result.getAddressDetail();
                if (addrComponent != null) {
                    String city = addrComponent.city;
                    if (TextUtils.isEmpty(city)) {
                        Log.e("Finals", "没有获取到城市名称");
                    }

                    // The district value is reused as the country field of each POI. When it
                    // equals 济源市 it also replaces the city, so both the address and every POI
                    // carry that name as their city.
                    String country = addrComponent.district;

                    if (!TextUtils.isEmpty(country)) {
                        if ("济源市".equals(country)) {
                            city = "济源市";
                        }
                    }

                    address = new FAddressComponent();
                    address.setCity(city);
                    address.setDistrict(addrComponent.district);
                    address.setProvince(addrComponent.province);
                    address.setStreet(addrComponent.street);
                    address.setStreetNumber(addrComponent.streetNumber);

                    // 地址列表
                    List<PoiInfo> poiInfoList = result.getPoiList();
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        // POIs without a location are skipped with a log line, and the coordinates
                        // of the rest are copied into a new LatLng.
                        for (PoiInfo item : poiInfoList) {
                            LatLng loca = item.location;
                            if (loca != null) {
                                FPoiResult curr = new FPoiResult();
                                curr.setName(item.name);
                                curr.setAddress(item.address);
                                curr.setCity(city);
                                curr.setCountry(country);
                                curr.setLocation(new LatLng(loca.latitude, loca.longitude));

                                searchResultPOIs.add(curr);
                            } else {
                                Log.e("Finals", "没有地址");
                            }
                        }
                    } else {
                        Log.e("Finals", "没有地址");
                    }
                }
            }
        }

        if (listener != null) {
            listener.onGetReverseGeoCodeResult(address, searchResultPOIs, errorCode);
        }
    }

    @Override
    public void reverseGeoCode(LatLng latLng) {
        if (mGeocoder != null) {
            //反Geo搜索
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(latLng);
            mGeocoder.reverseGeoCode(option);
        } else {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(null, null, new ErrorCode(-2, "未初始化"));
            }
        }
    }

    @Override
    public void geocode(GeoCodeOption geoCodeOption) {
        if (mGeocoder != null) {
            //Geo搜索
            com.baidu.mapapi.search.geocode.GeoCodeOption option = new com.baidu.mapapi.search.geocode.GeoCodeOption();
            option.address(geoCodeOption.mAddress);
            option.city(geoCodeOption.mCity);
            mGeocoder.geocode(option);
        } else {
            if (listener != null) {
                listener.onGetGeoCodeResult(null, new ErrorCode(-2, "未初始化"));
            }
        }
    }

    @Override
    public void destroy() {
        if (mGeocoder != null) {
            mGeocoder.destroy();
        }
    }
}
