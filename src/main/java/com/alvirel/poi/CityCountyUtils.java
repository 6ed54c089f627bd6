package com.alvirel.poi;

import android.content.Context;

import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.geo.FAddressComponent;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds the address of a point, blocking the calling (worker) thread for up to 10 seconds.
 */
public class CityCountyUtils {

    private FGeoCoder mGeoCoder;
    private ErrorCode mCode = new ErrorCode(-1, "未知错误");
    private FAddressComponent mComponent;
    private CountDownLatch mLatch;

    public CityCountyUtils(Context context) {
        mGeoCoder = FGeoCoder.newInstance(context);
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetFGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(FPoiDetailResult result, ErrorCode errorCode) {
            }

            @Override
            public void onGetReverseGeoCodeResult(FAddressComponent addressComponent, List<FPoiResult> list,
                                                  ErrorCode errorCode) {
                mComponent = addressComponent;
                if (errorCode != null) {
                    mCode = errorCode;
                }
                if (mLatch != null) {
                    mLatch.countDown();
                }
            }
        });
    }

    public FAddressComponent getCityAndCounty(LatLng latLng) {
        mComponent = null;
        mCode = new ErrorCode(-1, "超时");
        mLatch = new CountDownLatch(1);
        mGeoCoder.reverseGeoCode(latLng);
        try {
            mLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mComponent;
    }

    public ErrorCode getCode() {
        return mCode;
    }

    public void onDestroy() {
        if (mLatch != null) {
            mLatch.countDown();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
    }
}
