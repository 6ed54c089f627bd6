/*
 * Requests one page of a feedback chat thread and parses the reply. PostData joins command 7003
 * with the chat id, last id, page index and a page size of 20, encrypts the string with the
 * configured key and posts it as the "Data" field to the feedback URL. If encryption fails, the
 * callback gets an encryption error instead. ParseData then fills the parent item from the body's
 * P-prefixed fields and appends one item per detail entry to datas, which callers read through
 * getDatas and getParentItem.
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

public class NetConnectionGetFeedbackChat extends NetConnectionThread {
	/**
	 * Items accumulate across responses; nothing in this class clears the list, so reusing one
	 * instance for several pages appends each page after the last.
	 */
	private List<FeedbackListItem> datas;
	private FeedbackListItem parentItem;
	private String orderID = "";
	private String orderCodeString = "";
	public NetConnectionGetFeedbackChat(Context mContext, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(mContext, false, true, "", callback);
		datas = new ArrayList<FeedbackListItem>();
		parentItem = new FeedbackListItem();
	}

	public void PostData(String chatID, String pageIndex, String lastID) {
		// The chat id is remembered as orderID, which getOrderID returns.
		orderID = chatID;
		// For example, chatID "12", lastID "0" and pageIndex "1" give "7003,12,0,1,20".
		String reqBuffer = "7003" + "," + chatID + "," + lastID + "," + pageIndex + "," + "20";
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
			// A reply without a Body, or with Body null, skips parsing and goes straight to the
			// superclass.
			if (jsonObject.isNull("Body")) {
				return super.ParseData(responseCode);
			}
			JSONObject BodyObj = jsonObject.optJSONObject("Body");
			parentItem.ID = BodyObj.optLong("PID");
			parentItem.CType = BodyObj.optInt("PCType");
			parentItem.UserID = BodyObj.optString("PUserID");
			parentItem.Opinion = BodyObj.optString("POpinion");
			parentItem.AddTime = BodyObj.optString("PAddTime");
			parentItem.OrderCode=BodyObj.optString("OrderCode");
			if (!BodyObj.isNull("FeedBackDetailList")) {
				JSONArray FeedBackDetailList = BodyObj.optJSONArray("FeedBackDetailList");
				if (FeedBackDetailList != null) {

					int count = FeedBackDetailList.length();

					for (int i = 0; i < count; i++) {
						JSONObject FeedBackDetaill = FeedBackDetailList.optJSONObject(i);
						long ID = FeedBackDetaill.optLong("ID");
						String OrderID = FeedBackDetaill.optString("OrderID");
						int CType = FeedBackDetaill.optInt("CType");
						String UserID = FeedBackDetaill.optString("UserID");
						String Opinion = FeedBackDetaill.optString("Opinion");
						String AddTime = FeedBackDetaill.optString("AddTime");
						String ProblemId = FeedBackDetaill.optString("ProblemId");
						int StateSolve = FeedBackDetaill.optInt("StateSolve");
						String FeedbackImg = FeedBackDetaill.optString("FeedbackImg");
						int MessageType = FeedBackDetaill.optInt("MessageType");
						FeedbackListItem feedbackItem = new FeedbackListItem();
						feedbackItem.ID = ID;
						feedbackItem.OrderID = OrderID;
						// Detail entries are not read for an order code, so each one copies it
						// from the parent item parsed just above.
						feedbackItem.OrderCode=parentItem.OrderCode;
						feedbackItem.CType = CType;
						feedbackItem.UserID = UserID;
						feedbackItem.Opinion = Opinion;
						feedbackItem.AddTime = AddTime;
						feedbackItem.ProblemId = ProblemId;
						feedbackItem.StateSolve = StateSolve;
						feedbackItem.FeedbackImg = FeedbackImg;
						feedbackItem.MessageType = MessageType;
						datas.add(feedbackItem);
					}
				}
			}
		}
		// Parsed results are stored before the superclass handles the response code.
		return super.ParseData(responseCode);
	}

	public List<FeedbackListItem> getDatas() {
		if (datas == null) {
			datas = new ArrayList<FeedbackListItem>();
		}
		return datas;
	}

	public FeedbackListItem getParentItem() {
		if (parentItem == null) {
			parentItem = new FeedbackListItem();
		}
		return parentItem;
	}

	public String getOrderID() {
		return orderID;
	}

	/**
	 * orderCodeString is set only through setOrderCode; ParseData stores the parsed order code in
	 * parentItem instead.
	 */
	public String getOrderCode(){
		return orderCodeString;
	}
	public void setOrderCode(String orderCode){
		this.orderCodeString=orderCode;
	}
}
