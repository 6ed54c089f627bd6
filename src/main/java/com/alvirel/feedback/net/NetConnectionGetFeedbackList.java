/*
 * Fetches one page of the feedback list. PostData encrypts command 7002 with the page index and a
 * page size of 20, using the configured key, and posts it as the "Data" field to the feedback URL,
 * or reports an encryption error to the callback. ParseData turns each FeedBackList entry into a
 * FeedbackListItem appended to datas, which callers read back through getDatas.
 */
package com.alvirel.feedback.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.FeedbackListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetFeedbackList extends NetConnectionThread {
	/**
	 * Entries from every parsed response are appended and never cleared here, so one instance used
	 * for two pages holds both.
	 */
	private List<FeedbackListItem> datas;

	public NetConnectionGetFeedbackList(Context mContext, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(mContext, false, true, "", callback);
		datas = new ArrayList<FeedbackListItem>();
	}

	public void PostData(String pageIndex) {
		// Page index "3" produces "7002,3,20".
		String reqBuffer = "7002" + "," + pageIndex + "," + "20";
		String data = null;
		try {
			data = QQCrypterAll.encrypt(reqBuffer, mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			List<BaseNetConnection.NameValue> nameValues = new ArrayList<BaseNetConnection.NameValue>();
			nameValues.add(new BaseNetConnection.NameValue("Data", data));
			super.PostData(mApplication.getBaseSystemConfig().getFeedBackUrl(), 1, nameValues);
		} else if (mCallback != null) {
			mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode) throws Exception {
		JSONObject jsonObject = responseCode.getJsonObject();
		if (jsonObject != null) {
			if (jsonObject.isNull("Body")) {
				return super.ParseData(responseCode);
			}
			JSONObject BodyObj = jsonObject.optJSONObject("Body");
			// An absent or null FeedBackList leaves datas unchanged, while the response still goes
			// to the superclass.
			if (!BodyObj.isNull("FeedBackList")) {
				JSONArray FeedBackList = BodyObj.optJSONArray("FeedBackList");
				if (FeedBackList != null) {
					int count = FeedBackList.length();
					for (int i = 0; i < count; i++) {
						JSONObject feedbackListObj = FeedBackList.optJSONObject(i);
						// Missing keys give 0 or an empty string through the opt getters, so a
						// partial entry still becomes an item.
						long ID = feedbackListObj.optLong("ID");
						String OrderCode = feedbackListObj.optString("OrderCode");
						int CType = feedbackListObj.optInt("CType");
						String UserID = feedbackListObj.optString("UserID");
						String Opinion = feedbackListObj.optString("Opinion");
						String AddTime = feedbackListObj.optString("AddTime");
						int State = feedbackListObj.optInt("State");
						FeedbackListItem feedbackItem = new FeedbackListItem();
						feedbackItem.ID = ID;
						feedbackItem.OrderCode = OrderCode;
						feedbackItem.CType = CType;
						feedbackItem.UserID = UserID;
						feedbackItem.Opinion = Opinion;
						feedbackItem.AddTime = AddTime;
						feedbackItem.State = State;
						datas.add(feedbackItem);
					}
				}
			}
		}
		return super.ParseData(responseCode);
	}

	public List<FeedbackListItem> getDatas() {
		// Recreates the list only if it is null, so callers always get a non-null list.
		if (datas == null) {
			datas = new ArrayList<FeedbackListItem>();
		}
		return datas;
	}

}
