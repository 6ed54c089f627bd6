/*
 * Supplies the headers this app's requests carry, through the InitHead hook of the netlib
 * connection. The values are the client version, a platform flag, coordinates, an encoded string
 * of location, phone and estimated server time, device and user ids, a hash of a device value
 * joined to the session token, the region, the channel and the push ids. All values are read at
 * call time from the application object kept by the constructor. It also sends errors to the
 * analytics reporter and turns the proxy on when the device reports one.
 */
package com.alvirel.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.MD5Utils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BaseNetConnection extends com.alvirel.netlib.BaseNetConnection {
	BaseApplication context;
	public BaseNetConnection(Context context, OkHttpClient pinceCategoryHttp) {
		super(context, pinceCategoryHttp);
		// Keeps the application object instead of the given context, because every header value
		// below is read from its location, system-config and user-info holders.
		this.context = Utility.getBaseApplication(context);
	}
	@Override
	public void InitHead(Request.Builder builder) {
		builder.addHeader("v", "A" + DeviceUtils.getVersion(context));
		builder.addHeader("plat", "1");
		builder.addHeader("x", String.valueOf(context.getLocationBean()
				.getLongitude()));
		builder.addHeader("y", String.valueOf(context.getLocationBean()
				.getLatitude()));
		// Added only when the encoder produced text; getBase64Code returns null when the encoder
		// throws.
		String base64Code = getBase64Code(context);
		if (!TextUtils.isEmpty(base64Code))
			builder.addHeader("Base64", base64Code);
		builder.addHeader("did", context.getBaseSystemConfig().getDid());
		builder.addHeader("phone", context.getBaseUserInfoConfig()
				.getUserPhone());
		builder.addHeader("t", context.getBaseUserInfoConfig().getToken());
		builder.addHeader("Ctype", context.getBaseSystemConfig().getCtype()
				+ "");
		// The hash input is the device value, an underscore, then the token: a value h and a token
		// k hash the string "h_k".
		builder.addHeader(
				"ASGN",
				MD5Utils.string2MD5(DeviceUtils.getSinHash(context)
						+ "_"
						+ context.getBaseUserInfoConfig().getToken()));
		builder.addHeader("city", Utility.URLEncoder(context.getLocationBean()
				.getCity()));
		builder.addHeader("county", Utility.URLEncoder(context.getLocationBean()
				.getCounty()));
		builder.addHeader("channelid", context.getBaseSystemConfig()
				.getChannelID());
		builder.addHeader("p", context.getBaseSystemConfig().getChannelID());
		builder.addHeader("UUBuildTypes", "release");
		// One local holds two different ids in turn, and each header is added only when its id is
		// non-empty.
		String registrationID = context.getBaseSystemConfig().getRegistrationId();
		if(!TextUtils.isEmpty(registrationID)){
			builder.addHeader("JpushRegisterID", registrationID);
		}
		registrationID =  context.getThirdPushUtil().getThirdRegistrationId();
		if(!TextUtils.isEmpty(registrationID)){
			builder.addHeader("XingeToken", Utility.URLEncoder(registrationID));
		}

	}

	private String getBase64Code(BaseApplication application) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("X=" + String.valueOf(application.getLocationBean().getLongitude())).append(",");
		stringBuffer.append("Y=" + String.valueOf(application.getLocationBean().getLatitude())).append(",");
		stringBuffer.append(application.getBaseUserInfoConfig().getUserPhone()).append(",");
		// Estimated server time is the stored remote time plus the time passed on the monotonic
		// clock since it was stored: stored 1000 at elapsed 500, now elapsed 800, gives 1300.
		long elapsedTime=SystemClock.elapsedRealtime()-application.getBaseSystemConfig().getElapsedRealtime();
		stringBuffer.append(String.valueOf(application.getBaseSystemConfig().getRemoteServerTime()+elapsedTime));
		byte[] source =  stringBuffer.toString().getBytes();
		String ret = null;
		try {
			ret = application.getFinalsCode().base64Code(application, source, application.getBaseSystemConfig().getCtype());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected void reportError(Context context, Exception e) {
		super.reportError(context, e);
		// Runs after the superclass handling, so the error goes through both paths.
		MobclickAgent.reportError(context, e);
	}

	@Override
	protected boolean IsUseProxy(Context context) {
		// Any non-empty result from DeviceUtils.isUseProxy forces true; otherwise the superclass
		// decides.
		if (!TextUtils.isEmpty(DeviceUtils.isUseProxy(context))) {
			return true;
		}
		return super.IsUseProxy(context);
	}
}
