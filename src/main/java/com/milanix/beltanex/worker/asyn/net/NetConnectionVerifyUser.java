/*
 * Submits a real name, ID card number and ID card image value to the user URL for verification.
 * The three values are joined after a fixed command into one comma-separated payload and encrypted
 * with the config's new key. The constructor passes true as its first flag, unlike the silent
 * uploaders. The result is whatever the parent's ParseData returns.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：验证用户信息和身份证是否一致
 */
public class NetConnectionVerifyUser extends NetConnectionThread {

    public NetConnectionVerifyUser(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, true, false, "", callback);
    }

    public void PostData(String realName, String idCard, String IdCardImg) {
        // The parameterless parent PostData runs before the payload is built.
        super.PostData();
        String encrypt = null;

        // 拼装请求内容并加密
        try {
            // Field order is command, name, ID number, image, for example
            // "3058,name,number,image"; values are joined as given.
            encrypt = QQCrypterAll.encrypt("3058," + realName + "," + idCard + "," + IdCardImg,
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // On encryption failure the callback, if set, gets the encrypt-error code and no request
        // is sent.
        if (encrypt == null) {
            if (mCallback != null) {
                mCallback.onFailure(NetConnectionVerifyUser.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
            return;
        }

        // 通过pair传递给父类处理
        List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
        pair.add(new BaseNetConnection.NameValue("Data", encrypt));
        super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, pair);
    }


    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        JSONObject json = code.getJsonObject();
        if (json != null) {
            if (!json.isNull("Body")) {
                JSONObject body = json.optJSONObject("Body");
                //暂时啥都不做
            }
        }

        return super.ParseData(code);
    }


}
