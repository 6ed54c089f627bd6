package com.alvirel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

public class NewMessageClass extends BroadcastReceiver {

    public static final String FILTER = "android.provider.Telephony.SMS_RECEIVED";
    public static final String OPPO_FILTER = "android.provider.OppoSpeechAssist.SMS_RECEIVED";

    Context context;
    onMessageReceive messageReceive;
    IntentFilter mFilter;
    boolean isRegister = false;

    public NewMessageClass(Context context, onMessageReceive messageReceive) {
        this.context = context;
        this.messageReceive = messageReceive;
    }

    public void RegisterReceiver() {
        if (isRegister != true) {
            mFilter = new IntentFilter();
            mFilter.addAction(FILTER);
            mFilter.addAction(OPPO_FILTER);
            mFilter.setPriority(1000); //设定优先级
            context.registerReceiver(this, mFilter);
            isRegister = true;
        }
    }

    public void UnRegisterReceiver() {
        if (isRegister == true) {
            context.unregisterReceiver(this);
            isRegister = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e("NewMessageClass", "Context 或者 Intent 为NULL");
            return;
        }

        Bundle mBundle = intent.getExtras();

        if (mBundle == null) {
            //不是正常短信
            Log.e("NewMessageClass", "mBundle 为 NULL");
            return;
        }

        if (!mBundle.containsKey("pdus")) {
            //如果未包含，则不是短信
            Log.e("NewMessageClass", "没有PDUS");
            return;
        }


        Object[] objArray = null; //短信PDUS信息
        try {
            objArray = (Object []) mBundle.get("pdus");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String smsFormat = "";

        if(Build.VERSION.SDK_INT >= 23){
            //获取短信格式
            if (mBundle.containsKey("format")) {
                smsFormat = mBundle.getString("format");
            }
        }

        Log.i("NewMessageClass", "来短信了");

        StringBuffer buffer = new StringBuffer();

        if (objArray != null) {
            for (int i = 0; i < objArray.length; i++) {
                //获得短信对象
                SmsMessage smsObj = null;
                try {
                    if(Build.VERSION.SDK_INT >=23 && TextUtils.isEmpty(smsFormat)==false){
                        smsObj = SmsMessage.createFromPdu((byte[]) objArray[i],smsFormat);
                    }else{
                        smsObj = SmsMessage.createFromPdu((byte[]) objArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (smsObj != null) {
                    try {
                        //返回显示短信的正文
                        buffer.append(smsObj.getDisplayMessageBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("NewMessageClass", "smsObj 为NULL");
        }

        if (messageReceive != null) {
            messageReceive.ReceiveMessage(buffer.toString());
        }

    }



    public interface onMessageReceive {
        void ReceiveMessage(String s);
    }

    /**
     * 获得验证码
     */
    public static String getCode(String message,String keyWord){
        String code = "";
        if(TextUtils.isEmpty(keyWord)){
            keyWord = "";
        }
        if(TextUtils.isEmpty(message) == false && message.contains(keyWord) == true){
            String chara = "";
            boolean msg = message.contains(":");
            if (msg == true) {
                chara = ":";
            } else {
                msg = message.contains("：");
                if (msg == true) {
                    chara = "：";
                }
            }
            if (TextUtils.isEmpty(chara) == false) {
                String[] msg_split = message.split(chara);
                if (msg_split != null && msg_split.length > 1) {
                    String userCode = msg_split[1];
                    if (userCode.length() == 4) {
                        code = userCode.substring(0, 4);
                    }
                }
            }
        }
        return code;
    }


}
