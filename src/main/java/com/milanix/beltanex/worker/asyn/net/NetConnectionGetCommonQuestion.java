/*
 * Fetches common questions for a given type and question text and turns the response's
 * Body.Problemlist array into CommonProblemModel objects. PostData encrypts a comma-joined string
 * of a fixed command number, the type and the question, and sends it as the single "Data"
 * parameter. ParseData appends one model per array element to problemList, which getProblemList
 * returns.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.uuchat.model.CommonProblemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetCommonQuestion extends NetConnectionThread{
	String commonQuestion = "";
	/**
	 * Appended to on each parse and not cleared anywhere in this class.
	 */
	List<CommonProblemModel> problemList = new ArrayList<CommonProblemModel>();

	public NetConnectionGetCommonQuestion(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, true, true, "正在获取，请稍候...", rsCallBack);
	}
	
	public void PostData(int type, String question){
		super.PostData();
		String data = null;
		try {
			// The payload is joined with commas; for example, type 2 and question "abc" give the
			// plain text "15007,2,abc".
			data = QQCrypterAll.encrypt("15007,"+type+","+question, "API_KEY_PLACEHOLDER");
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
				JSONArray array = jsonObject.optJSONArray("Problemlist");
				if(array != null){
					for(int i=0; i<array.length(); i++){
						CommonProblemModel problemModel = new CommonProblemModel();
						// getJSONObject throws if an element is not an object, and that exception
						// leaves ParseData.
						JSONObject json = array.getJSONObject(i);
						// Each field is set only when its key is present, so a missing Problem or
						// id leaves the model's own default.
						if(json.has("Problem")){
							problemModel.setProblem(json.optString("Problem"));
						}
						if(json.has("id")){
							problemModel.setId(json.optString("id"));
						}
						// A model is added for every element, even one that has neither key.
						problemList.add(problemModel);
					}
				}
			}
		}
		return super.ParseData(responseCode);
	}


	public String getCommonQuestion() {
		return commonQuestion;
	}

	public List<CommonProblemModel> getProblemList() {
		return problemList;
	}
}
