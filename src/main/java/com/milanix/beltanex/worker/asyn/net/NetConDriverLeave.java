/*
 * Sends a leave request and reads the remaining leave count from the reply body. The whole request
 * is encrypted from the request object's string form. The request is kept so the callback can ask
 * which action it carried.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.DriverLeaveReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConDriverLeave extends NetConnectionThread {

    DriverLeaveReq req;
    /**
     * Stays 0 until a reply with a Body is parsed, and a reply without a Body keeps the previous
     * value.
     */
    int RemainingLeaveNum = 0;

    public NetConDriverLeave(Context ctx,
                             com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, true, false, "请稍后", fRequestBack0);
    }

    public void PostData(DriverLeaveReq mDriverLeaveReq) {
        req = mDriverLeaveReq;
        String datas = "";
        try {
            // The request's toString output is the whole command, so its format decides what the
            // server receives.
            datas = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(datas)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", datas));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(NetConDriverLeave.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        JSONObject jsonObject = code.getJsonObject();
        if (jsonObject != null) {
            if (!jsonObject.isNull("Body")) {
                JSONObject bodyObject = jsonObject.optJSONObject("Body");
                // optInt without a default yields 0 when the key is missing.
                RemainingLeaveNum = bodyObject.optInt("RemainingLeaveNum");
            }
        }
        return super.ParseData(code);
    }

    public int getRemainingLeaveNum() {
        return RemainingLeaveNum;
    }

    /**
     * Returns 0 before PostData has stored a request.
     */
    public int getActionType() {
        return req != null ? req.getActionType() : 0;
    }
}
