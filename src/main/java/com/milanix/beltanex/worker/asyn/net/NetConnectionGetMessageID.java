/*
 * Fetches a reminder by message id and exposes it as a MessageidModel. PostData encrypts 3014
 * followed by the id with the configured key and posts it as the Data field. ParseData reads Url,
 * Info, Title and AddTime from Body into the model that getModel returns.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.MessageidModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 根据消息id 获取提醒
public class NetConnectionGetMessageID extends NetConnectionThread {
	/**
	 * Stays null until a response with a non-null Body is parsed, so getModel can return null
	 * before the callback or after a reply without Body.
	 */
	private MessageidModel model;

	public NetConnectionGetMessageID(Context context, boolean showWaiting,
			final com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, showWaiting, true, "请稍候...", callback);
	}

	public void PostData(String Messageid) {
		super.PostData();
		String text = null;
		try {
			text = QQCrypterAll.encrypt("3014," + Messageid, mApplication
					.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null text means encryption threw, so the failure goes to the callback as an encrypt
		// error, or nowhere if no callback was given.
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
		if (jsonObject != null && !jsonObject.isNull("Body")) {
			model = parseList(jsonObject.optJSONObject("Body"));
		}
		return super.ParseData(mResponseCode);
	}

	/**
	 * Each missing key yields an empty string rather than null, and AddTime is stored as the
	 * model's time.
	 */
	private MessageidModel parseList(JSONObject rep) throws JSONException {
		MessageidModel model = new MessageidModel();
		model.setUrl(rep.optString("Url", ""));
		model.setInfo(rep.optString("Info", ""));
		model.setTitle(rep.optString("Title", ""));
		model.setTime(rep.optString("AddTime", ""));
		return model;
	}

	public MessageidModel getModel() {
		return model;
	}
}
