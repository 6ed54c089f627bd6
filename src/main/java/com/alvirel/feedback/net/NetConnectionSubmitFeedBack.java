/*
 * Submits a feedback request and keeps the Id the server returns: the request object's text is
 * encrypted with the configured key and posted as one Data field to the feedback URL, and
 * ParseData stores Body.Id for getPId.
 */
package com.alvirel.feedback.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.SubmitFeedBackReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionSubmitFeedBack extends NetConnectionThread{

    /**
     * Stays empty until a response with a Body is parsed, and also stays empty when that Body has
     * no Id.
     */
    String PId="";
    public NetConnectionSubmitFeedBack(Context context,
                                    com.alvirel.netlib.NetConnectionThread.FRequestCallBack requestCallBack) {
        super(context, true,false,"正在提交，请稍候...",requestCallBack);
    }



    public void PostData(SubmitFeedBackReq req){
        super.PostData();
        String result = null;
        try {
            // The payload is req.toString(), so that method's output is exactly what gets
            // encrypted and sent.
            result = QQCrypterAll.encrypt(req.toString(),
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            List<BaseNetConnection.NameValue> params=new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", result));

            super.PostData(
                    mApplication.getBaseSystemConfig().getFeedBackUrl(), 1,
                    params);
        } else {
            // An encryption failure reports an encrypt error instead of posting; with no callback
            // it goes unreported.
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode) throws Exception {
        JSONObject resposeObject=responseCode.getJsonObject();
        if(resposeObject!=null&&!resposeObject.isNull("Body")){
          JSONObject bodyJson= resposeObject.optJSONObject("Body");
            PId=bodyJson.optString("Id","");
        }
        return super.ParseData(responseCode);
    }


    public  String getPId(){
        return  PId;
    }
}
