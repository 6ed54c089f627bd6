/*
 * Sends an order-grab request and, when the server accepts it, plays feedback and opens the screen
 * that suits the grabbed order. PostData works out the distance from the device's stored location
 * to the order's "lng,lat" string and maps the assignment flag. It then chooses smart or normal
 * mode from the system config, and the same GrabMode field later steers ParseData. In smart mode
 * an accepted first reply starts a per-second countdown in the progress dialog, then runs
 * NetConnectionSmartQuery synchronously, and that query's response replaces the first one. On
 * success onPostExecute broadcasts an order update and reads the MainModel, or else the
 * OrderModel, that the caller set beforehand.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionSmartGrab extends
		NetConnectionThread {

	/**
	 * Distance as text. PostData resets it to "0" on every call, so a failed parse never reuses an
	 * earlier value.
	 */
	private String distance = "0";
	private String order;
	/**
	 * Stays 0 by default, becomes 1 for Assignment "2" and 3 for Assignment "3"; only the smart
	 * payload sends it.
	 */
	private int isAssignment = 0;
	/**
	 * Copied from the system config in PostData and read again in ParseData, so both the request
	 * and the parsing follow the same mode; only 1 selects smart.
	 */
	private int GrabMode = 0;
	/**
	 * Passed on to the follow-up query in smart mode.
	 */
	private int ServiceType = 2;

	OrderModel mOrderModel;
	MainModel mainModel;

	public NetConnectionSmartGrab(
			Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "\u6b63\u5728\u62a2\u5355\u4e2d", callback);
	}

	public void PostData(String orderID, String Assignment, String receive,
			int mServiceType) {
		super.PostData();

		order = orderID;

		ServiceType = mServiceType;

		distance = "0";

		try {
			// receive must look like "lng,lat". For example "116.40,39.90" gives mLng 116.40 and
			// mLat 39.90. A null string, a missing part, a non-number or a missing location bean
			// all land in the catch and leave distance at "0".
			String[] data = receive.split(",");
			double mLng = Double.parseDouble(data[0]);
			double mLat = Double.parseDouble(data[1]);
			double lng = mApplication.getLocationBean().getLongitude();
			double lat = mApplication.getLocationBean().getLatitude();
			// LatLng takes latitude first, so the parsed pair is swapped here. Appending "" turns
			// the double into its decimal text.
			distance = DistanceUtil.getDistance(new LatLng(mLat, mLng),
					new LatLng(lat, lng)) + "";
		} catch (Exception ex) {
			distance = "0";
		}

		isAssignment = 0;

		// Any other value, including null, keeps isAssignment at 0.
		if ("2".equals(Assignment)) {
			isAssignment = 1;

		} else if ("3".equals(Assignment)) {
			isAssignment = 3;
		}

		GrabMode = mApplication.getBaseSystemConfig().getGrabMode();

		if (GrabMode == 1) {
			SmartGrab(orderID);
		} else {
			NormalGrab(orderID);
		}

	}

	private void SmartGrab(String orderID) {
		String result = null;
		try {
			// The plain payload is "4005,<orderID>,<distance>,<isAssignment>", for example
			// "4005,A1,1523.4,1", encrypted with the session key. If encryption throws, result
			// stays null.
			result = QQCrypterAll.encrypt("4005"
					+ "," + orderID + "," + distance + "," + isAssignment,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {

			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", result));

			// Smart mode posts to getUserUrl(1); normal mode posts to getUserUrl().
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1), 1,
					pairs);
		} else {
			// When encryption fails, no request is sent and the failure goes straight to the
			// callback.
			if (mCallback != null)
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	/**
	 * Filled only by the smart flow, from the follow-up query; otherwise it stays 0.
	 */
	private int RobResult;

	public void NormalGrab(String orderID) {
		String result = null;
		try {
			// The normal payload leaves out the assignment flag: "3005,<orderID>,<distance>".
			result = QQCrypterAll.encrypt("3005"
					+ "," + orderID + "," + distance,
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != null) {
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", result));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1,
					pairs);
		} else {
			if (mCallback != null)
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
		}
	}

	/**
	 * Kept so that StopThread can also stop the follow-up query while it runs.
	 */
	NetConnectionSmartQuery connectionSmartQuery;

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code)
			throws Exception {
		if (GrabMode == 1) {
			return super.ParseData(getSmartData(code));
		} else {
			return super.ParseData(getNormalData(code));
		}

	}

	private BaseNetConnection.ResponseCode getNormalData(BaseNetConnection.ResponseCode code) {
		JSONObject body = code.getJsonObject();
		// From the normal reply only GoingOrderNum is stored, and the response code is returned
		// unchanged.
		if (body != null && !body.isNull("Body")) {
			JSONObject jsonObject = body.optJSONObject("Body");
			jsonObject.optInt("RobResult", 0);

			jsonObject.optString("RobMessage", "");

			if (jsonObject.has("GoingOrderNum")) {
				mApplication.getBaseUserInfoConfig().setGoingOrderNum(
						jsonObject.optInt("GoingOrderNum", 0));
			}
		}
		return code;
	}

	private BaseNetConnection.ResponseCode getSmartData(BaseNetConnection.ResponseCode code) {
		JSONObject body = code.getJsonObject();
		if (body != null && !body.isNull("Body")) {
			JSONObject jsonObject = body.optJSONObject("Body");

			int mRobResult = jsonObject.optInt("RobResult", 0);

			String mRobMessage = jsonObject.optString("RobMessage", "");

			// A missing LoadingSeconds gives 0, which skips the countdown.
			int mSeconds = jsonObject.optInt("LoadingSeconds");

			// For example, LoadingSeconds 3 publishes 3, 2 and 1 with stage 3, sleeping one second
			// after each. It then publishes stage 4 and runs the query. A cancel ends the wait and
			// skips the query, so the first response code is kept.
			if (mRobResult == 1) {
				for (int i = 0; i < mSeconds; i++) {
					publishProgress(mSeconds - i, 3);
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (isCancelled())
						break;
				}
				if (!isCancelled()) {
					publishProgress(0, 4);
					NetConnectionSmartQuery query = new NetConnectionSmartQuery(mContext,
							null);
					connectionSmartQuery = query;

					// The query's synchronous response replaces code, so the superclass parses the
					// query result and not the first reply.
					code = query.PostDataSyn(order, distance,
							ServiceType);

					RobResult = query.getRobResult();
				}
			} else {
				// A RobResult other than 1 sets code 1 and carries the server's RobMessage.
				code.setCode(1);
				code.setMessage(mRobMessage);
			}

		}
		return code;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode code) {
		if (IsResultSuccess(code)) {
			Utility.sendLocalBroadcast(mContext, new Intent(
					"update_my_order"));
			ProcessSuccess();
		}
		super.onPostExecute(code);
	}

	private void ProcessSuccess() {

		// The speak-order helper is cleared and dismissed before any navigation.
		mApplication.getSpeakOrderUtils().CleanPushOrder();
		mApplication.getSpeakOrderUtils().dismiss();

		MainModel model = getMainModel();
		OrderModel orderModel = getOrderModel();
		// MainModel is used when both are set. If neither is set, only the clearing above happens.
		if (model != null) {
			successGrab(model.getMultOrderNum(), model.getOrderID(),
					model.getOrderType(), model.getSendType() + "",
					model.getGoodsMoney(), model.getServiceType(),
					model.getIsZeroBuy());
		} else if (orderModel != null) {
			successGrab(orderModel.getMultOrderNum(), orderModel.getOrderID(),
					orderModel.getOrderType(), orderModel.getSendType() + "",
					orderModel.getGoodsMoney(), orderModel.getServiceType(),
					orderModel.getIsZeroBuy());
		}

	}

	private void successGrab(int mMultOrderNum, String orderID, int OrderType,
			String mSendType, double goodsMoney, int ServiceType,
			int ZeroBuyFlag) {
		int mIsSendType = -1;
		try {
			// A send type that is not a number becomes -1.
			mIsSendType = Integer.parseInt(mSendType);
		} catch (Exception ex) {
			ex.printStackTrace();
			mIsSendType = -1;
		}

		int mIsComplete = 0;

		// For example, send type 5 with goodsMoney 0 and ZeroBuyFlag 1 gives 1, while send type 2
		// always gives 0.
		if ((1 == mIsSendType || 5 == mIsSendType)
				&& (goodsMoney != 0 || ZeroBuyFlag == 1)) {
			mIsComplete = 1;
		}

		mApplication.getBaseApplicationFunction().PlayAudio(OrderType + "",
				mIsSendType + "", "3",
				mIsComplete + "");

		// A MultOrderNum of 0 or 1 opens a single-order screen; a larger value opens page 2 of
		// MainVoiceActivity through a PendingIntent.
		if (mMultOrderNum <= 1) {
			// This branch returns early, so the "update_real_time_dialog" broadcast at the end is
			// skipped on this path.
			if (Utility.getSchoolOrderType(ServiceType, mIsSendType) == 2) {
				// 直接跳转到校园可抢列表--》抢单成功
				Intent intent = new Intent(mContext, MainVoiceActivity.class);
				intent.putExtra("Page", 2);
				mContext.startActivity(intent);

				Utility.statistics(
						mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"\u6821\u56ed\u5feb\u8d2d_\u62a2\u5355\u6210\u529f",
						"0007");
				return;
			} else {
				// 打开订单详情
				Intent intent = Utility.getOrderInfoIntent(mContext,
						mIsSendType, ServiceType);
				if (intent != null) {
					intent.putExtra("order", orderID);
					intent.putExtra("isCanBack", 1);
					mContext.startActivity(intent);
				}
			}
		} else {
			// 打开抢单列表
			Intent notificationIntent = new Intent();
			notificationIntent.setClassName(mContext.getPackageName(),
					MainVoiceActivity.class.getName());
			notificationIntent.putExtra("Page", 2);
			// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take these extras.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					mContext.getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				resultPendingIntent.send();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 广播抢单成功，更新实时对话框
		Intent intent = new Intent("update_real_time_dialog");
		intent.putExtra("SubType", 3);
		intent.putExtra("orderID", orderID);
		Utility.sendLocalBroadcast(mContext, intent);
	}

	@Override
	public void StopThread() {
		// The follow-up query is stopped first so that a running synchronous query ends too, and
		// it is nulled so it is not stopped twice.
		if (connectionSmartQuery != null) {
			connectionSmartQuery.StopThread();
			connectionSmartQuery = null;
		}
		super.StopThread();
	}

	public OrderModel getOrderModel() {
		return mOrderModel;
	}

	public void setOrderModel(OrderModel mOrderModel) {
		this.mOrderModel = mOrderModel;
	}

	public void setMainModel(MainModel mainModel) {
		this.mainModel = mainModel;
	}

	public MainModel getMainModel() {
		return mainModel;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Text display is turned on so that the countdown and stage messages from onProgressUpdate
		// can show.
		if (mBaseProgressDialog != null) {
			mBaseProgressDialog.setShowText(true);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the seconds left and values[1] is the stage: 3 means countdown and 4 means
		// the result query is running. Any other shape goes straight to the superclass.
		if (values.length >= 2) {
			if (values[1] == 4) {
				if (mBaseProgressDialog != null) {
					mBaseProgressDialog.UpdateText("正在请求抢单结果");
				}
			} else if (values[1] == 3) {
				if (mBaseProgressDialog != null) {
					mBaseProgressDialog
							.UpdateText("订单匹配中 " + values[0]);
				}
			}
		}
		super.onProgressUpdate(values);
	}

	public int getRobResult() {
		return RobResult;
	}
}
