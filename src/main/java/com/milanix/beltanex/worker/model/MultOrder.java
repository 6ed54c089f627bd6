/*
 * Describes one sub-order inside a multi-part delivery and can be packed into an Android Parcel to
 * pass between components. writeToParcel writes all thirty-one fields as strings, ints and one
 * double in a fixed sequence, and the Parcel constructor reads them back in that same sequence;
 * CREATOR exposes that constructor to the platform. Several fields and accessors are marked
 * deprecated but still go through the Parcel, so removing one means changing both sides together.
 * One derived getter builds a fee message from the extra-fee number.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MultOrder implements Parcelable {

    /**
     * Most text fields start as empty strings, but OrderCode, PhotoOrderImgUrl, specialNote,
     * RewardsNote, TimeNote, Money and IsSubscribe start as null.
     */
    private String OrderID = "";// 订单ID
    private String OrderCode;//  订单编号
    private int OrderType = 0;//订单类型 1:实时单 2:连续单 4:暂存单 5:多点取多点送
    /**
     * Has no initial value, so it is 0 until it is set or read from a Parcel.
     */
    private int State;
    private int SendType = 0;
    private int Type = 0;//订单类型
    private String PhotoOrderImgUrl;// 拍照取件
    private int LabelType = 0;//订单标签 0:无  1:优选金额 2:60分钟完成 3:准时达
    private String lineUpTimeInfo = "";//排队时间
    private String specialNote;//  订单特殊备注信息
    private String goodsType = "";//商品类型
    private int SpecialType = 0;//特殊订单标签类型 0.无状态 ，1.可视化订单 2.帮帮买
    private String RewardsNote;// 奖励备注
    /**
     * An int here, unlike the string field of the same name in the order model.
     */
    private int IsShowDistance =0; //是否显示距离 0：不显示，1：显示;
    private String UserJImId = "";// 下单用户极光ID
    private String Destination = "";//  起点完整地址
    private String UserDestination = "";//  终点完整地址
    private String Note = "";//  备注
    /**
     * Starts at 1 for a blank sub-order; unpacking from a Parcel overwrites it with whatever was
     * written.
     */
    private int MultOrdinal = 1;//  第几单 0：暂未确认 1：第一单 2:第二单
    @Deprecated
    private String ReceiverPhone = "";//  收货人电话

    private String FreightMoney = "";//  预计配送费用
    private String Distance = "";//  跑腿距离  User_StartPoint=-1个位时跟User_ProductionPrice一同拼接配送距离 (4公里)
    private String StartAddress = "";//  起始地址描述  User_StartPoint=-1个位时跟起点地址拼接显示
    /**
     * Starts as "0,0" rather than empty, so a blank sub-order still holds two comma-separated
     * parts.
     */
    private String EndPointLocation = "0,0";//  需要转

    private String TimeNote;//  配送时间备注
    @Deprecated
    private String Money;//  预计配送费用
    @Deprecated
    private String IsSubscribe;//  1：预约单，否则非预约单
    @Deprecated
    private double OnlineFee = 0;//追加费用 接单时提示"追加费用10元"
    @Deprecated
    private String UserStartAddress = "";//  终点距离小于 3 公里显示
    @Deprecated
    private int OrderSource = 1;//订单版本区分 1：返回原数据 2：返回高德默认数据

    /**
     * Not deprecated, yet it sits second to last in the Parcel stream, after the deprecated
     * fields.
     */
    private int MenInBlack = 0;// 是否被拉黑 0：否 1：是

    /**
     * Leaves every field at its declared default.
     */
    public MultOrder() {

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them, which differs from the
     * declaration order; State, for example, comes tenth, after specialNote. Each read must match
     * both the position and the type, since reading an int where a string was written shifts every
     * later field. Adding a field means adding it at the same position in both methods.
     */
    protected MultOrder(Parcel in) {
        OrderID = in.readString();
        OrderCode = in.readString();
        OrderType = in.readInt();
        SendType = in.readInt();
        Type = in.readInt();
        PhotoOrderImgUrl = in.readString();
        LabelType = in.readInt();
        lineUpTimeInfo = in.readString();
        specialNote = in.readString();
        State = in.readInt();
        goodsType = in.readString();
        SpecialType = in.readInt();
        RewardsNote = in.readString();
        IsShowDistance = in.readInt();
        UserJImId = in.readString();
        Destination = in.readString();
        UserDestination = in.readString();
        Note = in.readString();
        MultOrdinal = in.readInt();
        ReceiverPhone = in.readString();
        FreightMoney = in.readString();
        Distance = in.readString();
        StartAddress = in.readString();
        EndPointLocation= in.readString();



        TimeNote = in.readString();
        Money = in.readString();
        IsSubscribe = in.readString();
        OnlineFee = in.readDouble();
        UserStartAddress = in.readString();
        MenInBlack = in.readInt();
        OrderSource = in.readInt();
    }

    /**
     * Lets the platform rebuild single objects and arrays of this type when a Parcel is unpacked;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<MultOrder> CREATOR = new Creator<MultOrder>() {
        @Override
        public MultOrder createFromParcel(Parcel in) {
            return new MultOrder(in);
        }

        @Override
        public MultOrder[] newArray(int size) {
            return new MultOrder[size];
        }
    };

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getSendType() {
        return SendType;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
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

    public String getLineUpTimeInfo() {
        return lineUpTimeInfo;
    }

    public void setLineUpTimeInfo(String lineUpTimeInfo) {
        this.lineUpTimeInfo = lineUpTimeInfo;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public void setSpecialNote(String specialNote) {
        this.specialNote = specialNote;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public int getSpecialType() {
        return SpecialType;
    }

    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    public String getRewardsNote() {
        return RewardsNote;
    }

    public void setRewardsNote(String rewardsNote) {
        RewardsNote = rewardsNote;
    }

    public int getIsShowDistance() {
        return IsShowDistance;
    }

    public void setIsShowDistance(int isShowDistance) {
        IsShowDistance = isShowDistance;
    }

    public String getUserJImId() {
        return UserJImId;
    }

    public void setUserJImId(String userJImId) {
        UserJImId = userJImId;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getUserDestination() {
        return UserDestination;
    }

    public void setUserDestination(String userDestination) {
        UserDestination = userDestination;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public int getMultOrdinal() {
        return MultOrdinal;
    }

    public void setMultOrdinal(int multOrdinal) {
        MultOrdinal = multOrdinal;
    }

    @Deprecated
    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    @Deprecated
    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getFreightMoney() {
        return FreightMoney;
    }

    public void setFreightMoney(String freightMoney) {
        FreightMoney = freightMoney;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    public String getEndPointLocation() {
        return EndPointLocation;
    }

    public void setEndPointLocation(String endPointLocation) {
        EndPointLocation = endPointLocation;
    }

    public String getTimeNote() {
        return TimeNote;
    }

    public void setTimeNote(String timeNote) {
        TimeNote = timeNote;
    }

    @Deprecated
    public String getMoney() {
        return Money;
    }

    @Deprecated
    public void setMoney(String money) {
        Money = money;
    }

    @Deprecated
    public String getIsSubscribe() {
        return IsSubscribe;
    }

    @Deprecated
    public void setIsSubscribe(String isSubscribe) {
        IsSubscribe = isSubscribe;
    }

    @Deprecated
    public void setOnlineFee(double onlineFee) {
        OnlineFee = onlineFee;
    }

    @Deprecated
    public double getOnlineFee() {
        return OnlineFee;
    }

    /**
     * Joins the fee into a message. As a double it prints with a decimal part, so a fee of 10
     * gives "追加费用10.0元".
     */
    @Deprecated
    public String getOnlineFeeTips() {
        return "追加费用" + OnlineFee + "元";
    }

    @Deprecated
    public String getUserStartAddress() {
        return UserStartAddress;
    }

    @Deprecated
    public void setUserStartAddress(String userStartAddress) {
        UserStartAddress = userStartAddress;
    }

    public int getMenInBlack() {
        return MenInBlack;
    }

    public void setMenInBlack(int menInBlack) {
        MenInBlack = menInBlack;
    }

    @Deprecated
    public int getOrderSource() {
        return OrderSource;
    }

    @Deprecated
    public void setOrderSource(int orderSource) {
        OrderSource = orderSource;
    }

    /**
     * Returns 0 because only strings, ints and a double are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OrderID);
        dest.writeString(OrderCode);
        dest.writeInt(OrderType);
        dest.writeInt(SendType);
        dest.writeInt(Type);
        dest.writeString(PhotoOrderImgUrl);
        dest.writeInt(LabelType);
        dest.writeString(lineUpTimeInfo);
        dest.writeString(specialNote);
        dest.writeInt(State);
        dest.writeString(goodsType);
        dest.writeInt(SpecialType);
        dest.writeString(RewardsNote);
        dest.writeInt(IsShowDistance);
        dest.writeString(UserJImId);
        dest.writeString(Destination);
        dest.writeString(UserDestination);
        dest.writeString(Note);
        dest.writeInt(MultOrdinal);
        // Deprecated fields keep their slots in the stream; dropping one here without dropping its
        // read would misalign every field after it.
        dest.writeString(ReceiverPhone);
        dest.writeString(FreightMoney);
        dest.writeString(Distance);
        dest.writeString(StartAddress);
        dest.writeString(EndPointLocation);
        dest.writeString(TimeNote);
        dest.writeString(Money);
        dest.writeString(IsSubscribe);
        // The only double in the stream, so the constructor has to read it with readDouble at this
        // same position.
        dest.writeDouble(OnlineFee);
        dest.writeString(UserStartAddress);
        dest.writeInt(MenInBlack);
        dest.writeInt(OrderSource);
    }
}
