/*
 * Encrypts a fixed command with the configured key, posts it as the single "Data" field to the
 * user URL, and reports the result through the callback given to the constructor. Each call sends
 * the same payload, since PostData takes no input.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NetConCheckChangeHead
 * @Description: 更换头像前检查网络请求
 */
public class NetConCheckChangeHead extends NetConnectionThread {

    /**
     * 构造方法，用来初始化
     *
     * @param ctx           Context
     * @param fRequestBack0 回调函数
     */
    public NetConCheckChangeHead(Context ctx,
                                 com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, true, true, "正在请求,请稍后...", fRequestBack0);

    }

    @Override
    public void PostData() {
        String datas = "";
        try {
            // An encryption error is only logged here; datas stays empty, and the check below
            // turns that into an encrypt error for the callback.
            datas = QQCrypterAll.encrypt("3042,1", mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(datas)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", datas));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, params);
        } else {
            // No request is sent in this branch, so without a callback the call ends with no
            // signal.
            if (mCallback != null) {
                mCallback.onFailure(NetConCheckChangeHead.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }
}
