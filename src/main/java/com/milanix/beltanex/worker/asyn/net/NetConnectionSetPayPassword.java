/*
 * Sets the payment password by encrypting the request text with the configured key and posting it
 * as "Data" to the user URL. The request is kept in payPasswordReq. If encryption throws, nothing
 * is posted, and the callback, when present, receives the encrypt-error code.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.PayPasswordReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：设置支付密码
 */
public class NetConnectionSetPayPassword extends NetConnectionThread
{

	public NetConnectionSetPayPassword(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, false, "正在交互，请稍候...", callback);
	}

	PayPasswordReq payPasswordReq;
	
	public void PostData(PayPasswordReq req)
	{
		super.PostData();
		payPasswordReq = req;
		String encryptData = null;
		try
		{
			// req here is the same object just stored in payPasswordReq.
			encryptData = QQCrypterAll.encrypt(req.toString(),
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, pairs);
		} else
		{
			if (mCallback != null)
			{
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
}
