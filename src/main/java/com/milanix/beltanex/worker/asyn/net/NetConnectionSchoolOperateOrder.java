/*
 * Performs an operation on an order, with encryption and URL selection done in doInBackground
 * rather than when the request is posted. Both PostData and PostDataSyn store the request and pass
 * an empty URL and an empty list, and doInBackground then adds the encrypted "Data" field and sets
 * user URL 1. On success it sends a local "update_my_order" broadcast and, for state 4, plays an
 * audio cue.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.req.OperateReq;

import java.util.ArrayList;

/**
 * 功能描述：操作订单
 */
public class NetConnectionSchoolOperateOrder extends NetConnectionThread
{
	public NetConnectionSchoolOperateOrder(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, true, "请稍候...", callback);
	}

	OperateReq operateReq;

	public void PostData(OperateReq operateReq)
	{
		super.PostData();
		this.operateReq = operateReq;
		// The empty URL and list are filled in later by doInBackground, which reads operateReq, so
		// the request must be stored before this call.
		super.PostData("", 1, new ArrayList<BaseNetConnection.NameValue>());
	}

	public BaseNetConnection.ResponseCode PostDataSyn(OperateReq operateReq)
	{
		this.operateReq = operateReq;
		return super.PostDataSyn("", 1,
				new ArrayList<BaseNetConnection.NameValue>());
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params)
	{
		String encryptData = null;
		try
		{
			// An encryption failure here returns the encrypt-error code at once, so no request is
			// sent.
			encryptData = QQCrypterAll.encrypt(operateReq.toString(), mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			return BaseNetConnection.ResponseCode.getEncryptError();
		}
		// Adds the encrypted request to the base class's params before the base request runs.
		this.params.add(new BaseNetConnection.NameValue("Data", encryptData));
		setUrl(mApplication.getBaseSystemConfig().getUserUrl(1));
		BaseNetConnection.ResponseCode responseCode = super.doInBackground(params);
		// The order-list broadcast and the audio cue happen only on a successful result.
		if(IsResultSuccess(responseCode)){
			//更新订单
			Intent intent = new Intent("update_my_order");
			Utility.sendLocalBroadcast(mContext, intent);
			//状态为4时播放音频
			if (operateReq.state == 4)
			{
				mApplication.getBaseApplicationFunction().PlayAudio(
						"0", "0",
						"10", "0");
			}
		}
		return responseCode;
	}

	/**
	 * This override only delegates to the base class.
	 */
	@Override
	public void StopThread()
	{
		super.StopThread();
	}
}
