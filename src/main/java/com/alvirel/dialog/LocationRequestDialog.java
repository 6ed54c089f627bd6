/*
 * Asks the user whether a web page may use location, and answers a WebView
 * GeolocationPermissions.Callback once. The sure button grants access; the other button or a
 * dismissal denies it. Init must supply the origin and callback before the dialog is shown.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.webkit.GeolocationPermissions;

public class LocationRequestDialog extends CommonDialog {

    String origin;
    GeolocationPermissions.Callback callback;

    public LocationRequestDialog(Context context) {
        super(context, 0);

        setCommonContent("请求位置权限");
        setSureButtonText("确定");
        setCancelButtonText("取消");
        setOnCommonDialogClickListener(new onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog dialog, int buttomIndex) {
                if (buttomIndex == 1) {
                    onSure();
                } else {
                    onCancel();
                }
            }
        });
    }

    public void Init(String origin, GeolocationPermissions.Callback callback) {
        this.origin = origin;
        this.callback = callback;
    }

    private void onCancel() {
        if (callback != null) {
            // Answers are not remembered (retain is false), so the page asks again next time.
            callback.invoke(origin, false, false);
        }
        // Clearing the callback stops a later dismiss from answering a second time.
        callback = null;
    }

    private void onSure() {
        if (callback != null) {
            callback.invoke(origin, true, false);
        }
        callback = null;
    }

    @Override
    public void dismiss() {
        // A dismiss with no answer given yet, such as a back press, counts as a denial.
        if (callback != null) {
            callback.invoke(origin, false, false);
        }
        super.dismiss();
    }

}
