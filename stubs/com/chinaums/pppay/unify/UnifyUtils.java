// Stand-in for the ChinaUMS unified-pay SDK's helpers: asks the package manager whether the Alipay
// app is installed.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.pm.PackageManager;

public class UnifyUtils {

    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
