package com.alvirel.poi;

import android.content.Context;

import com.alvirel.finalsmaplibs.ErrorCode;

import java.util.List;

/**
 * Place search; results go to the listener.
 */
public abstract class FPoiSearch {

    Context context;
    protected OnGetFPoiSearchResultListener listener;

    public FPoiSearch(Context context) {
        this.context = context;
    }

    public void setOnGetPoiSearchResultListener(OnGetFPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public abstract void searchInCity(PoiCitySearchOption option);

    public abstract void searchNearby(PoiNearbySearchOption option);

    public abstract void destroy();

    public interface OnGetFPoiSearchResultListener {
        void onGetPoiResult(List<FPoiResult> list, ErrorCode errorCode);

        void onGetPoiDetailResult(FPoiDetailResult result, ErrorCode errorCode);
    }
}
