// Stand-in for the app's wrapper around the customer-service SDK (kept in the SDK's package):
// process check, init, unread-count listeners, last message, and the user-info check that opens a
// session.
package com.qiyukf.unicorn;

import android.app.ActivityManager;
import android.content.Context;

import com.alvirel.dialog.BaseProgressDialog;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.List;

public class FUnicorn {

    public static YSFOptions options(UICustomization uiCustomization, String userId) {
        YSFOptions options = new YSFOptions();
        options.uiCustomization = uiCustomization;
        return options;
    }

    /** True in the process named after the package; also true when the process list is unknown. */
    public static boolean inMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }

    public static void init(Context context, String appKey, YSFOptions options) {
        Unicorn.init(context, appKey, options);
    }

    public static IMMessage queryLastMessage() {
        return Unicorn.queryLastMessage();
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    public static void removeUnreadCountChangeListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, false);
    }

    public static class CheckInfoUtil {

        public CheckInfoUtil(Context context) {
        }

        /**
         * Closes the progress dialog, then hands the user info to the SDK. When the SDK takes
         * nothing (not initialised) the callback gets -1, "try again later".
         */
        public void CheckInfo(YSFUserInfo userInfo, RequestCallback<Void> callback, BaseProgressDialog progressDialog) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!Unicorn.setUserInfo(userInfo, callback) && callback != null) {
                callback.onFailed(-1);
            }
        }
    }
}
