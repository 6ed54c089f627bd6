/*
 * Sends a registration request and keeps it so callers can read back the mobile number and login
 * password after the reply. PostData encrypts the request text with the fixed key string shown,
 * not the configured key, and posts it as "Data" to base URL 1. onPostExecute logs a statistics
 * event when the result counts as a success.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.req.RegisterReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetConnectionRegister extends NetConnectionThread
{
	public NetConnectionRegister(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, false, "正在验证，请稍候...", callback);
	}

	/**
	 * Set by PostData and null until then, a case the getters below turn into an empty string.
	 */
	RegisterReq mRegisterReq;

	public void PostData(RegisterReq req)
	{
		super.PostData();
		mRegisterReq = req;
		String encryptData = null;
		try
		{
			encryptData = QQCrypterAll.encrypt(mRegisterReq.toString(),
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
	 * Returns null if PostData has not run yet.
	 */
	public RegisterReq getRegisterReq()
	{
		return mRegisterReq;
	}

	public String getMobile()
	{
		if (mRegisterReq != null)
			return mRegisterReq.getMobile();
		return "";
	}

	public String getLoginPassword()
	{
		if (mRegisterReq != null)
			return mRegisterReq.getLoginPassword();
		return "";
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result)
	{
		super.onPostExecute(result);
		// The event is logged only after the base handling has run. Its single "userid" entry is
		// read from the user-info config at that moment.
		if(IsResultSuccess(result)){
			HashMap map = new HashMap();
			map.put("userid", mApplication.getBaseUserInfoConfig().getUserId());
			Utility.MobclickStatistics(mApplication, "__register", map);
		}
	}
}
