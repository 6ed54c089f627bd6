/*
 * Launches a WeChat mini program through the WeChat Open SDK and releases the SDK handle
 * afterwards. The IWXAPI handle is created lazily on the first OpenPage call with the stored app
 * id and kept until onDestroy detaches it. OpenPage can still be called after onDestroy, because
 * it then creates a fresh handle; when WeChat is not installed it only shows a toast.
 */
package com.alvirel.common;

import android.content.Context;

import com.tencent.a.a.a.a.g;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

public class WXFunction {
	IWXAPI api = null;
	Context context;
	String WEIXIN_APPID;

	public WXFunction(Context context,String WEIXIN_APPID) {
		this.context = context;
		this.WEIXIN_APPID = WEIXIN_APPID;
	}

	/**
	 * 启动微信小程序
	 **/
	public void OpenPage(String userName,String path){
		if(api==null){
			api = WXAPIFactory.createWXAPI(context,WEIXIN_APPID);
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName; // 填小程序原始id
		req.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		try {
			if(api.isWXAppInstalled()){
				api.sendReq(req);
			}else{
				FUtils.Toast(context, "请先安装微信");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清理微信内存
	 **/
	public void onDestroy(){
		if(api!=null){
			try {
				api.detach();
				api = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			CleanWeixinResource();
		}
	}

	/**
	 * Sets the static field V of class g to null by reflection; any failure is only printed.
	 */
	public static void CleanWeixinResource(){
		try {
			Field declaredField = g.class.getDeclaredField("V");
			declaredField.setAccessible(true);
			declaredField.set(null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
