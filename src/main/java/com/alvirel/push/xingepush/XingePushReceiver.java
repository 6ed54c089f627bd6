/*
 * Receives Xinge push callbacks and relays two of them inside the app through
 * LocalBroadcastManager, using the PUSH_BROADCAST action. A successful registration is sent with
 * Finals_Type 1 and the token, and a text message with Finals_Type 0 and its content. The
 * remaining callbacks only check the context and do nothing else. The static Token is where
 * XingePushUtils.getRegistrationId reads the device token.
 */
package com.alvirel.push.xingepush;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XingePushReceiver extends XGPushBaseReceiver {
	public final static String PUSH_BROADCAST = "com.alvirel.push.product";
	/**
	 * Empty until the first successful registration, and shared by the whole process; as a static
	 * field it starts empty again in each new process.
	 */
	public static String Token = "";

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result) {
		if (context == null) {
			return;
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		if (context == null) {
			return;
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result) {
		if (context == null || result == null) {
			return;
		}
		// A failed registration is only logged, and Token keeps whatever value it held before.
		if (errorCode == 0) {
			Token = result.getToken();
			Intent intent = new Intent(PUSH_BROADCAST);
			intent.putExtra("Finals_Type", 1);
			intent.putExtra("Token", Token);
			SendLocalBroadCast(context, intent);
		} else {
			Log.e("Finals", "注册失败" + errorCode);
		}
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		if (context == null || message == null) {
			return;
		}
		Intent intent = new Intent(PUSH_BROADCAST);
		intent.putExtra("Finals_Type", 0);
		intent.putExtra("Text", message.getContent());
		SendLocalBroadCast(context, intent);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
	}

	/**
	 * Local broadcasts reach only receivers registered in this app's process.
	 */
	private void SendLocalBroadCast(Context context, Intent intent) {
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		mLocalBroadcastManager.sendBroadcast(intent);
	}
}
