/*
 * Submits a red-packet order, keeps the packet ids and payment data from the reply, then runs
 * payment and reports success to the confirming activity. PostData encrypts the request text with
 * the configured key and posts it as the single "Data" field. ParseData reads the reply's "Body"
 * and fills PacketID, PacketCode, recharge_url and payType. StartPay must run after that parse,
 * because it branches on payType and passes recharge_url to PayUtils. StopThread releases the
 * PayUtils instance if one was created.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.app.Activity;

import com.veltavia.beltanex.worker.pay.FgbRedPackageConfirmActivity;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.util.PayUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.req.RedPackageReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：支付红包
 */
public class NetConnectionPayRedPackage extends NetConnectionThread
{
	public NetConnectionPayRedPackage(Activity context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback)
	{
		super(context, true, false, "正在提交，请稍候...", callback);
		mActivity = context;
	}

	/**
	 * Copied from the request in PostData and passed back unchanged to the activity's paySuccess.
	 */
	private int PacketPayType;
	
	public int getPacketPayType()
	{
		return PacketPayType;
	}
	
	RedPackageReq redPackageReq;

	/**
	 * 1：支付宝；2：微信；其他：无需支付
	 */
	private int payType = -1;
	private Activity mActivity;

	public void PostData(RedPackageReq redPackageReq)
	{
		super.PostData();
		// The request is stored before posting because ParseJSON later reads its two payment
		// amounts to choose the pay type.
		this.redPackageReq = redPackageReq;
		PacketPayType = redPackageReq.getPacketPayType();
		String encryptData = null;
		try
		{
			encryptData = QQCrypterAll.encrypt(redPackageReq.toString(),
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// If encryption threw, nothing is sent, and the callback, when present, gets the
		// encrypt-error code instead.
		if (encryptData != null)
		{
			List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();
			pairs.add(new BaseNetConnection.NameValue("Data", encryptData));
			super.PostData(mApplication.getBaseSystemConfig().getIMUrl(),
					1, pairs);
		} else
		{
			if (mCallback != null)
			{
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
			throws Exception
	{
		JSONObject json = responseCode.getJsonObject();
		if (json != null)
		{
			// Only a non-null Body is parsed, so on a reply without one the packet fields stay
			// null and payType stays -1.
			if (!json.isNull("Body"))
			{
				ParseJSON(json.optJSONObject("Body"));
			}
		}
		return super.ParseData(responseCode);
	}
	
	/**
	 * @属性名称：红包单ID
	 */
	private String	PacketID;
	private String	PacketCode;
	
	public String getPacketID()
	{
		return PacketID;
	}
	
	public String getPacketCode()
	{
		return PacketCode;
	}
	
	private void ParseJSON(JSONObject json){
		// Missing ids default to the string "0" rather than null.
		PacketID = json.optString("PacketID", "0");
		PacketCode = json.optString("PacketCode", "0");
		// The AliPay amount is checked first, so a request with both amounts above zero is handled
		// as type 1. With neither above zero, payType and recharge_url keep their earlier values,
		// which are -1 and "" on a fresh object.
		if (redPackageReq.getAliPayMoney() > 0d)
		{
			// Type 1 uses the URL-decoded RedPacketUrl, while type 2 below uses WzfPara as sent.
			recharge_url = Utility.URLDecoder(json
					.optString("RedPacketUrl", ""));
			payType = 1;
		} else if (redPackageReq.getWxPayMoney() > 0d)
		{
			recharge_url = json.optString("WzfPara");
			payType = 2;
		}
	}
	
	PayUtils payUtils;
	private String recharge_url = "";
	
	public void StartPay()
	{
		// PayUtils is created once and reused across calls, and each branch replaces its callback
		// before paying.
		if (payUtils == null)
		{
			payUtils = new PayUtils(mActivity);
		}
		if (payType == 1)
		{
			payUtils.setOnPayCallback(new PayUtils.onPayCallback()
			{
				@Override
				public void onSuccess()
				{
					onPaySuccess(payType);
				}

				@Override
				public void onFail(int code, String msg)
				{
					// The failure dialog is skipped while the activity is finishing, so nothing is
					// shown on a closing screen.
					if (!mActivity.isFinishing())
					{
						CommonDialog commonDialog = new CommonDialog(
								mActivity, 1);
						commonDialog.setCommonTitle("支付宝提示");
						commonDialog.setCommonContent(msg.toString());
						commonDialog.show();
					}
				}
			});
			payUtils.AliPay(recharge_url);
		} else if (payType == 2)
		{
			payUtils.setOnPayCallback(new PayUtils.onPayCallback()
			{
				@Override
				public void onSuccess()
				{
					onPaySuccess(payType);
				}

				@Override
				public void onFail(int code, String msg)
				{
					
					if (!mActivity.isFinishing())
					{
						CommonDialog commonDialog = new CommonDialog(
								mActivity, 1);
						commonDialog.setCommonTitle("微信提示");
						commonDialog.setCommonContent(msg.toString());
						commonDialog.show();
					}
				}
			});
			payUtils.WeixinPay(recharge_url);
		}else{
			// Any payType other than 1 or 2, including the initial -1, is treated as paid without
			// calling PayUtils.
			onPaySuccess(payType);
		}
	}

	private void onPaySuccess(int payType)
	{
		Utility.toastGolbalMsg(mContext, "支付成功");
		// The ids reach the activity only when it is a live FgbRedPackageConfirmActivity;
		// otherwise only the toast appears.
		if (mActivity != null && !mActivity.isFinishing()){
			if(mActivity instanceof FgbRedPackageConfirmActivity){
				FgbRedPackageConfirmActivity p = (FgbRedPackageConfirmActivity)mActivity;
				p.paySuccess(PacketID, PacketCode, PacketPayType);
			}
		}
	}
	
	@Override
	public void StopThread()
	{
		// payUtils is still null when StartPay never ran.
		if(payUtils != null)
		{
			payUtils.onDestroy();
		}
		super.StopThread();
	}
}
