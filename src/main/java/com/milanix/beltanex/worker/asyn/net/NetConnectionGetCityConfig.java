/*
 * Fetches the configuration for the city described by a CityConfigReq and stores it in the app's
 * city config. Both entry points first call the base no-argument PostData, then encrypt
 * req.toString() as the "Data" parameter and post it to the same base URL. ParseData saves the
 * response Body as a JSON string under its CityName.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.CityConfigReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetCityConfig extends NetConnectionThread{
	CityConfigReq cityConfigReq;
	public NetConnectionGetCityConfig(Context context,FRequestCallBack mCallback) {
		super(context, true, false, "正在交互请稍后。。。", mCallback);
	}

	public void PostData(CityConfigReq req){
		cityConfigReq=req;
		super.PostData();
		String data;
		try {
			data=QQCrypterAll.encrypt(req.toString(), "YOUR_REQUEST_KEY");
		} catch (Exception e) {
			e.printStackTrace();
			data=null;
		}
		if(data!=null){
			List<BaseNetConnection.NameValue> postData=new ArrayList<BaseNetConnection.NameValue>();
			postData.add(new BaseNetConnection.NameValue("Data", data));
			super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(1), 1, postData);
		}else{
			if(mCallback!=null){
				BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode.getEncryptError();
				mCallback.onFailure(this, mResponseCode);
			}
		}
	}

	/**
	 * Sends the same request as PostData but returns the base result. An encryption failure
	 * returns the encrypt-error code rather than calling mCallback.
	 */
	public BaseNetConnection.ResponseCode PostDataSyn(CityConfigReq req){
		cityConfigReq=req;
		super.PostData();
		String data;
		try {
			data=QQCrypterAll.encrypt(req.toString(), "YOUR_REQUEST_KEY");
		} catch (Exception e) {
			e.printStackTrace();
			data=null;
		}
		if(data!=null){
			List<BaseNetConnection.NameValue> postData=new ArrayList<BaseNetConnection.NameValue>();
			postData.add(new BaseNetConnection.NameValue("Data", data));
			return super.PostDataSyn(mApplication.getBaseSystemConfig().getBaseUrl(1), 1, postData);
		}else{
				BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode.getEncryptError();
			return mResponseCode;
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mResponseCode) throws Exception{
		JSONObject resultObj=mResponseCode.getJsonObject();
		if(resultObj!=null&&!resultObj.isNull("Body")){
			JSONObject config = resultObj.optJSONObject("Body");
			// optJSONObject returns null when Body is not an object, and then nothing is saved. A
			// Body without CityName is saved under an empty name, because optString returns an
			// empty string.
			if (null != config) {
				String areaName = config.optString("CityName");
				mApplication.getBaseCityConfig().saveCurrentCityConfig(areaName, config.toString());
			}
		}
		// The common response parsing runs whether or not a city config was saved.
		return super.ParseData(mResponseCode);
	}

}
