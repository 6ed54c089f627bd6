/*
 * Checks, each time the main screen resumes, whether GPS is on and whether some listed app is not
 * installed, showing the no-GPS layout or a blocking dialog as needed. shouldShowRealTimeDialog
 * combines those two results and pushes the outcome into the application's speak-order helper.
 */
package com.alvirel.activity;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BlackListItem;
import com.milanix.beltanex.worker.view.NoReceiveOrderDialog;

public class PermissionCheckUtils {

    MainVoiceActivity activity;
    BaseApplication mApp;
    private NoReceiveOrderDialog noReceiveOrderDialog;

    public PermissionCheckUtils(MainVoiceActivity activity) {
        this.activity = activity;
        mApp = Utility.getBaseApplication(this.activity);

    }

    public void onResume() {
        if (!Utility.isGpsEnable(activity)) {
            activity.ShowNoGpsLayout(true);
        } else {
            activity.ShowNoGpsLayout(false);
        }

        //判断是否需要弹出安装应用提示框
        BlackListItem item = Utility.getCurrentNotInstallBlackApp(activity.app);
        if (item != null) {
            if (noReceiveOrderDialog != null) {
                noReceiveOrderDialog.dismiss();
            }
            noReceiveOrderDialog = new NoReceiveOrderDialog(activity, item);
            noReceiveOrderDialog.show();
        } else {
            if (noReceiveOrderDialog != null) {
                noReceiveOrderDialog.dismiss();
            }
        }
    }

    public boolean shouldShowRealTimeDialog() {
        // Real-time order dialogs are allowed only when the no-GPS layout is hidden and the
        // install dialog is not showing; the result also turns the speak-order helper on or off.
        boolean enable = !activity.isShowNoGpsLayout();
        if (noReceiveOrderDialog != null && noReceiveOrderDialog.isShowing()) {
            enable = false;
        }
        mApp.getSpeakOrderUtils().setEnable(enable);
        return enable;
    }

    public void onDestroy() {
        if (noReceiveOrderDialog != null) {
            noReceiveOrderDialog.dismiss();
            noReceiveOrderDialog = null;
        }
    }
}
