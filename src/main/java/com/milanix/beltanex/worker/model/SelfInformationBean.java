/*
 * Holds one snapshot of a rider's profile for display: identity and contact details, account
 * balance and state, three numeric scores with pages that explain them, today's and lifetime
 * delivery totals, and a list of bottom function entries. Every value sits in a private field
 * behind a plain getter and setter. The function list is the exception: it has only a getter,
 * which creates the list on first use. Nothing here validates or converts input, so amounts,
 * counts and distances are stored exactly as supplied, and any parsing or formatting is up to the
 * reader.
 */
package com.milanix.beltanex.worker.model;

import finals.view.SelfInfoBottomFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 个人信息的数据
 */

public class SelfInformationBean {
    /**
     * The identity and contact values are strings, so one that was never set reads back as null
     * rather than as an empty string.
     */
    private String UserId;//骑手ID
    private String SyntheticGrade;//综合评分
    private String RealName;//真实姓名
    private String JobNumber;//工号
    private String Photo;//照片
    private String PCode;//手机号码
    private String Money;//账户金额
    /**
     * The two order limits are plain ints and their setters do no checks, so an unset limit reads
     * as 0 and a negative value is kept as given.
     */
    private int MaxGoingOrderNum;
    private int MaxGoingQuickOrderNum;


    private String AccountState;//账户状态
    /**
     * Stored separately from AccountState and AccountStateName, and setting one of the three never
     * changes the others, so callers must keep them consistent themselves.
     */
    private int AccountStateIcon;

    /**
     * The three scores start at an explicit 0, the same as Java's default for a double, so a
     * profile that was never filled shows 0 rather than a missing value.
     */
    private double RobOrderScore = 0;//合作度
    private double OrderServiceScore = 0;//接单服务评级
    private double RecommendScore = 0;//推荐评分

    /**
     * The page strings from here on are stored and returned exactly as given; nothing links a
     * score to its page or checks the text.
     */
    private String HowUpgradePage;//如何提高

    private String GradeScorePage;//等级评分
    private String RecommendScorePage;//推荐评分
    private String RobOrderScorePage;//抢单评分
    private String ServiceScorePage;//服务评分

    /**
     * The day and total statistics are kept as text, so a value such as "12.50" keeps its exact
     * form and no rounding happens here; a reader that does arithmetic must parse it and handle
     * null.
     */
    private String TodayFinishNum;//今日完成
    private String TodayFinishMoney;//今日金额
    private String TodayDistance;//今日公里

    private String TotalFinishNum;//总完成
    private String TotalFinishMoney;//总金额
    private String TotalDistance;//总公里
    private String BadScore;//坏评
    private String StatisticsDate;//统计时间
    private String AccountStateName;//账号状态字段
    /**
     * Unlike the string fields, it cannot be null and reads 0 until setNeedTrain is called.
     */
    private int NeedTrain;

    private String ThawTime;//解冻时间

    /**
     * There is no setter, so the list is filled only through the reference that getFunctionList
     * returns.
     */
    private List<SelfInfoBottomFunction.BottomItem>  FunctionList;//底部功能列表

    public String getHowUpgradePage() {
        return HowUpgradePage;
    }

    public void setHowUpgradePage(String howUpgradePage) {
        HowUpgradePage = howUpgradePage;
    }

    public String getSyntheticGrade() {
        return SyntheticGrade;
    }

    public void setSyntheticGrade(String syntheticGrade) {
        SyntheticGrade = syntheticGrade;
    }

    public String getServiceScorePage() {
        return ServiceScorePage;
    }

    public void setServiceScorePage(String serviceScorePage) {
        ServiceScorePage = serviceScorePage;
    }

    public String getRobOrderScorePage() {
        return RobOrderScorePage;
    }

    public void setRobOrderScorePage(String robOrderScorePage) {
        RobOrderScorePage = robOrderScorePage;
    }

    public String getRecommendScorePage() {
        return RecommendScorePage;
    }

    public void setRecommendScorePage(String recommendScorePage) {
        RecommendScorePage = recommendScorePage;
    }

    public String getGradeScorePage() {
        return GradeScorePage;
    }

    public void setGradeScorePage(String gradeScorePage) {
        GradeScorePage = gradeScorePage;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getJobNumber() {
        return JobNumber;
    }

    public void setJobNumber(String jobNumber) {
        JobNumber = jobNumber;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String PCode) {
        this.PCode = PCode;
    }

    public String getBadScore() {
        return BadScore;
    }

    public void setBadScore(String badScore) {
        BadScore = badScore;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }


    /**
     * Returns the stored score unchanged; without a setter call it is 0.0.
     */
    public double getRobOrderScore() {
        return RobOrderScore;
    }

    public void setRobOrderScore(double robOrderScore) {
        RobOrderScore = robOrderScore;
    }

    public double getOrderServiceScore() {
        return OrderServiceScore;
    }

    public void setOrderServiceScore(double orderServiceScore) {
        OrderServiceScore = orderServiceScore;
    }

    public double getRecommendScore() {
        return RecommendScore;
    }

    public void setRecommendScore(double recommendScore) {
        RecommendScore = recommendScore;
    }


    public String getTotalFinishNum() {
        return TotalFinishNum;
    }

    public void setTotalFinishNum(String totalFinishNum) {
        TotalFinishNum = totalFinishNum;
    }

    public String getTotalFinishMoney() {
        return TotalFinishMoney;
    }

    public void setTotalFinishMoney(String totalFinishMoney) {
        TotalFinishMoney = totalFinishMoney;
    }

    public String getTotalDistance() {
        return TotalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        TotalDistance = totalDistance;
    }

    public String getTodayFinishNum() {
        return TodayFinishNum;
    }

    public void setTodayFinishNum(String todayFinishNum) {
        TodayFinishNum = todayFinishNum;
    }

    public String getTodayFinishMoney() {
        return TodayFinishMoney;
    }

    public void setTodayFinishMoney(String todayFinishMoney) {
        TodayFinishMoney = todayFinishMoney;
    }

    public String getTodayDistance() {
        return TodayDistance;
    }

    public void setTodayDistance(String todayDistance) {
        TodayDistance = todayDistance;
    }

    public String getThawTime() {
        return ThawTime;
    }

    public void setThawTime(String thawTime) {
        ThawTime = thawTime;
    }

    /**
     * On the first call, while the field is null, it creates an empty ArrayList and stores it, so
     * every later call returns that same list. A caller never receives null, and items a caller
     * adds to the returned list stay in this bean.
     */
    public List<SelfInfoBottomFunction.BottomItem> getFunctionList() {
        if (FunctionList==null){
            FunctionList=new ArrayList<>();
        }
        return FunctionList;
    }

    public String getStatisticsDate() {
        return StatisticsDate;
    }

    public void setStatisticsDate(String statisticsDate) {
        StatisticsDate = statisticsDate;
    }

    public int getAccountStateIcon() {
        return AccountStateIcon;
    }

    public void setAccountStateIcon(int accountStateIcon) {
        AccountStateIcon = accountStateIcon;
    }

    public String getAccountState() {
        return AccountState;
    }

    public void setAccountState(String accountState) {
        AccountState = accountState;
    }

    public String getAccountStateName() {
        return AccountStateName;
    }

    public void setAccountStateName(String accountStateName) {
        AccountStateName = accountStateName;
    }

    public int getNeedTrain() {
        return NeedTrain;
    }

    public void setNeedTrain(int needTrain) {
        NeedTrain = needTrain;
    }

    /**
     * Returned unchanged; a 0 here cannot be told apart from a limit that was never set.
     */
    public int getMaxGoingOrderNum() {
        return MaxGoingOrderNum;
    }

    public int getMaxGoingQuickOrderNum() {
        return MaxGoingQuickOrderNum;
    }

    public void setMaxGoingOrderNum(int maxGoingOrderNum) {
        MaxGoingOrderNum = maxGoingOrderNum;
    }

    public void setMaxGoingQuickOrderNum(int maxGoingQuickOrderNum) {
        MaxGoingQuickOrderNum = maxGoingQuickOrderNum;
    }
}
