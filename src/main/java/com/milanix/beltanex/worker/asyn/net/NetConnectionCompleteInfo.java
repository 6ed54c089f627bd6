/*
 * Submits profile-completion data. The request's string form is encrypted with the current key
 * into one "Data" field. It is posted to getUserUrl(1), while the other senders in this package
 * call getUserUrl() with no argument. Response handling stays with the base class.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.SubmitBtnReq;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:完成资料 </p>
 * 
 */
public class NetConnectionCompleteInfo extends NetConnectionThread {

	public NetConnectionCompleteInfo(Context cxt,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, true, false, "正在提交，请稍候...", callback);
	}
	
	public void PostData(SubmitBtnReq req) {
		super.PostData();
		String content = null;

		try {
			String sData = QQCrypterAll.encrypt(req.toString(),
					mApplication.getBaseSystemConfig().getNewKey());

			content = sData;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (content != null) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			BaseNetConnection.NameValue mValue = new BaseNetConnection.NameValue("Data", content);

			params.add(mValue);
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1),
					1, params);
		} else {
			// Encryption threw, so nothing is posted and the callback receives an encryption
			// error.
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

}
