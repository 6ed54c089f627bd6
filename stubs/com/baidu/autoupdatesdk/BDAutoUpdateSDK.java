// Stand-in for the Baidu auto-update SDK (its update server cannot be reached here): a check answers
// "no update" (null infos) on the main thread; a download, having no update to fetch, fails.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(new IllegalStateException("no update available"), null);
            }
        });
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        throw new IllegalStateException("no update was downloaded");
    }
}
