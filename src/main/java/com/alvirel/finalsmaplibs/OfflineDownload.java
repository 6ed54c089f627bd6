/*
 * Abstract base for an offline map downloader keyed by city name, whose subclasses implement
 * start, pause, remove, destroy and the download check. init stores the listener for percentage
 * progress, completion and failure. isDownload answers through a callback instead of a return
 * value.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;

public abstract class OfflineDownload {

    protected String currentCityName = "";

    protected Context context;

    public OfflineDownload(Context context) {
        this.context = context;
    }

    public abstract void remove(String cityName);

    public abstract boolean start(String cityName);

    public abstract void destroy();

    public abstract void pause();

    protected OfflineMapListener offlineMapListener;

    public void init(OfflineMapListener offlineMapListener) {
        this.offlineMapListener = offlineMapListener;
    }

    public interface OfflineMapListener {
        void onChange(int percentage);

        void onFinish();

        void onFail();
    }

    public abstract void isDownload(String cityName, OfflineMapCheckDownloadListener offlineMapCheckDownloadListener);

    public interface OfflineMapCheckDownloadListener {
        void onCallback(boolean b);
    }
}
