/*
 * Fetches two strings, Body.StopWorkingImage and Body.StopWorkingNote, from the server. PostData
 * encrypts a fixed command number with the system config's key and posts it to the user URL as the
 * single "Data" parameter. ParseData copies the two fields once the response arrives, and the
 * getters return them afterwards.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetDropWorkTips extends NetConnectionThread {

	/**
	 * Both stay "" until a response with a Body is parsed; a Body without these keys also leaves
	 * them as "" through optString.
	 */
	String StopWorkingImage = "";
	String StopWorkingNote = "";

	public NetConnectionGetDropWorkTips(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, true, true, "正在获取，请稍候...", rsCallBack);
	}

	@Override
	public void PostData() {
		super.PostData();
		String data = null;
		try {
			data = QQCrypterAll.encrypt("3051", mApplication
					.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			List<BaseNetConnection.NameValue> list = new ArrayList<BaseNetConnection.NameValue>();
			list.add(new BaseNetConnection.NameValue("Data", data));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
					1, list);
		} else {
			// On an encryption failure the callback reports an encryption error and no request is
			// sent.
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(
			BaseNetConnection.ResponseCode responseCode) throws Exception {
		JSONObject jsonObject = responseCode.getJsonObject();
		if (jsonObject != null) {
			if (!jsonObject.isNull("Body")) {
				jsonObject = jsonObject.optJSONObject("Body");
				StopWorkingImage = jsonObject.optString("StopWorkingImage");
				// Only the Body fields are read; the status handling of the response is left to
				// the base ParseData.
				StopWorkingNote = jsonObject.optString("StopWorkingNote");
			}
		}
		return super.ParseData(responseCode);
	}

	public String getStopWorkingImage() {
		return StopWorkingImage;
	}

	public String getStopWorkingNote() {
		return StopWorkingNote;
	}
}
