/*
 * Sends a waiting-line note for an order. The payload "3027,<orderID>,<note>" is encrypted with
 * the session key and posted to the user URL, and the default parsing is used.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionSubmitWaitLineNote extends
		NetConnectionThread {

	public NetConnectionSubmitWaitLineNote(
			Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u5019...", callback);

	}

	public void PostData(String orderID, String mWaitLineNote) {
		super.PostData();

		String result = null;

		try {
			// Only the note goes through Utility.URLEncoder; orderID is inserted as is into the
			// comma-separated payload.
			result = QQCrypterAll.encrypt("3027" + "," + orderID + 
					"," + Utility.URLEncoder(mWaitLineNote), mApplication
					.getBaseSystemConfig().getNewKey());

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null) {
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", result));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1,
					pairs);
		} else {
			// When encryption fails, no request is sent and the failure goes straight to the
			// callback.
			if (mCallback != null)
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
		}

	}

}
