/*
 * Downloads Baidu offline map data for one city at a time and reports progress to the
 * OfflineMapListener held by the base class. The constructor leaves mOffline null, so init must
 * run first; until then start returns false, pause, remove and destroy do nothing, and the city
 * lookups find nothing. start resolves a city name to an SDK city ID and records it in cityID. SDK
 * state callbacks then go through ProcessMapState, which turns events for that ID into onChange,
 * onFinish or onFail. cityID goes back to -1 when a download finishes or event type 2 arrives, and
 * pause checks it before doing anything.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.alvirel.finalsmaplibs.OfflineDownload;

import java.util.ArrayList;

public class BaiduOfflineDownload  extends OfflineDownload {
    /**
     * Created only in init; every other method checks it for null.
     */
    protected MKOfflineMap mOffline = null;// 百度离线地图


    /**
     * -1 means no download started through start is active; only events for this ID reach the
     * listener.
     */
    int cityID = -1;// 当前下载的城市

    public BaiduOfflineDownload(Context context) {
        super(context);
    }

    @Override
    public void init(OfflineMapListener _offlineMapListener) {
        super.init(_offlineMapListener);
        MKOfflineMapListener mKOfflineMapListener = new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                ProcessMapState(type, state);
            }
        };
        // The SDK instance is created and bound to the listener in this order, so state callbacks
        // flow into ProcessMapState from here on.
        mOffline = new MKOfflineMap();// 离线地图

        mOffline.init(mKOfflineMapListener);// 绑定监听回调

    }

    /**
     * 设置离线地图状态 回调
     * @param eventType 事件类型：下载进度、网络错误、新离线地图、新版本更新
     * @param event 事件对应的城市ID
     */

    private void ProcessMapState(int eventType, int event) {
        if (eventType == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
            // 判断 现在下载的是否是 当前从 外部进来的下载命令

            if (event == cityID) {
                // 获取他下在更新的信息
                MKOLUpdateElement update = mOffline.getUpdateInfo(event);
                if (update != null) {
                    // For example, status not FINISHED with ratio 60 reports onChange(60), while
                    // status FINISHED or ratio 100 clears cityID and reports onFinish.
                    if (update.status != MKOLUpdateElement.FINISHED && update.ratio < 100) { // 在mapsdk中如果下载完成就是 status 4
                        if (offlineMapListener != null) {
                            offlineMapListener.onChange(update.ratio);
                        }
                    } else {
                        cityID = -1;
                        if (offlineMapListener != null) {
                            offlineMapListener.onFinish();
                        }
                    }
                } else {
                    Log.d("Finals", "找不到更新信息");
                }
            } else {
                // Progress for any city other than cityID is only logged and never reaches the
                // listener.
                Log.d("Finals", "BaiduOfflineDownload 下载其他城市ID " + event);

                MKOLUpdateElement update = mOffline.getUpdateInfo(event);

                if(update!=null){
                    Log.d("Finals", "BaiduOfflineDownload 下载进度 " + update.ratio);
                }
            }
        } else if (eventType == MKOfflineMap.TYPE_NEW_OFFLINE) {
            // 有新离线地图安装
            Log.d("Finals", "新离线地图");
        } else if (eventType == MKOfflineMap.TYPE_VER_UPDATE) {
            // 版本更新提示
            Log.d("Finals", "新版本更新");
        } else if (eventType == 2) {
            Log.d("Finals", "网络错误" + event);
            // The tracked city is dropped, so a later pause does nothing until start is called
            // again.
            cityID = -1;

            if (offlineMapListener != null) {
                offlineMapListener.onFail();
            }
        }
    }

    /**
     * 开始下载
     * @param cityName 开始下载的城市名
     * @return 是否开始下载
     */
    @Override
    public boolean start(String cityName) {

        // A name missing from the SDK's city list gives -1, which reports onFail instead of
        // starting.
        int id = getCityId(cityName);

        if (id != -1) {
            if (mOffline != null) {

                mOffline.start(id);
                // The ID is recorded only after the download request is issued, so ProcessMapState
                // can match progress events to it.
                cityID = id;
                currentCityName = cityName;

                return true;
            }
        } else {

            if(offlineMapListener!=null){
                offlineMapListener.onFail();
            }

        }
        return false;
    }


    /**
     * 停止下载
     */
    @Override
    public void pause() {
        // Only the city recorded by start can be paused; any other download is left running.
        if (cityID != -1) {
            if (mOffline != null) {
                mOffline.pause(cityID);
            }
        } else {
            Log.d("Finals", "没有下载");
        }
    }

    /**
     * 移除下载
     * @param cityName 城市名
     */
    @Override
    public void remove(String cityName) {

        // Removal needs no active download; any city in the SDK list can be removed by name.
        int id = getCityId(cityName);
        if (id != -1) {
            if (mOffline != null) {
                mOffline.remove(id);
            }
        } else {
            Log.d("Finals", "城市找不到");
        }

    }

    @Override
    public void destroy() {
        // Any active download is paused before the SDK instance is destroyed.
        pause();
        if (mOffline != null) {
            mOffline.destroy();
        }
    }

    @Override
    public void isDownload(String getCityName, OfflineMapCheckDownloadListener offlineMapCheckDownloadListener) {

        // The result is handed to the callback on the caller's thread; a null callback discards
        // it.
        boolean isDownload = isDownload(getCityName);

        if(offlineMapCheckDownloadListener!=null){
            offlineMapCheckDownloadListener.onCallback(isDownload);
        }
    }


    /**
     * 判断是否下载了某个城市
     * @param getCityName 城市名
     * @return 是否已下载完成
     */
    private boolean isDownload(String getCityName) {

        // An empty or null name reports false without asking the SDK.
        if (TextUtils.isEmpty(getCityName)) {
            return false;
        }

        ArrayList<MKOLUpdateElement> arrayList = null;

        if (mOffline != null) {
            arrayList = mOffline.getAllUpdateInfo();
        }
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                MKOLUpdateElement e = arrayList.get(i);

                // A city counts as downloaded only when its update record exists with FINISHED
                // status; a partial download gives false.
                if (e.cityName.equals(getCityName) && e.status == MKOLUpdateElement.FINISHED) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * 根据 城市名查找城市ID
     * @param targetCityName 城市名
     * @return 返回 城市ID
     */
    private int getCityId(String targetCityName) {
        // Searches the SDK city list two levels deep: top-level records first, then each record's
        // child cities.
        ArrayList<MKOLSearchRecord> offlineList = null;
        if (mOffline != null) {
            offlineList = mOffline.getOfflineCityList();
        }
        if (offlineList != null) {
            for (MKOLSearchRecord record : offlineList) {


                // A top-level name match wins before its children are checked, and the first match
                // in list order is returned.
                if (record.cityName.equals(targetCityName)) {
                    return record.cityID;
                }

                if (record.childCities == null) {
                    continue;
                }

                for (int i = 0; i < record.childCities.size(); i++) {

                    MKOLSearchRecord childrenRecord = record.childCities.get(i);

                    if (childrenRecord.cityName.equals(targetCityName)) {
                        return childrenRecord.cityID;
                    }
                }
            }
        }

        // -1 is the not-found value that start and remove test for.
        return -1;
    }


}
