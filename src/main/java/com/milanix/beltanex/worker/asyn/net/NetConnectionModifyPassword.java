package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.req.ModifyPwdReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:修改登录密码（3002）
 */
public class NetConnectionModifyPassword extends NetConnectionThread {

	ModifyPwdReq modifyPwdReq;

	public NetConnectionModifyPassword(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在交互，请稍候...", callback);
	}

	public void PostData(ModifyPwdReq req) {
		super.PostData();
		modifyPwdReq = req;
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, pair);
	}

	/**
	 * The new password, to be stored once the change succeeded.
	 */
	public String getPassword() {
		return modifyPwdReq != null ? modifyPwdReq.getNewPass() : "";
	}
}
