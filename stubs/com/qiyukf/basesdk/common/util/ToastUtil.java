// Stand-in for the customer-service SDK's toast helper: shows a string resource with the context the
// SDK was initialised with (nothing before init).
package com.qiyukf.basesdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;

public class ToastUtil {

    public static void show(int resId) {
        Context context = Unicorn.getContext();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
