// Stand-in for the AMap SDK's OfflineMapManager: offline maps are vendor data that can't be had here, so the city lists are
// empty, a download reports the SDK's START_DOWNLOAD_FAILD state (1002) and a removal reports failure. Answers come on the
// main thread; the local check completes at once.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    public interface OfflineLoadedListener {
        void onVerifyComplete();
    }

    private static final int START_DOWNLOAD_FAILD = 1002;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void setOnOfflineLoadedListener(OfflineLoadedListener loadedListener) {
        if (loadedListener != null) {
            handler.post(loadedListener::onVerifyComplete);
        }
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public void downloadByCityCode(String cityCode) {
        handler.post(() -> {
            if (listener != null) {
                listener.onDownload(START_DOWNLOAD_FAILD, 0, cityCode);
            }
        });
    }

    public void remove(String cityName) {
        handler.post(() -> {
            if (listener != null) {
                listener.onRemove(false, cityName, "no such city");
            }
        });
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
