/*
 * Sends an action code and a packet code as one encrypted command and parses the reply body into a
 * packet info object. A caller constructs it with a callback and calls PostDate. In the callback
 * it reads getActionType to learn which action the reply answers and getPacketInfo for the parsed
 * fields.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConCountDownPacket extends NetConnectionThread {

    CountDownPacketActivity.CountDownPacketInfo mPacketInfo;
    int ActionType;

    public NetConCountDownPacket(Context ctx,
                                    com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, true, false, "正在请求,请稍后...", fRequestBack0);
    }

    /**
     * The payload is the fixed command prefix followed by the action type and the packet code,
     * joined by commas. ActionType is stored first, so it is set even when encryption fails and
     * the callback gets the encrypt error.
     */
    public void PostDate(int mActionType, String redPacketCode) {
        ActionType = mActionType;
        String datas = "";
        try {
            datas = QQCrypterAll.encrypt("3063," + ActionType + "," + redPacketCode, mApplication
                    .getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(datas)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", datas));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(NetConCountDownPacket.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        // A new info object is built for every parsed reply. getPacketInfo therefore returns null
        // until the first reply, and when a reply has no Body it returns an object with no field
        // taken from the response.
        mPacketInfo = new CountDownPacketActivity.CountDownPacketInfo();
        JSONObject jsonObject = code.getJsonObject();
        if (jsonObject != null) {
            if (!jsonObject.isNull("Body")) {
                JSONObject actBodyJson = jsonObject.optJSONObject("Body");
                // Missing keys fall back to the given defaults: RedPacketCode to 1, the other
                // numbers to 0 and the strings to empty.
                mPacketInfo.setRedPacketCode(actBodyJson.optInt("RedPacketCode", 1));
                mPacketInfo.setRedPacketState(actBodyJson.optInt("RedPacketState", 0));
                mPacketInfo.setRedPacketNote(actBodyJson.optString("RedPacketNote", ""));
                mPacketInfo.setRedPacketMoney(actBodyJson.optString("RedPacketMoney", ""));
                mPacketInfo.setRedPacketType(actBodyJson.optInt("RedPacketType", 0));
                mPacketInfo.setTargetOrderNum(actBodyJson.optInt("TargetOrderNum", 0));
                mPacketInfo.setFinishedOrderNum(actBodyJson.optInt("FinishedOrderNum", 0));
                mPacketInfo.setSurplusOfRedPacket(actBodyJson.optInt("SurplusOfRedPacket", 0));
                mPacketInfo.setSysTime(actBodyJson.optString("SysTime", ""));
                mPacketInfo.setRedPacketCountdown(actBodyJson.optInt("RedPacketCountdown", 0));
            }
        }
        return super.ParseData(code);
    }

    public int getActionType() {
        return ActionType;
    }

    public CountDownPacketActivity.CountDownPacketInfo getPacketInfo() {
        return mPacketInfo;
    }
}
