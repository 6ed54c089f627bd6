/*
 * Submits a receiver phone request for an order and, once a reply is parsed, copies the phone
 * number onto the caller's OrderModel. PostData stores the request and the model, encrypts the
 * request's toString() with the session key and posts it to the user URL; ParseData runs later and
 * updates the model.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.SubmitPhoneReq;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionSubmitReceivePhone extends
        NetConnectionThread {

    SubmitPhoneReq submitPhoneReq;
    OrderModel mOrderModel;

    public NetConnectionSubmitReceivePhone(
            Context context,
            com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, true, false, "\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...", callback);
    }

    public void PostData(SubmitPhoneReq mSubmitPhoneReq, OrderModel model) {
        super.PostData();

        this.submitPhoneReq = mSubmitPhoneReq;
        // The model may be null; ParseData then leaves it alone.
        this.mOrderModel = model;

        String result = null;

        try {
            result = QQCrypterAll.encrypt(mSubmitPhoneReq.toString(),
                    mApplication.getBaseSystemConfig().getNewKey());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
            pairs.add(new BaseNetConnection.NameValue("Data", result));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1,
                    pairs);
        } else {
            // When encryption fails, no request is sent and the failure goes straight to the
            // callback.
            if (mCallback != null)
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode) throws Exception {

        // Runs on every parsed response, before the superclass checks the code, so the model gets
        // the phone number whatever the server answered.
        if (mOrderModel != null)
            mOrderModel.setEnPhone(submitPhoneReq.getReceiverPhone());

        return super.ParseData(responseCode);
    }


}
