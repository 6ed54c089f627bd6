/*
 * Receives push broadcasts and lets the superclass handle each intent first, then acts only on the
 * PUSH_BROADCAST action. An integer extra picks the branch: 0, which is also the default when the
 * extra is absent, turns the text payload into a notification; 1 carries a push ID and may start a
 * device-info upload; any other value does nothing.
 */
package com.milanix.beltanex.worker.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.push.impl.CommonPushBroadcastReceiver;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadDeviceInfo;

import org.json.JSONObject;

public class OtherPushIntentService extends CommonPushBroadcastReceiver {

    public static final String PUSH_BROADCAST = "com.alvirel.push.product";
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context,intent);
        BaseApplication baseApplication = (BaseApplication) context.getApplicationContext();
        if(PUSH_BROADCAST.equals(intent.getAction())) {
            int type = intent.getIntExtra("Finals_Type", 0);
            if (type == 0) {       //推送服务消息
                PushInfo pi = new PushInfo();
                String msg = intent.getStringExtra("Text");
                String msg_type = "";
                // If the text is valid JSON without a msginfo key, its title becomes the message
                // type and its content replaces the message. Otherwise, including when parsing
                // fails, the raw text is passed on with an empty type.
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (!jsonObject.has("msginfo")) {
                        msg_type = jsonObject.optString("title");
                        msg = jsonObject.optString("content");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ParsePushInfo(pi,msg, msg_type, "", "");
                UpdateNotification(context, baseApplication, pi, 1);
            } else if (type == 1) {      //解析推送ID
                String Xg_id = intent.getStringExtra("Token");
                Log.e("Finals","解析到的ID "+Xg_id);
                //读取用户Token,如果为空，则不能上传
                if(!TextUtils.isEmpty(baseApplication.getBaseUserInfoConfig().getToken())) {
                    if(canUploadInfo) {
                        NetConnectionUploadDeviceInfo deviceInfo = new NetConnectionUploadDeviceInfo(context, null);
                        deviceInfo.PostData();
                    }
                }
            }
        }
    }
}
