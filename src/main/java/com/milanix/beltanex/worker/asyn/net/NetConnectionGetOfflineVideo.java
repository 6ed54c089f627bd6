/*
 * Requests a list of downloadable offline resources and turns each entry into a DownloadObject.
 * PostData encrypts "1012,<sourceType>,<Id>" with a fixed string literal as the key, not the
 * config key, and posts it to the base URL. ParseData reads Body.Resourcelist and appends one
 * DownloadObject per element to downloadObjectList, which the caller reads through
 * getDownloadObjectList.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import finals.download.DownloadObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:获取离线视频
 */
public class NetConnectionGetOfflineVideo extends NetConnectionThread {

	/**
	 * Nothing clears this list, so a second reply parsed on the same instance adds to the earlier
	 * entries.
	 */
	private List<DownloadObject> downloadObjectList = new ArrayList<>();

	public NetConnectionGetOfflineVideo(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false,
				"",callback);
	}

	public void PostData(int sourceType, int Id) {
		super.PostData();
		String jsonString = null;
		try {
			// For example, sourceType 2 and Id 15 give the plain text "1012,2,15".
			jsonString = QQCrypterAll.encrypt("1012," + sourceType + "," + Id,
					"ENCRYPTION_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonString != null) {

			ArrayList<BaseNetConnection.NameValue> paramsNameValues = new ArrayList<>();
			paramsNameValues.add(new BaseNetConnection.NameValue("Data", jsonString));
			super.PostData(
					mApplication.getBaseSystemConfig().getBaseUrl(),
					1, paramsNameValues);
		} else{
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode result) throws Exception {
		
		JSONObject responseObject = result.getJsonObject();
		
		if (responseObject != null) {
			if (!responseObject.isNull("Body")) {
				JSONObject bodyObject = responseObject.optJSONObject("Body");
				
				JSONArray  jsonArray = bodyObject.optJSONArray("Resourcelist");
				// A missing or non-array Resourcelist adds nothing. The base ParseData still runs.
				if (jsonArray!=null) {
					for (int i = 0; i <  jsonArray.length(); i++) {
						// getJSONObject throws JSONException for a non-object element. That
						// exception leaves ParseData, and the entries added before it stay in the
						// list.
						JSONObject object = jsonArray.getJSONObject(i);
						downloadObjectList.add(parseList(object));
					}
					
				}
			}
		}
		return super.ParseData(result);
	}
	
	public List<DownloadObject> getDownloadObjectList() {
		return downloadObjectList;
	}
	
	/**
	 * Static, so it needs no request instance. Missing keys become "" through optString.
	 */
	public static DownloadObject parseList(JSONObject bodyObject) throws JSONException {
		String ResourceName = bodyObject.optString("ResourceName");
		String ResourceSize = bodyObject.optString("ResourceSize");
		String ResourceUrl = bodyObject.optString("ResourceUrl");
		return new DownloadObject(ResourceName, ResourceSize, ResourceUrl);
	}
}
