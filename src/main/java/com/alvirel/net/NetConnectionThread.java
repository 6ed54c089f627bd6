/*
 * Adapts the generic request task to this app. It puts in the app connection that adds its
 * headers, and it turns special server codes into app actions before parsing. The forced-update,
 * server-message, signed-in-elsewhere, lost-session and unbound-phone codes open a dialog, restart
 * sign-in or clear stored user data. Parsed data is returned as received.
 */
package com.alvirel.net;

import android.content.Context;

import com.alvirel.netlib.BaseNetConnection.ResponseCode;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class NetConnectionThread extends
		com.alvirel.netlib.NetConnectionThread {
	protected BaseApplication mApplication;
	public NetConnectionThread(Context context, boolean isShowProgress, boolean isCancelable,
			String waitText, FRequestCallBack mCallback) {
		// Uses the shared client from the netlib connection's getInstance, called with false.
		this(context, isShowProgress, isCancelable, waitText, mCallback,
				com.alvirel.netlib.BaseNetConnection.getInstance(context, false));
	}
	public NetConnectionThread(Context context, boolean isShowProgress, boolean isCancelable,
			String waitText, FRequestCallBack mCallback, OkHttpClient client) {
		super(context, isShowProgress, isCancelable, waitText, mCallback, client);
	}
	@Override
	protected void Init(Context context, OkHttpClient client) {
		super.Init(context, client);
		mApplication = Utility.getBaseApplication(context);
		// Init runs inside the superclass constructor, before this class's constructor body.
		// Replacing the connection here makes every request use the header-adding subclass above.
		mBaseNetConnection = new BaseNetConnection(context, client);
	}

	@Override
	protected ResponseCode ParseData(ResponseCode responseCode)
			throws Exception {

		return responseCode;
	}

	@Override
	protected ResponseCode FilterParse(ResponseCode responseCode) {
		if (responseCode.getCode() == FORCUS_UPDATE_ERROR)
		{
			JSONObject json = null;
			try {
				// The forced-update details are a JSON string in the Body field. If it fails to
				// parse, the result becomes a JSON error, but the update dialog still opens.
				json = new JSONObject(
						responseCode.getJsonObject().optString("Body"));
			} catch (Exception e) {
				responseCode = ResponseCode.getJsonError();
			}
			if (json != null) {
				mApplication.getBaseSystemConfig().setUpdateForced("1");
				mApplication.getBaseSystemConfig().setUpdateUrl(
						json.optString("UpdateUrl"));
				mApplication.getBaseSystemConfig().setUpdateNote(
						json.optString("UpdateNote"));
				// A missing IsUpdateFromThird defaults to 1.
				mApplication.getBaseSystemConfig()
						.setIsUpdateFromThird(
								json.optInt("IsUpdateFromThird", 1));
			}
			Utility.OpenDialogActivity(mContext, 2, "");
		} else if (responseCode.getCode() == SERVER_MSG) {
			Utility.OpenDialogActivity(mContext, 1,
					responseCode.getMessage());
		} else if (responseCode.getCode() == ACCOUNT_LOGIN_OTHER) {// 登录异常
			mApplication.getBaseApplicationFunction()
					.clearUsreInfo();
			mApplication.getBaseApplicationFunction()
					.StopLocationService();
			Utility.OpenDialogActivity(mContext, 0, "");

		} else if (responseCode.getCode() == USER_LOST_CONNECTION
				|| responseCode.getCode() == RETURN_KEY_ERROR) {
			// With saved credentials, a failing login request only shows the server message, so it
			// does not restart sign-in. Any other request restarts sign-in with argument 1.
			if (mApplication.getBaseUserInfoConfig()
					.isSaveUserPhoneAndPass()) {// 是否存在用户的密匙信息
				if (NetConnectionThread.this instanceof NetConnectionLogin) {
					Utility.OpenDialogActivity(mContext, 1,
							responseCode.getMessage());
				} else {
					mApplication.getBaseApplicationFunction().StartLogin(
							1);
				}
			} else {
				Utility.OpenDialogActivity(mContext, 1,
						responseCode.getMessage());
			}
		} else if (responseCode.getCode() == LOSE_PRICETOKEN) {

		} else if (responseCode.getCode() == NO_PHONE_ERROR) {
			Utility.OpenDialogActivity(mContext, 1,
					responseCode.getMessage());
			mApplication.getBaseApplicationFunction()
					.clearUsreInfo();
		}
		return responseCode;
	}
}
