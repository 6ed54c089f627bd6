/*
 * Records a share-recommendation event for a mobile number and a type. The request is built with
 * an empty message string. PostData encrypts a comma-separated line with the configured key and
 * posts it as "Data" to the user URL, and reports an encryption failure to the callback when one
 * exists.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：记录分享推荐统计
 */
public class NetConnectionRecommendStatics extends NetConnectionThread
{
	public NetConnectionRecommendStatics(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, false, false, "", callback);
	}

	public void PostData(String mobile, int Type)
	{
		super.PostData();
		String encryptData = null;
		try
		{
			// The fields are joined with commas, for example mobile "123" with Type 1 gives
			// "3038,123,1" before encryption, since digits are unchanged by URL encoding.
			encryptData = QQCrypterAll.encrypt("3038," + Utility.URLEncoder(mobile) + ","
					+ Type, mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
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
	 * This override only delegates, so the response is handled entirely by the base class.
	 */
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode) throws Exception
	{
		return super.ParseData(responseCode);
	}
}
