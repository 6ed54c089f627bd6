/*
 * Posts a single encrypted request to the user URL from the app's system config. The payload is
 * QQCrypterAll.encrypt of a fixed code string with the key from getBaseSystemConfig().getNewKey().
 * It is sent as the only "Data" parameter after the base no-argument PostData call.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionExitApp extends NetConnectionThread {

    public NetConnectionExitApp(Context context,
                                FRequestCallBack mCallback) {
        super(context, true, false, "正在退出。。。", mCallback);
    }

    @Override
    public void PostData() {
        super.PostData();
        String allParamsData;
        try {
            allParamsData = QQCrypterAll.encrypt("3049", mApplication
                    .getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
            allParamsData = null;
        }
        // If encryption threw, nothing is posted. When a callback is set, it receives the
        // encrypt-error code directly on the calling thread.
        if (allParamsData != null) {
            List<BaseNetConnection.NameValue> paramsData = new ArrayList<BaseNetConnection.NameValue>();
            paramsData.add(new BaseNetConnection.NameValue("Data", allParamsData));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
                    1, paramsData);
        } else {
            if (mCallback != null) {
                BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode
                        .getEncryptError();
                mCallback.onFailure(this, mResponseCode);
            }
        }
    }
}
