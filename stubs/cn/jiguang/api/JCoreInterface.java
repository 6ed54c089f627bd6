// Stand-in for the JCore SDK's JCoreInterface (shared core of the push and IM SDKs): holds the app
// context given at init and answers the app key, read from the manifest meta-data JPUSH_APPKEY or,
// without one, the package name.
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class JCoreInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getAppKey() {
        if (sContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
                return info.metaData.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the package name
        }
        return sContext.getPackageName();
    }
}
