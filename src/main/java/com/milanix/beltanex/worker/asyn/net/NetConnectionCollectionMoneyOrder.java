/*
 * Creates a collection order and then completes its payment. PostData keeps the request and posts
 * it encrypted. ParseData reads the order id, any per-price-token failures and a payment payload
 * from the response Body. The pay amounts in the request decide between the Alipay and WeChat
 * payloads. StartPay then starts the matching PayUtils flow. On success the hosting activity
 * finishes with RESULT_OK and the order id. StopThread releases PayUtils.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.util.PayUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.req.OrderReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title:收款,创建订单 </p>
 * 
 */
public class NetConnectionCollectionMoneyOrder extends NetConnectionThread {
     
	//请求
		OrderReq orderReq;
		
		/**
		 * -1 until ParseJSON chooses a method; 1 starts AliPay and 2 starts WeixinPay in StartPay.
		 */
		private int payType=-1;
		// 支付
		PayUtils payUtils;
		private String recharge_url;
		private String order="";
		/**
		 * Holds one map per failed price token, keyed PriceToken and FailMsg. ParseJSON adds to it
		 * and never clears it.
		 */
		private List<Map<String,String>> errorList=new ArrayList<Map<String,String>>();
		private Activity mActivity;

	public NetConnectionCollectionMoneyOrder(Activity cxt,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, true, false, "正在提交，请稍候...", callback);
		mActivity=cxt;
		
		recharge_url = "";
	}
	
	public void PostData(OrderReq req) {
		super.PostData();
		// ParseJSON reads this later to decide which payment payload to keep.
		orderReq=req;
		String content = null;

		try {
			String sData = QQCrypterAll.encrypt(req.toString(),
					mApplication.getBaseSystemConfig().getNewKey());

			content = sData;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (content != null) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			BaseNetConnection.NameValue mValue = new BaseNetConnection.NameValue("Data", content);

			params.add(mValue);
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(),
					1, params);
		} else {
			// Encryption threw, so no request is posted and only the failure callback fires.
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
        JSONObject jsonObject = code.getJsonObject();

        // A missing or null Body skips ParseJSON, so order and payType keep their previous values.
        if (jsonObject != null) {

            if (!jsonObject.isNull("Body")) {
                JSONObject mJSON = jsonObject.optJSONObject("Body");
                ParseJSON(mJSON);
            }
        }
		return super.ParseData(code);
	}
	
	
	private void ParseJSON(JSONObject object)
	{
		this.order=object.optString("Order", "");
		// The list is read as a string and parsed again as a JSON array. On a parse error the
		// entries added before it are kept.
		String FailPriceTokenList = object.optString("FailPriceTokenList");
		if (!TextUtils.isEmpty(FailPriceTokenList)) {
			try {
				JSONArray array=new JSONArray(FailPriceTokenList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2=array.getJSONObject(i);
					String priceToken=object2.optString("PriceToken");
					String   failMsg=object2.optString("FailMsg");
					Map<String, String> map=new HashMap<String, String>();
					map.put("PriceToken", priceToken);
					map.put("FailMsg", failMsg);
					errorList.add(map);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// The amounts are compared as strings with "0", and Alipay is checked first. For example,
		// AliPay "12.5" with Wx "3" gives payType 1, while "0.00" still counts as non-zero. If
		// both are "0", payType keeps its earlier value.
		if(!orderReq.getAliPayMoney().equals("0"))
		{
			//支付宝
			recharge_url = Utility.URLDecoder(object.optString("OrderUrl",
					""));
			payType=1;
		
		}else if(!orderReq.getWxPayMoney().equals("0"))
		{
			recharge_url = object.optString("WzfPara");
			payType=2;
		}
	}
	public List<Map<String, String>> getErrorList() {
		return errorList;
	}

	public void StartPay() {
		// Created once and reused. Each call replaces its pay callback.
		if (payUtils == null)
			payUtils = new PayUtils(mActivity);
		
		if(payType==1)
		{
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(payType);
				}

				@Override
				public void onFail(int type, String errorCode) {
					// The error dialog is shown only while the activity is not finishing.
					if (!mActivity.isFinishing())
					{
						CommonDialog commonDialog = new CommonDialog(mActivity,
								1);
						commonDialog.setCommonTitle("支付宝提示");
						commonDialog.setCommonContent(errorCode.toString());
						commonDialog.show();
					}
					
				}
			});
			payUtils.AliPay(recharge_url);
		}
		else if(payType==2)
		{
			payUtils.setOnPayCallback(new PayUtils.onPayCallback() {

				@Override
				public void onSuccess() {
					onPaySuccess(payType);
				}

				@Override
				public void onFail(int type, String errorCode) {
					if (!mActivity.isFinishing())
					{
						CommonDialog commonDialog = new CommonDialog(mActivity,
								1);
						commonDialog.setCommonTitle("微信提示");
						commonDialog.setCommonContent(errorCode.toString());
						commonDialog.show();
					}

				}
			});
			payUtils.WeixinPay(recharge_url);
		}else 
		{
			// With payType still -1, onPaySuccess matches neither of its branches and does
			// nothing.
			onPaySuccess(payType);
		}
	}
	
	@Override
	public void StopThread() {
		// Releases the payment helper before the base stops the thread.
		if (payUtils != null)
			payUtils.onDestroy();
		super.StopThread();
	}

	/**
	 * Types 1 and 2 both show a toast, return the order id with RESULT_OK and finish the activity.
	 */
	private void onPaySuccess(int type) {
		if (type == 1) {
			Utility.toastGolbalMsg(mContext, "支付成功");
			Intent intent2 = new Intent();
			intent2.putExtra("OrderID", order);
			mActivity.setResult(Activity.RESULT_OK,intent2);
			mActivity.finish();
			
		
		} else if (type == 2) {
			Utility.toastGolbalMsg(mContext, "支付成功");
			Intent intent2 = new Intent();
			intent2.putExtra("OrderID", order);
			mActivity.setResult(Activity.RESULT_OK,intent2);
			mActivity.finish();
		
			
		} 
	}
}
