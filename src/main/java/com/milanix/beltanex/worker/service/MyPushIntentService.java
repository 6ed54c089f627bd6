package com.milanix.beltanex.worker.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.push.impl.CommonPushBroadcastReceiver;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadDeviceInfo;

/**
 * Push broadcast receiver. super.onReceive does the shared handling before the actions below.
 */
public class MyPushIntentService extends CommonPushBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        super.onReceive(context, data);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        String action = data.getAction();
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) { // 接受到通知之后处理
            String extra = data.getStringExtra("cn.jpush.android.EXTRA");
            String content = data.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String message = data.getStringExtra("cn.jpush.android.MESSAGE");
            String id = data.getStringExtra("cn.jpush.android.MSG_ID");
            // Without the extra payload there is nothing to parse, so the notification is dropped.
            if (TextUtils.isEmpty(extra)) {
                Log.e("Finals", "消息不存在");
                return;
            }
            PushInfo pushInfo = new PushInfo();
            ParsePushInfo(pushInfo, extra, content, message, id);
            UpdateNotification(context, baseApplication, pushInfo, 0);
        } else if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            // A new registration uploads device info only when the token is non-empty and
            // canUploadInfo is set.
            if (!TextUtils.isEmpty(baseApplication.getBaseUserInfoConfig().getToken()) && canUploadInfo) {
                new NetConnectionUploadDeviceInfo(context, null).PostData();
            }
        }
    }
}
