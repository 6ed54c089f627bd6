/*
 * Keeps one city's fee and feature settings, parsed from a JSON object and cached under a key made
 * of the city name plus LOCAL_VERSION. The constructor reads the cached JSON back through the base
 * class's getString and parses it. Init stores fresh JSON, sets the isCreate flag and re-parses,
 * so later constructions for the same city see the new values. isPreferenceExist opens the
 * preference file under the same suffixed name without building an object. getOpenCityNameList is
 * a separate static helper that turns a JSON city array into OpenCityBean entries.
 */
package com.milanix.beltanex.worker.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milanix.beltanex.worker.acom.SeriserBean;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 费用规则实体
 * 
 */
public class PriceRuleItem extends SeriserBean {

	/**
	 * Appended both to the cache key passed to the base class and to the file name in
	 * isPreferenceExist; the two must keep using the same suffix or the existence check looks in a
	 * different place from where Init writes.
	 */
	private static String LOCAL_VERSION = "_v1";

	String CityName = "";
	int CityID = 0;
	/**
	 * Matches the parse fallback of "|", so an absent key and a never-parsed object give the same
	 * value.
	 */
	String QueueOvertimeMoneyRule = "|";
	int OpenForceAssignOrder = 0;
	int NavigationType = 1;
	int OpenSubscribeDoNotDisturb = 0;
	int OpenState5WaitMoney = 0;
	int OpenState10WaitMoney = 0;
	int OpenBackTracking = 0;
	String State5WaitTimeRuleText = "";
	String State10WaitTimeRuleText = "";
	String BackTrackingText = "";
	/**
	 * Stays -1 when nothing has been parsed or the JSON has no ConfigVer key.
	 */
	int ConfigVer = -1;

	int isDirectlyCity = 0;

	String BlackListApp = "";

	int IsOpenUserDriverChat = 0;
	@Deprecated
	int OrderDistanceRule = 1;

	String RecDriver = "";
	String RecUser = "";
	/**
	 * The "18" and "45" defaults only last until a parse runs: parseJsonObject falls back to ""
	 * when the key is missing, which replaces them.
	 */
	private String MinDriverAge = "18";
	private String MaxDriverAge = "45";

	String DriverTakeUpOrderSetInfo = "";

	public long DriverOnlineTimeCare = 0;

	public long DriverCareOrderCount = 1;

	private int IsAllowDriverSetJumpTakeOrderSet = 0;
	private int OpenPriorityForceAssignOrder = 0;
	private int CustomMapType = 1;
	private int GpsProviderType = 1;
	private int IsAllowDriverReportOrder;

	/**
	 * Likewise, "0" becomes "" after a parse if DriverRechargeMoney is absent.
	 */
	private String DriverRechargeMoney = "0";

	private int isAllowRechargeMoney = 1;

	// 获取当前有开通城市的名字列表
	public static List<NetConnectionGetCityList.OpenCityBean> getOpenCityNameList(String citylistStr) {
		// Entries are added one at a time, so if a later element fails to parse the entries
		// collected so far are still returned.
		List<NetConnectionGetCityList.OpenCityBean> listData = new ArrayList<NetConnectionGetCityList.OpenCityBean>();
		try {
			JSONArray tagArray = new JSONArray(citylistStr);
			for (int i = 0; i < tagArray.length(); i++) {
				JSONObject json = tagArray.getJSONObject(i);
				String cityName = json.optString("CityName");
				// Entries named "default" are dropped; for
				// [{"CityName":"default"},{"CityName":"A"}] only A is kept, and a missing name
				// reads as "" and is kept.
				if (!"default".equals(cityName)) {
					listData.add(NetConnectionGetCityList.getOpenCityBean(json, cityName));
				}
			}
		} catch (Exception e) {
			// Any parse error ends the loop; the result may be empty or partial but is never null.
			e.printStackTrace();
		}

		return listData;
	}

	private void parseJsonObject(String jsonStr) {
		// No cached JSON leaves every field at its declared default.
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		// Setters run in order, so if parsing fails part-way the fields already set keep their new
		// values and the rest keep their old ones.
		try {
			JSONObject tagJson = new JSONObject(jsonStr);

			setCityName(tagJson.optString("CityName"));
			setCityID(tagJson.optInt("CityID", 0));
			setQueueOvertimeMoneyRule(tagJson.optString("QueueOvertimeMoneyRule", "|"));
			setOpenForceAssignOrder(tagJson.optInt("OpenForceAssignOrder", 0));
			setNavigationType(tagJson.optInt("NavigationType", 1));
			setOpenSubscribeDoNotDisturb(tagJson.optInt("OpenSubscribeDoNotDisturb", 0));
			setOpenState5WaitMoney(tagJson.optInt("OpenState5WaitMoney", 0));
			setOpenState10WaitMoney(tagJson.optInt("OpenState10WaitMoney", 0));
			setOpenBackTracking(tagJson.optInt("OpenBackTracking", 0));

			setState5WaitTimeRuleText(tagJson.optString("State5WaitTimeRuleText", ""));
			setState10WaitTimeRuleText(tagJson.optString("State10WaitTimeRuleText", ""));

			setBackTrackingText(tagJson.optString("BackTrackingText", ""));
			// optString without a fallback yields "" for a missing key.
			setBlackListApp(tagJson.optString("BlackListApp"));

			setIsOpenUserDriverChat(tagJson.optInt("IsOpenUserDriverChat", 0));

			// The JSON key is "IsDirect", not the field's name.
			setIsDirectlyCity(tagJson.optInt("IsDirect", 0));

			// The nested DriverPrizeRecommend object wins when the key is present; if it is
			// present but not an object, RecUser and RecDriver are left untouched rather than read
			// from the top level.
			if (tagJson.has("DriverPrizeRecommend")) {
				JSONObject prize = tagJson.optJSONObject("DriverPrizeRecommend");
				if (prize != null) {
					setRecUser(prize.optString("RecUser"));
					setRecDriver(prize.optString("RecDriver"));
				}
			} else {
				setRecUser(tagJson.optString("RecUser"));
				setRecDriver(tagJson.optString("RecDriver"));
			}

			setMinDriverAge(tagJson.optString("MinDriverAge", ""));
			setMaxDriverAge(tagJson.optString("MaxDriverAge", ""));

			setDriverTakeUpOrderSetInfo(tagJson.optString("DriverTakeUpOrderSetInfo"));

			setDriverOnlineTimeCare(tagJson.optLong("DriverOnlineTimeCare", 0));

			// Read as an int and widened to the long field.
			setDriverCareOrderCount(tagJson.optInt("DriverCareOrderCount", 1));
			setIsAllowDriverSetJumpTakeOrderSet(tagJson.optInt("IsAllowDriverSetJumpTakeOrderSet", 0));
			setOpenPriorityForceAssignOrder(tagJson.optInt("OpenPriorityForceAssignOrder", 0));
			setCustomMapType(tagJson.optInt("CustomMapType", 1));
			setGpsProviderType(tagJson.optInt("GpsProviderType", 1));
			setIsAllowDriverReportOrder(tagJson.optInt("IsAllowDriverReportOrder", 0));
			setDriverRechargeMoney(tagJson.optString("DriverRechargeMoney", ""));
			// This key starts with a lowercase "is", unlike the other flags.
			setIsAllowRechargeMoney(tagJson.optInt("isAllowRechargeMoney", 1));
			setConfigVer(tagJson.optInt("ConfigVer", -1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param context
	 * @param cityName
	 *            缓存的key
	 */
	public PriceRuleItem(Context context, String cityName) {
		// Passes, for example, "Beijing_v1" as the cache key for city "Beijing".
		super(context, cityName + LOCAL_VERSION);

		// Empty when Init has never run for this key, in which case parsing is skipped.
		String tagJson = getString("System_PriceRuleItem", "");
		parseJsonObject(tagJson);
	}

	/**
	 * Stores the raw JSON before parsing, so it is cached even when parsing throws and keeps only
	 * some values.
	 */
	public void Init(String cityinfo) {
		putString("System_PriceRuleItem", cityinfo);
		// The flag that isPreferenceExist can later check with key "isCreate".
		putBoolean("isCreate", true);
		parseJsonObject(cityinfo);
	}

	/**
	 * Opens strFileName + LOCAL_VERSION in private mode and returns false when the key is absent,
	 * e.g. isPreferenceExist(ctx, "Beijing", "isCreate") reads file "Beijing_v1".
	 */
	public static boolean isPreferenceExist(Context mContext, String strFileName, String key) {
		SharedPreferences settings = mContext.getSharedPreferences(strFileName + LOCAL_VERSION, Context.MODE_PRIVATE);
		boolean tag = settings.getBoolean(key, false);
		return tag;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public String getQueueOvertimeMoneyRule() {
		return QueueOvertimeMoneyRule;
	}

	public void setQueueOvertimeMoneyRule(String queueOvertimeMoneyRule) {
		QueueOvertimeMoneyRule = queueOvertimeMoneyRule;
	}

	public int getOpenForceAssignOrder() {
		return OpenForceAssignOrder;
	}

	public void setOpenForceAssignOrder(int openForceAssignOrder) {
		OpenForceAssignOrder = openForceAssignOrder;
	}

	public int getNavigationType() {
		return NavigationType;
	}

	public void setNavigationType(int navigationType) {
		NavigationType = navigationType;
	}

	public int getOpenSubscribeDoNotDisturb() {
		return OpenSubscribeDoNotDisturb;
	}

	public void setOpenSubscribeDoNotDisturb(int openSubscribeDoNotDisturb) {
		OpenSubscribeDoNotDisturb = openSubscribeDoNotDisturb;
	}

	public int getOpenState5WaitMoney() {
		return OpenState5WaitMoney;
	}

	public void setOpenState5WaitMoney(int openState5WaitMoney) {
		OpenState5WaitMoney = openState5WaitMoney;
	}

	public int getOpenState10WaitMoney() {
		return OpenState10WaitMoney;
	}

	public void setOpenState10WaitMoney(int openState10WaitMoney) {
		OpenState10WaitMoney = openState10WaitMoney;
	}

	public int getOpenBackTracking() {
		return OpenBackTracking;
	}

	public void setOpenBackTracking(int openBackTracking) {
		OpenBackTracking = openBackTracking;
	}

	public String getState5WaitTimeRuleText() {
		return State5WaitTimeRuleText;
	}

	public void setState5WaitTimeRuleText(String state5WaitTimeRuleText) {
		State5WaitTimeRuleText = state5WaitTimeRuleText;
	}

	public String getState10WaitTimeRuleText() {
		return State10WaitTimeRuleText;
	}

	public void setState10WaitTimeRuleText(String state10WaitTimeRuleText) {
		State10WaitTimeRuleText = state10WaitTimeRuleText;
	}

	public String getBackTrackingText() {
		return BackTrackingText;
	}

	public void setBackTrackingText(String backTrackingText) {
		BackTrackingText = backTrackingText;
	}

	public int getConfigVer() {
		return ConfigVer;
	}

	public void setConfigVer(int configVer) {
		ConfigVer = configVer;
	}

	public int getIsDirectlyCity() {
		return isDirectlyCity;
	}

	public void setIsDirectlyCity(int isDirectlyCity) {
		this.isDirectlyCity = isDirectlyCity;
	}

	public String getBlackListApp() {
		return BlackListApp;
	}

	public void setBlackListApp(String blackListApp) {
		BlackListApp = blackListApp;
	}

	public int getIsOpenUserDriverChat() {
		return IsOpenUserDriverChat;
	}

	public void setIsOpenUserDriverChat(int isOpenUserDriverChat) {
		IsOpenUserDriverChat = isOpenUserDriverChat;
	}

	public int getOrderDistanceRule() {
		return OrderDistanceRule;
	}

	public void setOrderDistanceRule(int orderDistanceRule) {
		OrderDistanceRule = orderDistanceRule;
	}

	public String getRecDriver() {
		return RecDriver;
	}

	public void setRecDriver(String recDriver) {
		RecDriver = recDriver;
	}

	public String getRecUser() {
		return RecUser;
	}

	public void setRecUser(String recUser) {
		RecUser = recUser;
	}

	public void setMinDriverAge(String minDriverAge) {
		MinDriverAge = minDriverAge;
	}

	public String getMinDriverAge() {
		return MinDriverAge;
	}

	public void setMaxDriverAge(String maxDriverAge) {
		MaxDriverAge = maxDriverAge;
	}

	public String getMaxDriverAge() {
		return MaxDriverAge;
	}

	public String getDriverTakeUpOrderSetInfo() {
		return DriverTakeUpOrderSetInfo;
	}

	public void setDriverTakeUpOrderSetInfo(String driverTakeUpOrderSetInfo) {
		DriverTakeUpOrderSetInfo = driverTakeUpOrderSetInfo;
	}

	public long getDriverOnlineTimeCare() {
		return DriverOnlineTimeCare;
	}

	public void setDriverOnlineTimeCare(long driverOnlineTimeCare) {
		DriverOnlineTimeCare = driverOnlineTimeCare;
	}

	public long getDriverCareOrderCount() {
		return DriverCareOrderCount;
	}

	public void setDriverCareOrderCount(long driverCareOrderCount) {
		DriverCareOrderCount = driverCareOrderCount;
	}

	public int getIsAllowDriverSetJumpTakeOrderSet() {
		return IsAllowDriverSetJumpTakeOrderSet;
	}

	public void setIsAllowDriverSetJumpTakeOrderSet(int isAllowDriverSetJumpTakeOrderSet) {
		IsAllowDriverSetJumpTakeOrderSet = isAllowDriverSetJumpTakeOrderSet;
	}

	public int getOpenPriorityForceAssignOrder() {
		return OpenPriorityForceAssignOrder;
	}

	public void setOpenPriorityForceAssignOrder(int openPriorityForceAssignOrder) {
		OpenPriorityForceAssignOrder = openPriorityForceAssignOrder;
	}

	public int getCustomMapType() {
		return CustomMapType;
	}

	public void setCustomMapType(int customMapType) {
		CustomMapType = customMapType;
	}

	public int getGpsProviderType() {
		return GpsProviderType;
	}

	public void setGpsProviderType(int gpsProviderType) {
		GpsProviderType = gpsProviderType;
	}

	public int getIsAllowDriverReportOrder() {
		return IsAllowDriverReportOrder;
	}

	public void setIsAllowDriverReportOrder(int isAllowDriverReportOrder) {
		IsAllowDriverReportOrder = isAllowDriverReportOrder;
	}

	public String getDriverRechargeMoney() {
		return DriverRechargeMoney;
	}

	public void setDriverRechargeMoney(String rechargeMoney) {
		DriverRechargeMoney = rechargeMoney;
	}

	public int getIsAllowRechargeMoney() {
		return isAllowRechargeMoney;
	}

	public void setIsAllowRechargeMoney(int isAllowRechargeMoney) {
		this.isAllowRechargeMoney = isAllowRechargeMoney;
	}
}
