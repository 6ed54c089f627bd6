/*
 * Sends a verification-code request built from a GetCodeReq and keeps the string from the
 * response's Body.Content. PostData stores the request object before encrypting its string form.
 * This lets getPhone report the receiving phone after the request is sent. ParseData fills Content
 * when the response arrives.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.GetCodeReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionGetCode extends NetConnectionThread {
	GetCodeReq getCodeReq;
	private String Content = "";

	public NetConnectionGetCode(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, true, false, "正在交互，请稍候...", rsCallBack);
	}
	
	public void PostData(GetCodeReq getCodeReq){
		super.PostData();
		// Stored before encryption, so getPhone can answer even when encryption fails and no
		// request is sent.
		this.getCodeReq = getCodeReq;
		String data = null;
		try {
			data = QQCrypterAll.encrypt(getCodeReq.toString(), "API_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			List<BaseNetConnection.NameValue> list = new ArrayList<BaseNetConnection.NameValue>();
			list.add(new BaseNetConnection.NameValue("Data", data));
			super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(
					1), 1, list);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode
						.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
			throws Exception {
		JSONObject jsonObject = responseCode.getJsonObject();
		if (jsonObject != null) {
			if (!jsonObject.isNull("Body")) {
				jsonObject = jsonObject.optJSONObject("Body");
				// Stays "" when Body has no Content key.
				Content = jsonObject.optString("Content","");
			}
		}
		return super.ParseData(responseCode);
	}

	public String getContent() {
		return Content;
	}
	
	public String getPhone(){
		// Returns "" when PostData has not been called yet.
		if (getCodeReq != null) {
			return getCodeReq.getRecievePhone();
		}
		return "";
	}
}
