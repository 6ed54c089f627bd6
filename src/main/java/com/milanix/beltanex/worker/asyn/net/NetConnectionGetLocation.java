/*
 * Runs a location lookup off the UI thread and reports it through a request callback, as if it
 * were a network call. doInBackground builds the result code from the location helper's outcome,
 * and onPostExecute routes it to onSuccess or onFailure. StopThread lets the caller halt the
 * helper once the task has started it.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public class NetConnectionGetLocation extends
AsyncTask<String, Integer, BaseNetConnection.ResponseCode> {
	Context context;
	NetConnectionThread.FRequestCallBack mCallback;
	BaseApplication mApp;
	/**
	 * Created only inside doInBackground, so it stays null until the task has begun running, and
	 * StopThread does nothing before then.
	 */
	FBDLocationThread locationThread;
	public NetConnectionGetLocation(Context context,
			NetConnectionThread.FRequestCallBack callBack) {
		this.context = context;
		mApp = Utility.getBaseApplication(context);
		this.mCallback = callBack;
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {

		// Starts as an unknown-error code and only the success branch overrides state and code, so
		// a failed lookup keeps the error values and just gets a message carrying the helper's
		// locType.
		BaseNetConnection.ResponseCode mResponseCode = BaseNetConnection.ResponseCode
				.UnKnownError();
		locationThread = new FBDLocationThread(context, mApp);
		locationThread.StartLocation();
		if (locationThread.isLocationSuccess()) {
			mResponseCode.setState(1);
			mResponseCode.setCode(1);
			mResponseCode.setMessage("定位成功 当前位置" + mApp.getLocationBean().getAddress());
		} else {
			mResponseCode.setMessage("定位失败，错误码("
					+ locationThread.locType + ")");
		}

		return mResponseCode;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		if (mCallback != null)
			if (com.alvirel.net.NetConnectionThread.IsResultSuccess(result)) {
				mCallback.onSuccess(this, result);
			} else {
				mCallback.onFailure(this, result);
			}
		super.onPostExecute(result);
	}

	public void StopThread() {
		if (locationThread != null) {
			locationThread.StopLocation();
		}
	}

}
