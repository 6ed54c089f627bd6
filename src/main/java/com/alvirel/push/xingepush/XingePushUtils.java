/*
 * Wraps XGPushManager for registration, account binding, tags and unregistering, all against the
 * context given at construction. Init only logs the registration result; the token reaches
 * getRegistrationId through XingePushReceiver's static Token, so that method returns "" until the
 * receiver has seen a successful registration.
 */
package com.alvirel.push.xingepush;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

public class XingePushUtils {
	Context context;

	public XingePushUtils(Context context) {
		this.context = context;
	}

	public void Init() {
		XGIOperateCallback callback = new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		};
		XGPushManager.registerPush(context, callback);
	}

	public String getRegistrationId() {
		return XingePushReceiver.Token;
	}

	/**
	 * The alias is bound as the Xinge account; UnBindAlias removes it the same way.
	 */
	public void BindAlias(String alias) {
		XGPushManager.bindAccount(context, alias);
	}

	public void UnBindAlias(String alias) {
		XGPushManager.delAccount(context, alias);
	}

	/**
	 * A null list is ignored, and each tag is set with a separate call in list order.
	 */
	public void SetTag(List<String> tags) {
		if (tags == null) {
			return;
		}
		for (int i = 0; i < tags.size(); i++) {
			XGPushManager.setTag(context, tags.get(i));
		}
	}

	public void StopPush() {
		XGPushManager.unregisterPush(context);
	}
}
