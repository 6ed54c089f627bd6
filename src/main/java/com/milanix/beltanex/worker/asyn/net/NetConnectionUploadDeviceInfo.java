package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:上传推送注册ID（3053），推送服务取得新的ID后调用
 */
public class NetConnectionUploadDeviceInfo extends NetConnectionThread {

	public NetConnectionUploadDeviceInfo(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	@Override
	public void PostData() {
		super.PostData();
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("3053," + mApplication.getBaseSystemConfig().getRegistrationId() + ","
					+ Utility.URLEncoder(mApplication.getThirdPushUtil().getThirdRegistrationId()),
					mApplication.getBaseSystemConfig().getNewKey());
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
}
