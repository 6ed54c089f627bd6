// Stand-in for the Tencent XG push SDK's XGPushConfig: keeps the settings and answers the token
// that XGPushManager.registerPush made on this device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static boolean sDebug;
    static boolean sHuaweiDebug;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xgpush_standin", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("other_push", enable).apply();
    }

    public static void setHuaweiDebug(boolean debug) {
        sHuaweiDebug = debug;
    }

    public static void setMiPushAppId(Context context, String appId) {
        prefs(context).edit().putString("mi_app_id", appId).apply();
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("mi_app_key", appKey).apply();
    }

    public static void setMzPushAppId(Context context, String appId) {
        prefs(context).edit().putString("mz_app_id", appId).apply();
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        prefs(context).edit().putString("mz_app_key", appKey).apply();
    }
}
