/*
 * Fetches the worker's own profile and status and copies the reply into the shared app and
 * user-info configs. PostData sends the request in the background and reports an encryption
 * failure through the callback. PostDataSyn sends it on the calling thread and returns the result
 * code. Both send one "Data" field holding the encrypted command "4008". ParseData passes the
 * response's "Body" object to parseList, which writes the configs, replaces the stored red-packet
 * list and keeps two countdown values on this instance. On success, onPostExecute asks the
 * application to show its care-driver dialog.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.model.AppRedPacketMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:获取个人信息
 */
public class NetConnectionGetMySelfInfo extends NetConnectionThread {

	/**
	 * SubType, VoiceUrl and NotifyID are stored by both post methods but are not part of the
	 * encrypted request. They exist so the callback can read back, through the getters, the values
	 * the caller passed in.
	 */
	int SubType;

	String VoiceUrl;

	/**
	 * 通知业务类型
	 */
	String NotifyID;
	
	/**
	 * Holds 0 until a response with a Body is parsed. It is then overwritten from the reply and
	 * read through getCountdownRedPacketState.
	 */
	int CountdownRedPacketState=0;
	
	/**
	 * 领取红包倒计时剩余消失的时间
	 */
	int RedPacketCountdownTime;

	public NetConnectionGetMySelfInfo(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public void PostData(int subType,String voiceUrl,String notifyId) {
		super.PostData();
		SubType = subType;
		VoiceUrl = voiceUrl;
		NotifyID = notifyId;
		String jsonString = null;
		// If encryption throws, the trace is printed and jsonString stays null, which leads to the
		// failure branch below.
		try {
			jsonString = QQCrypterAll.encrypt("4008",
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// isEmpty treats both a null and an empty encryption result as a failure.
		if (!(TextUtils.isEmpty(jsonString))) {

			ArrayList<BaseNetConnection.NameValue> paramsNameValues = new ArrayList<>();
			paramsNameValues.add(new BaseNetConnection.NameValue("Data", jsonString));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1),
					1, paramsNameValues);
		} else {
			// With no callback, an encryption failure is silently dropped.
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	/**
	 * Blocking form of PostData. It returns the encrypt-error code instead of calling the
	 * callback, and only a null encryption result counts as failure here.
	 */
	public BaseNetConnection.ResponseCode PostDataSyn(int subType, String voiceUrl,String notifyId) {
		super.PostData();
		SubType = subType;
		VoiceUrl = voiceUrl;
		NotifyID = notifyId;
		String jsonString = null;
		try {
			jsonString = QQCrypterAll.encrypt("4008",
					mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonString != null) {
			ArrayList<BaseNetConnection.NameValue> paramsNameValues = new ArrayList<>();
			paramsNameValues.add(new BaseNetConnection.NameValue("Data", jsonString));
			return super.PostDataSyn(mApplication.getBaseSystemConfig()
					.getUserUrl(1), 1,
					paramsNameValues);
		} else {
			 return BaseNetConnection.ResponseCode.getEncryptError();
		}

	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode result) throws Exception {
		JSONObject responseObject = result.getJsonObject();

		// A reply without a JSON object, or with a null Body, skips parseList but still goes
		// through the base ParseData.
		if (responseObject != null) {
			if (!responseObject.isNull("Body")) {
				JSONObject bodyObject = responseObject.optJSONObject("Body");
				parseList(bodyObject);
			}
		}
		return super.ParseData(result);
	}

	/**
	 * Most fields are read with opt getters, so a missing key overwrites the stored value with a
	 * default (0, "" or the given fallback) instead of keeping it. Only keys guarded by has() keep
	 * their previous value when absent. bodyObject must be non-null.
	 */
	public void parseList(JSONObject bodyObject) throws JSONException {

		BaseAppConfig appConfig = mApplication.getBaseAppConfig();
		BaseUserInfoConfig infoConfig = mApplication.getBaseUserInfoConfig();
		infoConfig.setAccountState(bodyObject.optInt("AccountState"));
		infoConfig.setGoingOrderNum(bodyObject.optInt("GoingOrderNum", 0));
		appConfig.setOnlineTime(bodyObject.optString("OnlineTime"));
		appConfig.setTodayFinishNum(bodyObject.optInt("TodayFinishNum", 0));
		appConfig.setTotalFinishMoney(bodyObject.optDouble("TodayFinishMoney", 0));
		appConfig.setYesterdayFinishNum(bodyObject.optInt("YesterdayFinishNum"));
		appConfig.setYesterdayFinishMoney(bodyObject.optDouble("YesterdayFinishMoney", 0));
		appConfig.setDriverFace(bodyObject.optString("DriverFace"));
		appConfig.setStarLevel(bodyObject.optDouble("StarLevel", 0));
		appConfig.setDriverType(bodyObject.optInt("DriverType"));
		appConfig.setServiceScore(bodyObject.optString("ServiceScore"));
		appConfig.setDriverTypeName(bodyObject.optString("DriverTypeName"));
		appConfig.setNotificationBar(bodyObject.optString("NotificationBar",""));//通知栏文本内容(跑男专用)

		//=================官方群写入
		infoConfig.setIsAllowSpeak(bodyObject.optInt("IsAllowSpeak",0));//是否启用官方群
		infoConfig.setIsNotSpeakPermissions(bodyObject.optInt("IsNotSpeakPermissions",0));//是否允许在官方群发言
		infoConfig.setGroupTaskName(bodyObject.optString("GroupTaskName"));//官方群群名称
		infoConfig.setGroupTaskStartTime(bodyObject.optString("GroupTaskStartTime"));//官方群有效开始时间
		infoConfig.setGroupTaskEndTime(bodyObject.optString("GroupTaskEndTime"));//官方群有效结束时间
		infoConfig.setGroupTaskUrl(bodyObject.optString("GroupTaskUrl"));//官方群跳转链接
		infoConfig.setGroupUrl(bodyObject.optString("GroupUrl"));//抢单专区跳转链接

		int goingTaskNum = bodyObject.optInt("GroupGoingTaskNum", 0);//进行中组队任务数量
		infoConfig.setGroupGoingTaskNum(goingTaskNum);

		infoConfig.setSysTime(bodyObject.optString("SysTime"));//服务器时间
		// Stores the server time next to a monotonic timestamp taken at parse time. Time elapsed
		// since this reply can then be measured without depending on the device clock.
		infoConfig.setSelfInforRequestTime(SystemClock.elapsedRealtime());
		infoConfig.setPhotoReview(bodyObject.optString("PhotoReview"));

		//组队任务-是否拦截推单接口
		infoConfig.setIsInterceptPushOrder(bodyObject.optInt("IsInterceptPushOrder", 0));

		infoConfig.setBroadcastOrderState(bodyObject.optInt("BroadcastOrderState", 0));

		//用户普通站内信内容

		if(bodyObject.has("StateContent")){
			appConfig.setStateContent(bodyObject.optString("StateContent"));
		}
		if(bodyObject.has("StateActionTitle")){
			appConfig.setStateActionTitle(bodyObject.optString("StateActionTitle"));
		}
		if(bodyObject.has("StateActionLink")){
			appConfig.setStateActionLink(bodyObject.optString("StateActionLink"));
		}

		if(bodyObject.has("ExamState")){
			infoConfig.setExamState(bodyObject.optInt("ExamState"));
		}

		// MileStoneSwitch falls back to 1 when the key is missing, unlike most integer fields
		// here, which fall back to 0.
		infoConfig.setMileStoneSwitch(bodyObject.optInt("MileStoneSwitch", 1));
		infoConfig.setMileStoneNote(bodyObject.optString("MileStoneNote"));
		infoConfig.setMileStoneOrder(bodyObject.optString("MileStoneOrder"));
		infoConfig.setMileStoneWorkingTips(bodyObject.optString("MileStoneWorkingTips"));
		infoConfig.setMileStoneNodeInfos(bodyObject.optString("MileStoneNodeInfos",""));
		infoConfig.setMileStoneStopWorkingSwitch(bodyObject.optInt("MileStoneStopWorkingSwitch", 0));

		infoConfig.setDriverHeadAreaBackGroudImgUrl(bodyObject.optString("DriverHeadAreaBackGroudImgUrl"));
		infoConfig.setDriverHeadAreaBackGroudHint(bodyObject.optString("DriverHeadAreaBackGroudHint"));

		infoConfig.setOnlineTimeInt(bodyObject.optLong("OnlineTimeInt", 0));

		// isNull is true both for a missing key and for an explicit null, and either case clears
		// the stored list. Otherwise the list is rebuilt from the array.
		if(!bodyObject.isNull("RedPacketList")){
			JSONArray jsonArray = bodyObject.optJSONArray("RedPacketList");
			setRedPackedList(jsonArray);
		}else{
			mApplication.getBaseUserInfoConfig().clearRedPackedList();
		}

		infoConfig.setPriorityForceAssignPrivilege(bodyObject.optInt("PriorityForceAssignPrivilege", 0));

		// Config is written only when the id changes. A change to a nonzero id also sets the
		// login-IM flag. For example, stored 0 and received 123 stores 123 and sets the flag.
		// Receiving 123 again does nothing, and receiving 0 only stores 0.
		if (bodyObject.has("JIMGid")){
			int GroupId = bodyObject.optInt("JIMGid", 0);
			if (appConfig.getJIMGid() != GroupId){
				appConfig.setJIMGid(GroupId);
				if (GroupId != 0){
					//通知聊天模块重新登录
					appConfig.setLoginIM(true);
				}
			}

		}
		if (bodyObject.has("GroupId")){
			appConfig.setGroupid(bodyObject.optInt("GroupId", 0));
		}
		if (bodyObject.has("JIMUPwd")){
			appConfig.setJIMUPwd(bodyObject.optString("JIMUPwd", ""));
		}
		if (bodyObject.has("JIMUName")){
			appConfig.setJIMUName(bodyObject.optString("JIMUName", ""));
		}
		if (bodyObject.has("ThawTime")){
			infoConfig.setThawTime(bodyObject.optString("ThawTime"));
		}

		// A missing key falls back to "1,2".
		infoConfig.setIMRedPacketPayType(bodyObject.optString("IMRedPacketPayType" ,"1,2"));

		infoConfig.setAccountBalance(bodyObject.optDouble("AccountBalance", 0));

		infoConfig.setAppointState(bodyObject.optInt("AppointState" , 0));
		infoConfig.setAppointTime(bodyObject.optString("AppointTime"));
		infoConfig.setAppointAddress(bodyObject.optString("AppointAddress"));

		// These two values are kept on this instance, not in the configs, so only holders of this
		// request object can read them.
		CountdownRedPacketState=bodyObject.optInt("CountdownRedPacketState", 0);
		RedPacketCountdownTime=bodyObject.optInt("RedPacketCountdownTime", 0);

	}

	/**
	 * Rebuilds, in place, the list object owned by the user-info config, then persists it. If an
	 * element is not an object, optJSONObject returns null and the next call throws. The catch
	 * prints it and stops the loop with the earlier items kept, and the save still runs.
	 */
	private void setRedPackedList(JSONArray jsonArray){
		List<AppRedPacketMode> redPackets = mApplication.getBaseUserInfoConfig().getRedPackedList();
		try {
			if (redPackets.size()>0){
				redPackets.clear();
			}
			for (int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String Id = jsonObject.optString("Id");
				String Type = jsonObject.optString("Type");
				redPackets.add(new AppRedPacketMode(Id, Type));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		mApplication.getBaseUserInfoConfig().saveRedPackedList();
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result) {
		// The dialog is shown only on a successful result, before the base implementation handles
		// the result.
		if (IsResultSuccess(result)) {
			mApplication.getBaseApplicationFunction()
					.ShowCareDriverDialog();
		}
		super.onPostExecute(result);
	}

	public int getSubType(){
		return SubType;
	}

	public String getVoiceUrl() {
		return VoiceUrl;
	}

	public String getNotifyID() {
		return NotifyID;
	}
	
	public int getCountdownRedPacketState() {
		return CountdownRedPacketState;
	}
	
	public int getRedPacketCountdownTime() {
		return RedPacketCountdownTime;
	}
}
