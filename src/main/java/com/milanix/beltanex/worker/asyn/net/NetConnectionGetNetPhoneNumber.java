/*
 * Asks for a network phone number for an order and retries until the number of the requested type
 * comes back. PostData encrypts "3046,<orderID>,<type>" and posts it. doInBackground repeats the
 * base request up to three times, two seconds apart. Each reply's Body goes through ParseJSON,
 * which copies all four numbers into the OrderModel and reports whether the wanted one is
 * non-empty. The isBreak field is how ParseData, run inside each attempt, tells the retry loop to
 * stop.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功能:获取网络电话
 */
public class NetConnectionGetNetPhoneNumber extends NetConnectionThread {

	/**
	 * Set by ParseData once a reply carries the wanted number. The retry loop reads it to stop
	 * early.
	 */
	boolean isBreak = false;

	int Type;

	OrderModel mOrderModel;

	public NetConnectionGetNetPhoneNumber(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, true, "正在获取数据...",callback);
	}

	public void PostData(OrderModel orderModel, int type) {
		super.PostData();
		mOrderModel = orderModel;
		Type = type;
		String jsonString = null;
		try {
			// orderModel must be non-null here. For example, order ID 123 and type 2 produce the
			// plain text "3046,123,2".
			jsonString = QQCrypterAll.encrypt("3046,"
					+ orderModel.getOrderID() + "," + type, mApplication
					.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonString != null) {

			ArrayList<BaseNetConnection.NameValue> paramsNameValues = new ArrayList<>();
			paramsNameValues.add(new BaseNetConnection.NameValue("Data", jsonString));
			super.PostData(
					mApplication.getBaseSystemConfig()
							.getUserUrl(), 1,
					paramsNameValues);
		} else{
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	public OrderModel getOrderModel() {
		return mOrderModel;
	}

	public int getType() {
		return Type;
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode result = BaseNetConnection.ResponseCode.UnKnownError();
		// 最多请求3次，直到取到所需号码
		for (int i = 0; !isBreak && i < 3 && !isCancelled(); i++) {
			result = super.doInBackground(params);
			// These checks sit before the sleep, so a cancel or a found number skips the
			// two-second wait.
			if (isCancelled()) {
				break;
			}
			if (isBreak) {
				break;
			}
			try {
				// An interrupted sleep is only printed, and the next attempt starts at once.
				Thread.sleep(2 * 1000);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode result) throws Exception {

		JSONObject responseObject = result.getJsonObject();
		if (responseObject != null) {
			if (!responseObject.isNull("Body")) {
				JSONObject bodyObject = responseObject.optJSONObject("Body");
				// A reply without a Body leaves isBreak as it was, so the retries continue.
				isBreak = ParseJSON(bodyObject);
			}
		}
		return super.ParseData(result);
	}

	/**
	 * All four numbers are written to the order on every reply, so missing keys overwrite them
	 * with "". Only Type values 1 to 4 can return true. Any other type runs all three attempts.
	 */
	private boolean ParseJSON(JSONObject bodyObject) {
		boolean isBreak = false;
		String PubUserNetMobile = bodyObject.optString("PubUserNetMobile");
		if(mOrderModel!=null){
			mOrderModel.setPubUserNetMobile(PubUserNetMobile);
		}

		String PubNetPhone = bodyObject.optString("PubNetPhone");
		if(mOrderModel!=null){
			mOrderModel.setPubNetPhone(PubNetPhone);
		}
		String EnNetPhone = bodyObject.optString("ReceiverNetPhone");
		if(mOrderModel!=null){
			mOrderModel.setEnNetPhone(EnNetPhone);
		}


		String TransportStationNetPhone = bodyObject.optString("TransportStationNetPhone");
		if (mOrderModel != null) {
			mOrderModel.setTransportStationNetPhone(TransportStationNetPhone);
		}

		// For example, Type 3 with ReceiverNetPhone "" returns false and the loop retries. The
		// same type with a non-empty value returns true.
		if (Type == 1 && !TextUtils.isEmpty(PubUserNetMobile)) {
			isBreak = true;
		}else if (Type == 2 && !TextUtils.isEmpty(PubNetPhone)) {
			isBreak = true;
		} else if (Type == 3 && !TextUtils.isEmpty(EnNetPhone)) {
			isBreak = true;
		} else if (Type == 4 && !TextUtils.isEmpty(TransportStationNetPhone)){

			isBreak = true;
		}

		return isBreak;
	}

}
