/*
 * Holds one delivery order as a flat set of values from the server and carries it between Android
 * components through Parcel, alongside static helpers that turn an integer order type into display
 * names, icons and start-time captions. The Parcel constructor and writeToParcel are a strict
 * pair: they must read and write the same fields, in the same order, with the same primitive
 * types. Adding a field therefore means inserting it at the same position in both. A few getters
 * derive their result instead of returning a field. getSysTime moves a stored server time forward
 * by the device's elapsed clock, getLat and getLng split StartLocation, getAudioLength formats
 * seconds, and the list getters create empty lists on demand. The static helpers all switch on the
 * type constants declared at the top, and GetOrderTypeStartIcon first groups a type through
 * getOrderType.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in mutable, unsynchronized instance fields filled by setters or by the Parcel
 * constructor. Setters store values exactly as given, so ranges and flag meanings are fixed by
 * whoever supplies them, not checked here.
 */
public class OrderModel implements Parcelable {
    /**
     * Order type codes run from 0 to 17 but are declared out of numeric order, and the code 18 and
     * above has no constant. Every static switch below matches on these names. A new type must be
     * added to each switch that should recognise it, or it silently falls into that switch's
     * default branch.
     */
    public static final int SEND = 0;//"帮我送";
    public static final int BUY = 1;//"帮我买";
    public static final int BENBEN = 2;//"快件本本";
    public static final int GET = 3;//"帮我取";
    public static final int WAIT_LINE = 4;//"排队喵";
    public static final int UU_HELP = 6;//"UU帮帮";
    public static final int UU_HELP_NoTime = 7;//"UU帮帮,无上门时间";
    public static final int CUSTOM_UU_HELP = 10;//定制UU帮帮
    public static final int NEAR_BUY = 5;//"帮我买";
    public static final int UU_CAR = 8;//"UU车服务";
    public static final int GET_OFFICE = 12;//"帮我取-取件";
    public static final int SEND_OFFICE = 11;//"帮我送-寄件";
    public static final int UU_HELP_FIND = 9;//"帮我找";
    public static final int USTYLE_SEND = 13;//"优送-送";
    public static final int USTYLE_GET = 14;//"优送-取";
    public static final int PICTTURE_SEND = 15;//"拍照买";
    public static final int MULT_STAGE_HELP = 16; // UU帮帮多段单
    public static final int SPAN_CITY_SEND = 17;//跨城配

    /**
     * Text constants for other classes: none of these four strings is read inside this file.
     * GetOrderTypeName, for instance, returns its own literal rather than UU_HELP_FIND_STRING.
     */
    public static final String ORDER_INCOME_TEXT = "本单收入";

    public static final String PICTURE_ORDER_TIPS = "完成结算";
    public static final String PICTURE_ORDER_TIPS2 = "跑腿费在订单完成时自动结算。";

    /**
     * GetOrderTypeName checks QUICK only for the send group and SCHOOL only for UU_HELP and
     * UU_HELP_NoTime. SINGLE is the default for both constructors and for the shorter
     * GetOrderTypeName overloads.
     */
    public static final int SERVICETYPE_QUICK = 1;//"快单";
    public static final int SERVICETYPE_SINGLE = 2;//"直单";
    public static final int SERVICETYPE_SCHOOL = 3;//"校园";

    public static final String UU_HELP_FIND_STRING = "帮我找";

    /**
     * Required by the Parcelable contract. createFromParcel only delegates, so the read order is
     * defined entirely by the protected Parcel constructor.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the framework
            // fills the slots itself afterwards.
            return new OrderModel[size];
        }
    };
    /**
     * Per-state timestamps kept as raw strings and passed through the parcel unchanged; nothing in
     * this class parses them or ties them to the state field.
     */
    private String State4Time;
    private String State5Time;
    private String State6Time;
    private String State9Time;
    private String State10Time;
    private String State41Time;
    private String State42Time;
    private String State61Time;
    private String State62Time;
    /**
     * The money values here are strings while the counts and offline values are ints. The parcel
     * pair must use writeString/readString for the former and writeInt/readInt for the latter, or
     * every later field is misread.
     */
    private String State5WaitMoney;
    private int State5WaitTimes;
    private int State5WaitMoneyOffline;
    private String State10WaitMoney;
    private int State10WaitTimes;
    private int State10WaitMoneyOffline;

    /**
     * These empty-string initializers only protect a default-constructed order. The Parcel
     * constructor replaces them with whatever was written, which is null if a setter had stored
     * null.
     */
    private String DropNote = "";
    private String QueueTotalMoney = "";//拍单失败重新完成时，显示的金额详情
    private String QueueTotalTime = "";
    private String IsSubscribe;
    private String SubscribeTime;
    private String SubscribeEndTime = "";
    private String ECodeRecommendReceiverNote = "";//接单口令扩散广告
    private int SpecialOrderPrompt = 0;
    private String SpecialOrderPromptNote = "";
    private String PhotoOrderImgUrl;
    /**
     * Defaults to 1, so a default-constructed order allows network calls until a setter or the
     * parcel supplies another value.
     */
    private int IsOpenNetPhone = 1; //是否可以拨打网络电话 0不可以，1可以
    private int MenInBlack;//用户是否是黑名单，0--正常，1--黑名单
    private String UserJImId = ""; // jimid
    private String TransportName = "";//车行名称 快单专用

    /**
     * 排队喵时间段及金额详情提示
     */
    private int QueueTotalAddTime; //排队喵用户总对时间是否增加 0-无 1-改版的时间
    private String OrderDetailIcon; //排队喵 订单详情 装饰图标

    /**
    * UU帮帮加钟 排队喵、帮我找
    * */
    private int HelpWithTime; //是否显示加钟按钮 0不显示 1显示
    private String HelpBuyOperationInfo; //uu帮帮 帮我找特殊订单备注
    /**
     * Package-private, as are VIPGradeName, VIPGrade and PayComplete, so classes in this package
     * can read or write it without the getter. It is parceled as a double at the same position on
     * both sides.
     */
    double ReceiverNeedPayMoney;  //排队喵 接单人需加钟支付的费用
    private String lineUpTimeInfo; //排队喵 订单开始 等待时卖点 字段为空时不显示该内容
    private String lineUpGrabTitle; //排队喵抢单toast
    private int MultOrderNum;//连续接单数量

    private String RecommendSenderNote; //推荐发单人、接单人半径范围文案
    private String RecommendReceiverNote;
    private String RecommendReceiverUrl;//跳转连接
    private int IsZeroBuy; //帮我买0元购单子类型
    private int TopParentOrderID;//帮我买子模式进行中接单状态 包含子模式时存在，父单号
    private String RewardsNote;//UU帮帮悬赏 标签展示字段
    private int IsUUQBuy; //是否UU快购 帮我买

    private int SpecialType; //特殊订单类型，已不再使用
    private String NotificationBar; //抢单通知栏标题
    private String IsShowDistance; //配送距离是否显示，已不再使用
    private String SpecialNote; //特殊标签  说明：单独判断
    String VIPGradeName; //优送VIP标签 在VIPGrade == 2时展示
    int VIPGrade; //优送VIP标签 和任务标签标签区分，2展示优送VIP

    /**
     * Starts at 1 rather than 0, so an order built with the default constructor reports voice
     * state 1 until set.
     */
    private int VoiceState = 1;
    private String PayTypeNote;
    private String CollctionReceiptQRCode;
    /**
     * Null until set. getPointLocation turns null or empty into "0" and stores that value back
     * here.
     */
    private String PointLocation;
    private String MyDistance;
    private double GoodsMoney = 0;//商品金额
    private String UserStartAddress = "";//乘客起点
    private String UserDestination = "";//乘客终点
    /**
     * Status code stored and parceled as given; setState does not touch the state-specific
     * timestamp fields above.
     */
    private int state;//订单状态
    private String VoiceNote = "";//声讯备注
    /**
     * Length in whole seconds, as getAudioLength splits it by 60 into minutes and seconds.
     * getAudioLengthInt returns the raw number.
     */
    private int audioLength = 0;//语音时长
    private int OrderType = 0;//标签
    private int LabelType = 0;
    private String MileStoneNodeInfos = "";//uu车配置信息
    private String PayType;//支付方式
    private String Regbag;//抢单口令
    private String VoiceInfo;//连接
    private String VerCode;//通知栏校验码
    private String NowFinishOrderNo;
    /**
     * Explicitly SINGLE here, and again in the default constructor, so an unparceled order is
     * treated as a single order by GetOrderTypeName.
     */
    private int ServiceType = SERVICETYPE_SINGLE;//服务类型
    private String MerchantName;//商家名称

    /**
     * Device elapsedRealtime reading taken when setSysTime last ran, or 0 if it never ran.
     * getSysTime measures elapsed time from it, so it only means something within the boot session
     * that recorded it.
     */
    private long LastUpdateTime = 0;//信息更新的时间
    private String SenderName;//发单人名称
    private String ConsigneeName;//收货人名称
    private String ReceiverName;//接单司机名称
    /**
     * Defaults to 1 (the first value in the field comment's list) when no source was set.
     */
    private int OrderSource = 1;//1：员工系统 2：RemoteSystem 3：代送员系统
    /**
     * Left null until getOrderPhotoList creates it. A null list is written and read back as null
     * through the parcel, so the lazy getter is what keeps callers from ever seeing null.
     */
    private ArrayList<String> OrderPhotoList;//订单图片，已弃用，改用PhotoOrderImgUrl作为订单图片

    /**
     * Only 1 means paid per the field comment; the default 0 and any other value count as not
     * complete.
     */
    int PayComplete = 0;//用户是否支付完成 1：完成，其他则为不完成
    /**
     * Null until getDynamicTipsBeans or the parcel sets it. The parcel can bring back null, which
     * the getter then replaces with an empty list.
     */
    private ArrayList<DynamicTipsBean> dynamicTipsBeans = null;

    private String stAddress;//起点
    private String enAddress;//终点
    private String PubPhone;   //代发人电话
    private String PubNetPhone;//代发人网络电话号
    private String enPhone;//收件人手机号

    private String OrderID;//物业订单id
    private String orderCode;//物业订单编号
    private String goodsType;//物业商品类型
    private int CallMeWithTake;//是否要求拨打电话
    private double BackMoney;//回程费用
    private double CollectionMoney;//代收款

    private String PubUserMobile;//代发人
    private String PubUserNetMobile;//代发人网络电话
    private String enNetPhone;//收件人网络电话
    private int CityConfigVer;//城市配置信息版本

    /**
     * Starts at 0 and is copied through the parcel as an int; nothing in this class reads it
     * beyond the getter.
     */
    private int CloseConfirmCode = 0;//关闭交易确认模式
    private String TimeNote;

    @Deprecated
    private String Money;//配送费

    private String CityName;//城市名称用于跨城城市切换
    private int CityID;//城市ID用于跨城城市切换

    /**
     * uu换货订单
     */
    private int DriverDirectFinishOrderSwitch;//开关  1开  0关
    private String ECodeRecommendSenderNote;//接单口令扩散广告
    private String PublisherSMSContent;//代发人生成订单短信内容
    private String SenderSMSContent;//购买短信内容
    private String ReceiverSMSContent;//卖家短信内容

    /**
     * Lazily created by getMultOrderlList. Parceled with writeTypedList and read back through
     * MultOrder.CREATOR, so MultOrder must itself be Parcelable.
     */
    private ArrayList<MultOrder> multOrders;

    private String ReceiverOrderSignUrl;//订单签收页
    private String ReceiverScanSignNote;//扫码签收提示文案提醒


    //跨城服务使用
    private String StartLocation;//格式为lon,lat,
    /**
     * Destination city name for cross-city orders; a plain string passed through the parcel.
     * getLat and getLng use StartLocation, not this.
     */
    private String DesCityName;//目的城市名
    private String TransportStationPhone;//车行联系电话
    private String TransportStationNetPhone;//车行网络电话

    /**
     *邀请注册奖励字段
     */
    private String RecommendReceiverAwardDriverScore; //注册人完成单子后指定获得的分数，单位分
    private String RecommendReceiverAwardMoney; //注册人完成单子后指定获得的红包金额，单位元
    private String RecommendSenderAwardDriverScore; //注册人完成单子后指定获得的分数，单位分
    private String RecommendSenderAwardMoney; //推荐人完成单子后，获得的红包，单位元

    /**
     * 拍照选择送货方式
     */
    private String DriverDeliveryNote;//代发人送货方式

    /**
     * Per its comment this is 0 or 1. It is parceled as an int right after PayType and is separate
     * from the order type constants.
     */
    private int SendType;//增加用于单独判断 0普通样式 1确认遗失

    private String UUShopOrder;//以uu4开头的订单号

    private String ShortStartAddress;
    private String ShortDestination;

    /**
     * Leaves every other field at its declared initializer. The Parcel constructor does not call
     * this one, but the same field initializers run there before the parcel values overwrite them.
     */
    public OrderModel() {
        ServiceType = SERVICETYPE_SINGLE;
    }

    public String getState4Time() {
        return State4Time;
    }

    public void setState4Time(String state4Time) {
        State4Time = state4Time;
    }

    public String getState5Time() {
        return State5Time;
    }

    public void setState5Time(String state5Time) {
        State5Time = state5Time;
    }

    public String getState6Time() {
        return State6Time;
    }

    public void setState6Time(String state6Time) {
        State6Time = state6Time;
    }

    public String getState9Time() {
        return State9Time;
    }

    public void setState9Time(String state9Time) {
        State9Time = state9Time;
    }

    public String getState10Time() {
        return State10Time;
    }

    public void setState10Time(String state10Time) {
        State10Time = state10Time;
    }

    public String getState41Time() {
        return State41Time;
    }

    public void setState41Time(String state41Time) {
        State41Time = state41Time;
    }

    public String getState42Time() {
        return State42Time;
    }

    public void setState42Time(String state42Time) {
        State42Time = state42Time;
    }

    public String getState61Time() {
        return State61Time;
    }

    public void setState61Time(String state61Time) {
        State61Time = state61Time;
    }

    public String getState62Time() {
        return State62Time;
    }

    public void setState62Time(String state62Time) {
        State62Time = state62Time;
    }

    public String getState5WaitMoney() {
        return State5WaitMoney;
    }

    public void setState5WaitMoney(String state5WaitMoney) {
        State5WaitMoney = state5WaitMoney;
    }

    public int getState5WaitTimes() {
        return State5WaitTimes;
    }

    public void setState5WaitTimes(int state5WaitTimes) {
        State5WaitTimes = state5WaitTimes;
    }

    public int getState5WaitMoneyOffline() {
        return State5WaitMoneyOffline;
    }

    public void setState5WaitMoneyOffline(int state5WaitMoneyOffline) {
        State5WaitMoneyOffline = state5WaitMoneyOffline;
    }

    public String getState10WaitMoney() {
        return State10WaitMoney;
    }

    public void setState10WaitMoney(String state10WaitMoney) {
        State10WaitMoney = state10WaitMoney;
    }

    public int getState10WaitTimes() {
        return State10WaitTimes;
    }

    public void setState10WaitTimes(int state10WaitTimes) {
        State10WaitTimes = state10WaitTimes;
    }

    public int getState10WaitMoneyOffline() {
        return State10WaitMoneyOffline;
    }

    public void setState10WaitMoneyOffline(int state10WaitMoneyOffline) {
        State10WaitMoneyOffline = state10WaitMoneyOffline;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so one read out of place, or a type mismatch such as readInt against a written
     * string, shifts every later value and can corrupt the whole object. Lists come back through
     * createStringArrayList and createTypedArrayList, which return null for a list that was
     * written as null.
     */
    protected OrderModel(Parcel in) {
        State4Time = in.readString();
        State5Time = in.readString();
        State6Time = in.readString();
        State9Time = in.readString();
        State10Time = in.readString();
        State41Time = in.readString();
        State42Time = in.readString();
        State61Time = in.readString();
        State62Time = in.readString();
        State5WaitMoney = in.readString();
        State5WaitTimes = in.readInt();
        State5WaitMoneyOffline = in.readInt();
        State10WaitMoney = in.readString();
        State10WaitTimes = in.readInt();
        State10WaitMoneyOffline = in.readInt();

        // From DropNote on, each read matches the second block of writeToParcel one for one. New
        // fields should go in at the same position on both sides, usually at the end.
        DropNote = in.readString();
        QueueTotalMoney = in.readString();
        QueueTotalTime = in.readString();
        IsSubscribe = in.readString();
        SubscribeTime = in.readString();
        SubscribeEndTime = in.readString();
        ECodeRecommendReceiverNote = in.readString();
        SpecialOrderPrompt = in.readInt();
        SpecialOrderPromptNote = in.readString();
        PhotoOrderImgUrl = in.readString();
        IsOpenNetPhone = in.readInt();
        MenInBlack = in.readInt();
        UserJImId = in.readString();
        TransportName = in.readString();
        QueueTotalAddTime = in.readInt();
        OrderDetailIcon = in.readString();
        HelpWithTime = in.readInt();
        // The only double in this stretch; it must stay readDouble to match writeDouble, since a
        // double takes more parcel space than an int.
        ReceiverNeedPayMoney = in.readDouble();
        lineUpTimeInfo = in.readString();
        lineUpGrabTitle = in.readString();
        HelpBuyOperationInfo = in.readString();
        RecommendSenderNote = in.readString();
        RecommendReceiverNote = in.readString();
        RecommendReceiverUrl = in.readString();
        IsZeroBuy = in.readInt();
        TopParentOrderID = in.readInt();
        RewardsNote = in.readString();
        IsUUQBuy = in.readInt();
        SpecialType = in.readInt();
        NotificationBar = in.readString();
        MultOrderNum = in.readInt();
        IsShowDistance = in.readString();
        SpecialNote = in.readString();
        VIPGradeName = in.readString();
        VIPGrade = in.readInt();
        VoiceState = in.readInt();
        PayTypeNote = in.readString();
        CollctionReceiptQRCode = in.readString();
        PointLocation = in.readString();
        MyDistance = in.readString();
        GoodsMoney = in.readDouble();
        PayType = in.readString();
        SendType = in.readInt();
        // AccepTime and the other fields declared near the bottom of the class are read in the
        // middle of the sequence. Declaration order is irrelevant; only this read sequence
        // matters.
        AccepTime = in.readString();
        ExpectedArriveTime = in.readString();
        ExpectedFinishTime = in.readString();
        Regbag = in.readString();
        VoiceInfo = in.readString();
        OrderID = in.readString();
        orderCode = in.readString();
        stAddress = in.readString();
        enAddress = in.readString();
        FreightMoney = in.readString();
        distance = in.readString();
        goodsType = in.readString();
        Note = in.readString();
        UserStartAddress = in.readString();
        UserDestination = in.readString();
        state = in.readInt();
        VoiceNote = in.readString();
        CallMeWithTake = in.readInt();
        audioLength = in.readInt();
        BackMoney = in.readDouble();
        OrderType = in.readInt();
        LabelType = in.readInt();
        CollectionMoney = in.readDouble();
        PubPhone = in.readString();
        PubNetPhone = in.readString();
        enPhone = in.readString();
        enNetPhone = in.readString();
        PubUserMobile = in.readString();
        PubUserNetMobile = in.readString();
        MileStoneNodeInfos = in.readString();
        NowFinishOrderNo = in.readString();
        CityName = in.readString();
        CityID = in.readInt();
        CityConfigVer = in.readInt();
        ServiceType = in.readInt();
        TimeNote = in.readString();
        MerchantName = in.readString();
        TotalMoney = in.readString();
        StartLocation = in.readString();
        // SysTime and LastUpdateTime are both longs and come back as a pair. getSysTime on the
        // copy therefore measures from the same moment as the original, as long as it runs in the
        // same boot session.
        SysTime = in.readLong();
        type = in.readString();
        OrderSource = in.readInt();
        LastUpdateTime = in.readLong();
        PayComplete = in.readInt();
        SenderName = in.readString();
        ConsigneeName = in.readString();
        ReceiverName = in.readString();
        // These three reads must match writeStringList and writeTypedList on the writer side. The
        // typed lists are rebuilt through the element classes' own CREATORs.
        OrderPhotoList = in.createStringArrayList();
        multOrders = in.createTypedArrayList(MultOrder.CREATOR);
        dynamicTipsBeans = in.createTypedArrayList(DynamicTipsBean.CREATOR);
        CloseConfirmCode = in.readInt();
        DriverDirectFinishOrderSwitch = in.readInt();
        ECodeRecommendSenderNote = in.readString();
        PublisherSMSContent = in.readString();
        SenderSMSContent = in.readString();
        ReceiverSMSContent = in.readString();
        ReceiverOrderSignUrl = in.readString();
        ReceiverScanSignNote = in.readString();
        DesCityName = in.readString();
        TransportStationPhone = in.readString();
        TransportStationNetPhone = in.readString();
        RecommendReceiverAwardDriverScore = in.readString();
        RecommendReceiverAwardMoney = in.readString();
        RecommendSenderAwardDriverScore = in.readString();
        RecommendSenderAwardMoney = in.readString();
        DriverDeliveryNote = in.readString();
        VerCode = in.readString();
        UUShopOrder = in.readString();
        ShortStartAddress = in.readString();
        ShortDestination = in.readString();
        // Last value in the stream; the writer ends with Money too, so the two sides finish on the
        // same byte.
        Money = in.readString();
    }

    /**
     * 等待取货没到，压单费
     */
    public String getDropNote() {
        return DropNote;
    }

    public void setDropNote(String dropNote) {
        DropNote = dropNote;
    }

    /**
     * 拍单失败重新完成时，显示的金额详情
     */
    public String getQueueTotalMoney() {
        return QueueTotalMoney;
    }

    public void setQueueTotalMoney(String queueTotalMoney) {
        QueueTotalMoney = queueTotalMoney;
    }

    /**
     * 拍单失败重新完成时，显示的等待时间
     */
    public String getQueueTotalTime() {
        return QueueTotalTime;
    }

    public void setQueueTotalTime(String queueTotalTime) {
        QueueTotalTime = queueTotalTime;
    }

    /**
     * 是否为预约单
     */
    public String getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        IsSubscribe = isSubscribe;
    }

    /**
     * 预约时间
     * （需要是否为预约时才调用 状态值为空'' ）
     */
    public String getSubscribeTime() {
        // Maps both null and "" to "", so callers can concatenate or compare without a null check;
        // any other value comes back unchanged.
        if (TextUtils.isEmpty(SubscribeTime)) {
            return "";
        }
        return SubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        SubscribeTime = subscribeTime;
    }

    /**
     * 预约配送截止时间
     * （需要是否为预约时才调用 状态值为空'' ）
     */
    public String getSubscribeEndTime() {
        // Same null-to-empty mapping as getSubscribeTime. The field already starts as "", but it
        // can still become null through the setter or the parcel.
        if (TextUtils.isEmpty(SubscribeEndTime)) {
            return "";
        }
        return SubscribeEndTime;
    }

    public void setSubscribeEndTime(String subscribeEndTime) {
        SubscribeEndTime = subscribeEndTime;
    }

    /**
     * 发单人深度推荐
     * ECode时调用
     */
    public String getECodeRecommendReceiverNote() {
        return ECodeRecommendReceiverNote;
    }

    public void setECodeRecommendReceiverNote(String ECodeRecommendReceiverNote) {
        this.ECodeRecommendReceiverNote = ECodeRecommendReceiverNote;
    }

    /**
     * 特殊订单提示说明
     * 0正常订单，1清仓区
     * （需要是否为清仓区订单时才调用）
     */
    public int getSpecialOrderPrompt() {
        return SpecialOrderPrompt;
    }

    public void setSpecialOrderPrompt(int specialOrderPrompt) {
        SpecialOrderPrompt = specialOrderPrompt;
    }

    /**
     * 特殊订单提示说明
     */
    public String getSpecialOrderPromptNote() {
        return SpecialOrderPromptNote;
    }

    public void setSpecialOrderPromptNote(String specialOrderPromptNote) {
        SpecialOrderPromptNote = specialOrderPromptNote;
    }

    /**
     * 拍照图片  拍照单时调用
     * 备注：为APPConfig.ImgAddress地址+相对地址拼接使用
     */
    public String getPhotoOrderImgUrl() {
        return PhotoOrderImgUrl;
    }

    public void setPhotoOrderImgUrl(String photoOrderImgUrl) {
        PhotoOrderImgUrl = photoOrderImgUrl;
    }

    public int getIsOpenNetPhone() {
        return IsOpenNetPhone;
    }

    public void setIsOpenNetPhone(int isOpenNetPhone) {
        IsOpenNetPhone = isOpenNetPhone;
    }

    public int getMenInBlack() {
        return MenInBlack;
    }

    public void setMenInBlack(int menInBlack) {
        MenInBlack = menInBlack;
    }

    public String getUserJImId() {
        return UserJImId;
    }

    public void setUserJImId(String userJImId) {
        UserJImId = userJImId;
    }

    public String getTransportName() {
        return TransportName;
    }

    public void setTransportName(String transportName) {
        TransportName = transportName;
    }

    public int getQueueTotalAddTime() {
        return QueueTotalAddTime;
    }

    public void setQueueTotalAddTime(int queueTotalAddTime) {
        QueueTotalAddTime = queueTotalAddTime;
    }

    public String getOrderDetailIcon() {
        return OrderDetailIcon;
    }

    public void setOrderDetailIcon(String orderDetailIcon) {
        OrderDetailIcon = orderDetailIcon;
    }

    public int getHelpWithTime() {
        return HelpWithTime;
    }

    public void setHelpWithTime(int helpWithTime) {
        HelpWithTime = helpWithTime;
    }

    public double getReceiverNeedPayMoney() {
        return ReceiverNeedPayMoney;
    }

    public void setReceiverNeedPayMoney(double receiverNeedPayMoney) {
        ReceiverNeedPayMoney = receiverNeedPayMoney;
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

    public String getRecommendSenderNote() {
        return RecommendSenderNote;
    }

    public void setRecommendSenderNote(String recommendSenderNote) {
        RecommendSenderNote = recommendSenderNote;
    }

    public String getRecommendReceiverNote() {
        return RecommendReceiverNote;
    }

    public void setRecommendReceiverNote(String recommendReceiverNote) {
        RecommendReceiverNote = recommendReceiverNote;
    }

    public String getRecommendReceiverUrl() {
        return RecommendReceiverUrl;
    }

    public void setRecommendReceiverUrl(String recommendReceiverUrl) {
        RecommendReceiverUrl = recommendReceiverUrl;
    }

    public int getIsZeroBuy() {
        return IsZeroBuy;
    }

    public void setIsZeroBuy(int isZeroBuy) {
        IsZeroBuy = isZeroBuy;
    }

    public int getTopParentOrderID() {
        return TopParentOrderID;
    }

    public void setTopParentOrderID(int topParentOrderID) {
        TopParentOrderID = topParentOrderID;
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

    @Deprecated
    public int getSpecialType() {
        return SpecialType;
    }
    @Deprecated
    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    public String getNotificationBar() {
        return NotificationBar;
    }

    public void setNotificationBar(String notificationBar) {
        NotificationBar = notificationBar;
    }

    public int getMultOrderNum() {
        return MultOrderNum;
    }

    public void setMultOrderNum(int multOrderNum) {
        MultOrderNum = multOrderNum;
    }

    public String getIsShowDistance() {
        return IsShowDistance;
    }

    public void setIsShowDistance(String isShowDistance) {
        IsShowDistance = isShowDistance;
    }

    public String getSpecialNote() {
        return SpecialNote;
    }

    public void setSpecialNote(String specialNote) {
        SpecialNote = specialNote;
    }

    public String getVIPGradeName() {
        return VIPGradeName;
    }

    public void setVIPGradeName(String VIPGradeName) {
        this.VIPGradeName = VIPGradeName;
    }

    public int getVIPGrade() {
        return VIPGrade;
    }

    public void setVIPGrade(int VIPGrade) {
        this.VIPGrade = VIPGrade;
    }

    public int getVoiceState() {
        return VoiceState;
    }

    public void setVoiceState(int voiceState) {
        VoiceState = voiceState;
    }

    public String getPayTypeNote() {
        return PayTypeNote;
    }

    public void setPayTypeNote(String payTypeNote) {
        PayTypeNote = payTypeNote;
    }

    public String getCollctionReceiptQRCode() {
        return CollctionReceiptQRCode;
    }

    public void setCollctionReceiptQRCode(String collctionReceiptQRCode) {
        CollctionReceiptQRCode = collctionReceiptQRCode;
    }

    public String getPointLocation() {
        // The "0" is written back into the field, so this getter has a side effect. An order whose
        // location was never set parcels as null before the first call and as "0" after it.
        if (TextUtils.isEmpty(PointLocation))
            PointLocation = "0";

        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public String getMyDistance() {
        return MyDistance;
    }

    public void setMyDistance(String myDistance) {
        MyDistance = myDistance;
    }

    public double getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(double goodsMoney) {
        GoodsMoney = goodsMoney;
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

    public String getAccepTime() {
        return AccepTime;
    }

    public void setAccepTime(String AccepTime) {
        this.AccepTime = AccepTime;
    }

    public String getExpectedArriveTime() {
        return ExpectedArriveTime;
    }

    public void setExpectedArriveTime(String ExpectedArriveTime) {
        this.ExpectedArriveTime = ExpectedArriveTime;
    }

    public String getExpectedFinishTime() {
        return ExpectedFinishTime;
    }

    public void setExpectedFinishTime(String ExpectedFinishTime) {
        this.ExpectedFinishTime = ExpectedFinishTime;
    }

    public String getRegbag() {
        return Regbag;
    }

    public void setRegbag(String Regbag) {
        this.Regbag = Regbag;
    }

    public String getVoiceInfo() {
        return VoiceInfo;
    }

    public void setVoiceInfo(String VoiceInfo) {
        this.VoiceInfo = VoiceInfo;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public String getFreightMoney() {
        return FreightMoney;
    }

    public void setFreightMoney(String freightMoney) {
        FreightMoney = freightMoney;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVoiceNote() {
        return VoiceNote;
    }

    public void setVoiceNote(String voiceNote) {
        VoiceNote = voiceNote;
    }

    public int getCallMeWithTake() {
        return CallMeWithTake;
    }

    public void setCallMeWithTake(int callMeWithTake) {
        CallMeWithTake = callMeWithTake;
    }

    public String getAudioLength() {

        // Integer division and remainder split the seconds, so 75 gives m = 1 and s = 15. A
        // negative length never produces a minute part, because m is 0 or negative: -65 gives m =
        // -1 and s = -5.
        int m = audioLength / 60;
        int s = audioLength % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (m > 0) stringBuffer.append(m + "′");
        stringBuffer.append(s + "″");
        // Examples: 75 yields "1′15″", 61 yields "1′1″" because seconds are not zero-padded, and
        // 45 or 0 yield just the seconds part, "45″" or "0″".
        return stringBuffer.toString();
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    /**
     * Raw seconds for arithmetic, since getAudioLength returns display text.
     */
    public int getAudioLengthInt() {
        return audioLength;
    }

    public double getBackMoney() {
        return BackMoney;
    }

    public void setBackMoney(double backMoney) {
        BackMoney = backMoney;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public int getLabelType() {
        return LabelType;
    }

    public void setLabelType(int labelType) {
        LabelType = labelType;
    }

    public double getCollectionMoney() {
        return CollectionMoney;
    }

    public void setCollectionMoney(double collectionMoney) {
        CollectionMoney = collectionMoney;
    }

    public String getPubPhone() {
        return PubPhone;
    }

    public void setPubPhone(String pubPhone) {
        PubPhone = pubPhone;
    }

    /**
     * 代发人网络电话号
     */
    public String getPubNetPhone() {
        return PubNetPhone;
    }

    public void setPubNetPhone(String pubNetPhone) {
        PubNetPhone = pubNetPhone;
    }

    public String getEnPhone() {
        return enPhone;
    }

    public void setEnPhone(String enPhone) {
        this.enPhone = enPhone;
    }

    /**
     * 收件人网络电话号
     */
    public String getEnNetPhone() {
        return enNetPhone;
    }

    public void setEnNetPhone(String enNetPhone) {
        this.enNetPhone = enNetPhone;
    }

    /**
     * 代发人联系方式
     */
    public String getPubUserMobile() {
        return PubUserMobile;
    }

    public void setPubUserMobile(String pubUserMobile) {
        PubUserMobile = pubUserMobile;
    }
    /**
     * 代发人网络电话号码
     */
    public String getPubUserNetMobile() {
        return PubUserNetMobile;
    }

    public void setPubUserNetMobile(String pubUserNetMobile) {
        PubUserNetMobile = pubUserNetMobile;
    }

    public String getMileStoneNodeInfos() {
        return MileStoneNodeInfos;
    }

    public void setMileStoneNodeInfos(String mileStoneNodeInfos) {
        MileStoneNodeInfos = mileStoneNodeInfos;
    }

    public String getNowFinishOrderNo() {
        return NowFinishOrderNo;
    }

    public void setNowFinishOrderNo(String nowFinishOrderNo) {
        NowFinishOrderNo = nowFinishOrderNo;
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

    public int getCityConfigVer() {
        return CityConfigVer;
    }

    public void setCityConfigVer(int cityConfigVer) {
        CityConfigVer = cityConfigVer;
    }

    public int getServiceType() {
        return ServiceType;
    }

    public void setServiceType(int serviceType) {
        ServiceType = serviceType;
    }

    public String getTimeNote() {
        return TimeNote;
    }

    public void setTimeNote(String timeNote) {
        TimeNote = timeNote;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    /**
     * getLat and getLng read the field directly and do not go through this deprecated getter, so
     * deprecating it does not affect them.
     */
    @Deprecated
    public String getStartLocation() {
        return StartLocation;
    }

    public void setStartLocation(String startLocation) {
        StartLocation = startLocation;
    }

    /**
     * Takes the second comma-separated part of StartLocation, which its field comment gives as
     * lon,lat. For "113.25,23.13," split drops the trailing empty part and yields two parts, so
     * this returns 23.13. A null string, a single part or a non-numeric part all give 0, which
     * cannot be told apart from a real zero latitude.
     */
    public double getLat() {
        if (StartLocation != null) {
            String[] santi = StartLocation.split(",");
            // At least two parts are required, so a string holding only a longitude makes both
            // getLat and getLng return 0.
            if (santi != null && santi.length >= 2) {
                try {
                    return Double.parseDouble(santi[1]);
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Same parsing as getLat but takes the first part: "113.25,23.13," gives 113.25, with the same
     * fallback to 0 on null, missing or unparseable input.
     */
    public double getLng() {
        if (StartLocation != null) {
            String[] santi = StartLocation.split(",");
            if (santi != null && santi.length >= 2) {
                try {
                    return Double.parseDouble(santi[0]);
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        
        return 0;
    }

    /**
     * 获取系统时间
     */
    public String getSysTime() {
        // Returns the server clock moved forward by device time. The milliseconds of
        // elapsedRealtime that passed since setSysTime are added to SysTime, so after 90,000 ms
        // getCurrentTime receives SysTime + 90,000. If setSysTime never ran, both fields are 0 and
        // the argument is the raw time since boot.
        return FormatUtile.getCurrentTime(SysTime + SystemClock.elapsedRealtime() - LastUpdateTime);
    }

    public void setSysTime(String sysTime) {
        // Both fields must be set together, because getSysTime needs the parsed server time and
        // the elapsed clock at that moment as a pair. Whatever getStringToDate returns for a
        // string it cannot parse is stored as is.
        SysTime = FormatUtile.getStringToDate(sysTime);
        LastUpdateTime = SystemClock.elapsedRealtime();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 1：员工系统 2：RemoteSystem 3：代送员系统
     */
    public int getOrderSource() {
        // Defaults to 1 and is parceled as an int between type and LastUpdateTime.
        return OrderSource;
    }

    public void setOrderSource(int orderSource) {
        OrderSource = orderSource;
    }

    public int getPayComplete() {
        return PayComplete;
    }

    public void setPayComplete(int payComplete) {
        PayComplete = payComplete;
    }

    /**
     * 发单人名称
     */
    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    /**
     * 收货人名称
     */
    public String getConsigneeName() {
        return ConsigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }

    /**
     * 接单司机名称
     */
    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    /**
     * 订单图片
     */
    public ArrayList<String> getOrderPhotoList() {
        // Creates and stores an empty list on first use and returns the live list. Items a caller
        // adds stay on this order and are written by writeToParcel.
        if (OrderPhotoList == null) {
            OrderPhotoList = new ArrayList<>();
        }
        return OrderPhotoList;
    }
    /**
     * Returns the live list, lazily created like the photo list, so callers never get null and
     * their changes persist on the order.
     */
    public ArrayList<MultOrder> getMultOrderlList() {
        if (multOrders == null) {
            multOrders = new ArrayList<>();
        }
        return multOrders;
    }



    /**
     * Returns the same live list that ParseDynamicTipsBeans can fill, so passing this getter's
     * result to that parser refreshes the order's own tips in place.
     */
    public ArrayList<DynamicTipsBean> getDynamicTipsBeans() {
        if( null == dynamicTipsBeans ){
            dynamicTipsBeans = new ArrayList<>();
        }
        return dynamicTipsBeans;
    }

    public int getCloseConfirmCode() {
        return CloseConfirmCode;
    }

    public void setCloseConfirmCode(int closeConfirmCode) {
        CloseConfirmCode = closeConfirmCode;
    }

    public int getDriverDirectFinishOrderSwitch() {
        return DriverDirectFinishOrderSwitch;
    }

    public void setDriverDirectFinishOrderSwitch(int driverDirectFinishOrderSwitch) {
        DriverDirectFinishOrderSwitch = driverDirectFinishOrderSwitch;
    }

    /**
     * 发单人深度推荐
     */
    public String getECodeRecommendSenderNote() {
        return ECodeRecommendSenderNote;
    }

    public void setECodeRecommendSenderNote(String ECodeRecommendSenderNote) {
        this.ECodeRecommendSenderNote = ECodeRecommendSenderNote;
    }

    /**
     * 代发人生成订单短信内容
     */
    public String getPublisherSMSContent() {
        return PublisherSMSContent;
    }

    public void setPublisherSMSContent(String publisherSMSContent) {
        PublisherSMSContent = publisherSMSContent;
    }

    /**
     * 购买短信内容
     */
    public String getSenderSMSContent() {
        return SenderSMSContent;
    }

    public void setSenderSMSContent(String senderSMSContent) {
        SenderSMSContent = senderSMSContent;
    }

    /**
     * 卖家短信内容
     */
    public String getReceiverSMSContent() {
        return ReceiverSMSContent;
    }

    public void setReceiverSMSContent(String sellerSMSContent) {
        this.ReceiverSMSContent = sellerSMSContent;
    }

    /**
     * 订单签收页 (换货)
     */
    public String getReceiverOrderSignUrl() {
        return ReceiverOrderSignUrl;
    }

    public void setReceiverOrderSignUrl(String receiverOrderSignUrl) {
        ReceiverOrderSignUrl = receiverOrderSignUrl;
    }

    /**
     * 扫码签收提示文案提醒 (换货)
     */
    public String getReceiverScanSignNote() {
        return ReceiverScanSignNote;
    }

    public void setReceiverScanSignNote(String receiverScanSignNote) {
        ReceiverScanSignNote = receiverScanSignNote;
    }

    public String getDesCityName() {
        return DesCityName;
    }

    public void setDesCityName(String desCityName) {
        DesCityName = desCityName;
    }

    /**
     * 车行联系电话
     */
    public String getTransportStationPhone() {
        return TransportStationPhone;
    }

    public void setTransportStationPhone(String transportStationPhone) {
        TransportStationPhone = transportStationPhone;
    }

    /**
     * 车行网络电话
     */
    public String getTransportStationNetPhone() {
        return TransportStationNetPhone;
    }

    public void setTransportStationNetPhone(String transportStationNetPhone) {
        TransportStationNetPhone = transportStationNetPhone;
    }

    public String getRecommendReceiverAwardDriverScore() {
        return RecommendReceiverAwardDriverScore;
    }

    public void setRecommendReceiverAwardDriverScore(String recommendReceiverAwardDriverScore) {
        RecommendReceiverAwardDriverScore = recommendReceiverAwardDriverScore;
    }

    public String getRecommendReceiverAwardMoney() {
        return RecommendReceiverAwardMoney;
    }

    public void setRecommendReceiverAwardMoney(String recommendReceiverAwardMoney) {
        RecommendReceiverAwardMoney = recommendReceiverAwardMoney;
    }

    public String getRecommendSenderAwardDriverScore() {
        return RecommendSenderAwardDriverScore;
    }

    public void setRecommendSenderAwardDriverScore(String recommendSenderAwardDriverScore) {
        RecommendSenderAwardDriverScore = recommendSenderAwardDriverScore;
    }

    public String getRecommendSenderAwardMoney() {
        return RecommendSenderAwardMoney;
    }

    public void setRecommendSenderAwardMoney(String recommendSenderAwardMoney) {
        RecommendSenderAwardMoney = recommendSenderAwardMoney;
    }

    /**
     * Picks the start-point icon in three tiers: first the help group from getOrderType, then the
     * isSpecial flag, then a per-type switch.
     */
    public static int GetOrderTypeStartIcon(int orderType, boolean isSpecial) {
        int orderTypeID = getOrderType(orderType);
        // The help group takes priority over isSpecial. WAIT_LINE (4) maps to group 1 and gets
        // icon_address_en02 even when isSpecial is true.
        if (orderTypeID == 1) {
            return R.drawable.icon_address_en02;
        } else if (isSpecial) {
            return R.drawable.fgb_indent_details_iv_start;
        } else {
            // BUY and NEAR_BUY share st03, GET and USTYLE_GET share st01, and the send types,
            // BENBEN and any unknown code (including -1 group codes) all get st04.
            switch (orderType) {
                case SEND:
                case USTYLE_SEND:
                case GET_OFFICE:
                case SEND_OFFICE:
                case PICTTURE_SEND:
                case SPAN_CITY_SEND:
                    return R.drawable.icon_address_st04;
                case GET:
                case USTYLE_GET:
                    return R.drawable.icon_address_st01;
                case NEAR_BUY:
                    return R.drawable.icon_address_st03;
                case BUY:
                    return R.drawable.icon_address_st03;
                case BENBEN:
                    return R.drawable.icon_address_st04;
                default:
                    return R.drawable.icon_address_st04;
            }
        }
    }

    /**
     * Builds the caption shown for when the courier should set off. Only when orderOrtype is "1"
     * is the time formatted and a destination phrase added; otherwise a fixed "leave now" caption
     * or an empty string is returned.
     */
    public static String GetOrderStartTime(String time, int orderType, String orderOrtype, String orderType2, boolean isInList, BaseApplication app) {
        String order_start_time = "";
        // The literal comes first in equals, so a null orderOrtype takes the else branch instead
        // of throwing.
        if ("1".equals(orderOrtype)) {
            String strTime;
            // A true isInList calls getOrderTime and false calls getListOrderTime; both receive
            // the same time, orderType2 and app arguments.
            if (isInList)
                strTime = FormatUtile.getOrderTime(time, orderType2, app);
            else {
                strTime = FormatUtile.getListOrderTime(time, orderType2, app);
            }
            switch (orderType) {
                case SEND:
                case USTYLE_SEND:
                case USTYLE_GET:
                case GET_OFFICE:
                case SEND_OFFICE:
                case PICTTURE_SEND:
                case GET:
                case SPAN_CITY_SEND:
                    // For example, SEND with orderOrtype "1" returns the formatted time followed
                    // by the pickup phrase, separated by one space.
                    order_start_time = strTime + " 前往取货地点";
                    break;
                case BUY:
                case NEAR_BUY:
                    order_start_time = strTime + " 前往购买地点";
                    break;
                case UU_HELP:
                case UU_HELP_NoTime:
                case CUSTOM_UU_HELP:
                case MULT_STAGE_HELP:
                    order_start_time = strTime + " 前往帮帮地点";
                    break;
                case WAIT_LINE:
                    order_start_time = strTime + " 前往排队地点";
                    break;
                // Types with no suffix here, such as UU_CAR, UU_HELP_FIND and BENBEN, get the
                // formatted time alone.
                default:
                    order_start_time = strTime;
                    break;
            }
        } else {
            // All four case groups produce the same caption. Types not listed, such as UU_CAR,
            // UU_HELP_FIND and BENBEN, leave the result as the empty string set at the top.
            switch (orderType) {
                case SEND:
                case USTYLE_SEND:
                case USTYLE_GET:
                case GET_OFFICE:
                case SEND_OFFICE:
                case PICTTURE_SEND:
                case GET:
                case SPAN_CITY_SEND:
                    order_start_time = "立即出发";
                    break;
                case BUY:
                case NEAR_BUY:
                    order_start_time = "立即出发";
                    break;
                case UU_HELP:
                case UU_HELP_NoTime:
                case CUSTOM_UU_HELP:
                case MULT_STAGE_HELP:
                    order_start_time = "立即出发";
                    break;
                case WAIT_LINE:
                    order_start_time = "立即出发";
                    break;
                default:
                    break;
            }
        }
        return order_start_time;
    }

   //获取订单类型对应的起点图标
   public static int GetOrderTypeStartIcon(int orderType) {
        // Same as passing isSpecial false, so help-group types still get their group icon and all
        // others are chosen by the type switch.
        return GetOrderTypeStartIcon(orderType, false);
   }

    public static String GetOrderTypeName(int orderType) {
        // Passes month 0, which never selects the quick-buy variant of the BUY label.
        return GetOrderTypeName(orderType, 0);
    }

    public static String GetOrderTypeName(int orderType, int month) {
        // Fixes the service type to SINGLE, so neither the QUICK nor the SCHOOL label can appear
        // through this overload.
        return GetOrderTypeName(orderType, month, SERVICETYPE_SINGLE);
        
    }
    /**
     * Maps a type code to its display label. month only matters for BUY, and Servicetype only for
     * the send group and for UU_HELP and UU_HELP_NoTime.
     */
    public static String GetOrderTypeName(int OrderType, int month, int Servicetype) {
        String name;
        switch (OrderType) {
            case SEND:
            case USTYLE_SEND:
            case SEND_OFFICE:
            case PICTTURE_SEND:
            case SPAN_CITY_SEND:
                // With Servicetype QUICK, SEND (0) or SPAN_CITY_SEND (17) gets the group-delivery
                // label instead of the plain send label. USTYLE and office sends follow the same
                // rule.
                if (Servicetype == SERVICETYPE_QUICK) {
                    name = "团送单";
                } else {
                    name = "帮我送";
                }
                break;
            case GET:
            case USTYLE_GET:
            case GET_OFFICE:
                name = "帮我取";
                break;
            case BUY:
                // Only month == 1 adds the quick-buy suffix. NEAR_BUY never gets it, even though
                // it shares the plain BUY label.
                if (month == 1)
                    name = "帮我买 - UU快购";
                else
                    name = "帮我买";
                break;
            case NEAR_BUY:
                name = "帮我买";
                break;
            case WAIT_LINE:
                name = "代排队";
                break;
            case UU_CAR:
                name = "UU车服务";
                break;
            case UU_HELP:
            case UU_HELP_NoTime:
              // Only the SCHOOL service type changes this label; MULT_STAGE_HELP always gets the
              // plain help label regardless of service type.
              if (Servicetype == SERVICETYPE_SCHOOL) {
                  name = "校园";
              } else {
                 name = "UU帮帮";
              }
              break;
            case MULT_STAGE_HELP:
                name = "UU帮帮";
                break;
            case UU_HELP_FIND:
                name = "帮我找";
                break;
            // CUSTOM_UU_HELP, BENBEN and any unknown code all fall through to this label.
            default:
                name = "未知";
                break;
        }
        return name;
    }


    /**
     * White icon set, parallel to GetOrderTypeIcon but not identical. Here both USTYLE types share
     * one icon, and office send and get share icon_order_type20.
     */
    public static int GetOrderTypeWhiteIcon(int orderType) {
        switch (orderType) {
            case BUY:
            case NEAR_BUY:
                return R.drawable.icon_order_type2;
            case GET:
                return R.drawable.icon_order_type3;
            case BENBEN:
                return R.drawable.icon_order_type1;
            case WAIT_LINE:
                return R.drawable.icon_order_type4;
            case UU_HELP:
            case UU_HELP_NoTime:
            case MULT_STAGE_HELP:
                return R.drawable.icon_order_type6;
            case UU_CAR:
                return R.drawable.icon_order_type8;
            case USTYLE_SEND:
            case USTYLE_GET:
                return R.drawable.icon_order_type11;
            case UU_HELP_FIND:
                return R.drawable.icon_order_type9;
            case SEND_OFFICE:
            case GET_OFFICE:
                return R.drawable.icon_order_type20;
            case SEND:
            case SPAN_CITY_SEND:
            // CUSTOM_UU_HELP, PICTTURE_SEND and unknown codes also land here and get the send
            // icon.
            default:
                return R.drawable.icon_order_type1;
        }
    }

    /**
     * Coloured icon set. Unlike the white set, USTYLE_SEND and USTYLE_GET get separate icons, and
     * office types use icon_order_type19.
     */
    public static int GetOrderTypeIcon(int orderType) {
        switch (orderType) {
            case BUY:
            case NEAR_BUY:
                return R.drawable.icon_order_type02;
            case GET:
                return R.drawable.icon_order_type03;
            case BENBEN:
                return R.drawable.icon_order_type01;
            case WAIT_LINE:
                return R.drawable.icon_order_type04;
            case UU_HELP:
            case UU_HELP_NoTime:
            case MULT_STAGE_HELP:
                return R.drawable.icon_order_type06;
            case UU_CAR:
                return R.drawable.icon_order_type08;
            case SEND_OFFICE:
            case GET_OFFICE:
                return R.drawable.icon_order_type19;
            case UU_HELP_FIND:
                return R.drawable.icon_order_type09;
            case SEND:
                return R.drawable.icon_order_type01;
            case USTYLE_SEND:
                return R.drawable.orde_icon_u_send;
            case USTYLE_GET:
                return R.drawable.orde_icon_u_get;
            case PICTTURE_SEND:
            // CUSTOM_UU_HELP, SPAN_CITY_SEND and unknown codes land here too, sharing the send
            // icon with SEND and BENBEN.
            default:
                return R.drawable.icon_order_type01;
        }
    }

    /**
     * True for the eight pure delivery types. BUY, NEAR_BUY and BENBEN return false here, even
     * though getOrderType puts them in group 0 with these types.
     */
    public static boolean IsSendGet(int orderType) {
        switch (orderType) {
            case SEND:
            case GET:
            case SEND_OFFICE:
            case GET_OFFICE:
            case USTYLE_GET:
            case USTYLE_SEND:
            case PICTTURE_SEND:
            case SPAN_CITY_SEND:
                return true;
            default:
                return false;
        }
    }

    /**
     * Collapses a type into a coarse group: 0 for send, get and buy types, 1 for help-style types
     * including WAIT_LINE and UU_CAR, and -1 for any unknown code. GetOrderTypeStartIcon only
     * tests for 1.
     */
    public static int getOrderType(int orderType) {
        switch (orderType) {
            //帮我送
            case SEND:
            case SEND_OFFICE:
            case USTYLE_SEND:
            case PICTTURE_SEND:
            case SPAN_CITY_SEND://跨城配送
                return 0;
            case GET:
            case GET_OFFICE://取件
            case USTYLE_GET:
            case NEAR_BUY:
            case BUY:
            case BENBEN:
                // This branch returns the same 0 as the send branch above, so callers cannot tell
                // these two groups apart through this method.
                return 0;
            //uu帮帮
            case WAIT_LINE:
            case UU_HELP:
            case UU_HELP_NoTime:
            case UU_HELP_FIND:
            case UU_CAR:
            case MULT_STAGE_HELP:
            case CUSTOM_UU_HELP:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Fills the given list from the DynamicTipsBeans array of json, one bean per element, keeping
     * the array order. Url, Color, BgColor and Text are copied into each bean as plain strings.
     */
    public static void ParseDynamicTipsBeans(JSONObject json,List<DynamicTipsBean> dynamicTipsBeans){
        // Clearing first means the list is replaced rather than appended to. A JSON object without
        // the array leaves the list empty. Both arguments must be non-null, since clear and
        // optJSONArray are called on them directly.
        dynamicTipsBeans.clear();
        JSONArray jsonArray = null;
        try {
            // optJSONArray returns null both when the key is missing and when its value is not an
            // array, and the null check below treats both cases the same.
            jsonArray = json.optJSONArray("DynamicTipsBeans");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                // optString returns "" for a missing key, so a bean never receives null for these
                // four values from this parser.
                String Url = itemObj.optString("Url");
                String Color = itemObj.optString("Color");
                String BgColor = itemObj.optString("BgColor");
                String Text = itemObj.optString("Text");
                DynamicTipsBean tipsBean = new DynamicTipsBean();
                tipsBean.setUrl(Url);
                tipsBean.setColor(Color);
                tipsBean.setBgColor(BgColor);
                tipsBean.setText(Text);
                dynamicTipsBeans.add(tipsBean);
            }
        }
        
    }
    /**
     * Declared after the methods but part of the same field set. Their positions in the parcel are
     * fixed by the read and write sequences, not by where they are declared.
     */
    private String AccepTime;//接单时间
    private String ExpectedArriveTime;
    private String ExpectedFinishTime;

    /**
     * Amounts here are strings, unlike GoodsMoney, BackMoney and CollectionMoney, which are
     * doubles. Callers format or parse them themselves.
     */
    private String TotalMoney;//订单金额，帮我买时调用
    private String FreightMoney;//临时单的预估价，即配送费
    private String distance;//配送距离
    private String Note;
    /**
     * Server time as returned by getStringToDate, always paired with LastUpdateTime. It is read
     * only through getSysTime and has no raw getter.
     */
    private long SysTime;
    private String type;


    @Override
    public int describeContents() {
        // 0 reports that nothing written by writeToParcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(State4Time);
        dest.writeString(State5Time);
        dest.writeString(State6Time);
        dest.writeString(State9Time);
        dest.writeString(State10Time);
        dest.writeString(State41Time);
        dest.writeString(State42Time);
        dest.writeString(State61Time);
        dest.writeString(State62Time);
        dest.writeString(State5WaitMoney);
        dest.writeInt(State5WaitTimes);
        dest.writeInt(State5WaitMoneyOffline);
        dest.writeString(State10WaitMoney);
        dest.writeInt(State10WaitTimes);
        dest.writeInt(State10WaitMoneyOffline);


        dest.writeString(DropNote);
        dest.writeString(QueueTotalMoney);
        dest.writeString(QueueTotalTime);
        dest.writeString(IsSubscribe);
        dest.writeString(SubscribeTime);
        dest.writeString(SubscribeEndTime);
        dest.writeString(ECodeRecommendReceiverNote);
        dest.writeInt(SpecialOrderPrompt);
        dest.writeString(SpecialOrderPromptNote);
        dest.writeString(PhotoOrderImgUrl);
        dest.writeInt(IsOpenNetPhone);
        dest.writeInt(MenInBlack);
        dest.writeString(UserJImId);
        dest.writeString(TransportName);
        dest.writeInt(QueueTotalAddTime);
        dest.writeString(OrderDetailIcon);
        dest.writeInt(HelpWithTime);
        dest.writeDouble(ReceiverNeedPayMoney);
        dest.writeString(lineUpTimeInfo);
        dest.writeString(lineUpGrabTitle);
        dest.writeString(HelpBuyOperationInfo);
        dest.writeString(RecommendSenderNote);
        dest.writeString(RecommendReceiverNote);
        dest.writeString(RecommendReceiverUrl);
        dest.writeInt(IsZeroBuy);
        dest.writeInt(TopParentOrderID);
        dest.writeString(RewardsNote);
        dest.writeInt(IsUUQBuy);
        dest.writeInt(SpecialType);
        dest.writeString(NotificationBar);
        dest.writeInt(MultOrderNum);
        dest.writeString(IsShowDistance);
        dest.writeString(SpecialNote);
        dest.writeString(VIPGradeName);
        dest.writeInt(VIPGrade);
        dest.writeInt(VoiceState);
        dest.writeString(PayTypeNote);
        dest.writeString(CollctionReceiptQRCode);
        // Writes the raw field, which is null or "0" depending on whether getPointLocation ran
        // before this call.
        dest.writeString(PointLocation);
        dest.writeString(MyDistance);
        // Doubles and longs in this stream must keep their width on both sides; replacing one with
        // writeInt would misalign everything after it.
        dest.writeDouble(GoodsMoney);
        dest.writeString(PayType);
        dest.writeInt(SendType);
        dest.writeString(AccepTime);
        dest.writeString(ExpectedArriveTime);
        dest.writeString(ExpectedFinishTime);
        dest.writeString(Regbag);
        dest.writeString(VoiceInfo);
        dest.writeString(OrderID);
        dest.writeString(orderCode);
        dest.writeString(stAddress);
        dest.writeString(enAddress);
        dest.writeString(FreightMoney);
        dest.writeString(distance);
        dest.writeString(goodsType);
        dest.writeString(Note);
        dest.writeString(UserStartAddress);
        dest.writeString(UserDestination);
        dest.writeInt(state);
        dest.writeString(VoiceNote);
        dest.writeInt(CallMeWithTake);
        dest.writeInt(audioLength);
        dest.writeDouble(BackMoney);
        dest.writeInt(OrderType);
        dest.writeInt(LabelType);
        dest.writeDouble(CollectionMoney);
        dest.writeString(PubPhone);
        dest.writeString(PubNetPhone);
        dest.writeString(enPhone);
        dest.writeString(enNetPhone);
        dest.writeString(PubUserMobile);
        dest.writeString(PubUserNetMobile);
        dest.writeString(MileStoneNodeInfos);
        dest.writeString(NowFinishOrderNo);
        dest.writeString(CityName);
        dest.writeInt(CityID);
        dest.writeInt(CityConfigVer);
        dest.writeInt(ServiceType);
        dest.writeString(TimeNote);
        dest.writeString(MerchantName);
        dest.writeString(TotalMoney);
        dest.writeString(StartLocation);
        // SysTime and LastUpdateTime travel together so the copy's getSysTime measures from the
        // original moment. LastUpdateTime is an elapsedRealtime value, so this holds only within
        // one boot of the device.
        dest.writeLong(SysTime);
        dest.writeString(type);
        dest.writeInt(OrderSource);
        dest.writeLong(LastUpdateTime);
        dest.writeInt(PayComplete);
        dest.writeString(SenderName);
        dest.writeString(ConsigneeName);
        dest.writeString(ReceiverName);
        // A null list is written as null and comes back as null, which the lazy getters then
        // replace with empty lists.
        dest.writeStringList(OrderPhotoList);
        dest.writeTypedList(multOrders);
        dest.writeTypedList(dynamicTipsBeans);
        dest.writeInt(CloseConfirmCode);
        dest.writeInt(DriverDirectFinishOrderSwitch);

        dest.writeString(ECodeRecommendSenderNote);
        dest.writeString(PublisherSMSContent);
        dest.writeString(SenderSMSContent);
        dest.writeString(ReceiverSMSContent);
        dest.writeString(ReceiverOrderSignUrl);
        dest.writeString(ReceiverScanSignNote);

        dest.writeString(DesCityName);
        dest.writeString(TransportStationPhone);
        dest.writeString(TransportStationNetPhone);

        dest.writeString(RecommendReceiverAwardDriverScore);
        dest.writeString(RecommendReceiverAwardMoney);
        dest.writeString(RecommendSenderAwardDriverScore);
        dest.writeString(RecommendSenderAwardMoney);
        dest.writeString(DriverDeliveryNote);
        dest.writeString(VerCode);
        dest.writeString(UUShopOrder);

        dest.writeString(ShortStartAddress);
        dest.writeString(ShortDestination);
        // Must remain the final write to match the final read of Money in the Parcel constructor.
        dest.writeString(Money);
    }

    /**
     * uu换货转订单参数
     */
    public void setUUShopOrder(String uuShopOrder){
        // Stored and parceled as given; this class does not check the prefix described in the
        // field comment.
        UUShopOrder = uuShopOrder;
    }

    public String getUUShopOrder(){
        return UUShopOrder;
    }
    /**
     *  缩减后的地址
     * @param shortStartAddress 缩减后起点
     */
    public void setShortStartAddress(String shortStartAddress) {
        ShortStartAddress = shortStartAddress;
    }

    public String getShortStartAddress(){
        return ShortStartAddress;
    }

    public void setShortDestination(String shortDestination){
        ShortDestination = shortDestination;
    }

    public String getShortDestination(){
        return ShortDestination;
    }

    @Deprecated
    public void setMoney(String money) {
        Money = money;
    }

    /**
     * 拍照买订单
     */
    public static boolean isPictureOrder(int sendType) {
        // Compares its argument with PICTTURE_SEND (15) only, reading no instance field, so the
        // caller decides which value to pass.
        return sendType == PICTTURE_SEND;
    }

    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String verCode) {
        // Parceled near the end, between DriverDeliveryNote and UUShopOrder, on both sides.
        VerCode = verCode;
    }

    public String getDriverDeliveryNote() {
        return DriverDeliveryNote;
    }

    public void setDriverDeliveryNote(String driverDeliveryNote) {
        DriverDeliveryNote = driverDeliveryNote;
    }
}
