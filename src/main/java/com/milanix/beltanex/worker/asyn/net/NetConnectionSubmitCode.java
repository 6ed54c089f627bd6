/*
 * Submits a verification code request and stores the Token and NewKey that the server returns.
 * Type 1 requests are encrypted with the current session key and posted to the user URL; other
 * types use a fixed key and getBaseUrl(1). ParseData saves the credentials, and onPostExecute
 * records the submitted phone number when IsResultSuccess holds.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.SubmitCodeReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionSubmitCode extends
		NetConnectionThread {
	SubmitCodeReq submitCodeReq;

	public NetConnectionSubmitCode(
			Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "\u6b63\u5728\u9a8c\u8bc1\uff0c\u8bf7\u7a0d\u5019...", callback);
	}

	public void PostData(SubmitCodeReq mSubmitCodeReq) {
		super.PostData();

		// Kept so that onPostExecute and getPhoneNo can read the phone number after the request.
		submitCodeReq = mSubmitCodeReq;

		String result = null;

		try {
			// The request's toString() is the plain payload.
			if (mSubmitCodeReq.getType() == 1) {
				result = QQCrypterAll.encrypt(mSubmitCodeReq.toString(),
						mApplication.getBaseSystemConfig().getNewKey());
			} else {
				result = QQCrypterAll.encrypt(mSubmitCodeReq.toString(),
						"YOUR_INIT_KEY");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", result));
			// Uses the same type test as the encryption step, so the key and the URL always match.
			if (mSubmitCodeReq.getType() == 1) {
				super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
						1, pairs);
			} else {
				super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(1),
						1, pairs);
			}

		} else {
			if (mCallback != null)
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code)
			throws Exception {
		JSONObject body = code.getJsonObject();
		if (body != null && !body.isNull("Body")) {
			JSONObject jsonObject = body.optJSONObject("Body");
			// Missing fields store "", overwriting earlier values. The stored NewKey is what later
			// getNewKey() encryption uses, including type 1 submissions here.
			mApplication.getBaseUserInfoConfig().setToken(
					jsonObject.optString("Token", ""));
			mApplication.getBaseSystemConfig().setNewKey(
					jsonObject.optString("NewKey", ""));
		}
		return super.ParseData(code);
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode code) {
		if (IsResultSuccess(code)) {
			mApplication.getBaseUserInfoConfig().setUserPhone(
					submitCodeReq.getPhoneNo());
		}

		super.onPostExecute(code);
	}

	public String getPhoneNo() {
		// Returns "" before PostData has been called.
		if (submitCodeReq != null) {
			return submitCodeReq.getPhoneNo();
		}
		return "";
	}

}
