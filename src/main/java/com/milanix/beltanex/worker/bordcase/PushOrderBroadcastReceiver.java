package com.milanix.beltanex.worker.bordcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

/**
 * 主界面接收推送和业务广播，刷新状态、我的订单、个人信息
 */
public class PushOrderBroadcastReceiver extends BroadcastReceiver {
    MainVoiceActivity mActivity;
    BaseApplication mApplication;
    boolean isRegister = false;

    public PushOrderBroadcastReceiver(MainVoiceActivity activity, BaseApplication application) {
        this.mActivity = activity;
        this.mApplication = application;
    }

    public void RegisterReceiver() {
        if (isRegister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_home_info");
        filter.addAction("update_broad_state");
        filter.addAction("push_update_user_data");
        filter.addAction("update_main_panel");
        filter.addAction("update_my_order");
        filter.addAction("push_list_change_action");
        filter.addAction("push_order_state_change_action");
        filter.addAction("update_self_info");
        Utility.RegisterLocalReceiver(mApplication, this, filter);
        isRegister = true;
    }

    public void UnRegisterReceiver() {
        if (isRegister) {
            Utility.UnRegisterLocalReceiver(mApplication, this);
            isRegister = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (mActivity == null || mActivity.isFinishing() || action == null) {
            return;
        }
        switch (action) {
            case "update_home_info":
            case "update_broad_state":
            case "push_update_user_data":
                mActivity.UpdateUserState();
                break;
            case "update_main_panel":
                mActivity.UpdateUserState();
                mActivity.GetAd(false);
                break;
            case "update_my_order":
            case "push_list_change_action":
            case "push_order_state_change_action":
                mActivity.RefreshThirdList();
                break;
            case "update_self_info":
                mActivity.updateSelfInfo();
                break;
            default:
                break;
        }
    }
}
