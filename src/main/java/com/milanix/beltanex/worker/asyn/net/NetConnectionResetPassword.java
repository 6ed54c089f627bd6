/*
 * Submits a password reset and keeps the request so the new password and phone number can be read
 * afterwards. The request text is encrypted with the fixed key string shown and posted as "Data"
 * to base URL 1. An encryption failure goes to the callback when one is present.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.ResetPwdReq;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionResetPassword extends NetConnectionThread
{

	public NetConnectionResetPassword(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, false, "请稍候...", callback);
	}

	ResetPwdReq resetPwdReq;

	public void PostData(ResetPwdReq req)
	{
		super.PostData();
		resetPwdReq = req;
		String encryptData = null;
		try
		{
			encryptData = QQCrypterAll.encrypt(resetPwdReq.toString(),
					"YOUR_CRYPT_KEY");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(1),
					1, pairs);
		} else
		{
			if (mCallback != null)
			{
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	/**
	 * Both getters read resetPwdReq without a null check, so they must only be called after
	 * PostData has stored a request.
	 */
	public String getNewPassword()
	{
		return resetPwdReq.getNewPassword();
	}

	public String getPhoneNo()
	{
		return resetPwdReq.getPhoneNo();
	}
}
