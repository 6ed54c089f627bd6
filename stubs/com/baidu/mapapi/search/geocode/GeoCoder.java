// Stand-in for the Baidu map SDK's GeoCoder: addresses are the vendor's server data, so an address lookup answers the SDK's
// RESULT_NOT_FOUND and a point's lookup answers the point itself as the one place, named by its coordinates, with no
// address parts; on the main thread like the SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(() -> {
            if (listener != null) {
                PoiInfo place = new PoiInfo();
                place.location = option.location;
                place.name = String.format(Locale.US, "%.5f, %.5f", place.location.latitude, place.location.longitude);
                place.address = "";
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(ERRORNO.NO_ERROR,
                        new ReverseGeoCodeResult.AddressComponent(), Collections.singletonList(place)));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
