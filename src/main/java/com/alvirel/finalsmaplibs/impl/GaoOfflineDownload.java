/*
 * Downloads, pauses, removes and checks offline map data by city name through an
 * OfflineMapManager. init must run first, because it creates the manager, routes its download
 * status callbacks into ProcessMapState and sets isInit once verification completes. start maps a
 * city name to its code by scanning the manager's city list, then records currentCityName. pause
 * and destroy consult currentCityName, and a finish status clears it. isDownload answers at once
 * when initialised, otherwise once more after a 200 ms delay on the main thread.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.alvirel.finalsmaplibs.OfflineDownload;

import java.util.ArrayList;

public class GaoOfflineDownload extends OfflineDownload {

    OfflineMapManager amapManager = null;
    /**
     * Set only by the loaded listener's onVerifyComplete; remove and isDownload check it before
     * touching the city lists.
     */
    boolean isInit = false;
    /**
     * Bound to the main looper and used only for the delayed isDownload check; destroy clears
     * anything still pending on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public GaoOfflineDownload(Context context) {
        super(context);
    }

    @Override
    public void init(OfflineMapListener offlineMapListener) {
        super.init(offlineMapListener);
        OfflineMapManager.OfflineMapDownloadListener listener = new OfflineMapManager.OfflineMapDownloadListener() {
            @Override
            public void onDownload(int i, int i1, String s) {
                // Only download status is forwarded; check-update and remove callbacks are
                // ignored.
                ProcessMapState(i, i1, s);
            }

            @Override
            public void onCheckUpdate(boolean b, String s) {

            }

            @Override
            public void onRemove(boolean b, String s, String s1) {

            }
        };
        // Until this line runs, amapManager is null, so getCityId returns "" and start reports
        // failure.
        amapManager = new OfflineMapManager(context, listener);

        OfflineMapManager.OfflineLoadedListener loadedListener = new OfflineMapManager.OfflineLoadedListener() {
            @Override
            public void onVerifyComplete() {
                isInit = true;
            }
        };
        amapManager.setOnOfflineLoadedListener(loadedListener);
    }


    /**
     * 下载状态监听回调，各种状态下的处理
     */
    private void ProcessMapState(int state, int progress, String city) {
        // State 4 clears currentCityName, so pause and destroy see no active download, then calls
        // onFinish. State 0 forwards progress as is. State 1 logs progress and reports 100. States
        // 1002, 102, 101, 103 and -1 call onFail, and any other value is ignored.
        if (state == 4) {
            currentCityName = "";
            if (null != offlineMapListener) {
                offlineMapListener.onFinish();
            }
        } else if (state == 0) {
            if (null != offlineMapListener) {
                offlineMapListener.onChange(progress);
            }
        } else if (state == 1) {
            Log.d("Finals", "解压进度" + progress);
            if (null != offlineMapListener) {
                offlineMapListener.onChange(100);
            }
        } else if (state == 1002) {
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        } else if (state == 102) {
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        } else if (state == 101) {
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        } else if (state == 103) {
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        } else if (state == -1) {
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        }
    }

    /**
     * 下载地图
     */
    @Override
    public boolean start(String cityName) {
        boolean isStart = false;
        String code = getCityId(cityName);
        // An empty code means the name matched no city, or the manager is not yet created.
        if (!TextUtils.isEmpty(code)) {
            if (null != amapManager) {
                try {
                    amapManager.downloadByCityCode(code);
                    // Recorded only after downloadByCityCode returns normally; if it throws, the
                    // trace is printed and false is returned without calling onFail.
                    currentCityName = cityName;
                    isStart = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //没有获取到cityid
            if (null != offlineMapListener) {
                offlineMapListener.onFail();
            }
        }

        return isStart;
    }

    @Override
    public void pause() {

        // Only acts while currentCityName is non-empty, that is after a successful start and
        // before a finish status.
        if (TextUtils.isEmpty(currentCityName)) {
            Log.d("Finals", "没有下载");
        } else {
            if (null != amapManager) {
                amapManager.pause();
            }
        }
    }

    @Override
    public void remove(String cityName) {
        if (isInit) {
            // The code is used only to confirm the city exists; the manager is then given the city
            // name itself.
            String code = getCityId(cityName);
            if (!TextUtils.isEmpty(code)) {
                if (null != amapManager) {
                    amapManager.remove(cityName);
                }
            } else {
                Log.d("Finals", "城市找不到");
            }
        } else {
            Log.d("Finals", "没有初始化，无法移除");
        }

    }

    @Override
    public void destroy() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // stop is issued only while a download is recorded, and destroy follows whenever the
        // manager exists.
        if (!TextUtils.isEmpty(currentCityName)) {
            if (null != amapManager) {
                amapManager.stop();
            }
        }
        if (null != amapManager) {
            amapManager.destroy();
        }

    }

    @Override
    public void isDownload(final String cityName, final OfflineMapCheckDownloadListener listener) {
        if (isInit) {
            boolean isDownload = isDownload(cityName);
            if (null != listener) {
                listener.onCallback(isDownload);
            }
        } else {
            // Stored in fields that the runnable reads when it runs, so a later call within the
            // 200 ms replaces the city and listener it reports on.
            this.tmpCiyt = cityName;
            this.tmpListener = listener;
            // Runs once after 200 ms, whether or not isInit has become true by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isDown = isDownload(tmpCiyt);
                    if (null != tmpListener) {
                        tmpListener.onCallback(isDown);
                    }
                }
            }, 200);
        }
    }

    // 临时参数，主要使用在等待初始化后，才开始判断是否下载了地图
    private String tmpCiyt;

    private OfflineMapCheckDownloadListener tmpListener;

    /**
     * Exact, case-sensitive match against the manager's downloaded city list; an empty name, null
     * manager or null list gives false.
     */
    private boolean isDownload(String cityName) {
        boolean is = false;
        if (!TextUtils.isEmpty(cityName)) {
            ArrayList<OfflineMapCity> cityLists = null;
            if (null != amapManager) {
                cityLists = amapManager.getDownloadOfflineMapCityList();
            }
            if (null != cityLists) {
                for (int i = 0; i < cityLists.size(); i++) {
                    String cityname = cityLists.get(i).getCity();
                    if (cityName.equals(cityname)) {
                        is = true;
                        break;
                    }

                }
            }
        }
        return is;
    }

    /**
     * 根据当前的城市Name 找到对应code
     */
    private String getCityId(String currentCityName) {

        // Linear scan of all offline cities for an exact name match, returning the first match's
        // code. No match, or no manager, leaves "", which start treats as not found.
        String code = "";
        ArrayList<OfflineMapCity> cityLists = null;

        if (null != amapManager) {
            cityLists = amapManager.getOfflineMapCityList();
        }

        if (null != cityLists) {
            for (OfflineMapCity city : cityLists) {
                if (city.getCity().equals(currentCityName)) {
                    code = city.getCode();
                    break;
                }
            }
        }

        return code;
    }
}
