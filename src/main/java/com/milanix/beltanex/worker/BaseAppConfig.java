/*
 * Keeps app-wide switches, driver profile values, counters, links and chat state in the key-value
 * store supplied by SeriserBean, opened under the name "finals_system". Most getters read their
 * key with a default through the inherited get* helpers, copy the result into a matching field and
 * return it. Most setters write through put* and also update that field. The fields only cache the
 * last value read or written; every getter re-reads the store, so the store holds the real value.
 * Two members do more: the per-user unread count can be forced to zero by a city setting reached
 * through the context field, and the transport list is kept as one JSON array string and parsed
 * into TransportModel objects on each read.
 */
package com.milanix.beltanex.worker;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.beltanex.worker.acom.SeriserBean;
import com.milanix.beltanex.worker.model.TransportModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统参数
 *
 */
public class BaseAppConfig extends SeriserBean {
    /**
     * 显示效果开关
     */
    private int isEffectsOpen = 0;
    /**
     * Cached copy of the "CarryHotBox" key; it is refreshed on every getCarryHotBox call.
     */
    private int CarryHotBox = 0;
    /**
     * Read only by getUnReadSingleChatMessageCount; when it is null, that method skips the city
     * chat check and returns the stored count.
     */
    BaseApplication context;

    public BaseAppConfig(Context context) {
        // Every key used below lives in the store named "finals_system", so two keys with the same
        // string in this class share one slot.
        super(context, "finals_system");
    }

    /**
     * 显示效果开关
     */
    public int getIsEffectsOpen() {
        // Returns 0 when the key has never been written; the field keeps only this last read.
        isEffectsOpen = getInt("isEffectsOpen", 0);
        return isEffectsOpen;
    }

    /**
     * 显示效果开关
     */
    public void setIsEffectsOpen(int isEffectsOpen) {
        this.isEffectsOpen = isEffectsOpen;
        putInt("isEffectsOpen", this.isEffectsOpen);
    }


    public int getCarryHotBox() {
        CarryHotBox = getInt("CarryHotBox", 0);
        return CarryHotBox;
    }

    public void setCarryHotBox(int CarryHotBox) {
        this.CarryHotBox = CarryHotBox;
        putInt("CarryHotBox", this.CarryHotBox);
    }

    private String AlreadyClick;

    /**
     * The caller's string is used as the key itself, so it can hit any other key here; for
     * example, getAlreadyClick("OnlineTime") returns the same value as getOnlineTime(). A missing
     * key gives "".
     */
    public String getAlreadyClick(String Name) {
        AlreadyClick = getString(Name, "");
        return AlreadyClick;
    }

    public void setAlreadyClick(String Name, String AlreadyClick) {
        // Unlike most setters, this one leaves the AlreadyClick field unchanged; only the next get
        // refreshes it.
        putString(Name, AlreadyClick);
    }


    public String OnlineTime;

    public String getOnlineTime() {
        // Returns "" rather than null when nothing was saved.
        OnlineTime = getString("OnlineTime", "");
        return OnlineTime;

    }

    public void setOnlineTime(String OnlineTime) {
        this.OnlineTime = OnlineTime;
        putString("OnlineTime", OnlineTime);
    }

    int StartWorkState = 0;

    public int getStartWorkState() {
        StartWorkState = getInt("StartWorkState", 0);
        return StartWorkState;
    }

    public void setStartWorkState(int StartWorkState) {
        // The store is written before the field; nothing between the two steps reads the field, so
        // swapping them would not change behaviour.
        putInt("StartWorkState", StartWorkState);
        this.StartWorkState = StartWorkState;

    }




    String DriverFace;

    public String getDriverFace() {
        DriverFace = getString("DriverFace", "");
        return DriverFace;
    }

    public void setDriverFace(String DriverFace) {
        putString("DriverFace", DriverFace);
        this.DriverFace = DriverFace;

    }


    int TodayFinishNum = 0;

    public int getTodayFinishNum() {
        TodayFinishNum = getInt("TodayFinishNum", 0);
        return TodayFinishNum;
    }

    public void setTodayFinishNum(int TodayFinishNum) {
        putInt("TodayFinishNum", TodayFinishNum);
        this.TodayFinishNum = TodayFinishNum;

    }

    double TotalFinishMoney = 0;

    public double getTotalFinishMoney() {
        // Doubles go through the base class's getDouble/putDouble pair, with 0 as the default for
        // a missing key.
        TotalFinishMoney = getDouble("TotalFinishMoney", 0);
        return TotalFinishMoney;
    }

    public void setTotalFinishMoney(double TotalFinishMoney) {
        putDouble("TotalFinishMoney", TotalFinishMoney);
        this.TotalFinishMoney = TotalFinishMoney;

    }

    String ServiceScore;

    @Deprecated
    public String getServiceScore() {
        // Deprecated accessors still read and write their own keys, so old values stay readable.
        ServiceScore = getString("ServiceScore", "");
        return ServiceScore;
    }

    @Deprecated
    public void setServiceScore(String ServiceScore) {
        // Concatenating with "" turns a null argument into the four-character string "null", so a
        // later get returns "null" and not "".
        putString("ServiceScore", ServiceScore + "");
        this.ServiceScore = ServiceScore;

    }

    /**
     * 昨日完成单数
     */
    int YesterdayFinishNum = 0;

    @Deprecated
    public int getYesterdayFinishNum() {
        YesterdayFinishNum = getInt("YesterdayFinishNum", 0);
        return YesterdayFinishNum;
    }

    @Deprecated
    public void setYesterdayFinishNum(int YesterdayFinishNum) {
        putInt("YesterdayFinishNum", YesterdayFinishNum);
        this.YesterdayFinishNum = YesterdayFinishNum;

    }

    /**
     * 昨日完成金额
     */
    double YesterdayFinishMoney = 0;

    @Deprecated
    public double getYesterdayFinishMoney() {
        YesterdayFinishMoney = getDouble("YesterdayFinishMoney", 0);
        return YesterdayFinishMoney;
    }

    @Deprecated
    public void setYesterdayFinishMoney(double YesterdayFinishMoney) {
        this.YesterdayFinishMoney = YesterdayFinishMoney;
        putDouble("YesterdayFinishMoney", YesterdayFinishMoney);
    }

    private int ConfigurationVersion;

    public int getConfigurationVersion() {
        // The default of -1 lets callers tell "never saved" apart from any stored version of 0 or
        // more; a fresh store returns -1 here.
        ConfigurationVersion = getInt("ConfigurationVersion", -1);
        return ConfigurationVersion;
    }

    public void setConfigurationVersion(int ConfigurationVersion) {
        this.ConfigurationVersion = ConfigurationVersion;
        putInt("ConfigurationVersion", this.ConfigurationVersion);
    }

    int imageQuality = 75;

    public int getImageQuality() {
        // With no saved value this returns 75, which matches the field's initial value.
        imageQuality = getInt("imageQuality", 75);
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        // The field is not updated here; getImageQuality re-reads the store anyway, so callers
        // still see the new value.
        putInt("imageQuality", imageQuality);
    }

    long lastUploadContactTime = 0;

    public long getLastUploadContactTime() {
        // A missing key reads as 0 milliseconds or units, the same as the field's initial value.
        lastUploadContactTime = getLong("lastUploadContactTime", 0);
        return lastUploadContactTime;
    }

    public void setLastUploadContactTime(long lastUploadContactTime) {
        this.lastUploadContactTime = lastUploadContactTime;

        putLong("lastUploadContactTime", lastUploadContactTime);

    }

    private int Groupid = 0;

    public int getGroupid() {
        // Returns 0 when no group has been saved.
        Groupid = getInt("Groupid", 0);
        return Groupid;
    }

    public void setGroupid(int Groupid) {
        this.Groupid = Groupid;
        putInt("Groupid", this.Groupid);
    }

    public String JIMUName = "";

    public String getJIMUName() {
        JIMUName = getString("JIMUName", "");
        return JIMUName;
    }

    public void setJIMUName(String JIMUName) {
        this.JIMUName = JIMUName;
        putString("JIMUName", this.JIMUName);
    }

    public String JIMUPwd = "";

    public String getJIMUPwd() {
        JIMUPwd = getString("JIMUPwd", "");
        return JIMUPwd;
    }

    public void setJIMUPwd(String JIMUPwd) {
        this.JIMUPwd = JIMUPwd;
        putString("JIMUPwd", this.JIMUPwd);
    }

    public long JIMGid = 0;

    public long getJIMGid() {
        // Stored as a long, so the base class's long helpers are used and the default is 0.
        JIMGid = getLong("JIMGid", 0);
        return JIMGid;
    }

    public void setJIMGid(long JIMGid) {
        this.JIMGid = JIMGid;
        putLong("JIMGid", this.JIMGid);
    }

    private boolean isLoginIM = false;

    public boolean isLoginIM() {
        // Reads false when the flag was never saved.
        isLoginIM = getBoolean("isLoginIM", false);
        return isLoginIM;
    }

    public void setLoginIM(boolean isLoginIM) {
        this.isLoginIM = isLoginIM;
        putBoolean("isLoginIM", isLoginIM);
    }

    String NotificationBar;

    private String RecommendSMS = "";

    public String getRecommendSMS() {
        RecommendSMS = getString("RecommendSMS", "");
        return RecommendSMS;
    }

    public void setRecommendSMS(String RecommendSMS) {
        putString("RecommendSMS", RecommendSMS);
        this.RecommendSMS = RecommendSMS;

    }

    private int KeepSCreenOn = 1;

    public int getKeepSCreenOn() {
        // The default passed here is 0 although the field starts at 1; the first read replaces the
        // field, so a missing key yields 0.
        KeepSCreenOn = getInt("KeepSCreenOn", 0);
        return KeepSCreenOn;
    }

    public void setKeepSCreenOn(int KeepSCreenOn) {
        putInt("KeepSCreenOn", KeepSCreenOn);
        this.KeepSCreenOn = KeepSCreenOn;

    }

    private int VibratorOn = 1;

    public int getVibratorOn() {
        // Unlike KeepSCreenOn, the read default matches the field's starting value of 1, so a
        // missing key means on.
        VibratorOn = getInt("VibratorOn", 1);
        return VibratorOn;
    }

    public void setVibratorOn(int VibratorOn) {
        putInt("VibratorOn", VibratorOn);
        this.VibratorOn = VibratorOn;

    }

    /**
     * 获取单聊未读数量
     */
    public int getUnReadSingleChatMessageCount(String userId) {
        // When context is set and the city config turns off user chat, this returns 0 without
        // reading the store.
        if (context != null && !context.getBaseCityConfig().isShowUserChat()) {
            return 0;
        }
        // The key is the prefix joined to the user id; user "42" reads "SingleChatUnread42", and a
        // null id reads "SingleChatUnreadnull".
        return getInt("SingleChatUnread" + userId, 0);
    }

    /**
     * 设置单聊未读数量
     */
    public void setUnReadSingleChatMessageCount(String userId, int count) {
        // Writes regardless of the city chat setting, so a saved count is kept and shows again
        // once the setting allows it.
        putInt("SingleChatUnread" + userId, count);
    }

    public String DriverTypeName;

    public String getDriverTypeName() {
        DriverTypeName = getString("DriverTypeName", "");
        return DriverTypeName;
    }

    public void setDriverTypeName(String DriverTypeName) {
        this.DriverTypeName = DriverTypeName;
        putString("DriverTypeName", DriverTypeName);
    }

    double StarLevel = 0;

    /**
     * 获取用户星阶
     */
    @Deprecated
    public double getStarLevel() {
        // A missing star level reads as 0.0.
        StarLevel = getDouble("StarLevel", 0);
        return StarLevel;
    }

    /**
     * @param StarLevel 用户星阶
     */
    @Deprecated
    public void setStarLevel(double StarLevel) {
        putDouble("StarLevel", StarLevel);
        this.StarLevel = StarLevel;

    }

    public int getDriverType() {
        // DriverType is declared further down the class; Java lets methods use a field declared
        // later.
        DriverType = getInt("DriverType", 0);
        return DriverType;
    }

    public void setDriverType(int DriverType) {
        putInt("DriverType", DriverType);
        this.DriverType = DriverType;

    }

    public int DriverType = 0;
    private String StartUpEndDate = "";

    public String getStartUpEndDate() {
        StartUpEndDate = getString("StartUpEndDate", "");
        return StartUpEndDate;
    }

    public void setStartUpEndDate(String StartUpEndDate) {
        this.StartUpEndDate = StartUpEndDate;
        putString("StartUpEndDate", this.StartUpEndDate);
    }

    private String StartUpPhotoUrl = "";

    public String getStartUpPhotoUrl() {
        StartUpPhotoUrl = getString("StartUpPhotoUrl", "");
        return StartUpPhotoUrl;
    }

    public void setStartUpPhotoUrl(String StartUpPhotoUrl) {
        this.StartUpPhotoUrl = StartUpPhotoUrl;
        // As with ServiceScore, a null URL is stored as the text "null" because of the + "".
        putString("StartUpPhotoUrl", this.StartUpPhotoUrl + "");
    }

    private String StartUpJumpUrl = "";

    public String getStartUpJumpUrl() {
        StartUpJumpUrl = getString("StartUpJumpUrl", "");
        return StartUpJumpUrl;
    }

    public void setStartUpJumpUrl(String StartUpJumpUrl) {
        this.StartUpJumpUrl = StartUpJumpUrl;
        putString("StartUpJumpUrl", this.StartUpJumpUrl + "");
    }

    private int HaveHotBox = 0;

    public int getHaveHotBox() {
        HaveHotBox = getInt("HaveHotBox", 0);
        return HaveHotBox;
    }

    public void setHaveHotBox(int HaveHotBox) {
        this.HaveHotBox = HaveHotBox;
        putInt("HaveHotBox", this.HaveHotBox);
    }

    /**
     * 未读消息数
     */
    private int unReadChatMessageCount = 0;

    /**
     * @return 未读消息数
     */
    public int getUnReadChatMessageCount() {
        // One shared total under a single key, separate from the per-user "SingleChatUnread" keys.
        unReadChatMessageCount = getInt("unReadChatMessageCount", 0);
        return unReadChatMessageCount;
    }

    /**
     * @param unReadChatMessageCount 未读消息数
     */
    public void setUnReadChatMessageCount(int unReadChatMessageCount) {
        putInt("unReadChatMessageCount", unReadChatMessageCount);
        this.unReadChatMessageCount = unReadChatMessageCount;
    }

    /**
     * Builds a new list on every call; the stored JSON string is parsed each time and nothing is
     * cached in a field.
     */
    public List<TransportModel> getTransportList() {
        List<TransportModel> list = new ArrayList<>();

        String transportJsonArr = getString("TransportList", "");

        try {
            JSONArray transportArr = null;
            // A missing or empty saved value skips parsing and the method returns an empty list.
            if (!TextUtils.isEmpty(transportJsonArr)) {
                transportArr = new JSONArray(transportJsonArr);
            }
            if (transportArr != null) {
                for (int i = 0; i < transportArr.length(); i++) {
                    // getJSONObject throws if an element is not an object; the loop then stops and
                    // the catch returns the models added so far. For example, an array of one
                    // valid object followed by the number 5 yields a one-element list.
                    JSONObject jsonObject = transportArr.getJSONObject(i);
                    // opt* calls do not throw on missing fields: a missing TransportID becomes 0
                    // and a missing Icon or TransportName becomes "".
                    int TransportID = jsonObject.optInt("TransportID");
                    String Icon = jsonObject.optString("Icon");
                    String TransportName = jsonObject.optString("TransportName");
                    list.add(new TransportModel(TransportID, Icon, TransportName));
                }
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so callers get an empty or partial list and
            // never an exception.
            e.printStackTrace();
        }
        return list;
    }

    public void setTransportList(String transportList) {
        // Null or empty input returns early and keeps the previously saved list, so this setter
        // cannot clear it; the string is stored without checking that it is valid JSON.
        if (TextUtils.isEmpty(transportList)) {
            return;
        }
        putString("TransportList", transportList);
    }

    public String getNotificationBar() {
        // A missing value reads as "".
        NotificationBar = getString("NotificationBar", "");
        return NotificationBar;
    }

    public void setNotificationBar(String NotificationBar) {
        putString("NotificationBar", NotificationBar);
        this.NotificationBar = NotificationBar;

    }


    String StateContent;

    public String getStateContent() {
        // The three State* keys are stored and read independently; none of them checks the others.
        StateContent = getString("StateContent", "");
        return StateContent;
    }

    public void setStateContent(String StateContent) {
        this.StateContent = StateContent;
        putString("StateContent", StateContent);
    }

    String StateActionTitle;

    public String getStateActionTitle() {
        StateActionTitle = getString("StateActionTitle", "");
        return StateActionTitle;
    }

    public void setStateActionTitle(String StateActionTitle) {
        this.StateActionTitle = StateActionTitle;
        putString("StateActionTitle", StateActionTitle);
    }

    String StateActionLink;

    public String getStateActionLink() {
        StateActionLink = getString("StateActionLink", "");
        return StateActionLink;
    }

    public void setStateActionLink(String StateActionLink) {
        this.StateActionLink = StateActionLink;
        putString("StateActionLink", StateActionLink);
    }

    public int QuickServiceOrderSwitch = 0;

    public int getQuickServiceOrderSwitch() {
        // 0 when no value was saved.
        QuickServiceOrderSwitch = getInt("QuickServiceOrderSwitch", 0);
        return QuickServiceOrderSwitch;
    }

    public void setQuickServiceOrderSwitch(int QuickServiceOrderSwitch) {
        this.QuickServiceOrderSwitch = QuickServiceOrderSwitch;
        putInt("QuickServiceOrderSwitch", this.QuickServiceOrderSwitch);
    }

    private int OpenedCitiesConfigVersion;

    public int getOpenedCitiesConfigVersion() {
        // Same convention as getConfigurationVersion: -1 means no opened-cities version has been
        // saved.
        OpenedCitiesConfigVersion = getInt("OpenedCitiesConfigVersion", -1);
        return OpenedCitiesConfigVersion;
    }

    public void setOpenedCitiesConfigVersion(int OpenedCitiesConfigVersion) {
        this.OpenedCitiesConfigVersion = OpenedCitiesConfigVersion;
        putInt("OpenedCitiesConfigVersion", this.OpenedCitiesConfigVersion);
    }

    private String UserSearchUrl;

    public String getUserSearchUrl() {
        // Returns "" when no URL has been saved; the field starts as null until the first read.
        UserSearchUrl = getString("UserSearchUrl", "");
        return UserSearchUrl;
    }

    public void setUserSearchUrl(String UserSearchUrl) {
        this.UserSearchUrl = UserSearchUrl;
        putString("UserSearchUrl", this.UserSearchUrl);
    }

    private int navMapType = 0;

    public int getNavMapType() {
        // The stored key is "NavMapType" with a capital N, unlike the field name.
        navMapType = getInt("NavMapType", 0);
        return navMapType;
    }

    public void setNavMapType(int navMapType) {
        this.navMapType = navMapType;
        putInt("NavMapType", this.navMapType);
    }

    private int navType = 0;

    public int getNavType() {
        // Stored under "NavType"; a missing key reads as 0.
        navType = getInt("NavType", 0);
        return navType;
    }

    public void setNavType(int navType) {
        this.navType = navType;
        putInt("NavType", this.navType);
    }

    private boolean navIsNotTip = false;

    public boolean getNavIsNotTip() {
        // A missing key reads as false, matching the field's starting value.
        navIsNotTip = getBoolean("NavIsNotTip", false);
        return navIsNotTip;
    }

    public void setNavIsNotTip(boolean navIsNotTip) {
        this.navIsNotTip = navIsNotTip;
        putBoolean("NavIsNotTip", this.navIsNotTip);
    }

    private String TransportID;

    public String getTransportID() {
        // Kept as a String, while getTransportList reads TransportID as an int; callers compare
        // the two themselves.
        TransportID = getString("TransportID", "");
        return TransportID;
    }

    public void setTransportID(String TransportID) {
        this.TransportID = TransportID;
        putString("TransportID", this.TransportID);
    }

    private String UbmallUrl;

    public String getUbmallUrl() {
        // Returns "" when nothing was stored.
        UbmallUrl = getString("UbmallUrl", "");
        return UbmallUrl;
    }

    public void setUbmallUrl(String UbmallUrl) {
        this.UbmallUrl = UbmallUrl;
        putString("UbmallUrl", this.UbmallUrl);
    }

    private String NewbieGuideUrl;

    public String getNewbieGuideUrl() {
        // Returns "" when nothing was stored.
        NewbieGuideUrl = getString("NewbieGuideUrl", "");
        return NewbieGuideUrl;
    }

    public void setNewbieGuideUrl(String NewbieGuideUrl) {
        this.NewbieGuideUrl = NewbieGuideUrl;
        putString("NewbieGuideUrl", this.NewbieGuideUrl);
    }

    private int IsSchoolDriver = 0;

    public int getIsSchoolDriver() {
        // A missing key reads as 0, the same as the field's initial value.
        IsSchoolDriver = getInt("IsSchoolDriver", 0);
        return IsSchoolDriver;
    }

    public void setIsSchoolDriver(int IsSchoolDriver) {
        this.IsSchoolDriver = IsSchoolDriver;
        putInt("IsSchoolDriver", this.IsSchoolDriver);
    }

    private String PrizeRecommendUrl;

    public String getPrizeRecommendUrl() {
        // Returns "" when nothing was stored.
        PrizeRecommendUrl = getString("PrizeRecommendUrl", "");
        return PrizeRecommendUrl;
    }

    public void setPrizeRecommendUrl(String PrizeRecommendUrl) {
        this.PrizeRecommendUrl = PrizeRecommendUrl;
        putString("PrizeRecommendUrl", this.PrizeRecommendUrl);
    }

    private String SchoolChargeMobile;

    public String getSchoolChargeMobile() {
        // Returns "" when no number has been saved.
        SchoolChargeMobile = getString("SchoolChargeMobile", "");
        return SchoolChargeMobile;
    }

    public void setSchoolChargeMobile(String SchoolChargeMobile) {
        this.SchoolChargeMobile = SchoolChargeMobile;
        putString("SchoolChargeMobile", this.SchoolChargeMobile);
    }
}
