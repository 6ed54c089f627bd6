/*
 * Submits a report for one order by posting an encrypted command built from the order ID and a
 * project ID. It keeps the order ID so the callback can tell which order the reply belongs to.
 * Parsing is left to the base class.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NetConDriverReport extends NetConnectionThread {

    String orderId = "";

    public NetConDriverReport(Context ctx,
                              com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, true, false, "正在提交,请稍后", fRequestBack0);
    }

    public void PostData(String mOrderId, String projectId) {
        // Stored before encryption, so getOrderId is set even when the request ends in an encrypt
        // error.
        orderId = mOrderId;
        String datas = "";
        try {
            // Only the project ID is URL-encoded before joining; the order ID goes in as given,
            // and commas separate the fields.
            datas = QQCrypterAll.encrypt("3059," + orderId + "," + Utility.URLEncoder(projectId), mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(datas)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", datas));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(NetConDriverReport.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        return super.ParseData(code);
    }

    public String getOrderId() {
        return orderId;
    }
}
