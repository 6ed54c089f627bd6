/*
 * Submits whether a feedback problem was solved: PostData encrypts a fixed code, the problem id
 * and the type as one comma-joined string and posts it to the feedback URL. The id and the type
 * stay in fields, so the callback can find out through the getters which submission finished.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

public class NetConSubmitIsSlove extends NetConnectionThread {
	String problemId;
	int isSlove = 0;
	public NetConSubmitIsSlove(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
		super(context, true, false, "正在提交,请稍后", fRequestCallBack);
	}
	
	public void PostData(String id,int type){
		problemId = id;
		isSlove = type;
		// Starts empty rather than null, so the isEmpty check below catches both a thrown
		// encryption and an empty result.
		String neword = "";
		try {
			neword = QQCrypterAll.encrypt("7007" + "," 
					+ problemId +
					"," + type, mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(neword)){
			List<BaseNetConnection.NameValue> data = new ArrayList<BaseNetConnection.NameValue>();
			data.add(new BaseNetConnection.NameValue("Data", neword));
			super.PostData(mApplication.getBaseSystemConfig().getFeedBackUrl(), 1, data);
		}else{
			if(mCallback != null){
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	public String getProblemId(){
		return problemId;
	}
	public int getIsSlove(){
		return  isSlove;
	}
}
