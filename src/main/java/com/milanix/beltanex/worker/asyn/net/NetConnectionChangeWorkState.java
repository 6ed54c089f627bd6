/*
 * Sends a work-state change to the server and, once the response is parsed, copies the requested
 * value into local app or user config. PostData keeps the request in a field. ParseData and both
 * getters read that field afterward, so PostData must run first. The request is encrypted into a
 * single "Data" form field and posted to the user URL. If encryption fails, the callback gets an
 * encryption error instead and nothing is sent.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.StartWorkStateReq;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:开始接单 </p>
 * 
 */
public class NetConnectionChangeWorkState extends NetConnectionThread {
	
	
	//请求
	StartWorkStateReq startWorkStateReq;

	public NetConnectionChangeWorkState(Context cxt,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, true, false, "正在提交，请稍候...", callback);
	}
	
	public void PostData(StartWorkStateReq req) {
		// Stored before anything else so ParseData can see which setting was changed once the
		// response comes back.
		startWorkStateReq = req;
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
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
					1, params);
		} else {
			// A null content means encryption threw, so no request is posted and only the failure
			// callback fires.
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	
	/**
	 * The request type selects which local setting takes the requested value: 1 start state, 2 hot
	 * box, 3 to 5 user flags, 6 transport id. Any other type changes nothing. For example, type 1
	 * with workState 1 sets the start state and the transport id. Type 1 with workState 0 sets
	 * only the start state.
	 */
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		
		if(startWorkStateReq.getType()==1)
		{
			//开始接单
			mApplication.getBaseAppConfig().setStartWorkState(startWorkStateReq.getWorkState());
			if(startWorkStateReq.getWorkState()==1)
			{
				mApplication.getBaseAppConfig().setTransportID(startWorkStateReq.getTransportMode());
			}
		}else if(startWorkStateReq.getType()==2)
		{
			//带保温箱
			mApplication.getBaseAppConfig().setCarryHotBox(startWorkStateReq.getWorkState());
		}
		else if(startWorkStateReq.getType()==3)
		{
			mApplication.getBaseUserInfoConfig().setIsForceAssign(startWorkStateReq
					.getWorkState());
		}else if(startWorkStateReq.getType()==4)
		{
			mApplication.getBaseUserInfoConfig().setBroadcastOrderState(startWorkStateReq
					.getWorkState());
		}else if(startWorkStateReq.getType()==5)
		{
			mApplication.getBaseUserInfoConfig().setIsJumpTakeUpOrderSet(startWorkStateReq
					.getWorkState());
		}else if(startWorkStateReq.getType()==6)
		{
			mApplication.getBaseAppConfig().setTransportID(startWorkStateReq.getTransportMode());
		}
		
		
		

		return super.ParseData(mCode);
	}

	/**
	 * Both getters read the stored request, so calling them before PostData throws a
	 * NullPointerException.
	 */
	public int getWorkState()
	{
		return startWorkStateReq.getWorkState();
	}
	public int getWorkStateType()
	{
		return startWorkStateReq.getType();
	}

}
