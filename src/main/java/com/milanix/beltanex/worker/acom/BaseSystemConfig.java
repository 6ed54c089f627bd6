/*
 * Holds the worker app's system settings, each kept under its own key through the storage calls
 * inherited from SeriserBean, which is opened under the name "BaseSystem". Most getters reread
 * their key on every call and copy the result into the matching field before returning it. Each
 * setter writes the field and the key together, so the fields are only a mirror and a new instance
 * sees what an earlier one saved. A few values are cached after the first read instead: the
 * encrypted key, the manifest channel and the last location time. Others, such as the ring flag
 * and the driver-friend upload flag, live only in the field. Init and InitData trigger two loads
 * early: the mobile-number rule, whose read installs a global pattern, and the encrypted key.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.lib.util.FormatUtile;

public class BaseSystemConfig extends SeriserBean {
    /**
     * Set once in the constructor; the QR-teach flag stores this string so the flag only counts
     * for the version that set it.
     */
    private String AppVersion = "";
    /**
     * null means the encrypted key has not been read yet; getNewKey loads it once and then keeps
     * whatever it got, including an empty string.
     */
    private String newKey = null;
    private String did = "";
    private String serverPhone = "";
    private String SchoolBaseUrl;//校园订单
    private String baseUrl;
    private String SchoolUserUrl;
    private String userUrl;
    private String SchoolDriverRegisterUrl;
    private String pageUrl;
    private String uploadUrl;
    private String UploadOrderUrl = "";
    private String DriverTeamBaseUrl = "";
    private String feedBackUrl;
    private int ForceAssignBuzzesNum = 5;
    /**
     * Stays empty until getChannelID finds a non-empty manifest value; an empty lookup result is
     * not cached, so the lookup is tried again on the next call.
     */
    private String umengChannel = "";
    private int OpenGPS = 0;
    private int ShowJPushError = 1;// 消息中心显示内容关闭APP时推送消息
    private int outTTSMode = 0;// 播报方式  0表示最新抢赛/强派/两者全部都播       1表示只播放抢赛模式的语音    2表示只播放强派模式的语音
    private String SetForceAssignInfo = "";// 强单时是否拉活
    private String UpdateForced = "0";
    private String UpdateUrl = "";
    private String UpdateNote = "";
    private int SubscribeOrderAheadPushTime = 0;// 预约单提前推单时间(分钟)   不升级打0
    private int OpenUploadNearWifi = 0;// 打开上传附近wifi
    private int NoSignCanExam = 0;// 未登记不能考级
    private int GrabMode = 1;// 抢单模式
    private int DriverFoundState = 0;// 跑男状态
    private String AssignOrderNote = "";// 派单分钟数提前
    private String DriverTeamUrl = "";// 跑男工作室
    private String DriverPushOrderUrl = "";// 跑男推单
    private String SchoolDriverPushOrderUrl;// 学校小程序跑男推单
    private String IMUrl = "";// IM
    private double DriverRedPacketMaxMoney = 0.0;// 红包最大金额
    private int DriverRedPacketMaxNum = 0;// 领取红包的最大数量
    private int IsShowHangzhouRedBag = 0;// 是否显示非绑定红包
    private int MaxOrderCache = 3;// 钱包跑男可接最多单数
    private int IsCancelPicture = 0;// 跑男取消后是否要上传图片
    /**
     * The getter uses 12 as its fallback and overwrites this field before returning, so this
     * starting value of 10 is never what the getter hands back.
     */
    private int PushCheckWaitTime = 10;// 收到推单放弃操作 10s以后才能进行
    private String UCourseUrl;// 考试课程列表
    private double StraightDistanceMultiple = 1;//上报司机作弊里程倍数
    private int IsUpdateFromThird = 1;//是否从第三方下载安装包
    private String SysTime = "";
    private long elapsedRealtime = 0;
    private String DriverDirectFinishOrderText;//跑男可直接完结订单的文案
    private String SafeCenterSmsText;//跑男在安全中心显示“提供详细的客户收件信息，在“安全中心”跟进并处理，第一时间通知客户重新填写收件信息。” 这里是可以后台配置的
    private String UUClassRoomLink;//学习大厅的网址链接

    private long remoteServerTime = 0;//远程服务端返回的时间戳
    /**
     * Kept only in memory: its getter and setter never touch storage, so every new instance starts
     * at 0 whatever was set before.
     */
    private int IsOpenUploadDriverFriend = 0;//默认不开启
    private String MobileValidateRule = "";
    private String OrderBroadcastText;//订单序号+语音播报的内容+订单距离+用时+公里数，不能修改
    /**
     * 是否播放新消息
     */
    public boolean isPlayRingNewMessage = true;
    /**
     * 最后一次显示帮助跑腿的时间，用以控制显示次数
     */
    private String LastShowHelpMeTime = "";

    /**
     * 1显示系统弹窗，2显示app弹窗（不弹系统弹窗，显示app弹窗，（示lbs1.0窗口，但不在<24版本的模拟系统窗口中显示）       默认展示1
     */
    int SystemDialogMode = 0;

    /**
     * -1 marks the cached value as not loaded; getLastUpdateLocationTime reads storage when it
     * sees it, and the setter puts it back to -1.
     */
    private long lastUpdateLocationTime = -1;//最后一次上传位置的时间

    private int PicCompressPercent = 75;//压缩百分比
    //0关闭1开启
    public int QiyuRobotFirst = 0;
    /**
     * The getter overwrites this public field using a fallback of 1, and getQiyuRobotFirst does
     * the same for QiyuRobotFirst, so code reading either field directly before any getter call
     * sees 0 instead.
     */
    public int isThirdPushOpen = 0;//第三方推送开关，默认关闭
    public int IsOpenAppReview = 0;
    private String DriverPrivacyAgreementLink;//服务协议的网址链接
    private String DriverAppIssuesLink;//用户反馈问题链接
    // 1使用安心送的扫码签收功能，0也就是值不等于1，使用 顺路帮的 扫码签收的功能。
    private int ReceiverScanSignSwitch = 1;//下单时是否显示扫码签收的切换开关，，0为不显示。 默认值为1

    /**
     * Opens the superclass under the name "BaseSystem" and captures the version string used by the
     * QR-teach flag.
     */
    public BaseSystemConfig(Context context) {
        super(context, "BaseSystem");
        AppVersion = DeviceUtils.getVersion(context);
    }

    /**
     * Reads the encrypted key once so later getNewKey calls are answered from the field.
     */
    @Override
    public void InitData() {
        getNewKey();
    }

    /**
     * Called for its side effect: loading the stored mobile rule installs it into
     * FormatUtile.MOBILE_PATTERN when it is not blank.
     */
    public void Init() {
        getMobileValidateRule();
    }

    public int getCtype() {
        return 4;
    }

    /**
     * Like most getters below, reads the key on every call, refreshes the field and returns it;
     * the second argument to getString, getInt, getDouble or getLong is the fallback handed to the
     * store.
     */
    public String getUCourseUrl() {
        UCourseUrl = getString("UCourseUrl", "");
        return UCourseUrl;
    }

    /**
     * Like the other setters, updates the field and writes the same value under the same key, so
     * the next getter call returns it.
     */
    public void setUCourseUrl(String uCourseUrl) {
        UCourseUrl = uCourseUrl;
        putString("UCourseUrl", uCourseUrl);
    }

    public double getStraightDistanceMultiple() {
        StraightDistanceMultiple = getDouble("StraightDistanceMultiple", 1.0);
        return StraightDistanceMultiple;
    }

    public void setStraightDistanceMultiple(double straightDistanceMultiple) {
        StraightDistanceMultiple = straightDistanceMultiple;
        putDouble("StraightDistanceMultiple", StraightDistanceMultiple);
    }

    public int getPushCheckWaitTime() {
        PushCheckWaitTime = getInt("PushCheckWaitTime", 12);
        return PushCheckWaitTime;
    }

    public void setPushCheckWaitTime(int pushCheckWaitTime) {
        PushCheckWaitTime = pushCheckWaitTime;
        putInt("PushCheckWaitTime", PushCheckWaitTime);
    }

    public int getIsCancelPicture() {
        // The fallback here is 1, while the field starts at 0; the getter always overwrites the
        // field, so 1 is what it returns when the store yields the fallback.
        IsCancelPicture = getInt("IsCancelPicture", 1);
        return IsCancelPicture;
    }

    public void setIsCancelPicture(int isCancelPicture) {
        IsCancelPicture = isCancelPicture;
        putInt("IsCancelPicture", IsCancelPicture);
    }

    public int getMaxOrderCache() {
        MaxOrderCache = getInt("MaxOrderCache", 3);
        return MaxOrderCache;
    }

    public void setMaxOrderCache(int maxOrderCache) {
        MaxOrderCache = maxOrderCache;
        putInt("MaxOrderCache", MaxOrderCache);
    }

    public int getIsShowHangzhouRedBag() {
        IsShowHangzhouRedBag = getInt("IsShowHangzhouRedBag", 0);
        return IsShowHangzhouRedBag;
    }

    public void setIsShowHangzhouRedBag(int isShow) {
        IsShowHangzhouRedBag = isShow;
        putInt("IsShowHangzhouRedBag", IsShowHangzhouRedBag);
    }

    public double getDriverRedPacketMaxMoney() {
        DriverRedPacketMaxMoney = getDouble("DriverRedPacketMaxMoney", 0.0);
        return DriverRedPacketMaxMoney;
    }

    public void setDriverRedPacketMaxMoney(double driverRedPacketMaxMoney) {
        DriverRedPacketMaxMoney = driverRedPacketMaxMoney;
        putDouble("DriverRedPacketMaxMoney", DriverRedPacketMaxMoney);
    }

    public int getDriverRedPacketMaxNum() {
        DriverRedPacketMaxNum = getInt("DriverRedPacketMaxNum", 0);
        return DriverRedPacketMaxNum;
    }

    public void setDriverRedPacketMaxNum(int driverRedPacketMaxNum) {
        DriverRedPacketMaxNum = driverRedPacketMaxNum;
        putInt("DriverRedPacketMaxNum", DriverRedPacketMaxNum);
    }

    public String getIMUrl() {
        IMUrl = getString("IMUrl", "");
        return IMUrl;
    }

    public void setIMUrl(String IMUrl) {
        this.IMUrl = IMUrl;
        putString("IMUrl", IMUrl);
    }

    public String getDriverTeamUrl() {
        DriverTeamUrl = getString("DriverTeamUrl", "");
        return DriverTeamUrl;
    }

    public void setDriverTeamUrl(String DriverTeamUrl) {
        this.DriverTeamUrl = DriverTeamUrl;
        putString("DriverTeamUrl", this.DriverTeamUrl);
    }

    public String getAssignOrderNote() {
        AssignOrderNote = getString("AssignOrderNote", "");
        return AssignOrderNote;
    }

    public void setAssignOrderNote(String assignOrderNote) {
        AssignOrderNote = assignOrderNote;
        putString("AssignOrderNote", AssignOrderNote);
    }

    public int getDriverFoundState() {
        DriverFoundState = getInt("DriverFoundState", 0);
        return DriverFoundState;
    }

    public void setDriverFoundState(int driverFoundState) {
        DriverFoundState = driverFoundState;
        putInt("DriverFoundState", driverFoundState);
    }

    public int getGrabMode() {
        GrabMode = getInt("GrabMode", 1);
        return GrabMode;
    }

    public void setGrabMode(int grabMode) {
        GrabMode = grabMode;
        putInt("GrabMode", GrabMode);
    }


    public int getNoSignCanExam() {
        NoSignCanExam = getInt("NoSignCanExam", 0);
        return NoSignCanExam;
    }

    public void setNoSignCanExam(int noSignCanExam) {
        NoSignCanExam = noSignCanExam;
        putInt("NoSignCanExam", NoSignCanExam);
    }

    public int getOpenUploadNearWifi() {
        OpenUploadNearWifi = getInt("OpenUploadNearWifi", 0);
        return OpenUploadNearWifi;
    }

    public void setOpenUploadNearWifi(int openUploadNearWifi) {
        OpenUploadNearWifi = openUploadNearWifi;
        putInt("OpenUploadNearWifi", OpenUploadNearWifi);
    }

    public int getSubscribeOrderAheadPushTime() {
        SubscribeOrderAheadPushTime = getInt("SubscribeOrderAheadPushTime", 0);
        // 读取的值不生效，固定返回0
        return 0;
    }

    public void setSubscribeOrderAheadPushTime(int subscribeOrderAheadPushTime) {
        SubscribeOrderAheadPushTime = subscribeOrderAheadPushTime;
        putInt("SubscribeOrderAheadPushTime", SubscribeOrderAheadPushTime);
    }

    public String getUpdateNote() {
        UpdateNote = getString("UpdateNote", "");
        return UpdateNote;
    }

    public void setUpdateNote(String updateNote) {
        UpdateNote = updateNote;
        putString("UpdateNote", UpdateNote);
    }

    public String getUpdateUrl() {
        UpdateUrl = getString("UpdateUrl", "");
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
        putString("UpdateUrl", UpdateUrl);
    }

    /**
     * Kept as a string, with "0" as both the fallback and the cleared value; BaseUpdateConfig
     * keeps its own forced flag as an int under its own store name.
     */
    public String getUpdateForced() {
        UpdateForced = getString("UpdateForced", "0");
        return UpdateForced;
    }

    public void setUpdateForced(String updateForced) {
        UpdateForced = updateForced;
        putString("UpdateForced", UpdateForced);
    }

    public int getIsUpdateFromThird() {
        IsUpdateFromThird = getInt("IsUpdateFromThird", 1);
        return IsUpdateFromThird;
    }

    public void setIsUpdateFromThird(int isUpdateFromThird) {
        IsUpdateFromThird = isUpdateFromThird;
        putInt("IsUpdateFromThird", IsUpdateFromThird);
    }

    /**
     * Clears the three update keys through their setters so fields and storage change together;
     * afterwards the forced flag reads "0" and the URL and note read empty.
     */
    public void CleanUpdateInfo() {
        setUpdateForced("0");
        setUpdateNote("");
        setUpdateUrl("");
    }

    /**
     * 抢赛模式为0才会播抢赛语音，其他都会播放强派语音 1表示只播放抢赛模式的语音    2表示只播放强派模式的语音   合并模式
     **/
    public int getOutTTSMode() {
        outTTSMode = getInt("outTTSMode", 0);
        return outTTSMode;
    }

    /**
     * 抢赛模式为0才会播抢赛语音，其他都会播放强派语音 1表示只播放抢赛模式的语音    2表示只播放强派模式的语音   合并模式
     **/
    public void setOutTTSMode(int outTTSMode) {
        this.outTTSMode = outTTSMode;
        putInt("outTTSMode", this.outTTSMode);
    }

    /**
     * Returns the cached channel when it is non-empty; otherwise asks the manifest on each call
     * until a non-empty value comes back.
     */
    public String getChannelID() {
        if (TextUtils.isEmpty(umengChannel))
            umengChannel = getChannelValue("UMENG_CHANNEL");
        return umengChannel;
    }

    /**
     * Reads an application meta-data entry for this package through PackageManager with
     * GET_META_DATA. Failing to get the manager or the info is logged and swallowed, and that
     * failure, a missing metaData bundle or a missing key all yield "". String.valueOf turns
     * non-string entries into text, so a numeric entry 1001 comes back as "1001".
     */
    private String getChannelValue(String key) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
        } catch (Exception e) {
            Log.e("Finals", "异常 packageManager");
        }
        if (packageManager != null) {
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                Log.e("Finals", "applicationInfo 异常");
            }
        }
        if (null == applicationInfo) {
            return "";
        }

        Bundle bundle = applicationInfo.metaData;
        if (null == bundle) {
            return "";
        }

        // containsKey is checked first because Bundle.get gives null for an absent key and
        // String.valueOf would turn that into the text "null".
        return (bundle.containsKey(key) == true) ? String.valueOf(bundle.get(key)) : "";
    }

    @Deprecated
    public String getServerPhone() {
        serverPhone = getString("serverPhone", "");
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
        putString("serverPhone", serverPhone);
    }

    public String getBaseUrl() {
        return getBaseUrl(0);
    }

    /**
     * Only isSchool == 1 picks the school URL; 0 or any other value, such as 2, falls through to
     * the regular key. The no-argument overload passes 0, and getUserUrl and getDriverPushOrderUrl
     * choose between their two keys the same way.
     */
    public String getBaseUrl(int isSchool) {
        if (isSchool == 1) {
            SchoolBaseUrl = getString("SchoolBaseUrl", "");
            return SchoolBaseUrl;
        }
        baseUrl = getString("baseUrl", "");
        return baseUrl;
    }

    /**
     * Sets only the regular URL; the school URL has its own setter and key, so updating one never
     * changes the other.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        putString("baseUrl", this.baseUrl);
    }

    public void setSchoolBaseUrl(String schoolBaseUrl) {
        SchoolBaseUrl = schoolBaseUrl;
        putString("SchoolBaseUrl", schoolBaseUrl);
    }

    public String getUserUrl() {
        return getUserUrl(0);
    }

    public String getUserUrl(int isSchool) {
        if (isSchool == 1) {
            SchoolUserUrl = getString("SchoolUserUrl", "");
            return SchoolUserUrl;
        }
        userUrl = getString("userUrl", "");
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
        putString("userUrl", this.userUrl);
    }

    public void setSchoolUserUrl(String schoolUserUrl) {
        SchoolUserUrl = schoolUserUrl;
        putString("SchoolUserUrl", this.SchoolUserUrl);
    }


    public String getSchoolDriverRegisterUrl() {
        SchoolDriverRegisterUrl = getString("SchoolDriverRegisterUrl", "");
        return SchoolDriverRegisterUrl;
    }

    public void setSchoolDriverRegisterUrl(String schoolDriverRegisterUrl) {
        SchoolDriverRegisterUrl = schoolDriverRegisterUrl;
        putString("SchoolDriverRegisterUrl", SchoolDriverRegisterUrl);
    }

    public String getPageUrl() {
        pageUrl = getString("pageUrl", "");
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        putString("pageUrl", this.pageUrl);
    }

    public String getUploadUrl() {
        uploadUrl = getString("uploadUrl", "");
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        putString("uploadUrl", this.uploadUrl);
    }

    public String getUploadOrderUrl() {
        UploadOrderUrl = getString("UploadOrderUrl", "");
        return UploadOrderUrl;
    }

    public void setUploadOrderUrl(String uploadOrderUrl) {
        UploadOrderUrl = uploadOrderUrl;
        putString("UploadOrderUrl", this.UploadOrderUrl);
    }

    public String getFeedBackUrl() {
        feedBackUrl = getString("feedBackUrl", "");
        return feedBackUrl;
    }

    public void setFeedBackUrl(String feedBackUrl) {
        this.feedBackUrl = feedBackUrl;
        putString("feedBackUrl", this.feedBackUrl);
    }

    public String getDriverTeamBaseUrl() {
        DriverTeamBaseUrl = getString("DriverTeamBaseUrl", "");
        return DriverTeamBaseUrl;
    }

    public void setDriverTeamBaseUrl(String url) {
        this.DriverTeamBaseUrl = url;
        putString("DriverTeamBaseUrl", DriverTeamBaseUrl);
    }


    public String getDid() {
        did = getString("did", "");
        return did;
    }

    public void setDid(String did) {
        this.did = did;
        putString("did", this.did);
    }

    /**
     * Reads the encrypted store only while the field is null; after the first read, even an empty
     * result, the field is returned as is, so a key saved later by another instance is not seen
     * here.
     */
    public String getNewKey() {
        if (null == newKey) {
            newKey = getStringEncry("newKey", "");
        }
        return newKey;
    }

    /**
     * Writes through putStringEncry and updates the cache together, keeping getNewKey consistent
     * within this instance.
     */
    public void setNewKey(String newKey) {
        this.newKey = newKey;
        putStringEncry("newKey", newKey);
    }

    public int getForceAssignBuzzesNum() {
        ForceAssignBuzzesNum = getInt("ForceAssignBuzzesNum", 5);
        return ForceAssignBuzzesNum;
    }

    public void setForceAssignBuzzesNum(int forceAssignBuzzesNum) {
        ForceAssignBuzzesNum = forceAssignBuzzesNum;
        putInt("ForceAssignBuzzesNum", ForceAssignBuzzesNum);
    }

    public int getOpenGPS() {
        OpenGPS = getInt("OpenGPS", 1);
        return OpenGPS;
    }

    public void setOpenGPS(int openGPS) {
        OpenGPS = openGPS;
        putInt("OpenGPS", openGPS);
    }

    public int getShowJPushError() {
        ShowJPushError = getInt("ShowJPushError", 1);
        return ShowJPushError;
    }

    public void setShowJPushError(int showjpusherror) {
        ShowJPushError = showjpusherror;
        putInt("ShowJPushError", ShowJPushError);
    }

    public String getSetForceAssignInfo() {
        SetForceAssignInfo = getString("SetForceAssignInfo", "");
        return SetForceAssignInfo;
    }

    public void setSetForceAssignInfo(String setForceAssignInfo) {
        SetForceAssignInfo = setForceAssignInfo;
        putString("SetForceAssignInfo", SetForceAssignInfo);
    }

    public String getOrderBroadcastText() {
        OrderBroadcastText = getString("OrderBroadcastText", "");
        return OrderBroadcastText;
    }

    public void setOrderBroadcastText(String orderBroadcastText) {
        OrderBroadcastText = orderBroadcastText;
        putString("OrderBroadcastText", OrderBroadcastText);
    }


    public String getDriverPushOrderUrl() {
        return getDriverPushOrderUrl(0);
    }

    public String getDriverPushOrderUrl(int isSchool) {
        if (isSchool == 1) {
            SchoolDriverPushOrderUrl = getString("SchoolDriverPushOrderUrl", "");
            return SchoolDriverPushOrderUrl;
        }
        DriverPushOrderUrl = getString("DriverPushOrderUrl", "");
        return DriverPushOrderUrl;
    }

    public void setDriverPushOrderUrl(String driverPushOrderUrl) {
        DriverPushOrderUrl = driverPushOrderUrl;
        putString("DriverPushOrderUrl", DriverPushOrderUrl);
    }

    public void setSchoolDriverPushOrderUrl(String schoolDriverPushOrderUrl) {
        SchoolDriverPushOrderUrl = schoolDriverPushOrderUrl;
        putString("SchoolDriverPushOrderUrl", schoolDriverPushOrderUrl);
    }

    public String getSysTime() {
        SysTime = getString("SysTime", "");
        return SysTime;
    }

    public void setSysTime(String sysTime) {
        SysTime = sysTime;
        putString("SysTime", SysTime);
        SystemClock.elapsedRealtime();
    }

    public long getElapsedRealtime() {
        elapsedRealtime = getLong("elapsedRealtime", 0);
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long time) {
        elapsedRealtime = time;
        putLong("elapsedRealtime", elapsedRealtime);
    }

    public long getRemoteServerTime() {
        // The fallback is the current wall-clock time in milliseconds, not 0, so callers get the
        // device clock when the store yields the fallback.
        remoteServerTime = getLong("remoteServerTime", System.currentTimeMillis());
        return remoteServerTime;
    }

    public void setRemoteServerTime(long time) {
        remoteServerTime = time;
        putLong("remoteServerTime", remoteServerTime);
    }

    /**
     * 存取对应订单的通知未读数
     *
     * @param pid
     * @param count
     */
    public void putPidUnReadCount(String pid, int count) {
        // The order id itself is the key, in the same store as the named settings above, so each
        // order has its own counter; getPidUnReadCount reads it back with 0 as the fallback.
        putInt(pid, count);
    }

    /**
     * 根据订单ID获取本地推送未读数
     *
     * @param pid
     * @return
     */
    public int getPidUnReadCount(String pid) {
        return getInt(pid, 0);
    }

    public int getIsOpenUploadDriverFriend() {
        return IsOpenUploadDriverFriend;
    }

    public void setIsOpenUploadDriverFriend(int isOpenUploadDriverFriend) {
        this.IsOpenUploadDriverFriend = isOpenUploadDriverFriend;
    }

    public String getMobileValidateRule() {
        // Besides returning the stored rule, installs it as the global FormatUtile.MOBILE_PATTERN
        // when it is not blank after trimming; an empty or whitespace-only rule leaves the current
        // pattern in place. The untrimmed string is what gets installed and returned.
        MobileValidateRule = getString("MobileValidateRule", "");
        if (!TextUtils.isEmpty(MobileValidateRule.trim())) {
            FormatUtile.MOBILE_PATTERN = MobileValidateRule;
        }
        return MobileValidateRule;
    }

    /**
     * Stores first, then applies the same not-blank check, so the pattern changes at once without
     * waiting for Init.
     */
    public void setMobileValidateRule(String MobileValidateRule) {
        this.MobileValidateRule = MobileValidateRule;
        putString("MobileValidateRule", this.MobileValidateRule);
        if (!TextUtils.isEmpty(MobileValidateRule.trim())) {
            FormatUtile.MOBILE_PATTERN = MobileValidateRule;
        }
    }

    /**
     * 推送id
     *
     * @return 获取第三方推送id
     */
    public String getRegistrationId() {
        // Nothing is stored here; each call asks the push helper of the inherited mApplication.
        return mApplication.getPushUtil().getRegistrationId();
    }

    /**
     * Only changes the public field; nothing is persisted, so a new instance starts at true again.
     */
    public void setPlayRingNewMessage(boolean playRingNewMessage) {
        isPlayRingNewMessage = playRingNewMessage;
    }

    public boolean isPlayRingNewMessage() {
        return isPlayRingNewMessage;
    }

    public void setLastShowHelpMeTime(String lastShowHelpMeTime) {
        LastShowHelpMeTime = lastShowHelpMeTime;
        putString("LastShowHelpMeTime", this.LastShowHelpMeTime);
    }

    public String getLastShowHelpMeTime() {
        LastShowHelpMeTime = getString("LastShowHelpMeTime", "");
        return LastShowHelpMeTime;
    }

    public int getSystemDialogMode() {
        // The fallback is 1 while the field starts at 0; since the getter overwrites the field, it
        // returns 1 when the store yields the fallback.
        SystemDialogMode = getInt("SystemDialogMode", 1);
        return SystemDialogMode;
    }

    public void setSystemDialogMode(int systemDialogMode) {
        SystemDialogMode = systemDialogMode;
        putInt("SystemDialogMode", this.SystemDialogMode);
    }

    public long getLastUpdateLocationTime() {
        // The sentinel check means storage is read only after construction or after a set, with 0
        // as the fallback; between those, repeated calls return the cached value.
        if (lastUpdateLocationTime == -1) {
            lastUpdateLocationTime = getLong("lastUpdateLocationTime", 0);
        }
        return lastUpdateLocationTime;
    }

    public void setLastUpdateLocationTime(long lastUpdateLocationTime) {
        // Writes storage and then marks the cache as not loaded instead of copying the argument,
        // so the next get reloads exactly what was stored.
        putLong("lastUpdateLocationTime", lastUpdateLocationTime);
        this.lastUpdateLocationTime = -1;
    }

    public boolean isQRTeachClick() {
        // True only when the stored string equals the current AppVersion; a flag saved under an
        // earlier version, or cleared to "", reads false, so the flag resets whenever the version
        // string changes.
        if (getString("isQRTeachClick", "").equals(AppVersion)) {
            return true;
        }
        return false;
    }

    public void setQRTeachClick(boolean isQRTeachClick) {
        // Stores the version string instead of a boolean so that isQRTeachClick can tie the flag
        // to the version that set it.
        if (isQRTeachClick)
            putString("isQRTeachClick", AppVersion);
        else
            putString("isQRTeachClick", "");
    }

    public String getDriverDirectFinishOrderText() {
        DriverDirectFinishOrderText = getString("DriverDirectFinishOrderText", "");
        return DriverDirectFinishOrderText;
    }

    public void setDriverDirectFinishOrderText(String DriverDirectFinishOrderText) {
        this.DriverDirectFinishOrderText = DriverDirectFinishOrderText;
        putString("DriverDirectFinishOrderText", this.DriverDirectFinishOrderText);
    }

    public String getSafeCenterSmsText() {
        SafeCenterSmsText = getString("SafeCenterSmsText", "");
        return SafeCenterSmsText;
    }

    public void setSafeCenterSmsText(String SafeCenterSmsText) {
        this.SafeCenterSmsText = SafeCenterSmsText;
        putString("SafeCenterSmsText", this.SafeCenterSmsText);
    }

    public int getPicCompressPercent() {
        PicCompressPercent = getInt("PicCompressPercent", 75);
        return PicCompressPercent;
    }

    public void setPicCompressPercent(int PicCompressPercent) {
        this.PicCompressPercent = PicCompressPercent;
        putInt("PicCompressPercent", this.PicCompressPercent);
    }

    public String getDriverPrivacyAgreementLink() {
        DriverPrivacyAgreementLink = getString("DriverPrivacyAgreementLink", "");
        return DriverPrivacyAgreementLink;
    }

    public void setDriverPrivacyAgreementLink(String DriverPrivacyAgreementLink) {
        this.DriverPrivacyAgreementLink = DriverPrivacyAgreementLink;
        putString("DriverPrivacyAgreementLink", this.DriverPrivacyAgreementLink);
    }

    public int getQiyuRobotFirst() {
        QiyuRobotFirst = getInt("QiyuRobotFirst", 1);
        return QiyuRobotFirst;
    }

    public void setQiyuRobotFirst(int QiyuRobotFirst) {
        this.QiyuRobotFirst = QiyuRobotFirst;
        putInt("QiyuRobotFirst", this.QiyuRobotFirst);
    }

    public int getIsThirdPushOpen() {
        // The fallback is 1 while the public field starts at 0, so the getter and a direct read of
        // the field can disagree until the getter has run.
        isThirdPushOpen = getInt("isThirdPushOpen", 1);
        return isThirdPushOpen;
    }

    public void setIsThirdPushOpen(int isThirdPushOpen) {
        this.isThirdPushOpen = isThirdPushOpen;
        putInt("isThirdPushOpen", this.isThirdPushOpen);
    }

    public int getIsOpenAppReview() {
        IsOpenAppReview = getInt("IsOpenAppReview", 0);
        return IsOpenAppReview;
    }

    public void setIsOpenAppReview(int IsOpenAppReview) {
        this.IsOpenAppReview = IsOpenAppReview;
        putInt("IsOpenAppReview", this.IsOpenAppReview);
    }

    public String getDriverAppIssuesLink() {
        DriverAppIssuesLink = getString("DriverAppIssuesLink", "");
        return DriverAppIssuesLink;
    }

    public void setDriverAppIssuesLink(String DriverAppIssuesLink) {
        this.DriverAppIssuesLink = DriverAppIssuesLink;
        putString("DriverAppIssuesLink", this.DriverAppIssuesLink);
    }


    public int getReceiverScanSignSwitch() {
        ReceiverScanSignSwitch = getInt("ReceiverScanSignSwitch", 1);
        return ReceiverScanSignSwitch;
    }

    public void setReceiverScanSignSwitch(int ReceiverScanSignSwitch) {
        this.ReceiverScanSignSwitch = ReceiverScanSignSwitch;
        putInt("ReceiverScanSignSwitch", this.ReceiverScanSignSwitch);
    }

    public String getUUClassRoomLink() {
        UUClassRoomLink = getString("UUClassRoomLink", "");
        return UUClassRoomLink;
    }

    public void setUUClassRoomLink(String UUClassRoomLink) {
        this.UUClassRoomLink = UUClassRoomLink;
        putString("UUClassRoomLink", this.UUClassRoomLink);
    }
}
