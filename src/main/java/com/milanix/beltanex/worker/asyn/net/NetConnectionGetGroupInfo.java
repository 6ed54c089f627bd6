/*
 * Fetches information about one group by its ID and stores the response Body, as a single string,
 * in the user info config. PostData records the ID, encrypts the command number joined to that ID
 * with the config key, and posts it to the user URL. ParseData writes the Body text through
 * setGroupInfoModel.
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
 * 根据Groupid获取分组信息
 */
public class NetConnectionGetGroupInfo extends NetConnectionThread {

    /**
     * Set at the start of PostData, before encryption, so it holds the last requested ID even when
     * encryption fails; no other code in this class reads it.
     */
    String Groupid;

    public NetConnectionGetGroupInfo(Context context,
            com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
        super(context, false, false, "", rsCallBack);
    }

    public void PostData(String groupId) {
        this.Groupid = groupId;
        super.PostData();
        String data = null;
        try {
            // For example, group ID "12" gives the plain text "3033,12".
            data = QQCrypterAll.encrypt("3033" + "," + groupId, mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            List<BaseNetConnection.NameValue> list = new ArrayList<BaseNetConnection.NameValue>();
            list.add(new BaseNetConnection.NameValue("Data", data));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
                    1, list);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
            throws Exception {
        JSONObject jsonObject = responseCode.getJsonObject();
        if (jsonObject != null) {
            if (!jsonObject.isNull("Body")) {
                // optString returns the JSON text of the Body object, so the whole Body is stored
                // as one string rather than parsed into fields here.
                String mInfoString = jsonObject.optString("Body");
                mApplication.getBaseUserInfoConfig().setGroupInfoModel(mInfoString);
                mApplication.getBaseUserInfoConfig().getGroupInfoModel();
            }
        }
        return super.ParseData(responseCode);
    }
}
