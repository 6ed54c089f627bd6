package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.SystemClock;

import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.SelfInformationBean;

import finals.view.SelfInfoBottomFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:获取个人中心信息（4009）。回复保存在self_info_cache，只读本地时从那里解析
 */
public class NetConnectionGetSelfInfo extends NetConnectionThread {

	/**
	 * elapsedRealtime of the last successful fetch; 0 forces the next one to the network.
	 */
	public static long LastUpdateTime = 0;

	boolean onlyLocal;

	SelfInformationBean mSelfInformationBean;

	public NetConnectionGetSelfInfo(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public void PostData(boolean onlyLocal) {
		super.PostData();
		this.onlyLocal = onlyLocal;
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("4009", mApplication.getBaseSystemConfig().getNewKey());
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
		super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1), 1, pair, 0, null,
				getCacheFile().getAbsolutePath());
	}

	private File getCacheFile() {
		return new File(FileUtils.getAppFile(mContext), "self_info_cache");
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		// Only-local reads the cached reply; without a usable cache the network is asked.
		if (onlyLocal) {
			try {
				BaseNetConnection.ResponseCode cache = new BaseNetConnection.ResponseCode(1, "");
				cache.setJsonObject(new JSONObject(FileUtils.readFileContent(getCacheFile())));
				return ParseJson(cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BaseNetConnection.ResponseCode code = super.doInBackground(params);
		if (IsResultSuccess(code)) {
			LastUpdateTime = SystemClock.elapsedRealtime();
		}
		return code;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject body = code.getJsonObject().optJSONObject("Body");
		if (body != null) {
			SelfInformationBean bean = new SelfInformationBean();
			bean.setUserId(body.optString("UserId"));
			bean.setSyntheticGrade(body.optString("SyntheticGrade"));
			bean.setRealName(body.optString("RealName"));
			bean.setJobNumber(body.optString("JobNumber"));
			bean.setPhoto(body.optString("Photo"));
			bean.setPCode(body.optString("PCode"));
			bean.setMoney(body.optString("Money"));
			bean.setMaxGoingOrderNum(body.optInt("MaxGoingOrderNum"));
			bean.setMaxGoingQuickOrderNum(body.optInt("MaxGoingQuickOrderNum"));
			bean.setAccountState(body.optString("AccountState"));
			bean.setAccountStateIcon(body.optInt("AccountStateIcon"));
			bean.setAccountStateName(body.optString("AccountStateName"));
			bean.setRobOrderScore(body.optDouble("RobOrderScore", 0));
			bean.setOrderServiceScore(body.optDouble("OrderServiceScore", 0));
			bean.setRecommendScore(body.optDouble("RecommendScore", 0));
			bean.setHowUpgradePage(body.optString("HowUpgradePage"));
			bean.setGradeScorePage(body.optString("GradeScorePage"));
			bean.setRecommendScorePage(body.optString("RecommendScorePage"));
			bean.setRobOrderScorePage(body.optString("RobOrderScorePage"));
			bean.setServiceScorePage(body.optString("ServiceScorePage"));
			bean.setTodayFinishNum(body.optString("TodayFinishNum"));
			bean.setTodayFinishMoney(body.optString("TodayFinishMoney"));
			bean.setTodayDistance(body.optString("TodayDistance"));
			bean.setTotalFinishNum(body.optString("TotalFinishNum"));
			bean.setTotalFinishMoney(body.optString("TotalFinishMoney"));
			bean.setTotalDistance(body.optString("TotalDistance"));
			bean.setBadScore(body.optString("BadScore"));
			bean.setStatisticsDate(body.optString("StatisticsDate"));
			bean.setNeedTrain(body.optInt("NeedTrain"));
			bean.setThawTime(body.optString("ThawTime"));
			JSONArray functions = body.optJSONArray("FunctionList");
			for (int i = 0; functions != null && i < functions.length(); i++) {
				JSONObject item = functions.getJSONObject(i);
				bean.getFunctionList().add(new SelfInfoBottomFunction.BottomItem(item.optString("Title"),
						item.optString("Content"), item.optString("Url"), item.optString("Icon")));
			}
			mSelfInformationBean = bean;
		}
		return super.ParseData(code);
	}

	public SelfInformationBean getSelfInformationBean() {
		return mSelfInformationBean;
	}
}
