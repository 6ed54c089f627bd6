/*
 * Fetches red-packet display data (head, center and foot text, amount and user photo) and stores
 * it in one AppRedPackedInfo that is reused across responses. PostData encrypts a comma-joined
 * string of a fixed request code, the news id, the data id and the get type, then posts it to the
 * user URL, or reports an encrypt error through the callback. The body is parsed on the normal
 * data path in ParseData and also from ParseJson when the response code is -3052101, so that code
 * still yields display data. requestType keeps the get type so the caller can tell which kind of
 * fetch produced the result.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.AppRedPackedInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConGetRedBagInfo extends NetConnectionThread {

    /**
     * Null until the first Body parse; later parses overwrite its fields instead of creating a new
     * object.
     */
    AppRedPackedInfo appRedPackedInfo;
    int requestType;

    public NetConGetRedBagInfo(Context context, String requesID,
                               com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
        super(context, true, false, requesID, fRequestCallBack);
    }

    /**
     * e.g. newsId "12", dataId "7" and getType 2 give the plaintext "3052,12,7,2" before
     * encryption.
     */
    public void PostData(String newsId,String dataId,int getType) {
        this.requestType = getType;
        String neword = null;
        try {
            neword = QQCrypterAll.encrypt("3052"
                            + "," + newsId+","+dataId+","+getType,
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != neword) {
            List<BaseNetConnection.NameValue> data = new ArrayList<BaseNetConnection.NameValue>();
            data.add(new BaseNetConnection.NameValue("Data", neword));
            super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, data);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseJson(BaseNetConnection.ResponseCode resCode) {
        int code = resCode.getCode();
        // Only this code triggers parsing on the ParseJson path; for other codes the body is left
        // to the normal ParseData flow.
        if (code == -3052101) {
            parseData(resCode.getJsonObject());
        }
        return super.ParseJson(resCode);
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode resCode)
            throws Exception {
        JSONObject root = resCode.getJsonObject();
        parseData(root);
        return super.ParseData(resCode);
    }

    private void parseData(JSONObject root) {
        // A missing Body leaves appRedPackedInfo unchanged and possibly null; if Body is not a
        // JSON object, js is null and the resulting exception is caught and logged, which also
        // leaves the earlier info untouched.
        if(!root.isNull("Body")){
            try {
                JSONObject js = root.optJSONObject("Body");
                String HeadContent = js.optString("HeadContent");
             String CenterContent = js.optString("CenterContent");
              String  FootContent = js.optString("FootContent");
               String Money = js.optString("Money");
             String UserPhoto = js.optString("UserPhoto");
             if(appRedPackedInfo ==  null){
                 appRedPackedInfo   = new AppRedPackedInfo();
             }
                appRedPackedInfo.setHeadContent(HeadContent);
                appRedPackedInfo.setCenterContent(CenterContent);
                appRedPackedInfo.setFootContent(FootContent);
                appRedPackedInfo.setMoney(Money);
                appRedPackedInfo.setUserPhoto(UserPhoto);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public AppRedPackedInfo getAppRedPackedInfo(){
        return appRedPackedInfo;
    }

    /**
     * Returns the getType given to the most recent PostData call.
     */
    public int getRequestType() {
        return requestType;
    }
}
