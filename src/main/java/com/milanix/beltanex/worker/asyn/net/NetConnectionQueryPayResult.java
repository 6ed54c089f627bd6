/*
 * Asks the server for the result of a payment identified by bibiNo, either blocking the caller or
 * through the asynchronous thread. Both entry points encrypt the same "2050," prefix plus the
 * number with the configured key and post it as "Data" to the user-search URL. They differ only in
 * how the response or an encryption failure reaches the caller.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：查询支付结果
 */
public class NetConnectionQueryPayResult extends NetConnectionThread
{
	public NetConnectionQueryPayResult(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, false, "正在查询结果，请稍后", callback);
	}

	/**
	 * Runs on the calling thread and returns the response. An encryption failure comes back as the
	 * encrypt-error code instead of an exception.
	 */
	public BaseNetConnection.ResponseCode PostDataSyn(String bibiNo)
	{
		String encryptData = null;
		try
		{
			encryptData = QQCrypterAll.encrypt("2050," + bibiNo,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			return super.PostDataSyn(
					mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, pairs);
		} else
		{
			return BaseNetConnection.ResponseCode.getEncryptError();
		}
	}

	public void PostData(String bibiNo)
	{
		String encryptData = null;
		try
		{
			encryptData = QQCrypterAll.encrypt("2050," + bibiNo,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, pairs);
		} else
		{
			// Unlike the blocking form, a failure here goes to the callback, and is dropped when
			// no callback was given.
			if (mCallback != null)
			{
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
}
