/*
 * Runs the JPush registration step of PushThread: it sets the device alias with a single tag, the
 * city of the application's current location, and reports the outcome. The SDK callback releases
 * the latch held in the inherited mCountDownLatch, then, while isStart is still true, either
 * broadcasts an error or clears it and notifies fRequestCallBack. Both the error and clear
 * messages go out as a CONNECTION broadcast scoped to the app's package, carrying a change flag
 * and, for errors, a text.
 */
package com.alvirel.push.impl;

import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.push.PushThread;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.HashSet;
import java.util.Set;

public class JPushThread extends PushThread {
	public JPushThread(BaseApplication application) {
		super(application);
	}

	@Override
	protected void setAliasAndTags(String alias, String city) {
		Set<String> tag = new HashSet<>();
		tag.add(mApp.getLocationBean().getCity());
		TagAliasCallback callback = new TagAliasCallback() {
			@Override
			public void gotResult(int code, String resultAlias, Set<String> resultTags) {
				String regid = "";
				try {
					regid = JPushInterface.getRegistrationID(mApp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("Finals", "极光ID：" + regid);

				// The latch is read into a local and the field is then cleared, so the waiting
				// side is released whatever the result code.
				java.util.concurrent.CountDownLatch latch = mCountDownLatch;
				if (latch != null) {
					latch.countDown();
				}
				mCountDownLatch = null;
				// Once registration has been marked finished or stopped, a later result sends no
				// message and no callback.
				if (!isStart) {
					return;
				}
				// A non-zero code broadcasts the error with that code, and code 6005 also requests
				// the location again. Success clears the error and sets isStart false, which makes
				// JPushUtil.isRegistSuccess return true.
				if (code != 0) {
					ShowErrorMessage(code);
					if (code == 6005) {
						RequestLocation();
					}
				} else {
					HideErrorMessage();
					isStart = false;
					if (fRequestCallBack != null) {
						BaseNetConnection.ResponseCode cc = new BaseNetConnection.ResponseCode(1, "注册完毕");
						fRequestCallBack.onSuccess(JPushThread.this, cc);
					}
				}
			}
		};
		JPushInterface.setAliasAndTags(mApp, alias, tag, callback);

	}

	@Override
	protected void ShowErrorMessage(int code) {
		String str = "连接推送服务器失败(" + code + ")，请在列表中抢单";
		// Codes 0 and -1 get their own texts; any other code is embedded in the failure text.
		// Every message is sent with CONNECTION_CHANGE set to false.
		if (code == 0) {
			str = "重新连接推送服务器";
		} else if (code == -1) {
			str = "开始连接推送服务器";
		}
		Intent intent = new Intent();
		intent.setAction("cn.jpush.android.intent.CONNECTION");
		intent.addCategory(mApp.getPackageName());
		intent.putExtra("cn.jpush.android.CONNECTION_CHANGE", false);
		intent.putExtra("cn.jpush.android.MESSAGE", str);
		mApp.sendBroadcast(intent);
	}

	@Override
	protected void HideErrorMessage() {
		Intent intent = new Intent();
		intent.setAction("cn.jpush.android.intent.CONNECTION");
		intent.addCategory(mApp.getPackageName());
		intent.putExtra("cn.jpush.android.CONNECTION_CHANGE", true);
		mApp.sendBroadcast(intent);
	}
}
