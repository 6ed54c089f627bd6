/*
 * Carries the data of one delivery order: addresses, money, distances, timing, labels and flags,
 * mostly kept as the strings they arrive in. Nearly every member is a plain getter and setter
 * pair. A few getters shape their result: the tips list is created on first read, the end time
 * turns null into an empty string, and the location turns an empty value into "0" and keeps it.
 * Sub-orders sit in a list that exists from construction and that the setter appends to rather
 * than replaces.
 */
package com.milanix.beltanex.worker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MainModel {
    /**
     * String fields without an initial value start as null, and most getters return them
     * unchanged, so display code has to handle null; only the end time and location getters
     * substitute a value.
     */
    private String OrderID;
    private String orderCode;

    private String stAddress;
    private String enAddress;
    private String Note;
    private String price;
    private int state;
    private String distance;
    private String acceptDistance;
    private String goodsType;

    private String TimeNote;
    private String PointLocation;
    private String TotalMoney;

    private String UserStartAddress;
    private String UserDestination;
    private String PayType;//支付方式

    private String SubscribeTime;//预约时间


    private String PayTypeNote;//备注 支付方式显示文字
    /**
     * This flag is a string, so its 1 and 0 arrive as text, unlike the int flags further down.
     */
    private String IsSubscribe; //是否预约单 1：是 0：否
    private String MyDistance;//我的距离


    private String FreightMoney; //配送费
    /**
     * Unlike freight and total money, which are strings, goods money is held as a number and
     * starts at 0.
     */
    private double GoodsMoney = 0;//商品费用
    private int SendType = 0;
    private String IsShowDistance;//是否显示距离

    private String SpecialNote; //特殊届单备注
    private String UUShopOrder;//UU商城订单 1:是 0:不是
    private String ShortStartAddress;//起点默认显示地址
    private String ShortDestination;//终点默认显示地址

    private String HelpBuyOperationInfo;
    private String lineUpTimeInfo;
    private String lineUpGrabTitle;

    /**
     * Created with the object and never reassigned, so its getter does not return null.
     */
    private List<MultOrder> MultOrderlList = new ArrayList<>();
    /**
     * This and the other int fields without an initial value start at 0 until set.
     */
    private int OrderType;//订单类型 1:实时单 2:连续单 4:暂存单 5:多点取多点送
    private int MultOrdinal;//连续单第几单
    private int IsUUQBuy;//是否是UU帮你买 0：不是，1是
    private String RewardsNote;//小费备注
    private String SubscribeEndTime;//预约结束时间
    private int MultOrderNum;//多单个数
    private int ServiceType = 2;//是否是多点 2=帮我送
    private int IsZeroBuy;//是否是 0 元购
    private int HelpWithTime; //帮帮陪时间

    /**
     * Starts as an empty string rather than null, unlike most text fields in this class.
     */
    private String TransportName = "";//运送费用说明明

    /**
     * Stays null until getDynamicTipsBeans first runs; there is no setter, so entries are added to
     * the list that getter returns.
     */
    private List<DynamicTipsBean> dynamicTipsBeans = null;//动态计费tips

    /**
     * A numeric distance starting at 0, next to the string distance fields above.
     */
    private double RealDistance = 0;
    private int OrderSource = 1;//订单版本区分 1：返回原数据 2：返回高德默认数据
    private int LabelType = 0;//订单标签 0:无  1:优选金额 2:60分钟完成 3:准时达
    private int MultiLabelType = 0;//多点标签
    private String PhotoOrderImgUrl;//拍照取件


    private int MenInBlack = 0;//是否拉黑 0否 1是

    public int getMultiLabelType() {
        return MultiLabelType;
    }

    public void setMultiLabelType(int multiLabelType) {
        MultiLabelType = multiLabelType;
    }

    public String getPhotoOrderImgUrl() {
        return PhotoOrderImgUrl;
    }

    public void setPhotoOrderImgUrl(String photoOrderImgUrl) {
        PhotoOrderImgUrl = photoOrderImgUrl;
    }

    public int getLabelType() {
        return LabelType;
    }

    public void setLabelType(int labelType) {
        LabelType = labelType;
    }

    public int getOrderSource() {
        return OrderSource;
    }

    public void setOrderSource(int orderSource) {
        OrderSource = orderSource;
    }

    public double getRealDistance() {
        return RealDistance;
    }

    public void setRealDistance(double realDistance) {
        RealDistance = realDistance;
    }

    public int getMenInBlack() {
        return MenInBlack;
    }

    public void setMenInBlack(int menInBlack) {
        MenInBlack = menInBlack;
    }

    /**
     * Creates the list on the first call and returns that same instance afterwards, so callers can
     * fill it in place.
     */
    public List<DynamicTipsBean> getDynamicTipsBeans() {
        if (dynamicTipsBeans == null) {
            dynamicTipsBeans = new ArrayList<>();
        }
        return dynamicTipsBeans;
    }

    public String getTransportName() {
        return TransportName;
    }

    public void setTransportName(String transportName) {
        TransportName = transportName;
    }

    public int getIsZeroBuy() {
        return IsZeroBuy;
    }

    public void setIsZeroBuy(int isZeroBuy) {
        IsZeroBuy = isZeroBuy;
    }

    public int getHelpWithTime() {
        return HelpWithTime;
    }

    public void setHelpWithTime(int helpWithTime) {
        HelpWithTime = helpWithTime;
    }

    public String getLineUpTimeInfo() {
        return lineUpTimeInfo;
    }

    public void setLineUpTimeInfo(String lineUpTimeInfo) {
        this.lineUpTimeInfo = lineUpTimeInfo;
    }

    public String getLineUpGrabTitle() {
        return lineUpGrabTitle;
    }

    public void setLineUpGrabTitle(String lineUpGrabTitle) {
        this.lineUpGrabTitle = lineUpGrabTitle;
    }

    public String getHelpBuyOperationInfo() {
        return HelpBuyOperationInfo;
    }

    public void setHelpBuyOperationInfo(String helpBuyOperationInfo) {
        HelpBuyOperationInfo = helpBuyOperationInfo;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this object.
     */
    public List<MultOrder> getMultOrderlList() {
        return MultOrderlList;
    }

    /**
     * Appends rather than replaces: calling it twice with two sub-orders each leaves four entries.
     * A null argument makes addAll throw a NullPointerException.
     */
    public void setMultOrderlList(List<MultOrder> multOrderlList) {
        MultOrderlList.addAll(multOrderlList);
    }

    public String getRewardsNote() {
        return RewardsNote;
    }

    public void setRewardsNote(String rewardsNote) {
        RewardsNote = rewardsNote;
    }

    public int getIsUUQBuy() {
        return IsUUQBuy;
    }

    public void setIsUUQBuy(int isUUQBuy) {
        IsUUQBuy = isUUQBuy;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getMultOrdinal() {
        return MultOrdinal;
    }

    public void setMultOrdinal(int multOrdinal) {
        MultOrdinal = multOrdinal;
    }

    /**
     * Returns an empty string for a null or empty value, so callers can put the result into text
     * without a null check.
     */
    public String getSubscribeEndTime() {
        if(TextUtils.isEmpty(SubscribeEndTime)){
            return "";
        }
        return SubscribeEndTime;
    }

    public void setSubscribeEndTime(String subscribeEndTime) {
        SubscribeEndTime = subscribeEndTime;
    }

    public int getMultOrderNum() {
        return MultOrderNum;
    }

    public void setMultOrderNum(int multOrderNum) {
        MultOrderNum = multOrderNum;
    }

    public String getSpecialNote() {
        return SpecialNote;
    }

    public void setSpecialNote(String specialNote) {
        SpecialNote = specialNote;
    }

    /**
     * Held as a string here, while the sub-order class stores a field of the same name as an int,
     * so copying between them needs conversion.
     */
    public String getIsShowDistance() {
        return IsShowDistance;
    }

    public void setIsShowDistance(String isShowDistance) {
        IsShowDistance = isShowDistance;
    }

    public String getPayTypeNote() {
        return PayTypeNote;
    }

    public String getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        IsSubscribe = isSubscribe;
    }

    public void setPayTypeNote(String payTypeNote) {
        PayTypeNote = payTypeNote;
    }

    public String getFreightMoney() {
        return FreightMoney;
    }

    public void setFreightMoney(String freightMoney) {
        FreightMoney = freightMoney;
    }

    public double getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(double goodsMoney) {
        GoodsMoney = goodsMoney;
    }


    public String getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        SubscribeTime = subscribeTime;
    }

    public String getMyDistance() {
        return MyDistance;
    }

    public void setMyDistance(String myDistance) {
        MyDistance = myDistance;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public int getSendType() {
        return SendType;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getStAddress() {
        return stAddress;
    }

    public void setStAddress(String stAddress) {
        this.stAddress = stAddress;
    }

    public String getEnAddress() {
        return enAddress;
    }

    public void setEnAddress(String enAddress) {
        this.enAddress = enAddress;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAcceptDistance() {
        return acceptDistance;
    }

    public void setAcceptDistance(String acceptDistance) {
        this.acceptDistance = acceptDistance;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * A null or empty location is replaced by "0" and the field itself is updated, so after the
     * first read the object holds "0" instead of null. A set value such as "30.5,120.1" comes back
     * unchanged.
     */
    public String getPointLocation() {
        if (TextUtils.isEmpty(PointLocation)) {
            return PointLocation = "0";
        }
        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getUserStartAddress() {
        return UserStartAddress;
    }

    public void setUserStartAddress(String userStartAddress) {
        UserStartAddress = userStartAddress;
    }

    public String getUserDestination() {
        return UserDestination;
    }

    public void setUserDestination(String userDestination) {
        UserDestination = userDestination;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    public String getTimeNote() {
        return TimeNote;
    }

    public void setTimeNote(String timeNote) {
        TimeNote = timeNote;
    }

    public void setUUShopOrder(String UUShopOrder) {
        this.UUShopOrder = UUShopOrder;
    }

    public String getUUShopOrder() {
        return UUShopOrder;
    }

    public void setShortStartAddress(String shortStartAddress) {
        ShortStartAddress = shortStartAddress;
    }

    public String getShortStartAddress() {
        return ShortStartAddress;
    }

    public void setShortDestination(String shortDestination) {
        ShortDestination = shortDestination;
    }

    public String getShortDestination() {
        return ShortDestination;
    }

    public int getServiceType() {
        return ServiceType;
    }

    public void setServiceType(int serviceType) {
        ServiceType = serviceType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
