/*
 * Sends an order id and a type to the server and returns the server's reply text as the response
 * message. PostData encrypts the comma-joined request 3023,OrderID,type with the configured key
 * and posts it as the Data field. ParseData copies Body.SendMsg into the message.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetMessage extends NetConnectionThread {

	public NetConnectionGetMessage(Context context,
			final com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在获取，请稍候...", callback);
	}

	public void PostData(String OrderID, String type) {
		super.PostData();
		String text = null;
		try {
			text = QQCrypterAll.encrypt("3023," + OrderID + "," + type,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption threw, the callback gets an encrypt error instead of a request being sent,
		// and with no callback the failure is silent.
		if (text != null) {
			List<BaseNetConnection.NameValue> nameValuesList = new ArrayList<BaseNetConnection.NameValue>();
			nameValuesList.add(new BaseNetConnection.NameValue("Data", text));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1,
					nameValuesList);
		} else if (mCallback != null) {
			mCallback.onFailure(this,
					BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	protected BaseNetConnection.ResponseCode ParseData(
			final BaseNetConnection.ResponseCode mResponseCode)
			throws Exception {
		final JSONObject jsonObject = mResponseCode.getJsonObject();
		// optString gives an empty string when SendMsg is missing, so a Body without it clears the
		// message, while a null Body leaves the message as received.
		if (jsonObject != null && !jsonObject.isNull("Body")) {
			mResponseCode.setMessage(jsonObject.optJSONObject("Body").optString(
					"SendMsg"));
		}
		return super.ParseData(mResponseCode);
	}
}
