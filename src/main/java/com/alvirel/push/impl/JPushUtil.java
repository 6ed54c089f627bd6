/*
 * Implements PushBaseUtil on the JPush SDK, with most methods forwarding directly to
 * JPushInterface. Registration runs on a JPushThread held in pushThread: RegisterPush stops any
 * earlier thread before starting a new one, and the success callback clears the field.
 * isRegistSuccess treats a missing thread, or one whose isStart is false, as registered, and
 * setRegistSuccess forces that state.
 */
package com.alvirel.push.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.push.PushBaseUtil;
import com.alvirel.push.PushThread;

import java.util.Set;

public class JPushUtil extends PushBaseUtil {
	protected PushThread pushThread;

	public JPushUtil(Context context) {
		super(context);
	}

	@Override
	public void Init() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(mContext);
	}

	@Override
	public void CleanTags() {
		// The alias is cleared by setting an empty string, and the result is ignored.
		JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {

			}
		});
	}

	@Override
	public void StopPush() {
		JPushInterface.stopPush(mContext);
	}

	@Override
	public String getRegistrationId() {
		String registration = "";

		try {
			registration = JPushInterface.getRegistrationID(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null or empty IDs, including the case where the SDK call threw, are both returned as "".
		if (TextUtils.isEmpty(registration)) {
			return "";
		}
		return registration;
	}

	@Override
	public void onPause(Activity acy) {
		JPushInterface.onPause(acy);

	}

	@Override
	public void onResume(Activity acy) {
		JPushInterface.onResume(acy);

	}

	@Override
	public void onKillProcess(Context context) {
		JPushInterface.onKillProcess(context);
	}

	@Override
	public void RegisterPush() {
		if (pushThread != null) {
			pushThread.StopThread();
		}
		pushThread = new JPushThread(mApp);
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode code) {
				// The identity check means only a success from the current thread clears the
				// field, so a late success from a replaced thread leaves the newer one in place.
				if (sender == pushThread) {
					pushThread = null;
				}
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode code) {

			}

			@Override
			public void onCanceled(Object sender) {

			}
		};
		pushThread.setFRequestCallBack(callBack);
		pushThread.start();
	}

	@Override
	public void StopRegistPush() {
		if (pushThread != null) {
			pushThread.StopThread();
			pushThread = null;
		}
	}

	@Override
	public boolean isRegistSuccess() {
		// Also true before RegisterPush has ever been called, because pushThread starts out null.
		if (pushThread == null || !pushThread.isStart) {
			return true;
		}
		return false;

	}

	@Override
	public void setRegistSuccess() {
		// Only the flag is changed and the thread keeps running; a later JPush result then returns
		// early in its callback.
		if (pushThread != null) {
			pushThread.isStart = false;
		}
	}

	@Override
	public boolean getConnectionState() {
		try {
			// Any exception from the SDK is reported as not connected.
			return JPushInterface.getConnectionState(mContext);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
