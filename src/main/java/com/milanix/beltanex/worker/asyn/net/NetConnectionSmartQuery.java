/*
 * Sends the follow-up grab-result query that NetConnectionSmartGrab runs after its countdown.
 * PostDataSyn encrypts "4006,<orderID>,<distance>" with the session key and posts it synchronously
 * to getUserUrl(1). It returns the response after ParseData has adjusted it, and the caller then
 * reads the parsed RobResult through getRobResult.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionSmartQuery extends
		NetConnectionThread {
	private int RobResult;

	public NetConnectionSmartQuery(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public BaseNetConnection.ResponseCode PostDataSyn(String orderID, String distance,
			int ServiceType) {

		String result = null;
		try {
			result = QQCrypterAll.encrypt("4006"
					+ "," + orderID + "," + distance,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", result));
			return super.PostDataSyn(mApplication.getBaseSystemConfig()
					.getUserUrl(1), 1, pairs);
		} else {
			// When encryption fails, no request is sent and an encrypt-error code is returned
			// directly.
			return BaseNetConnection.ResponseCode.getEncryptError();
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code)
			throws Exception {
		JSONObject body = code.getJsonObject();
		if (body != null && !body.isNull("Body")) {
			JSONObject jsonObject = body.optJSONObject("Body");
			// A missing field gives 0. If the reply has no Body, the value from an earlier parse
			// is kept.
			RobResult = jsonObject.optInt("RobResult", 0);

			String mRobMessage = jsonObject.optString("RobMessage", "");

			if (jsonObject.has("GoingOrderNum")) {
				mApplication.getBaseUserInfoConfig().setGoingOrderNum(
						jsonObject.optInt("GoingOrderNum", 0));
			}
			// Any RobResult other than 1 forces code 0 and the server's RobMessage, even when the
			// HTTP exchange itself worked.
			if (RobResult != 1) {
				code.setMessage(mRobMessage);
				code.setCode(0);
			}

		}
		return super.ParseData(code);
	}

	public int getRobResult() {
		return RobResult;
	}

}
