/*
 * Sends a cancel-agreement request for an order. PostData URL-encodes the city id and the order
 * id, joins them after a fixed request code with commas, encrypts the result with the session key
 * and posts it to the user URL. If encryption gives null, the callback receives an encrypt error
 * instead.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionCancelAgreement extends NetConnectionThread {

	public NetConnectionCancelAgreement(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
		super(context, true, false, "正在提交，请稍候...", fRequestCallBack);
	}
	
	public void PostData(String cityId, String orderid){
		super.PostData();
		String neword = null;
		try {
			// e.g. city "10" and order "A1" give the plaintext "3029,10,A1", since these values
			// have nothing to encode.
			neword = QQCrypterAll.encrypt("3029" + "," + 
					Utility.URLEncoder(cityId) + "," +
					Utility.URLEncoder(orderid)
			    ,mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means the encryption threw, so the encrypted post is never sent.
		if(neword != null){
			List<BaseNetConnection.NameValue> data = new ArrayList<BaseNetConnection.NameValue>();
			data.add(new BaseNetConnection.NameValue("Data", neword));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, data);
		}else{
			if(mCallback != null){
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
}
