package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.common.device.TelephonyInfo;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.model.HomeActivityIndexBean;
import com.milanix.beltanex.worker.req.LoginReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:登录（15005）。成功后保存手机号、密码、Token、NewKey和个人资料
 */
public class NetConnectionLogin extends NetConnectionThread {

	/**
	 * 0: automatic login at start-up, 1: login started by the user.
	 */
	int type;

	String phone;

	String password;

	public NetConnectionLogin(Context context, boolean isShowProgress, boolean isCancelable,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback, int type) {
		super(context, isShowProgress, isCancelable, "正在登录，请稍候...", callback);
		this.type = type;
	}

	public void PostData(String phone, String password) {
		super.PostData();
		this.phone = phone;
		this.password = password;
		String encrypt = null;
		try {
			LoginReq req = new LoginReq(phone, password);
			req.setOSCore(System.getProperty("os.version"));
			req.setOSVer(DeviceUtils.getOSVesion());
			req.setNetwork(DeviceUtils.getNetType(mContext));
			req.setBlueTooth(DeviceUtils.getBlueTooth(mContext));
			TelephonyInfo tm = new TelephonyInfo(mContext);
			tm.Init();
			req.setSim1Sn(tm.getImeiSIM1());
			req.setSim2Sn(tm.getImeiSIM2());
			encrypt = QQCrypterAll.encrypt(req.toString(), "YOUR_CRYPT_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(1), 1, pair);
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject body = code.getJsonObject().optJSONObject("Body");
		if (body != null) {
			BaseUserInfoConfig info = mApplication.getBaseUserInfoConfig();
			info.setUserPhone(phone);
			info.setPassword(password);
			info.setToken(body.optString("Token"));
			mApplication.getBaseSystemConfig().setNewKey(body.optString("NewKey"));
			info.setUserId(body.optString("UserId", "0"));
			info.setPCode(body.optString("PCode"));
			info.setCityName(body.optString("CityName"));
			info.setDriverName(body.optString("DriverName"));
			info.setDriverIDCard(body.optString("DriverIDCard"));
			info.setDriverSchoolName(body.optString("DriverSchoolName"));
			info.setDriverSex(body.optInt("DriverSex"));
			info.setCanChangeHead(body.optInt("CanChangeHead"));
			info.setAccountStateName(body.optString("AccountStateName"));
			info.setRegistrationTime(body.optString("RegistrationTime"));
			info.setRecommendPhone(body.optString("RecommendPhone"));
			info.setRecommendDriverUrl(body.optString("RecommendDriverUrl"));
			info.setRecommendDriverRule(body.optString("RecommendDriverRule"));
			info.setRecommendDriverRuleInfo(body.optString("RecommendDriverRuleInfo"));
			info.setRecommendDriverClickUrl(body.optString("RecommendDriverClickUrl"));
			info.setRecommendUserUrl(body.optString("RecommendUserUrl"));
			info.setRecommendUserRule(body.optString("RecommendUserRule"));
			info.setRecommendUserRuleInfo(body.optString("RecommendUserRuleInfo"));
			info.setRecommendUserClickUrl(body.optString("RecommendUserClickUrl"));
			info.setHallRecommendText(body.optString("HallRecommendText"));
			info.setFinishOrderAdPic(body.optString("FinishOrderAdPic"));
			info.setBadScoreDesc(body.optString("BadScoreDesc"));
			info.setDriverQuestion(body.optString("DriverQuestion"));
			info.setNetworkPhoneNote(body.optString("NetworkPhoneNote"));
			info.setLoginPopoverPromptList(body.optString("LoginPopoverPromptList"));
			info.setNetworkExceptionText(body.optString("NetworkExceptionText"));
			info.setServerExceptionText(body.optString("ServerExceptionText"));
			info.setOrderPushExceptionText(body.optString("OrderPushExceptionText"));
			info.setLocationExceptionText(body.optString("LocationExceptionText"));
			info.setUserRegisterRewardInfo(body.optString("UserRegisterRewardInfo"));
			info.setDriverRegisterRewardInfo(body.optString("DriverRegisterRewardInfo"));
			info.setDriverGloryInfo(body.optString("DriverGloryInfo"));
			info.setIsSetPayPwd(body.optInt("IsSetPayPwd"));
			info.setStartWorkPhoto(body.optInt("StartWorkPhoto"));
			mApplication.getBaseAppConfig().setIsSchoolDriver(body.optInt("IsSchoolDriver"));
			HomeActivityIndexBean.UpdateActivityBean(mApplication, body);
		}
		return super.ParseData(code);
	}
}
