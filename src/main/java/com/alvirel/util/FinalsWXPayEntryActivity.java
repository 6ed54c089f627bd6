/*
 * Receives WeChat payment results and passes them to the rest of the app as a local broadcast.
 * onCreate and onNewIntent each store the prepay id from the incoming intent and hand that intent
 * to the WeChat API, which calls onResp with the result. onResp broadcasts the
 * PayUtils.WEIXIN_PAY_BROADCAST action with the prepay id, the error code and, on failure, a
 * message, then closes the activity. onDestroy detaches the API and clears a static field by
 * reflection.
 */
package com.alvirel.util;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.tencent.a.a.a.a.g;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

public class FinalsWXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	String prepayId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onNewIntent reuses this instance, so it relies on onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Stored before handleIntent so that onResp can attach it to the broadcast; it is null
		// when the extra is absent.
		prepayId = getIntent().getStringExtra("_wxapi_payreq_prepayid");
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new one rather than the
		// launching one.
		this.setIntent(intent);
		prepayId = intent.getStringExtra("_wxapi_payreq_prepayid");
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Intent i = new Intent(PayUtils.WEIXIN_PAY_BROADCAST);
		i.putExtra("prepayId", prepayId);
		String str;
		// On success only errCode 0 is attached and no Message; the PayUtils receiver treats 0 as
		// success. For example, resp.errCode -2 sends errCode -2 with the cancelled text, and -5
		// sends "-5:" followed by the unknown-error text.
		if (resp.errCode == 0) {
			i.putExtra("errCode", 0);
		} else {
			switch (resp.errCode) {
			case -1:
				str = resp.errCode + ":错误!";
				break;
			case -2:
				str = "操作已取消！";
				break;
			default:
				str = resp.errCode + ":未知错误！";
				break;
			}
			i.putExtra("errCode", resp.errCode);
			i.putExtra("Message", str);
		}
		Utility.sendLocalBroadcast(this, i);
		// The activity closes as soon as the single result has been relayed.
		finish();
	}

	@Override
	protected void onDestroy() {
		if (api != null) {
			try {
				api.detach();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CleanWeixinResource();
		super.onDestroy();
	}

	/**
	 * Any failure to find or write field V is caught and printed, so onDestroy still reaches
	 * super.onDestroy.
	 */
	private void CleanWeixinResource() {
		// 清除微信SDK内部的静态引用
		Field field;
		try {
			field = g.class.getDeclaredField("V");
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
