/*
 * Sends a single encrypted request carrying code 3031 and an order id to the user URL, behind a
 * cancelable waiting dialog. The DoneModel is not used in the request; it is only stored so the
 * caller can read it back, along with the order id, when the callback fires.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.DoneModel;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionOrderToOther extends NetConnectionThread {

    private String order;
    private DoneModel model;

    public NetConnectionOrderToOther(Context context,
                                     com.alvirel.netlib.NetConnectionThread.FRequestCallBack callBack) {
        super(context, true, true, "正在提交中，请稍后...", callBack);
    }

    /**
     * Both values are stored before the request is built. Example: order "123" gives the plaintext
     * "3031,123", which is encrypted with the system config's key.
     */
    public void PostData(String order, DoneModel model) {
        super.PostData();
        this.order = order;
        this.model = model;
        String spliceStr = null;
        try {
            spliceStr = "3031" + "," + order;

            spliceStr = QQCrypterAll.encrypt(spliceStr, mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            spliceStr = null;
            e.printStackTrace();
        }
        if (spliceStr != null) {
            List<BaseNetConnection.NameValue> param = new ArrayList<BaseNetConnection.NameValue>();
            param.add(new BaseNetConnection.NameValue("Data", spliceStr));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, param);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    public DoneModel getModel() {
        return model;
    }

    public String getOrder() {
        return order;
    }

}
