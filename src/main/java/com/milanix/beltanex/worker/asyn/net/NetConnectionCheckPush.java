/*
 * Runs a staged self-test in the background: network presence and reachability, location
 * permission, a location fix, an encrypted test request, then a wait for a push to arrive. Each
 * stage runs only if the one before it passed and the task is not cancelled. A failing check
 * writes its reason and suggestion into a shared CheckPushResult, and the method then returns
 * early. The adapter is given each stage as it starts and, at the end, the stage where the run
 * stopped. ReceivePushSuccess is the hook that marks a push as received; the final stage passes
 * only if it has run by the end of the push wait.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.adapter.OrderTestLVAdapter;

import java.util.ArrayList;

/**
 * <p>Title:测试推送功能 </p>
 * 
 */
public class NetConnectionCheckPush extends NetConnectionThread {

	/**
	 * Callers read the failure text here through getCheckPushResult. Each failing check overwrites
	 * both fields.
	 */
	CheckPushResult code = new CheckPushResult();

	/**
	 * The last stage entered, from 0 up to 5; 5 is reached only when every check passed.
	 * onPostExecute hands it to the adapter as the failing step.
	 */
	int Step = 0;

	/**
	 * Milliseconds spent inside CheckNetWork only, not the whole run.
	 */
	long TotoalTime = 0;

	/**
	 * Reset at the start of CheckNetWork and read after the push wait.
	 */
	boolean isReceivePush = false;

	OrderTestLVAdapter adapter;

	FBDLocationThread mFbdLocation;

	/**
	 * Pauses in seconds before the matching stage's check. Each is multiplied by 1000 for
	 * Thread.sleep.
	 */
	int wifiWaitSeconds = 5;
	int reserveWaitSeconds = 5;
	int locationWaitSeconds = 5;
	int gpsWaitSeconds = 5;
	int pushWaitSeconds = 12;

	// 子线程，用于连接测试
	NetConnectionThread mNetConnectionThread;

	public NetConnectionCheckPush(Context cxt, FBDLocationThread location,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, false, false, "", callback);
		mFbdLocation = location;
		// The default of 12 is replaced here by the configured wait time.
		pushWaitSeconds = mApplication.getBaseSystemConfig()
				.getPushCheckWaitTime();
		// Has no callback; it is used only through PostDataSyn, which returns the result directly
		// to this task.
		mNetConnectionThread = new NetConnectionThread(cxt, false, false, "",
				null);
	}

	public void PostData() {
		// Starts the task with an empty URL and an empty list. The doInBackground below ignores
		// its arguments and makes its own requests.
		super.PostData("", 1,
				new ArrayList<BaseNetConnection.NameValue>());
	}

	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		// Stays an unknown error unless all five stages pass, so every early return reports
		// failure.
		BaseNetConnection.ResponseCode ret = BaseNetConnection.ResponseCode.UnKnownError();

		boolean flag = true;

		// 判断是否连接网络
		flag = CheckWifi();

		if (flag) {
			// A real request to a public site checks actual internet access, beyond the device's
			// network flag. On failure, the reason comes from that response's message.
			BaseNetConnection.ResponseCode mcode = mNetConnectionThread.PostDataSyn(
					"https://www.baidu.com", 0,
					null, 1);
			if (IsResultSuccess(mcode)) {

			} else {
				code.setReason(mcode.getMessage());
				code.setSuggest("请确保您的手机可以连接互联网");
				flag = false;
			}
		}

		// Every stage follows the same order: set Step, publish Step minus 1 (the adapter adds 1
		// back), sleep, then check. For example, reaching the GPS check leaves Step at 2, so a
		// failure there reports step 2.
		if (flag && (!isCancelled())) {
			Step = 1;
			this.publishProgress(0);
			try {
				Thread.sleep(wifiWaitSeconds * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 判断定位权限
			flag = CheckLocationPermission();
		} else {
			return ret;
		}

		if (flag && (!isCancelled())) {
			Step = 2;
			this.publishProgress(1);
			try {
				Thread.sleep(locationWaitSeconds * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 获取GPS定位
			flag = CheckGpsSuccess();
		} else {
			return ret;
		}

		if (flag && (!isCancelled())) {
			Step = 3;
			this.publishProgress(2);
			try {
				Thread.sleep(gpsWaitSeconds * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// 发起测试请求
			flag = CheckNetWork();

			TotoalTime = System.currentTimeMillis() - startTime;
		} else {
			return ret;
		}

		if (flag && (!isCancelled())) {
			Step = 4;
			this.publishProgress(3);
			// 等待推送消息到达
			try {
				// A configured wait of zero or less skips the sleep. The result then depends only
				// on whether ReceivePushSuccess has already run, for example through the code-200
				// branch in CheckNetWork.
				long a = pushWaitSeconds * 1000;
				if (a > 0)
					Thread.sleep(a);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = isReceivePush;
		} else {
			return ret;
		}

		if (flag && (!isCancelled())) {
			Step = 5;
			this.publishProgress(4);
			ret.setCode(1);
			ret.setState(1);
		} else {
			// Reached when no push arrived or the task was cancelled by this point; both cases
			// record the push-failure reason.
			code.setReason("订单推送服务失败,可在列表中抢单。");
			code.setSuggest("");
			return ret;
		}

		return ret;
	}

	// ============================检查==================================
	private boolean CheckWifi() {
		boolean isSuccess = false;

		isSuccess = DeviceUtils.isHasNetWork(mContext);
		if (!isSuccess) {
			code.setReason("您未开启移动网络, 请在设置中开启移动网络");
			code.setSuggest("");

		}

		return isSuccess;
	}

	private boolean CheckLocationPermission() {
		boolean isSuccess = true;

		// Only a result of 1 counts as denied; any other value passes.
		int result = Utility.CheckLocationPermission(mContext);
		if (result == 1) {
			isSuccess = false;
			code.setReason("您的定位权限未开启，请开启您的定位权限");
			code.setSuggest("");

		}

		return isSuccess;
	}

	private boolean CheckGpsSuccess() {
		boolean isSuccess = false;

		// With no location helper this returns false without writing a reason, so the reason and
		// suggestion stay as earlier stages left them.
		if (mFbdLocation != null) {

			isSuccess = mFbdLocation.StartLocation();
			if (!isSuccess) {
				code.setReason("定位失败，可在大厅点击刷新按钮重新定位");

				// Each known location error code gets its own suggestion. An unlisted code falls
				// to default, which appends the number; locType 999 gives "未知错误,错误码999".
				switch (mFbdLocation.locType) {
				case 62:
					code.setSuggest("无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位");
					break;
				case 63:
					code.setSuggest("网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位。");
					break;
				case 65:
					code.setSuggest("定位缓存的结果。");
					break;
				case 66:
				case 67:
				case 68:
					code.setSuggest("当前网络不稳定，离线定位失败，请换个好的网络环境再试");
					break;
				case 162:
					code.setSuggest("百度地图定位失败，请稍后重试！");
					break;
				case 167:
					code.setSuggest("服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位。");
					break;
				case 502:
				case 505:
				case 601:
				case 602:
					code.setSuggest("百度AK有问题，请稍后重试！");
					break;
				default:
					code.setSuggest("未知错误,错误码" + mFbdLocation.locType);
					break;
				}

			}
		}

		return isSuccess;
	}

	private boolean CheckNetWork(String... params) {
		isReceivePush = false;

		String data = null;

		try {
			// An encryption exception and an empty encrypted string both end in the same reason
			// and return false.
			data = QQCrypterAll.encrypt("3041", mApplication
					.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			code.setReason("加密数据失败");
			code.setSuggest("请稍候重试！");
			e.printStackTrace();
			data = "";
		}

		if (TextUtils.isEmpty(data)) {
			code.setReason("加密数据失败");
			code.setSuggest("请稍候重试！");
			return false;
		}

		BaseNetConnection.NameValue mValue = new BaseNetConnection.NameValue("Data", data);
		// Appended to the inherited params list, so each call adds one more entry.
		this.params.add(mValue);

		BaseNetConnection.ResponseCode mcode = mNetConnectionThread.PostDataSyn(mApplication
				.getBaseSystemConfig().getUserUrl(),
				1, this.params,0);
		// Plain success leaves isReceivePush false, so the push stage still waits for an outside
		// ReceivePushSuccess call. A non-success response carrying code 200 counts as a push
		// received at once.
		if (IsResultSuccess(mcode)) {
			code.setSuggest("常规检测正常");
		} else {
			String msg = "未知错误";
			if (code != null) {
				msg = mcode.getMessage();
			}

			if (mcode.getCode() == 200) {
				code.setSuggest("检测正常");
				ReceivePushSuccess();
			}else
			{
				code.setReason("连接服务器失败，请检查你的网络信号");
				code.setSuggest(msg);
				return false;
			}

		}

		return true;

	}

	// =======================================================================
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		if (adapter != null) {
			adapter.setStep(progress[0] + 1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		if (adapter != null) {
			// Marks the stage where the run stopped. After a full pass that is 5.
			adapter.setFail(Step);
			adapter.notifyDataSetChanged();
		}

		super.onPostExecute(result);
	}

	// ========================================================================

	public int getStep() {
		return Step;
	}

	public long getTotoalTime() {
		return TotoalTime;
	}

	public CheckPushResult getCheckPushResult() {
		return code;
	}

	public void setAdapter(OrderTestLVAdapter adapter) {
		this.adapter = adapter;
	}

	public static class CheckPushResult {

		String Reason = "";

		String Suggest = "";

		public String getReason() {
			return Reason;
		}

		public void setReason(String reason) {
			Reason = reason;
		}

		public String getSuggest() {
			return Suggest;
		}

		public void setSuggest(String suggest) {
			Suggest = suggest;
		}

	}

	// 接收到推送的消息
	public void ReceivePushSuccess() {
		isReceivePush = true;
	}

}
