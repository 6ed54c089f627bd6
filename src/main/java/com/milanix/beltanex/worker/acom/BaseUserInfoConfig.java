/*
 * Keeps a driver account's settings and server-supplied values in one named key-value store, using
 * the typed get/put helpers inherited from SeriserBean. Most properties are a getter that re-reads
 * its key on every call and a setter that updates the field and writes the key, so the store is
 * the source of truth and the fields are only mirrors. The phone, token, small red package list,
 * glory info and group info are instead held in memory after the first read, and JSON-backed ones
 * are parsed lazily and reset by their setters or by setUserPhone. Some keys embed the current
 * phone, user id, message type or day, so setUserPhone and setUserId must run before values keyed
 * on them are read or written. List values such as the red packet lists are edited in memory and
 * reach storage only when their save method is called.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.push.chat.GroupInfoModel;
import com.alvirel.push.chat.GroupMemberModel;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.worker.model.AppRedPacketMode;
import com.milanix.beltanex.worker.model.DriverGloryInfo;
import com.milanix.beltanex.worker.model.HomeActivityIndexBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every key in this class is read and written through the same helper pair: either plain
 * getString/putString-style calls or getStringEncry/putStringEncry. A change to how one side of a
 * key is stored must be made to the other side too, or the getter will no longer find what the
 * setter wrote.
 */
public class BaseUserInfoConfig extends SeriserBean {
    /**
     * Type codes for the per-type unread counters. Passed as the type argument, they select keys
     * ending in msg_num1 and msg_num0 after the phone prefix, so the two counters never overwrite
     * each other.
     */
    public static final int MISSION_MSGNUM = 1;
    public static final int MSGNUM = 0;

    /**
     * Fields like this one only hold the value last read or written by their accessor. Each getter
     * overwrites its field from storage, so assigning the field directly is never persisted and is
     * lost at the next get.
     */
    private String NetworkPhoneNote;
    private String LoginPopoverPromptList;
    private String PhotoReview;
    private String BadScoreDesc;
    private String SysTime = "";
    private long SelfInforRequestTime = 0;
    private String RecommendDriverRule;
    private String RecommendDriverRuleInfo;
    private String RecommendUserRule;
    /**
     * 推荐用户，规则信息
     */
    private String RecommendUserRuleInfo;
    private String GroupTaskName;
    private String GroupTaskStartTime;
    private String GroupTaskEndTime;
    private String GroupTaskUrl;
    private String GroupUrl;
    private int GroupGoingTaskNum;
    /**
     * -1 marks that no version has been stored yet. getCityConfigVer passes the same -1 as its
     * default, so callers can tell a first run apart from a stored version 0.
     */
    private int CityConfigVer = -1;

    String RecommendUserClickUrl;
    String RecommendDriverClickUrl;
    public String getPCode() {
        PCode = getString("PCode", "");
        return PCode;
    }
    public void setPCode(String PCode) {
        this.PCode = PCode;
        putString("PCode", PCode);
    }

    //通话编号
    private String PCode;

    /**
     * Returns 0 when nothing is stored. The setter writes the field after assigning it, so field
     * and store stay equal.
     */
    public int getStartWorkPhoto() {
        StartWorkPhoto = getInt("StartWorkPhoto", 0);
        return StartWorkPhoto;
    }

    public void setStartWorkPhoto(int startWorkPhoto) {
        StartWorkPhoto = startWorkPhoto;
        putInt("StartWorkPhoto", StartWorkPhoto);
    }

    public int getBroadcastOrderState() {
        BroadcastOrderState = getInt("BroadcastOrderState", 0);
        return BroadcastOrderState;
    }

    public void setBroadcastOrderState(int broadcastOrderState) {
        BroadcastOrderState = broadcastOrderState;
        putInt("BroadcastOrderState", BroadcastOrderState);
    }

    private int StartWorkPhoto = 0;

    /**
     * 接单播报 0：无 1：有
     */
    private int BroadcastOrderState = 0;

    public int getIsInterceptPushOrder() {
        IsInterceptPushOrder = getInt("IsInterceptPushOrder", 0);
        return IsInterceptPushOrder;
    }

    public void setIsInterceptPushOrder(int isInterceptPushOrder) {
        IsInterceptPushOrder = isInterceptPushOrder;
        putInt("IsInterceptPushOrder", IsInterceptPushOrder);
    }

    /**
     * 是否拦截推送 2 启动 不拦截 1 拦截 0 不拦截
     */
    private int IsInterceptPushOrder = 0;

    public String getPhotoReview() {
        PhotoReview = getString("PhotoReview", "");
        return PhotoReview;
    }

    public void setPhotoReview(String photoReview) {
        PhotoReview = photoReview;
        putString("PhotoReview", PhotoReview);
    }

    public String getBadScoreDesc() {
        BadScoreDesc = getString("BadScoreDesc", "");
        return BadScoreDesc;
    }

    public void setBadScoreDesc(String badScoreDesc) {
        BadScoreDesc = badScoreDesc;
        putString("BadScoreDesc", BadScoreDesc);
    }

    public String getSysTime() {
        SysTime = getString("SysTime", "");
        return SysTime;
    }

    public void setSysTime(String sysTime) {
        SysTime = sysTime;
        putString("SysTime", SysTime);
    }

    /**
     * Stored as a long under its own key. 0 means it has never been set, because that is the
     * default passed to getLong.
     */
    public long getSelfInforRequestTime() {
        SelfInforRequestTime = getLong("SelfInforRequestTime", 0);
        return SelfInforRequestTime;
    }

    public void setSelfInforRequestTime(long selfInforRequestTime) {
        SelfInforRequestTime = selfInforRequestTime;
        putLong("SelfInforRequestTime", SelfInforRequestTime);
    }

    public String getGroupTaskName() {
        GroupTaskName = getString("GroupTaskName", "");
        return GroupTaskName;
    }

    public void setGroupTaskName(String groupTaskName) {
        GroupTaskName = groupTaskName;
        putString("GroupTaskName", GroupTaskName);
    }

    public String getGroupTaskStartTime() {
        GroupTaskStartTime = getString("GroupTaskStartTime", "");
        return GroupTaskStartTime;
    }

    public void setGroupTaskStartTime(String groupTaskStartTime) {
        GroupTaskStartTime = groupTaskStartTime;
        putString("GroupTaskStartTime", GroupTaskStartTime);
    }

    public String getGroupTaskEndTime() {
        GroupTaskEndTime = getString("GroupTaskEndTime", "");
        return GroupTaskEndTime;
    }

    public void setGroupTaskEndTime(String groupTaskEndTime) {
        GroupTaskEndTime = groupTaskEndTime;
        putString("GroupTaskEndTime", GroupTaskEndTime);
    }

    public String getGroupTaskUrl() {
        GroupTaskUrl = getString("GroupTaskUrl", "");
        return GroupTaskUrl;
    }

    public void setGroupTaskUrl(String groupTaskUrl) {
        GroupTaskUrl = groupTaskUrl;
        putString("GroupTaskUrl", GroupTaskUrl);
    }

    public String getGroupUrl() {
        GroupUrl = getString("GroupUrl", "");
        return GroupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        GroupUrl = groupUrl;
        putString("GroupUrl", GroupUrl);
    }

    public int getGroupGoingTaskNum() {
        GroupGoingTaskNum = getInt("GroupGoingTaskNum", 0);
        return GroupGoingTaskNum;
    }

    public void setGroupGoingTaskNum(int groupGoingTaskNum) {
        GroupGoingTaskNum = groupGoingTaskNum;
        putInt("GroupGoingTaskNum", GroupGoingTaskNum);
    }

    public int getCityConfigVer() {
        CityConfigVer = getInt("CityConfigVer", -1);
        return CityConfigVer;
    }

    public void setCityConfigVer(int CityConfigVer) {
        this.CityConfigVer = CityConfigVer;
        putInt("CityConfigVer", CityConfigVer);
    }

    public String getNetworkPhoneNote() {
        NetworkPhoneNote = getString("NetworkPhoneNote", "");
        return NetworkPhoneNote;
    }

    public void setNetworkPhoneNote(String NetworkPhoneNote) {
        this.NetworkPhoneNote = NetworkPhoneNote;
        putString("NetworkPhoneNote", NetworkPhoneNote);
    }

    /**
     * The recommendation rule texts and click URLs go through getStringEncry/putStringEncry rather
     * than the plain string calls used by most other properties.
     */
    public String getRecommendDriverRule() {
        RecommendDriverRule = getStringEncry("RecommendDriverRule", "");
        return RecommendDriverRule;
    }

    public void setRecommendDriverRule(String RecommendDriverRule) {
        this.RecommendDriverRule = RecommendDriverRule;
        putStringEncry("RecommendDriverRule", RecommendDriverRule);
    }

    public String getRecommendDriverRuleInfo() {
        RecommendDriverRuleInfo = getStringEncry("RecommendDriverRuleInfo", "");
        return RecommendDriverRuleInfo;
    }

    public void setRecommendDriverRuleInfo(String RecommendDriverRuleInfo) {
        this.RecommendDriverRuleInfo = RecommendDriverRuleInfo;
        putStringEncry("RecommendDriverRuleInfo", RecommendDriverRuleInfo);
    }

    public String getRecommendUserRule() {
        RecommendUserRule = getStringEncry("RecommendUserRule", "");
        return RecommendUserRule;
    }

    public void setRecommendUserRule(String recommendUserRule) {
        RecommendUserRule = recommendUserRule;
        putStringEncry("RecommendUserRule", RecommendUserRule);
    }

    public String getRecommendUserRuleInfo() {
        RecommendUserRuleInfo = getStringEncry("RecommendUserRuleInfo", "");
        return RecommendUserRuleInfo;
    }

    public void setRecommendUserRuleInfo(String recommendUserRuleInfo) {
        RecommendUserRuleInfo = recommendUserRuleInfo;
        putStringEncry("RecommendUserRuleInfo", RecommendUserRuleInfo);
    }

    public String getRecommendUserClickUrl() {
        RecommendUserClickUrl = getStringEncry("RecommendUserClickUrl", "");
        return RecommendUserClickUrl;
    }

    public void setRecommendUserClickUrl(String RecommendUserClickUrl) {
        this.RecommendUserClickUrl = RecommendUserClickUrl;
        putStringEncry("RecommendUserClickUrl", RecommendUserClickUrl);
    }

    public String getRecommendDriverClickUrl() {
        RecommendDriverClickUrl = getStringEncry("RecommendDriverClickUrl", "");
        return RecommendDriverClickUrl;
    }

    public void setRecommendDriverClickUrl(String RecommendDriverClickUrl) {
        this.RecommendDriverClickUrl = RecommendDriverClickUrl;
        putStringEncry("RecommendDriverClickUrl", RecommendDriverClickUrl);
    }

    String RecommendPhone = "";

    /**
     * The school, recommend phone, city, name and ID card values are all kept with the Encry
     * helpers. An empty string comes back when the key is absent.
     */
    public String getDriverSchoolName() {
        DriverSchoolName = getStringEncry("DriverSchoolName", "");
        return DriverSchoolName;
    }

    public void setDriverSchoolName(String driverSchoolName) {
        DriverSchoolName = driverSchoolName;
        putStringEncry("DriverSchoolName", DriverSchoolName);
    }

    public String getRecommendPhone() {
        RecommendPhone = getStringEncry("RecommendPhone", "");
        return RecommendPhone;
    }

    public void setRecommendPhone(String phone) {
        RecommendPhone = phone;
        putStringEncry("RecommendPhone", RecommendPhone);
    }
    String DriverSchoolName = "";
    String CityName = "";
    String DriverName = "";
    String DriverIDCard = "";
    public String getCityName() {
        CityName = getStringEncry("CityName", "");
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
        putStringEncry("CityName", CityName);
    }
    public String getDriverIDCard() {
        DriverIDCard = getStringEncry("DriverIDCard", "");
        return DriverIDCard;
    }

    public void setDriverIDCard(String driverIDCard) {
        DriverIDCard = driverIDCard;
        putStringEncry("DriverIDCard", driverIDCard);
    }

    public String getDriverName() {
        DriverName = getStringEncry("DriverName", "");
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
        putStringEncry("DriverName", driverName);
    }
    /**
     * Builds a fresh bean on every call instead of caching one, so each call reflects the latest
     * stored JSON. If the stored text is missing or cannot be parsed, the caller still gets a
     * non-null bean with empty image and URL.
     */
    public HomeActivityIndexBean getActivityIndexBean() {
        ActivityIndexBean = new HomeActivityIndexBean("", "");
        try {
            String temp = getString("ActivityIndexBean", "");
            // An empty stored string skips parsing, so the bean keeps the empty values it was
            // constructed with.
            if (!TextUtils.isEmpty(temp)) {
                JSONObject tempObj = new JSONObject(temp);

                // optString and optInt tolerate missing fields: an absent StartupPageImg becomes
                // "" and an absent StartupPageShowShare becomes 0, rather than failing the whole
                // parse.
                ActivityIndexBean.setStartupPageImg(tempObj.optString("StartupPageImg"));
                ActivityIndexBean.setStartupPageUrl(tempObj.optString("StartupPageUrl"));
                ActivityIndexBean.setStartupPageShowShare(tempObj.optInt("StartupPageShowShare", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ActivityIndexBean;
    }

    /**
     * Stores the raw JSON text without parsing it. Malformed text is only noticed at the next
     * getActivityIndexBean call, which then returns the empty bean.
     */
    public void setActivityIndexBean(String json) {
        putString("ActivityIndexBean", json);
    }
    HomeActivityIndexBean ActivityIndexBean = null;

    /**
     * null means not yet loaded for the current phone. setUserPhone sets it back to null when the
     * phone changes.
     */
    List<String> SmallRedPackageList = null;

    public List<String> getSmallRedPackageList() {
        if (SmallRedPackageList == null) {
            SmallRedPackageList = new ArrayList<>();
            try {
                // The key starts with the current phone, so each account keeps its own list, and
                // an empty phone gives the bare key. The list is read from storage on the first
                // call and then kept in memory until setUserPhone changes the phone, after which
                // it is reloaded.
                String temp = getString(getUserPhone() + "SmallRedPackageList", "");
                if (!TextUtils.isEmpty(temp)) {
                    // Each element is read as a string. For example, stored text ["a","b"] yields
                    // a list holding a and b in that order.
                    JSONArray tempJson = new JSONArray(temp);
                    String str = null;
                    for (int i = 0; i < tempJson.length(); i++) {
                        str = tempJson.getString(i);
                        SmallRedPackageList.add(str);
                    }
                }

            } catch (Exception e) {
                // A parse failure keeps whatever elements were added before the bad one, and the
                // list stays cached in that state.
                e.printStackTrace();
            }
        }

        return SmallRedPackageList;
    }

    /**
     * Writes the in-memory list back under the current phone's key. Callers edit the list returned
     * by getSmallRedPackageList and then call this, because edits alone are never persisted.
     */
    public void SaveSmallRedPackageList() {
        JSONArray tempJson = new JSONArray();
        try {
            // If the list has not been loaded, size() throws here and the exception is caught. An
            // empty JSON array is then written over the stored list, so getSmallRedPackageList
            // should be called first.
            for (int i = 0; i < SmallRedPackageList.size(); i++) {
                tempJson.put(SmallRedPackageList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The key is built from the phone at save time, so the list must be saved before
        // setUserPhone switches accounts. Otherwise it lands under the new phone's key.
        putString(getUserPhone() + "SmallRedPackageList", tempJson.toString());
    }

    public int getIsAllowSpeak() {
        // With nothing stored the getter returns 0.
        IsAllowSpeak = getInt("IsAllowSpeak", 0);
        return IsAllowSpeak;
    }

    public void setIsAllowSpeak(int allowSpeak) {
        IsAllowSpeak = allowSpeak;
        putInt("IsAllowSpeak", IsAllowSpeak);

    }

    /**
     * 是否允许发言 1 允许 0 不允许
     */
    int IsAllowSpeak = 0;

    public int getIsNotSpeakPermissions() {
        // With nothing stored the getter returns 0, not the field's initial 2, because the default
        // passed to getInt is 0.
        IsNotSpeakPermissions = getInt("IsNotSpeakPermissions", 0);
        return IsNotSpeakPermissions;
    }

    public void setIsNotSpeakPermissions(int isNotSpeakPermissions) {
        IsNotSpeakPermissions = isNotSpeakPermissions;
        putInt("IsNotSpeakPermissions", IsNotSpeakPermissions);
    }

    /**
     * 无法发言权
     * <p/>
     * 1范围内容不允许发言； 2 允许发言
     */
    int IsNotSpeakPermissions = 2;


    /**
     * Parsed once and reused until setDriverGloryInfo stores new JSON and resets it to null.
     */
    DriverGloryInfo driverGloryInfo = null;

    public DriverGloryInfo getDriverGloryInfo() {
        if (driverGloryInfo == null) {
            driverGloryInfo = new DriverGloryInfo();

            // Any failure here is swallowed. That includes an empty stored string, which makes new
            // JSONObject throw. The cached object keeps whatever was parsed before the failure and
            // is reused as is until the next setDriverGloryInfo.
            try {
                String json = getString("driverGloryInfo", "");
                JSONObject jsonObject = new JSONObject(json);

                int GroupState = jsonObject.optInt("GroupState");
                driverGloryInfo.GroupState = GroupState;

                String IndexItem = jsonObject.optString("IndexItem");
                if (!TextUtils.isEmpty(IndexItem)) {
                    JSONArray array = new JSONArray(IndexItem);
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object. The
                        // following optString call then throws, and parsing stops at that entry.
                        JSONObject obj = array.optJSONObject(i);

                        driverGloryInfo.AddInfo(obj.optString("Info"));
                    }
                }

                String GroupItem = jsonObject.optString("GroupItem");
                if (!TextUtils.isEmpty(GroupItem)) {
                    JSONArray array = new JSONArray(GroupItem);
                    // Group entries are added only when GroupState is 0. For any other state the
                    // GroupItem array is parsed for validity but its entries are ignored.
                    if (GroupState == 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            DriverGloryInfo.GroupItem data = new DriverGloryInfo.GroupItem();
                            data.setGroupName(obj.optString("GroupName"));
                            data.setGroupCode(obj.optString("GroupCode"));
                            data.setLeaderPhoto(obj.optString("LeaderPhoto"));
                            data.setLeaderName(obj.optString("LeaderName"));
                            driverGloryInfo.AddGroupItem(data);
                        }
                    }
                }

            } catch (Exception e) {

            }
        }
        return driverGloryInfo;
    }

    /**
     * Clearing the cache after the write is what makes the next getDriverGloryInfo reparse.
     * Without it the old object would keep being returned.
     */
    public void setDriverGloryInfo(String json) {
        putString("driverGloryInfo", json);
        driverGloryInfo = null;
    }

    GroupInfoModel groupInfoModel = null;

    /**
     * Lazily fills a new model from the stored text through the static parseGroupInfo, then reuses
     * it until setGroupInfoModel clears the cache.
     */
    public GroupInfoModel getGroupInfoModel() {
        if (null == groupInfoModel) {
            groupInfoModel = new GroupInfoModel();
            String groupInfo = getString("GroupInfoModel", "");
            GroupInfoModel.parseGroupInfo(groupInfoModel, groupInfo);
        }

        return groupInfoModel;
    }

    /**
     * Writes the raw text and drops the cached model, so the next getGroupInfoModel parses the new
     * value.
     */
    public void setGroupInfoModel(String groupInfo) {
        putString("GroupInfoModel", groupInfo);
        groupInfoModel = null;
    }


    /**
     * Looks up one member of the stored group by a driver ID that may carry a prefix before an
     * underscore. If no member matches, it returns an empty FinalsChatMemberModel rather than
     * null.
     */
    public FinalsChatMemberModel getFinalsChatMemberModel(String DriverID) {
        FinalsChatMemberModel memberModel = new FinalsChatMemberModel();
        GroupInfoModel groupInfoModel = this.getGroupInfoModel();
        // getGroupInfoModel always creates a model when none is cached, so this check passes
        // whenever that getter is used.
        if (groupInfoModel != null) {
            Map<String, GroupMemberModel> member = groupInfoModel.getGroupMembers();
            // DriverID must not be null. Copying it with new String happens outside any try block,
            // so a null would throw out of this method.
            String DriverIDTemp = new String(DriverID);
            try {
                // Only the first underscore counts. For example, "g_123" becomes "123", and
                // "a_b_7" becomes "b_7", which then fails to parse.
                int dot = DriverID.indexOf("_");
                if (dot != -1) {
                    DriverIDTemp = DriverID.substring((dot + 1));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // -1 is the fallback when the text is not an integer, so such IDs are looked up under
            // the key "-1".
            int uid = -1;
            try {
                uid = Integer.parseInt(DriverIDTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Parsing and re-formatting normalises the ID. For example, "007" becomes 7 and is
            // looked up as "7", so member map keys must be in plain integer form.
            GroupMemberModel model = member.get(String.valueOf(uid));
            if (model != null) {
                memberModel.setDriverID(model.getDriverID());
                memberModel.setDriverName(model.getDriverName());
                memberModel.setDriverPhoto(model.getDriverPhoto());
                memberModel.setDriverLevel(model.getDriverLevel());
            }
        }

        return memberModel;
    }

    /**
     * 是否设置了支付密码
     */
    private int IsSetPayPwd = 0;

    public int getIsSetPayPwd() {
        // The default passed is the field's current value. It is 0 on the first call and
        // afterwards whatever was last read or set, so a later missing key returns the previous
        // value instead of 0.
        IsSetPayPwd = getInt("IsSetPayPwd", IsSetPayPwd);
        return IsSetPayPwd;
    }

    public void setIsSetPayPwd(int isSetPayPwd) {
        this.IsSetPayPwd = isSetPayPwd;
        putInt("IsSetPayPwd", IsSetPayPwd);
    }

    /**
     * 用户中心中，是否显示进行中订单（确定是否显示数字）
     */
    public int GoingOrderNum = 0;
    private String FinishOrderAdPic = "";
    private int IsForceAssign = 0;

    /**
     * GoingOrderNum is public, but assigning it directly does not persist and is overwritten here
     * from storage. hasQuickPermission and hasSinglePermission read through this getter.
     */
    public int getGoingOrderNum() {
        GoingOrderNum = getInt("GoingOrderNum", 0);
        return GoingOrderNum;
    }

    public void setGoingOrderNum(int goingOrderNum) {
        GoingOrderNum = goingOrderNum;
        putInt("GoingOrderNum", GoingOrderNum);
    }

    public int getExamState() {
        examState = getInt("examState", 0);
        return examState;
    }

    public void setExamState(int examState) {
        this.examState = examState;
        putInt("examState", examState);
    }

    public int getAccountState() {
        // Like getIsSetPayPwd, this uses the field as its default, so a missing key keeps the last
        // known state. On first use that state is 0.
        accountState = getInt("accountState", accountState); // 0 可提现 1 已冻结
        // 默认为可提现
        return accountState;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
        putInt("accountState", accountState);
    }

    public String getRecommendDriverUrl() {
        recommendDriverUrl = getString("recommendDriverUrl", "");
        return recommendDriverUrl;
    }

    public void setRecommendDriverUrl(String recommendDriverUrl) {
        this.recommendDriverUrl = recommendDriverUrl;
        putString("recommendDriverUrl", recommendDriverUrl);
    }

    public String getRecommendUserUrl() {
        recommendUserUrl = getString("recommendUserUrl", "");
        return recommendUserUrl;
    }

    public void setRecommendUserUrl(String recommendUserUrl) {
        this.recommendUserUrl = recommendUserUrl;
        putString("recommendUserUrl", recommendUserUrl);
    }

    public String getHallRecommendText() {
        hallRecommendText = getString("hallRecommendText", "");
        return hallRecommendText;
    }

    public void setHallRecommendText(String hallRecommendText) {
        this.hallRecommendText = hallRecommendText;
        putString("hallRecommendText", hallRecommendText);
    }

    private int examState = 0;

    private int accountState = 0;
    /**
     * 司机推广链接
     */
    private String recommendDriverUrl = "";

    /**
     * 用户推广链接
     */
    private String recommendUserUrl = "";

    private String hallRecommendText;

    public int getIsForceAssign() {
        IsForceAssign = getInt("IsForceAssign", 0);
        return IsForceAssign;
    }

    public void setIsForceAssign(int isForceAssign) {
        IsForceAssign = isForceAssign;
        putInt("IsForceAssign", IsForceAssign);
    }

    public String getFinishOrderAdPic() {
        FinishOrderAdPic = getString("FinishOrderAdPic", "");
        return FinishOrderAdPic;
    }

    public void setFinishOrderAdPic(String finishOrderAdPic) {
        this.FinishOrderAdPic = finishOrderAdPic;
        putString("FinishOrderAdPic", FinishOrderAdPic);
    }

    private int unReadMessageNumber = 0;

    /**
     * The key is the phone, then msg_num, then the type. For example, phone p and type 1 give
     * pmsg_num1, so each account and type has its own counter, and an empty phone gives just
     * msg_num1.
     */
    public int getUnReadMessageNumber(int type) {
        unReadMessageNumber = getInt(getUserPhone() + "msg_num" + type, 0);
        return unReadMessageNumber;
    }

    /**
     * The count is written under the phone current at call time, so it must be called after
     * setUserPhone when switching accounts.
     */
    public void setUnReadMessageNumber(int type, int unReadMessageNumber) {
        this.unReadMessageNumber = unReadMessageNumber;
        putInt(getUserPhone() + "msg_num" + type,
                this.unReadMessageNumber);
    }

    /**
     * Warms the account values at start-up. Phone and token stay cached after this call, while the
     * password is still re-read on each getPassword.
     */
    @Override
    public void InitData() {
        getUserPhone();
        getPassword();
        getToken();
    }

    /**
     * All keys of this object live in the store named BaseUserInfo1 passed to the superclass.
     */
    public BaseUserInfoConfig(Context context) {
        super(context, "BaseUserInfo1");
    }

    public int getCanChangeHead() {
        // Defaults to 1 when nothing is stored, even though the field starts at 0, so a fresh
        // install allows the change.
        CanChangeHead = getInt("CanChangeHead", 1);
        return CanChangeHead;
    }

    public void setCanChangeHead(int canChangeHead) {
        this.CanChangeHead = canChangeHead;
        putInt("CanChangeHead", CanChangeHead);
    }

    // 是否允许修改头像
    private int CanChangeHead = 0;

    public int getUploadLocattionType() {
        // Returns 1 when nothing is stored, not the field's initial 0.
        UploadLocattionType = getInt("UploadLocattionType", 1);
        return UploadLocattionType;
    }

    public void setUploadLocattionType(int UploadLocattionType) {
        this.UploadLocattionType = UploadLocattionType;
        putInt("UploadLocattionType", UploadLocattionType);
    }

    int UploadLocattionType = 0;
    /** -----里程碑------- **/

    public int getMileStoneSwitch() {
        MileStoneSwitch = getInt("MileStoneSwitch", 0);
        return MileStoneSwitch;
    }

    public void setMileStoneSwitch(int MileStoneSwitch) {
        this.MileStoneSwitch = MileStoneSwitch;
        putInt("MileStoneSwitch", MileStoneSwitch);
    }
    /**
     * 0：关闭  1：开启
     */
    public int MileStoneSwitch = 0;

    public String getMileStoneNote() {
        MileStoneNote = getString("MileStoneNote", "");
        return MileStoneNote;
    }

    public void setMileStoneNote(String MileStoneNote) {
        this.MileStoneNote = MileStoneNote;
        putString("MileStoneNote", MileStoneNote);
    }
    /**
     * 里程碑提示
     */
    private String MileStoneNote = "";


    public String getMileStoneOrder() {
        MileStoneOrder = getString("MileStoneOrder", "");
        return MileStoneOrder;
    }

    public void setMileStoneOrder(String mileStoneOrder) {
        MileStoneOrder = mileStoneOrder;
        putString("MileStoneOrder", MileStoneOrder);
    }
    private String MileStoneOrder = "";

    public String getMileStoneWorkingTips() {
        MileStoneWorkingTips = getString("MileStoneWorkingTips", "");
        return MileStoneWorkingTips;
    }

    public void setMileStoneWorkingTips(String mileStoneWorkingTips) {
        MileStoneWorkingTips = mileStoneWorkingTips;
        putString("MileStoneWorkingTips", MileStoneWorkingTips);
    }
    private String MileStoneWorkingTips = "";


    public String getMileStoneNodeInfos() {
        MileStoneNodeInfos = getString("MileStoneNodeInfos", "");
        return MileStoneNodeInfos;
    }

    public void setMileStoneNodeInfos(String mileStoneNodeInfos) {
        MileStoneNodeInfos = mileStoneNodeInfos;
        putString("MileStoneNodeInfos", MileStoneNodeInfos);
    }
    private String MileStoneNodeInfos = "";

    public int getMileStoneStopWorkingSwitch() {
        MileStoneStopWorkingSwitch = getInt("MileStoneStopWorkingSwitch", 0);
        return MileStoneStopWorkingSwitch;
    }

    public void setMileStoneStopWorkingSwitch(int mileStoneStopWorkingSwitch) {
        MileStoneStopWorkingSwitch = mileStoneStopWorkingSwitch;
        putInt("MileStoneStopWorkingSwitch", MileStoneStopWorkingSwitch);
    }
    /**
     * 0：不弹出延迟申报  1：弹出延迟申报
     */
    int MileStoneStopWorkingSwitch = 0;

    public String getDriverHeadAreaBackGroudImgUrl() {
        DriverHeadAreaBackGroudImgUrl = getString("DriverHeadAreaBackGroudImgUrl", "");
        return DriverHeadAreaBackGroudImgUrl;
    }

    public void setDriverHeadAreaBackGroudImgUrl(String driverHeadAreaBackGroudImgUrl) {
        DriverHeadAreaBackGroudImgUrl = driverHeadAreaBackGroudImgUrl;
        putString("DriverHeadAreaBackGroudImgUrl", DriverHeadAreaBackGroudImgUrl);
    }
    private String DriverHeadAreaBackGroudImgUrl = "";

    public String getDriverHeadAreaBackGroudHint() {
        DriverHeadAreaBackGroudHint = getString("DriverHeadAreaBackGroudHint", "");
        return DriverHeadAreaBackGroudHint;
    }

    public void setDriverHeadAreaBackGroudHint(String driverHeadAreaBackGroudHint) {
        DriverHeadAreaBackGroudHint = driverHeadAreaBackGroudHint;
        putString("DriverHeadAreaBackGroudHint", DriverHeadAreaBackGroudHint);
    }
    private String DriverHeadAreaBackGroudHint = "";

    public String getNowSyntheticGrade() {
        // The phone is appended to the key rather than prefixed, so each account keeps its own
        // grade text.
        NowSyntheticGrade = getString("NowSyntheticGrade" + getUserPhone(), "");
        return NowSyntheticGrade;
    }

    public void setNowSyntheticGrade(String nowSyntheticGrade) {
        NowSyntheticGrade = nowSyntheticGrade;
        putString("NowSyntheticGrade" + getUserPhone(), nowSyntheticGrade);
    }
    private String NowSyntheticGrade;

    public String getDriverQuestion() {
        DriverQuestion = getString("DriverQuestion", "");
        return DriverQuestion;
    }

    public void setDriverQuestion(String driverQuestion) {
        DriverQuestion = driverQuestion;
        putString("DriverQuestion", DriverQuestion);
    }
    private String DriverQuestion = "";

    // 账号信息，手机号和令牌在首次读取后缓存
    private String userPhone = null;
    private String token = null;
    private String UserId = "0";
    private String Password;

    /**
     * Only a null field triggers a read. An empty string found in storage is cached too and
     * returned as is until setUserPhone replaces it.
     */
    public String getUserPhone() {
        if (userPhone == null) {
            userPhone = getStringEncry("userPhone", "");
        }
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        // TextUtils.equals treats two nulls as equal. The first call after start-up, before any
        // getUserPhone, sees a null field and therefore drops the list for any non-null phone.
        if (!TextUtils.equals(this.userPhone, userPhone)) {
            SmallRedPackageList = null;
        }
        // The field is updated before the write, so phone-keyed reads made right after this call
        // already use the new phone.
        this.userPhone = userPhone;
        putStringEncry("userPhone", userPhone);
    }

    /**
     * Unlike the phone and token, the password is not cached: each call reads it from storage.
     */
    public String getPassword() {
        Password = getStringEncry("Password", "");
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
        putStringEncry("Password", Password);
    }

    /**
     * True only when both the stored password and the phone are non-empty. If either is empty or
     * missing, it returns false.
     */
    public boolean isSaveUserPhoneAndPass() {
        if (!TextUtils.isEmpty(getPassword())
                && !TextUtils.isEmpty(getUserPhone())) {
            return true;
        }
        return false;
    }

    /**
     * Same caching as the phone, but setToken does not reset any other state.
     */
    public String getToken() {
        if (token == null) {
            token = getStringEncry("token", "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        putStringEncry("token", token);
    }

    /**
     * Stored under the key UUserId, with "0" when missing. isReadNoviceGuide and isTrainSign
     * append this value to their keys.
     */
    public String getUserId() {
        UserId = getString("UUserId", "0");
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
        putString("UUserId", UserId);
    }

    @Deprecated
    public int getIsSpeakOrderState() {
        isSpeakOrderState = getInt("isSpeakOrderState", 1);
        return isSpeakOrderState;
    }

    @Deprecated
    public void setIsSpeakOrderState(int isSpeakOrderState) {
        this.isSpeakOrderState = isSpeakOrderState;
        putInt("isSpeakOrderState", this.isSpeakOrderState);
    }

    @Deprecated
    private int isSpeakOrderState = 1;

    public long getOnlineTimeInt() {
        OnlineTimeInt = getLong("OnlineTimeInt", 0);
        return OnlineTimeInt;
    }

    public void setOnlineTimeInt(long onlineTimeInt) {
        OnlineTimeInt = onlineTimeInt;
        putLong("OnlineTimeInt", OnlineTimeInt);
    }

    private long OnlineTimeInt = 0;

    public String getLoginPopoverPromptList() {
        LoginPopoverPromptList = getString("LoginPopoverPromptList", "");
        return LoginPopoverPromptList;
    }

    public void setLoginPopoverPromptList(String loginPopoverPromptList) {
        LoginPopoverPromptList = loginPopoverPromptList;
        putString("LoginPopoverPromptList", LoginPopoverPromptList);
    }

    private String NetworkExceptionText;
    private String ServerExceptionText;
    private String OrderPushExceptionText;
    private String IMRedPacketPayType;

    private String CommonAddressShowTime;
    private int isReadNoviceGuide;

    private int isTrainSign;

    // 发送红包支付方式
    public String getIMRedPacketPayType() {
        IMRedPacketPayType = getString("IMRedPacketPayType", "");
        return IMRedPacketPayType;
    }

    public void setIMRedPacketPayType(String pType) {
        IMRedPacketPayType = pType;
        putString("IMRedPacketPayType", pType);
    }

    /**
     * The key ends with the current day from FormatUtile, so a new day reads 0 automatically.
     * Counts from earlier days are left in the store by this code.
     */
    public int getLoginPopoverPromptCount(int type) {
        return getInt(
                "LoginPopoverPromptCount" + type + FormatUtile.getCurrentDay(),
                0);
    }

    /**
     * Writes under today's key, so a value set just before the day changes is not seen by a get
     * made after it.
     */
    public void setLoginPopoverPromptCount(int type, int value) {
        putInt("LoginPopoverPromptCount" + type + FormatUtile.getCurrentDay(),
                value);
    }

    public int getIsJumpTakeUpOrderSet() {
        IsJumpTakeUpOrderSet = getInt("IsJumpTakeUpOrderSet", 0);
        return IsJumpTakeUpOrderSet;
    }

    public void setIsJumpTakeUpOrderSet(int IsJumpTakeUpOrderSet) {
        this.IsJumpTakeUpOrderSet = IsJumpTakeUpOrderSet;
        putInt("IsJumpTakeUpOrderSet", this.IsJumpTakeUpOrderSet);
    }

    public int getPriorityForceAssignPrivilege() {
        PriorityForceAssignPrivilege = getInt("PriorityForceAssignPrivilege", 0);
        return PriorityForceAssignPrivilege;
    }

    public void setPriorityForceAssignPrivilege(int PriorityForceAssignPrivilege) {
        this.PriorityForceAssignPrivilege = PriorityForceAssignPrivilege;
        putInt("PriorityForceAssignPrivilege", this.PriorityForceAssignPrivilege);
    }

    // 接送单完成后跳转接单设置
    private int IsJumpTakeUpOrderSet = 0;

    // 是否有设置权限（1：有，0：无）
    private int PriorityForceAssignPrivilege = 0;

    private List<AppRedPacketMode> redPacketList;

    /**
     * Refills the same list instance from storage on every call. Unsaved changes made to it are
     * discarded, and references returned earlier see the refreshed contents.
     */
    public List<AppRedPacketMode> getRedPackedList() {
        if (redPacketList == null) {
            redPacketList = new ArrayList<AppRedPacketMode>();
        }

        redPacketList.clear();

        String temp = getString("RedPacketList", "");

        if (!TextUtils.isEmpty(temp)) {
            try {
                JSONArray jsons = new JSONArray(temp);

                // getJSONObject throws for an entry that is not an object. The catch below then
                // keeps the entries read before it.
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject json = jsons.getJSONObject(i);
                    String id = json.optString("Id");
                    String type = json.optString("Type");
                    // Missing Id or Type fields become empty strings through optString.
                    AppRedPacketMode mode = new AppRedPacketMode(id, type);
                    redPacketList.add(mode);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return redPacketList;
    }

    /**
     * Serialises the in-memory list as objects with Id and Type. Callers must edit the list from
     * getRedPackedList and then call this, because the next getRedPackedList would otherwise
     * overwrite the edits.
     */
    public void saveRedPackedList() {
        if (redPacketList == null || redPacketList.size() == 0) {
            // An empty or never-loaded list is stored as an empty string rather than "[]".
            // getRedPackedList treats that as no packets.
            putString("RedPacketList", "");
            return;
        }

        JSONArray jsons = new JSONArray();

        try {
            for (int i = 0; i < redPacketList.size(); i++) {
                JSONObject json = new JSONObject();

                AppRedPacketMode mode = redPacketList.get(i);

                json.put("Id", mode.getId());
                json.put("Type", mode.getType());
                jsons.put(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        putString("RedPacketList", jsons.toString());
    }

    /**
     * Empties the in-memory list when there is one, then saves. The stored value always ends up as
     * an empty string.
     */
    public void clearRedPackedList() {
        if (redPacketList != null && redPacketList.size() > 0) {
            redPacketList.clear();
        }

        saveRedPackedList();
    }

    public int getGoingOrderServiceType() {
        GoingOrderServiceType = getInt("GoingOrderServiceType", 0);
        return GoingOrderServiceType;
    }

    public void setGoingOrderServiceType(int GoingOrderServiceType) {
        this.GoingOrderServiceType = GoingOrderServiceType;
        putInt("GoingOrderServiceType", this.GoingOrderServiceType);
    }


    /**
     * Returns false only when there is an ongoing order and its service type is 2. For example,
     * num 1 with type 2 gives false, and num 0 gives true whatever the type.
     */
    public boolean hasQuickPermission() {
        if (getGoingOrderNum() > 0) {
            if (getGoingOrderServiceType() == 2) {
                return false;
            }
        }

        return true;
    }

    /**
     * The mirror of hasQuickPermission for type 1. With num 2 and type 1 it returns false, while
     * type 2 leaves it true.
     */
    public boolean hasSinglePermission() {
        if (getGoingOrderNum() > 0) {
            if (getGoingOrderServiceType() == 1) {
                return false;
            }
        }

        return true;
    }

    private int GoingOrderServiceType = 0;
    @Deprecated
    String ScreenShotPath = "";

    // 截图路径
    @Deprecated
    public String getScreenShotPath() {
        ScreenShotPath = getString("ScreenShotPath", "");
        return ScreenShotPath;
    }

    @Deprecated
    public void setScreenShotPath(String screenShotPath) {
        ScreenShotPath = screenShotPath;
        putString("ScreenShotPath", ScreenShotPath);
    }

    private String AccountStateName;

    public String getAccountStateName() {
        AccountStateName = getString("AccountStateName", "");
        return AccountStateName;
    }

    public void setAccountStateName(String accountStateName) {
        AccountStateName = accountStateName;
        putString("AccountStateName", AccountStateName);
    }

    private String Money;

    public String getMoney() {
        Money = getString("Money", "");
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
        putString("Money", Money);
    }

    private String RegistrationTime;

    public String getRegistrationTime() {
        RegistrationTime = getString("RegistrationTime", "");
        return RegistrationTime;
    }

    public void setRegistrationTime(String data) {
        RegistrationTime = data;
        putString("RegistrationTime", data);
    }

    private String UserRegisterRewardInfo;

    public String getUserRegisterRewardInfo() {
        UserRegisterRewardInfo = getString("UserRegisterRewardInfo", "");
        return UserRegisterRewardInfo;
    }

    public void setUserRegisterRewardInfo(String data) {
        UserRegisterRewardInfo = data;
        putString("UserRegisterRewardInfo", data);
    }

    private String DriverRegisterRewardInfo;

    public String getDriverRegisterRewardInfo() {
        DriverRegisterRewardInfo = getString("DriverRegisterRewardInfo", "");
        return DriverRegisterRewardInfo;
    }

    public void setDriverRegisterRewardInfo(String data) {
        DriverRegisterRewardInfo = data;
        putString("DriverRegisterRewardInfo", data);
    }

    private String ThawTime;

    public String getThawTime() {
        ThawTime = getString("ThawTime", "");
        return ThawTime;
    }

    public void setThawTime(String data) {
        ThawTime = data;
        putString("ThawTime", data);
    }

    /**
     * 男 1，女 0
     */
    private int DriverSex;

    public int getDriverSex() {
        // A missing value returns 0, which is also one of the two documented codes, so an unset
        // sex cannot be told apart from a stored 0.
        DriverSex = getInt("DriverSex", 0);
        return DriverSex;
    }

    public void setDriverSex(int data) {
        DriverSex = data;
        putInt("DriverSex", data);
    }

    /**
     * 客服开关：0：关，1：开
     */
    public int getOnlineCustomerServiceSwitch() {
        OnlineCustomerServiceSwitch = getInt("OnlineCustomerServiceSwitch", 0);
        return OnlineCustomerServiceSwitch;
    }

    public void setOnlineCustomerServiceSwitch(int OnlineCustomerServiceSwitch) {
        this.OnlineCustomerServiceSwitch = OnlineCustomerServiceSwitch;
        putInt("OnlineCustomerServiceSwitch", this.OnlineCustomerServiceSwitch);
    }

    /**
     * 客服开关：0：关，1：开
     */
    private int OnlineCustomerServiceSwitch;

    public String getLocationExceptionText() {
        LocationExceptionText = getString("LocationExceptionText", "");
        return LocationExceptionText;
    }

    public void setLocationExceptionText(String locationExceptionText) {
        this.LocationExceptionText = locationExceptionText;
        putString("LocationExceptionText", LocationExceptionText);
    }

    /**
     * 定位异常检测提示
     */
    private String LocationExceptionText;

    public String getNetworkExceptionText() {
        NetworkExceptionText = getString("NetworkExceptionText", "");
        return NetworkExceptionText;
    }

    public void setNetworkExceptionText(String networkExceptionText) {
        this.NetworkExceptionText = networkExceptionText;
        putString("NetworkExceptionText", NetworkExceptionText);
    }

    public String getServerExceptionText() {
        ServerExceptionText = getString("ServerExceptionText", "");
        return ServerExceptionText;
    }

    public void setServerExceptionText(String serverExceptionText) {
        this.ServerExceptionText = serverExceptionText;
        putString("ServerExceptionText", ServerExceptionText);
    }

    public String getOrderPushExceptionText() {
        OrderPushExceptionText = getString("OrderPushExceptionText", "");
        return OrderPushExceptionText;
    }

    public void setOrderPushExceptionText(String orderPushExceptionText) {
        this.OrderPushExceptionText = orderPushExceptionText;
        putString("OrderPushExceptionText", OrderPushExceptionText);
    }

    public int getIsReadNoviceGuide() {
        // The user id is appended to the key, so the flag is per account and depends on setUserId
        // having stored the right id first. With no id stored, the suffix is "0".
        isReadNoviceGuide = getInt("isReadNoviceGuide" + getUserId(), 0);
        return isReadNoviceGuide;
    }

    public void setIsReadNoviceGuide(int isReadNoviceGuide) {
        this.isReadNoviceGuide = isReadNoviceGuide;
        putInt("isReadNoviceGuide" + getUserId(), this.isReadNoviceGuide);
    }

    public int getIsTrainSign() {
        // Kept per user id in the same way as isReadNoviceGuide.
        isTrainSign = getInt("isTrainSign" + getUserId(), 0);
        return isTrainSign;
    }

    public void setIsTrainSign(int isTrainSign) {
        this.isTrainSign = isTrainSign;
        putInt("isTrainSign" + getUserId(), this.isTrainSign);
    }

    /** 账户余额 **/
    private double AccountBalance;

    public double getAccountBalance() {
        // Read with getDouble, with 0 when nothing is stored.
        AccountBalance = getDouble("AccountBalance", 0);
        return AccountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        AccountBalance = accountBalance;
        putDouble("AccountBalance", accountBalance);
    }

    /**
     * 安心接单状态，0为关闭状态，1为开启状态
     **/
    private int AppointState;

    public int getAppointState() {
        // Returns 0 (off) when nothing has been stored.
        AppointState = getInt("AppointState", 0);
        return AppointState;
    }

    public void setAppointState(int appointState) {
        AppointState = appointState;
        putInt("AppointState", AppointState);
    }

    /** 安心接单时间，格式时分秒13:25:21 **/
    private String AppointTime;

    public String getAppointTime() {
        AppointTime = getString("AppointTime", "");
        return AppointTime;
    }

    public void setAppointTime(String appointTime) {
        AppointTime = appointTime;
        putString("AppointTime", AppointTime);
    }

    /** 安心接单地址 **/
    private String AppointAddress;

    public String getAppointAddress() {
        AppointAddress = getString("AppointAddress", "");
        return AppointAddress;
    }

    public void setAppointAddress(String appointAddress) {
        AppointAddress = appointAddress;
        putString("AppointAddress", AppointAddress);
    }
    public boolean getShowMarketDetailDialog() {
        // Returns false when nothing is stored, so the dialog flag starts off on a fresh install.
        ShowMarketDetailDialog = getBoolean("ShowMarketDetailDialog", false);
        return ShowMarketDetailDialog;
    }

    public void setShowMarketDetailDialog(boolean showMarketDetailDialog) {
        ShowMarketDetailDialog = showMarketDetailDialog;
        putBoolean("ShowMarketDetailDialog", ShowMarketDetailDialog);
    }
    private boolean ShowMarketDetailDialog;
    /**常驻地址**/
    private String PermanentAddress;

    public String getPermanentAddress() {
        PermanentAddress = getString("PermanentAddress", "");
        return PermanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        PermanentAddress = permanentAddress;
        putString("PermanentAddress", PermanentAddress);
    }
    /**同一常驻点返单限制时间**/
    private String ActivePeriod;

    public String getActivePeriod() {
        ActivePeriod = getString("ActivePeriod", "");
        return ActivePeriod;
    }

    public void setActivePeriod(String activePeriod) {
        ActivePeriod = activePeriod;
        putString("ActivePeriod", ActivePeriod);
    }

    /**常驻点下单显示时间**/
    public String getCommonAddressShowTime() {
        CommonAddressShowTime = getString("CommonAddressShowTime", "");
        return CommonAddressShowTime;
    }

    public void setCommonAddressShowTime(String commonAddressShowTime) {
        CommonAddressShowTime = commonAddressShowTime;
        putString("CommonAddressShowTime", CommonAddressShowTime);
    }
}
