/*
 * Performs the startup handshake: it starts location, gathers device details into a BindLinkReq,
 * encrypts them with a fixed key and posts them to each entry of ConstGloble.SERVER_URL in turn
 * until one succeeds or the task is cancelled. For a response with a Body, ParseData copies the
 * returned service URLs, session key, device id, server time and update flags into
 * BaseSystemConfig. It also deletes the cached config and city-list files when their version
 * numbers differ from the stored ones. The other requests in this package encrypt with the NewKey
 * and post to URLs that this parse stores. StopThread stops location before stopping the thread.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.common.device.TelephonyInfo;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;
import com.milanix.beltanex.worker.global.ConstGloble;
import com.milanix.beltanex.worker.req.BindLinkReq;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class NetConnectionBlink extends NetConnectionThread {
	
	/**
	 * Created in the constructor, started at the top of doInBackground and released in StopThread.
	 */
	FBDLocationThread mFbdLocation = null;
	
	public NetConnectionBlink(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
		super(context, false, false, "", fRequestCallBack);
		mFbdLocation = new FBDLocationThread(mContext,mApplication);
	}
	@Override
	public void PostData() {
		super.PostData("",1,new ArrayList<BaseNetConnection.NameValue>());
	}
	
	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... ss) {
		if (mFbdLocation != null) {
			try {
				mFbdLocation.StartLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		BindLinkReq req = new BindLinkReq();
		if (DeviceUtils.isTablet(mContext)) {
			req.setDeviceType("3");
		} else {
			req.setDeviceType("4");
		}
		req.setModel(DeviceUtils.getMobileModel());
		req.setIMEI(DeviceUtils.getIMEI(mContext));
		req.setWLan(DeviceUtils.getMAC(mApplication));
		// Index 0 is used as the width and index 1 as the height.
		Integer[] screenRatio = DeviceUtils.getResolution(mContext);
		req.setScreenHeight(String.valueOf(screenRatio[1]));
		req.setScreenWidth(String.valueOf(screenRatio[0]));
		
		if (DeviceUtils.isRoot()) {
			req.setRooted("1");
		} else {
			req.setRooted("0");
		}
		req.setNetWork(DeviceUtils.getNetType(mContext));
		TelephonyInfo tm = new TelephonyInfo(mContext);
		tm.Init();
		req.setSim1Sn(tm.getImeiSIM1());
		req.setSim2Sn(tm.getImeiSIM2());
		req.setBluetooth(DeviceUtils.getBlueTooth(mContext));
		req.setOSVer(DeviceUtils.getOSVesion());
		req.setOSCore(System.getProperty("os.version"));
		req.setAndroidId(DeviceUtils.getAndroidID(mContext));
		req.setManufacturer(DeviceUtils.getManufacturer());
		
		req.setSerial(DeviceUtils.getAndroidSerial());
		
		String neword = null;
		try {
			// Uses a fixed key, because the session key is only stored once this response has been
			// parsed.
			neword = QQCrypterAll.encrypt(req.toString(), "YOUR_ENCRYPT_KEY");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before any server is tried.
			return BaseNetConnection.ResponseCode.getEncryptError();
		}
		params.add(new BaseNetConnection.NameValue("Data",neword));
		
		String[] arUrl = ConstGloble.SERVER_URL;
		
		BaseNetConnection.ResponseCode rc = BaseNetConnection.ResponseCode.UnKnownError();
		
		// 依次尝试各服务器地址，成功或取消即停止
		for (int i = 0; i < arUrl.length; i++) {
			// The same params are reused for every attempt and only the URL changes; e.g. with two
			// entries, the second is tried only when the first returns a state other than 1.
			url = arUrl[i] + "AshxHandler/RouteHandler.ashx";
			 rc = super.doInBackground(ss);
			 if (isCancelled() || rc.getState() == 1){
				 break;
			 }
		}
		// rc is the last attempt's result, or the initial unknown error if SERVER_URL is empty.
		return rc;
		
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode resCode) throws Exception {
		JSONObject json = resCode.getJsonObject();
		String body = json.optString("Body");
		if (!TextUtils.isEmpty(body)) {
			// The getString calls below throw if BaseUrl, SchoolBaseUrl, PagesUrl, DriverUrl,
			// SchoolDriverUrl, SchoolDriverRegisterUrl, Did or NewKey is missing, which ends the
			// parse with the earlier fields already written; the optString and optInt fields fall
			// back to defaults.
			JSONObject jsonBody = new JSONObject(body);
			BaseSystemConfig systemConfig = mApplication
					.getBaseSystemConfig();
			// 网络请求的基地址
			systemConfig.setBaseUrl(jsonBody.getString("BaseUrl"));
			systemConfig.setSchoolBaseUrl(jsonBody
					.getString("SchoolBaseUrl"));
			// 内置网页地址
			systemConfig.setPageUrl(jsonBody.getString("PagesUrl"));
			systemConfig.setUserUrl(jsonBody.getString("DriverUrl"));
			systemConfig.setSchoolUserUrl(jsonBody
					.getString("SchoolDriverUrl"));
			systemConfig
					.setSchoolDriverRegisterUrl(jsonBody
							.getString("SchoolDriverRegisterUrl"));
			// 上传地址
			systemConfig.setUploadUrl(jsonBody.optString(
					"UploadUrl", ""));
			
			systemConfig.setDriverPushOrderUrl(jsonBody.optString("DriverPushOrderUrl"));
			systemConfig.setSchoolDriverPushOrderUrl(jsonBody.optString("SchoolDriverPushOrderUrl"));
			systemConfig.setUploadOrderUrl(jsonBody.optString("UploadOrderUrl",""));
			// 反馈地址
			systemConfig.setFeedBackUrl(jsonBody.optString(
					"FeedBackUrl", ""));
			systemConfig
					.setDriverTeamBaseUrl(jsonBody
							.optString("DriverTeamBaseUrl"));
			systemConfig.setIMUrl(jsonBody
					.optString("IMUrl", ""));
			systemConfig.setDid(jsonBody.getString("Did"));
			// 后续请求加密用的密钥
			systemConfig.setNewKey(jsonBody
					.getString("NewKey"));
			// 系统时间
			systemConfig.setSysTime(jsonBody.optString("SysTime"));
			// Must come after setSysTime because it reads SysTime back from the config.
			systemConfig
					.setRemoteServerTime(FormatUtile
							.getTime(systemConfig
									.getSysTime()));
			// 记录开机以来的时间
			systemConfig.setElapsedRealtime(
				SystemClock
					.elapsedRealtime());
			// 强制更新标志
			systemConfig.setUpdateForced(jsonBody
					.optString("UpdateForced", ""));
			// 更新下载地址
			systemConfig
					.setUpdateUrl(jsonBody.optString(
							"UpdateUrl", ""));
			// 更新说明
			systemConfig.setUpdateNote(jsonBody
					.optString("UpdateNote", ""));
			systemConfig.setIsUpdateFromThird(jsonBody.optInt("IsUpdateFromThird",0));
			// 配置版本号
			if (jsonBody.has("ConfigurationVersion")) {
				// Defaults to 0 if the value is not a number; any mismatch, higher or lower,
				// deletes config.cfg, e.g. remote 5 against local 4.
				int iRemoteConfigVersion = jsonBody
						.optInt("ConfigurationVersion",
								0);
				int localConfigVersion = mApplication
						.getBaseAppConfig()
						.getConfigurationVersion();
				if (iRemoteConfigVersion != localConfigVersion) {
					deleteFile("config.cfg");
					mApplication.getBaseAppConfig()
							.setConfigurationVersion(
									iRemoteConfigVersion);
				}
			} else {
				// Without the key, the cached file is deleted and the version set to -1, so a
				// later response carrying any version other than -1 deletes the file again.
				deleteFile("config.cfg");
				mApplication.getBaseAppConfig()
						.setConfigurationVersion(-1);
			}
			//默认70%
			systemConfig.setPicCompressPercent(jsonBody.optInt("PicCompressPercent", 70));
			// 判断城市信息版本是否有变更
			if (jsonBody.has("OpenedCitiesConfigVersion")) {
				// Here the fallback is -1 rather than 0.
				int iRemoteConfigVersion = jsonBody
						.optInt("OpenedCitiesConfigVersion",
								-1);
				int localConfigVersion = mApplication
						.getBaseAppConfig()
						.getOpenedCitiesConfigVersion();
				if (iRemoteConfigVersion != localConfigVersion) {
					deleteFile("city_list.cfg");
					mApplication.getBaseAppConfig()
							.setOpenedCitiesConfigVersion(
									iRemoteConfigVersion);
				}
			} else {
				deleteFile("city_list.cfg");
				mApplication.getBaseAppConfig()
						.setOpenedCitiesConfigVersion(-1);
			}
			// Runs on every parse that reaches this point, before the base parse.
			FinalsMapUtils.CopyCustomerStyle(mContext, "gaode_baidu.data", "amap_custome_style.txt",false);
			return super.ParseData(resCode);
		}
		// A missing or empty Body gives state 0 with a message saying the server Body was null,
		// and the base parse is skipped.
		return new BaseNetConnection.ResponseCode(0, "服务器返回Body为NULL");
	}

	private void deleteFile(String filename) {
		// Files are resolved under the app file directory from FileUtils; a missing file is
		// ignored.
		File file = new File(FileUtils.getAppFile(mContext), filename);
		if (file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 先停止定位，再停止线程
	 */
	@Override
	public void StopThread() {
		// Nulling the field makes a second StopThread call skip the location stop.
		if (mFbdLocation != null) {
			mFbdLocation.StopLocation();
			mFbdLocation = null;
		}
		super.StopThread();
	}
}
