/*
 * Requests a feedback ID by posting an encrypted fixed command number, as the single "Data"
 * parameter, to the user URL. ParseData then copies Body.FeedBackID into a field that
 * getFeedBackID returns.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetFeedbackID extends NetConnectionThread {

	/**
	 * Empty until ParseData runs on a response that carries a Body.
	 */
	String FeedBackID = "";

	public NetConnectionGetFeedbackID(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, true, true, "正在获取，请稍候...", rsCallBack);
	}

	@Override
	public void PostData() {
		super.PostData();
		String data = null;
		try {
			data = QQCrypterAll.encrypt("3045", mApplication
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
				// optString gives "" when the Body has no FeedBackID key.
				FeedBackID = jsonObject.optString("FeedBackID");
			}
		}
		// The base ParseData still runs whether or not a Body was present.
		return super.ParseData(responseCode);
	}

	public String getFeedBackID() {
		return FeedBackID;
	}
}
