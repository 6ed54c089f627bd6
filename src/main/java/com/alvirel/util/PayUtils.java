/*
 * Runs payments through Alipay, WeChat, a network union pay request and the UnifyPay plugin, and
 * reports each outcome to the single onPayCallback set by setOnPayCallback. Alipay runs on a new
 * thread and posts its result to a handler on the main looper. WeChat sends a PayReq and then
 * waits for the local broadcast sent by FinalsWXPayEntryActivity. Union pay reports through
 * NetConnectionUnionPay callbacks, and UnifyPay through a plugin listener created once. Each path
 * reads the callback when it reports and skips it when null, so it must be set before a result
 * arrives. onDestroy tears down every path and drops pending handler messages.
 */
package com.alvirel.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.packet.d;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.chinaums.pppay.unify.UnifyUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUnionPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class PayUtils {
	// 发送本地广播
	public static final String WEIXIN_PAY_BROADCAST = "com.alvirel.pay.plug";
	Activity mActivity;
	PayTask alipay = null;
	// 支付宝支付请求码
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread even though StartAlipay runs on
	 * a background thread. what 1 carries the result string to parse, and what 2 reports that
	 * Alipay could not be invoked, with code 0.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SDK_PAY_FLAG: {
				ParseAlipayResult(msg.obj);
				break;
			}
			case 2:
				if (onPayCallback != null)
					onPayCallback.onFail(0, "无法调用支付宝");
				break;
			default:
				break;
			}
		};
	};

	public PayUtils(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 支付宝支付
	 * 
	 * @param data
	 */
	public void AliPay(String data) {
		// Stored in a field for StartAlipay, which runs on its own thread so that the pay call
		// does not block the caller.
		recharge_url = data;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				StartAlipay();
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	String recharge_url;

	/**
	 * 支付宝支付
	 */
	private void StartAlipay() {
		try {

			alipay = new PayTask(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// what starts at 2 and changes to SDK_PAY_FLAG only after pay returns. For example, if the
		// PayTask constructor throws, alipay stays null and the handler gets what 2 with an empty
		// obj.
		Message message = new Message();
		message.what = 2;
		// 调用支付接口，获取支付结果
		String result = "";
		try {
			if (alipay != null) {
				result = alipay.pay(recharge_url, false);
				message.what = SDK_PAY_FLAG;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.obj = result;
		mHandler.sendMessage(message);
	}

	/**
	 * 解析支付宝支付结果
	 * 
	 * @param obj
	 */
	private void ParseAlipayResult(Object obj) {
		// Only resultStatus "9000" counts as success; any other status goes to onFail with code 1
		// and the memo text.
		PayResult payResult = new PayResult((String) obj);

		String resultInfo = payResult.getMemo();

		String resultStatus = payResult.getResultStatus();

		// 判断resultStatus 为“9000”则代表支付成功

		if (TextUtils.equals(resultStatus, "9000")) {

			if (onPayCallback != null)
				onPayCallback.onSuccess();

		} else {

			if (onPayCallback != null)
				onPayCallback.onFail(1, resultInfo);

		}

	}

	/**
	 * 微信支付
	 */
	public void WeixinPay(String data) {
		// getPayReq returns null when the JSON does not parse, and the overload below reports that
		// as a data error.
		PayReq req = getPayReq(data);
		WeixinPay(req);
		return;
	}

	/**
	 * 微信支付
	 * 
	 */

	public void WeixinPay(PayReq req) {
		if (req == null) {
			if (onPayCallback != null)
				onPayCallback.onFail(0, "支付数据异常");
			return;
		}
		try {
			// Each early failure returns with code 0. The receiver is registered only after
			// sendReq succeeds, because the result arrives later as a broadcast. Any exception
			// here reports that WeChat could not be opened.
			final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity,
					"YOUR_WECHAT_APP_ID", false);
			// 检测是否已经安装微信客户端
			if (!msgApi.isWXAppInstalled()) {
				if (onPayCallback != null)
					onPayCallback.onFail(0, "没有安装微信");
				return;
			}
			// 将应用的唯一标识注册到微信
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
			RegisterWeixinBroadCast();
		} catch (Exception e) {
			if (onPayCallback != null)
				onPayCallback.onFail(0, "打开微信失败");
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 获取支付信息
	 * 
	 * @param object
	 * @return
	 */
	private PayReq getPayReq(String object) {
		// req stays null if the JSON constructor throws. With optString defaults, a missing key
		// becomes an empty string, not null.
		PayReq req = null;
		try {
			JSONObject json = new JSONObject(object);
			req = new PayReq();
			req.appId = json.optString("appid", "");
			req.partnerId = json.optString("partnerid", "");
			req.prepayId = json.optString("prepayid", "");
			req.nonceStr = json.optString("noncestr", "");
			req.timeStamp = json.optString("timestamp", "");
			req.packageValue = json.optString("package", "");
			req.sign = json.optString("sign", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}

	/**
	 * 注册微信广播
	 */
	BroadcastReceiver broadcastReceiver;

	private void RegisterWeixinBroadCast() {
		// Registered at most once and kept until UnRegisterWeixinBroadcast, so repeated WeChat
		// payments share it. A missing errCode defaults to 1 and counts as a failure; for example,
		// errCode -2 with its Message becomes onFail(-2, message).
		if (broadcastReceiver == null) {
			broadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (WEIXIN_PAY_BROADCAST.equals(intent.getAction())) {
						int errCode = intent.getIntExtra("errCode", 1);
						if (errCode == 0) {
							if (onPayCallback != null)
								onPayCallback.onSuccess();
						} else {
							String errStr = intent.getStringExtra("Message");
							if (onPayCallback != null) {
								onPayCallback.onFail(errCode, errStr);
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter(WEIXIN_PAY_BROADCAST);
			Utility.RegisterLocalReceiver(mActivity, broadcastReceiver, filter);
		}
	}

	/**
	 * 析构微信广播
	 */
	public void UnRegisterWeixinBroadcast() {
		// Clearing the field lets the next WeixinPay register again.
		if (broadcastReceiver != null) {
			Utility.UnRegisterLocalReceiver(mActivity, broadcastReceiver);
			broadcastReceiver = null;
		}
	}

	/***********************************************************************/
	/**
	 * 银联支付
	 */
	NetConnectionUnionPay unionPay;

	public void UnionPay(String billno, String amount, String method) {
		// The field keeps the latest connection so that StopUnionPay can stop its thread. A
		// failure passes on the response code and message, and a cancel is reported as code 0.
		unionPay = new NetConnectionUnionPay(mActivity,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onFailure(Object response,
							BaseNetConnection.ResponseCode responseCode) {
						if (onPayCallback != null)
							onPayCallback.onFail(responseCode.getCode(),
									responseCode.getMessage());
					}

					@Override
					public void onSuccess(Object response,
							BaseNetConnection.ResponseCode responseCode) {
						onUnionPaySuccess();
					}

					@Override
					public void onCanceled(Object response) {
						if (onPayCallback != null)
							onPayCallback.onFail(0, "用户取消");
					}
				});
		unionPay.PostData(billno, amount, method);
	}

	private void StopUnionPay() {
		if (unionPay != null) {
			unionPay.StopThread();
			unionPay = null;
		}
	}

	private void onUnionPaySuccess() {
		if (onPayCallback != null)
			onPayCallback.onSuccess();
	}

	int unifyPayType;

	/**
	 * 调用银联支付
	 * 
	 * @param data
	 */
	public void UnifyPay(String data, int type, String message) {
		// The listener reads this field, so a failure is reported with the type of the most recent
		// request as its error code. For example, type 0 sets channel "02", and a non-"0000"
		// result then calls onFail(0, resultInfo).
		unifyPayType = type;
		if (payPlugin == null) {
			payPlugin = UnifyPayPlugin.getInstance(mActivity);
			payPlugin.setListener(new UnifyPayListener() {

				@Override
				public void onResult(String resultCode, String resultInfo) {
					if ("0000".equals(resultCode)) {
						if (onPayCallback != null)
							onPayCallback.onSuccess();
					} else {
						if (onPayCallback != null)
							onPayCallback.onFail(unifyPayType, resultInfo);
					}
				}
			});
		}
		UnifyPayRequest msg = new UnifyPayRequest();
		if (type == 0) {
			msg.payChannel = "02";
		} else {
			msg.payChannel = "01";
		}
		msg.payData = data;
		payPlugin.sendPayRequest(msg);
		// Reached for type 0 requests: after sending, if the Alipay client is installed, the
		// caller's message is reported through onFail with unifyPayType.
		if (msg.payChannel == "02") {
			boolean installed = false;
			try {
				installed = UnifyUtils.hasInstalledAlipayClient(mActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (installed) {// 如果安装支付宝客户端
				if (onPayCallback != null)
					onPayCallback.onFail(unifyPayType, message);
			}
		}
	}

	UnifyPayPlugin payPlugin;

	/**
	 * 清除支付插件
	 */
	private void StopUnifyPay() {
		// Failures in clean are printed and do not stop onDestroy.
		if (payPlugin != null) {
			try {
				payPlugin.clean();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface onPayCallback {
		public void onFail(int errcode, String msg);

		public void onSuccess();
	}

	/**
	 * Holds the one callback for all payment paths; replacing it sends every later result to the
	 * new one.
	 */
	onPayCallback onPayCallback;

	/**
	 * The receiver, the union pay thread, the Alipay fields and the plugin are each released, and
	 * the handler is emptied last so no queued Alipay result is delivered afterwards.
	 */
	public void onDestroy() {
		UnRegisterWeixinBroadcast();
		StopUnionPay();
		CleanAlipayResource(alipay);
		StopUnifyPay();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setOnPayCallback(onPayCallback callback) {
		this.onPayCallback = callback;
	}

	/**
	 * 清除支付结果资源
	 */
	private void CleanAlipayResource(PayTask alipay) {
		// Runs only when a PayTask was built. It nulls the static field t of d and the instance
		// fields b and c of alipay by reflection, each in its own try, so one missing field does
		// not stop the others.
		if (alipay == null) {
			return;
		}
		Field field;
		try {
			field = d.class.getDeclaredField("t");
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (alipay != null) {
			try {
				field = PayTask.class.getDeclaredField("b");
				field.setAccessible(true);
				field.set(alipay, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				field = PayTask.class.getDeclaredField("c");
				field.setAccessible(true);
				field.set(alipay, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
