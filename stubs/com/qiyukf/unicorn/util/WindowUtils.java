// Stand-in for the customer-service SDK's window helper: sets a window's alpha.
package com.qiyukf.unicorn.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    public static void setWindowAlpha(Window window, float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
