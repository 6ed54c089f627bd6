// Stand-in for the customer-service SDK's display helper.
package com.qiyukf.basesdk.common.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
