/*
 * Fetches the details of one feedback problem. PostData encrypts "7006,<problemid>" with the
 * configured key and posts it as the "Data" field to the feedback URL, reporting an encryption
 * error to the callback when encryption fails. ParseData reads the problem name and detail, the
 * related-problem list and the solved flag from the Body, and the getters expose them afterwards.
 */
package com.alvirel.feedback.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionGetFeedbackDetail extends NetConnectionThread {
	private List<FeedBackMoreProModel> moreList;
	private String problemName;
	private String problemDetail;
	/**
	 * Stays 0 when the reply has no Body, or when IsSolve is absent or null.
	 */
	private int isSolve = 0;

	public NetConnectionGetFeedbackDetail(Context mContext, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		// Unlike the list and chat requests, this one passes true and a loading message to the
		// base class.
		super(mContext, true, true, "正在加载,请稍后.....", callback);
		moreList = new ArrayList<FeedBackMoreProModel>();
	}

	public void PostData(String problemid) {
		String reqBuffer = "7006" + "," + problemid;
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
			// getJSONObject throws if Body exists but is not an object, and that exception leaves
			// ParseData before the superclass is called.
			JSONObject Body = jsonObject.getJSONObject("Body");
			problemName = Body.optString("ProblemName");
			problemDetail = Body.optString("ProblemDetail");
			if (!Body.isNull("RelationProblemList")) {
				JSONArray relationProblem = Body.optJSONArray("RelationProblemList");
				if (relationProblem != null) {
					praseMoreJson(relationProblem);
				}
			}
			if (!Body.isNull("IsSolve")) {
				isSolve = Body.optInt("IsSolve", 0);
			}
		}
		return super.ParseData(responseCode);
	}

	public String getProblemName() {
		return problemName;
	}

	public String getProblemDetail() {
		return problemDetail;
	}

	/**
	 * Each array element becomes one FeedBackMoreProModel appended to moreList. An element that is
	 * not an object makes getJSONObject throw, and missing keys fall back to 0 or an empty string.
	 */
	private void praseMoreJson(JSONArray more) throws JSONException {
		for (int i = 0; i < more.length(); i++) {
			JSONObject srcObj = more.getJSONObject(i);
			int id = srcObj.optInt("ID");
			int parentId = srcObj.optInt("ParentID");
			String problem = srcObj.optString("Problem");
			String icon = srcObj.optString("Icon");
			FeedBackMoreProModel expandItem = new FeedBackMoreProModel();
			expandItem.setId(id);
			expandItem.setParentId(parentId);
			expandItem.setProblem(problem);
			expandItem.setIcon(icon);
			moreList.add(expandItem);
		}
	}

	public List<FeedBackMoreProModel> getMoreList() {
		if (moreList == null) {
			moreList = new ArrayList<FeedBackMoreProModel>();
		}
		return moreList;
	}

	public int getIsSolve() {
		return isSolve;
	}
}
