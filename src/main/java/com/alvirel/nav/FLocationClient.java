/*
 * Abstract location client: implementations are configured through InitLocationConfig, start and
 * stop updates, and push each fix to listeners registered as FBDLocationListener. Single requests,
 * foreground mode, the GPS switches and the last known fix are also left to subclasses.
 */
package com.alvirel.nav;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

public abstract class FLocationClient {

    protected Context context;

    public FLocationClient(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void InitLocationConfig(FLocationOption option);

    public abstract boolean isStarted();

    /**
     * Turns null or empty input into an empty string and passes any other text through unchanged.
     */
    public String ReplaceNullAddress(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    public abstract void registerLocationListener(FBDLocationListener listener);

    public abstract void unRegisterLocationListener(FBDLocationListener listener);

    public abstract void requestLocation();

    public abstract void onDestroy();

    public abstract void enableLocInForeground(int notiffyId, Notification notification);

    public abstract FBDLocation getLastKnownLocation();

    public abstract void OpenGPS();

    public abstract  void CloseGPS();

    /**
     * 定位监听接口，返回的定位结果包含位置信息和定位相关错误信息
     */
    public interface FBDLocationListener {
        /**
         * 定位请求进度监听
         * @param location 定位结果
         */
        void onReceiveLocation(FBDLocation location);
    }
}
