// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: turns the push broadcasts into the
// callbacks. Broadcasts (this stand-in's actions): REGISTER (extra "token"), UNREGISTER, SET_TAG
// (extra "tag"), and a pass-through push MESSAGE (extra "content").
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    static final String ACTION_REGISTER = "com.tencent.android.tpush.REGISTER";
    static final String ACTION_UNREGISTER = "com.tencent.android.tpush.UNREGISTER";
    static final String ACTION_SET_TAG = "com.tencent.android.tpush.SET_TAG";
    static final String ACTION_MESSAGE = "com.tencent.android.tpush.MESSAGE";

    public XGPushBaseReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER.equals(action)) {
            onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra("token")));
        } else if (ACTION_UNREGISTER.equals(action)) {
            onUnregisterResult(context, 0);
        } else if (ACTION_SET_TAG.equals(action)) {
            onSetTagResult(context, 0, intent.getStringExtra("tag"));
        } else if (ACTION_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
