/*
 * Confirms an assigned order by posting an encrypted payload made of a fixed command prefix and
 * the order id to the user URL. Unlike most senders here, it passes an empty progress text and
 * different flags to the base class. If encryption fails, the callback gets an encryption error
 * and nothing is sent. ParseData only delegates to the base.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:确认指派订单 </p>
 * 
 */
public class NetConnectionConfirmAssignedOrder extends NetConnectionThread {

	

	public NetConnectionConfirmAssignedOrder(Context cxt,com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, false, true, "", callback);
	}
	
	public void PostData(String orderID) {
		super.PostData();
		String content = null;

		try {
			
			// The order id is joined after a comma: "A1" becomes "3050,A1". A null id becomes the
			// text "null".
			String sData = QQCrypterAll.encrypt("3050,"+orderID,
					mApplication.getBaseSystemConfig().getNewKey());
			content = sData;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (content != null) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			BaseNetConnection.NameValue mValue = new BaseNetConnection.NameValue("Data", content);

			params.add(mValue);
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		

		return super.ParseData(mCode);
	}

	
}
