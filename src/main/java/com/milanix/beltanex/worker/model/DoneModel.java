/*
 * Holds one driver order and lets it cross Android component boundaries through Parcelable. Most
 * members are plain getter and setter pairs over fields filled from outside; the derived parts are
 * getLat and getLng, which split StartLocation, getDynamicTipsBeans, which creates its list on
 * first use, and setMultOrderlList, which appends rather than replaces. The Parcel constructor and
 * writeToParcel must read and write the same fields, with the same types, in the same order,
 * because a Parcel carries no field names.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机订单实体类
 */
public class DoneModel implements Parcelable {
	/**
	 * Android's unmarshalling entry point: createFromParcel passes the Parcel to the protected
	 * constructor, so the read order lives in one place.
	 */
	public static final Creator<DoneModel> CREATOR = new Creator<DoneModel>() {
		@Override
		public DoneModel createFromParcel(Parcel source) {
			return new DoneModel(source);
		}

		@Override
		public DoneModel[] newArray(int size) {
			// Only allocates the array; every slot starts null.
			return new DoneModel[size];
		}
	};
	// 帮我买还是帮我带（0不显示 1帮我带 2帮我买）
	private int HelpWithTime;
	// 谁是调度（哪个角色在调度）；5 UU客服 2 LBS指政策 3 商家 4 门店12 个人 13 敢达10 帮派
	private int OrderSource = 1;
	// 标签类型（0无类型，1代表刷卡支付,2社保,3老年 4. 整数倍加价（X^2），5叠加加价(每+X)',6暂不派单'
	private int LabelType = 0;
	// 是否是0元购订单 1是 3否
	private int IsZeroBuy;
	// 是否是优优Q购订单 1是 3否
	private int IsUUQBuy;
	// 是否是黑名单用户 1是 3否
	private int MenInBlack;
	// 运输标签名称
	private String TransportName = "";
	// 多单列表
	private ArrayList<MultOrder> MultOrderlList = new ArrayList<>();
	// 司机排队了多久（格式化后的时间）
	private String lineUpTimeInfo;
	// 是否能转单 1能转单 0不能转单
	private int CanTransferOrder;
	// 转单剩余时间
	private int TransferOrderRemainingTime;
	// 取货地点经纬度（经度,纬度）
	private String StartLocation;
	// 取货地点详细
	private String StartAddress;
	// 用户取货地点详细
	private String UserStartAddress;
	// 投递地点
	private String Destination;
	// 用户投递地点
	private String UserDestination;
	// 货品类型
	private String GoodsType;
	// 订单是否为预约单 1是
	private String IsSubscribe;
	// 预约单截止时间
	private String SubscribeEndTime;
	// 订单类型(-1预约配送时间;0取货码配送时间;-2普通单的配送时间;-3 定金单的剩余时间;-4所有预约单) -3＝定金单
	// -4＝所有预约单
	private int OrderType;
	// 发单人电话
	private String PubPhone;
	// 预约单开始时间
	private String SubscribeTime;
	// 订单备注
	private String Note;
	// 时间备注
	private String TimeNote;
	// 是否是多单(0,1)
	private int IsMult;
	// 多单排序（第几单）
	private int MultOrdinal;
	// 订单id
	private String OrderID;

	private String OrderCode;
	// 当前订单状态
	private int State;
	// 收货人手机号
	private String ReceiverPhone;
	// 距离
	private String Distance = "";
	// 我到取货点距离（KM）
	private String MyDistance;
	// 发布订单人的手机号
	private String PubUserMobile;
	// 是否指定派单
	private String IsAssignment;
	// 是否需要下单时联系用户
	private int CallMeWithTake;
	// 发单人环信ID
	private String UserJImId = "";
	// 0.商家订单,1.网点用户 3.挂单
	private int SendType;
	// 系统计算出的运费
	private String FreightMoney;
	// 服务类型(1普通单;2排队单;3代收货款;4议价单)
	private int ServiceType;
	// 是否显示距离(1是,0否)
	private int IsShowDistance = 1;
	// 拍照下单图片地址
	private String PhotoOrderImgUrl;
	// 系统时间
	private String SysTime;

	/**
	 * Kept as a double, unlike the String FreightMoney and Distance, so it crosses the Parcel as a
	 * number with no parsing.
	 */
	private double orderPrice;

	/**
	 * Stays null until getDynamicTipsBeans first runs.
	 */
	private ArrayList<DynamicTipsBean> dynamicTipsBeans = null;

	/**
	 * Still written and read by both Parcel methods despite the deprecation, so removing it means
	 * changing both at once.
	 */
	@Deprecated
	private long lastUpdateTime = 0;

	/**
	 * Like lastUpdateTime, deprecated yet still parceled, between lastUpdateTime and UUShopOrder.
	 */
	@Deprecated
	private String Money;

	private String UUShopOrder;

	private String ShortStartAddress;

	private String ShortDestination;

	private int SubsendType;//新手订单：1 ，老手：2
	
	public String getPhotoOrderImgUrl() {
		return PhotoOrderImgUrl;
	}

	public void setPhotoOrderImgUrl(String photoOrderImgUrl) {
		PhotoOrderImgUrl = photoOrderImgUrl;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: PhotoOrderImgUrl first, then
	 * LabelType, OrderSource and so on down to SubsendType. Moving, adding or dropping one read
	 * without the matching write shifts every later field onto the wrong bytes, so an int read
	 * where a string was written misreads everything after it.
	 */
	protected DoneModel(Parcel in) {
		PhotoOrderImgUrl = in.readString();
		LabelType = in.readInt();
		OrderSource = in.readInt();
		MenInBlack = in.readInt();
		TransportName = in.readString();
		IsZeroBuy = in.readInt();
		HelpWithTime = in.readInt();
		lineUpTimeInfo = in.readString();
		CanTransferOrder = in.readInt();
		IsUUQBuy = in.readInt();
		// Replaces the list made by the field initializer; when the Parcel came from writeToParcel
		// the result is non-null, since the written list starts non-null and the setter only
		// appends to it.
		MultOrderlList = in.createTypedArrayList(MultOrder.CREATOR);
		TransferOrderRemainingTime = in.readInt();
		SubscribeEndTime = in.readString();
		OrderType = in.readInt();
		PubPhone = in.readString();
		// readDouble here must line up with writeDouble(orderPrice); reading it as any other type
		// would misalign all following fields.
		orderPrice = in.readDouble();
		IsSubscribe = in.readString();
		SubscribeTime = in.readString();
		Note = in.readString();
		MultOrdinal = in.readInt();
		OrderID = in.readString();
		OrderCode = in.readString();
		UserJImId = in.readString();
		StartAddress = in.readString();
		UserStartAddress = in.readString();
		Destination = in.readString();
		UserDestination = in.readString();
		IsMult = in.readInt();
		State = in.readInt();
		PubUserMobile = in.readString();
		ReceiverPhone = in.readString();
		SendType = in.readInt();
		IsAssignment = in.readString();
		SysTime = in.readString();
		GoodsType = in.readString();
		CallMeWithTake = in.readInt();
		TimeNote = in.readString();
		StartLocation = in.readString();
		Distance = in.readString();
		FreightMoney = in.readString();
		ServiceType = in.readInt();
		IsShowDistance = in.readInt();
		MyDistance = in.readString();
		dynamicTipsBeans = in.createTypedArrayList(DynamicTipsBean.CREATOR);
		lastUpdateTime = in.readLong();
		Money = in.readString();
		UUShopOrder = in.readString();
		ShortStartAddress = in.readString();
		ShortDestination = in.readString();
		// SubsendType is the last value read, matching the final writeInt in writeToParcel.
		SubsendType = in.readInt();
	}

	/**
	 * Leaves every field at its initializer: OrderSource 1, LabelType 0, IsShowDistance 1, empty
	 * strings for TransportName, Distance and UserJImId, an empty multi-order list, and null or
	 * zero for the rest.
	 */
	public DoneModel() {
		super();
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

	public int getMenInBlack() {
		return MenInBlack;
	}

	public void setMenInBlack(int menInBlack) {
		MenInBlack = menInBlack;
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

	public int getCanTransferOrder() {
		return CanTransferOrder;
	}

	public void setCanTransferOrder(int canTransferOrder) {
		CanTransferOrder = canTransferOrder;
	}

	public int getIsUUQBuy() {
		return IsUUQBuy;
	}

	public void setIsUUQBuy(int isUUQBuy) {
		IsUUQBuy = isUUQBuy;
	}

	/**
	 * Returns the live list, so callers adding to it change this order.
	 */
	public ArrayList<MultOrder> getMultOrderlList() {
		return MultOrderlList;
	}

	/**
	 * Appends to the existing list instead of replacing it, so calling this twice with the same
	 * two orders leaves four entries; a null argument makes addAll throw NullPointerException.
	 */
	public void setMultOrderlList(List<MultOrder> multOrderlList) {
		MultOrderlList.addAll(multOrderlList);
	}

	public int getTransferOrderRemainingTime() {
		return TransferOrderRemainingTime;
	}

	public void setTransferOrderRemainingTime(int transferOrderRemainingTime) {
		TransferOrderRemainingTime = transferOrderRemainingTime;
	}

	public String getSubscribeEndTime() {
		return SubscribeEndTime;
	}

	public void setSubscribeEndTime(String subscribeEndTime) {
		SubscribeEndTime = subscribeEndTime;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public String getPubPhone() {
		return PubPhone;
	}

	public void setPubPhone(String pubPhone) {
		PubPhone = pubPhone;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public String getIsSubscribe() {
		return IsSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		IsSubscribe = isSubscribe;
	}

	public void setSubscribeTime(String SubscribeTime) {
		this.SubscribeTime = SubscribeTime;
	}

	public String getSubscribeTime() {
		return SubscribeTime;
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

	public void setMultOrdinal(int MultOrdinal) {
		this.MultOrdinal = MultOrdinal;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String OrderCode) {
		this.OrderCode = OrderCode;
	}

	public String getUserJImId() {
		return UserJImId;
	}

	public void setUserJImId(String UserJImId) {
		this.UserJImId = UserJImId;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public String getUserStartAddress() {
		return UserStartAddress;
	}

	public void setUserStartAddress(String userStartAddress) {
		UserStartAddress = userStartAddress;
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

	public int getIsMult() {
		return IsMult;
	}

	public void setIsMult(int isMult) {
		IsMult = isMult;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getPubUserMobile() {
		return PubUserMobile;
	}

	public void setPubUserMobile(String pubUserMobile) {
		PubUserMobile = pubUserMobile;
	}

	public String getReceiverPhone() {
		return ReceiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		ReceiverPhone = receiverPhone;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int SendType) {
		this.SendType = SendType;
	}

	public void setIsAssignment(String IsAssignment) {
		this.IsAssignment = IsAssignment;
	}

	public String getIsAssignment() {
		return IsAssignment;
	}

	public void setSysTime(String SysTime) {
		this.SysTime = SysTime;
	}

	public String getSysTime() {
		return SysTime;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public int getCallMeWithTake() {
		return CallMeWithTake;
	}

	public void setCallMeWithTake(int callMeWithTake) {
		CallMeWithTake = callMeWithTake;
	}

	public String getTimeNote() {
		return TimeNote;
	}

	public void setTimeNote(String timeNote) {
		TimeNote = timeNote;
	}

	public String getStartLocation() {
		return StartLocation;
	}

	public void setStartLocation(String StartLocation) {
		this.StartLocation = StartLocation;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String Distance) {
		this.Distance = Distance;
	}

	public String getFreightMoney() {
		return FreightMoney;
	}

	public void setFreightMoney(String freightMoney) {
		FreightMoney = freightMoney;
	}

	public int getServiceType() {
		return ServiceType;
	}

	public void setServiceType(int serviceType) {
		ServiceType = serviceType;
	}

	public int getIsShowDistance() {
		return IsShowDistance;
	}

	public void setIsShowDistance(int isShowDistance) {
		IsShowDistance = isShowDistance;
	}

	public void setMyDistance(String myDistance) {
		MyDistance = myDistance;
	}

	public String getMyDistance() {
		return MyDistance;
	}

	/**
	 * Creates and keeps an empty list on first call, so the result is never null and items added
	 * to it stay with this object; there is no setter, so outside parceling this is how the list
	 * gets filled.
	 */
	public ArrayList<DynamicTipsBean> getDynamicTipsBeans() {
		if (dynamicTipsBeans == null) {
			dynamicTipsBeans = new ArrayList<DynamicTipsBean>();
		}
		return dynamicTipsBeans;
	}

	/**
	 * Treats StartLocation as longitude,latitude and returns the second part. For "113.5,22.3" it
	 * returns 22.3; a null location, a value with no comma such as "113.5", or a second part that
	 * fails to parse all return 0. Parts after the second are ignored.
	 */
	public double getLat() {
		double lat = 0f;

		// Checked before split, since calling split on null would throw.
		if (StartLocation != null) {
			String[] locations = this.StartLocation.split(",");
			if ((locations != null) && (locations.length >= 2)) {
				try {
					// A parse failure leaves lat at 0 with no error raised, so callers can't tell
					// it from a real zero coordinate.
					lat = Double.parseDouble(locations[1]);
				} catch (Exception e) {

				}
			}
		}

		return lat;
	}

	/**
	 * Same split as getLat but takes the first part: "113.5,22.3" gives 113.5. It still needs a
	 * comma and a second part, so "113.5" alone returns 0 even though that part would parse.
	 */
	public double getLng() {
		double lng = 0f;

		if (StartLocation != null) {
			String[] locations = this.StartLocation.split(",");
			if ((locations != null) && (locations.length >= 2)) {
				try {
					lng = Double.parseDouble(locations[0]);
				} catch (Exception e) {

				}
			}
		}

		return lng;
	}

	@Deprecated
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Deprecated
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	@Deprecated
	public String getMoney() {
		return Money;
	}

	@Deprecated
	public void setMoney(String money) {
		Money = money;
	}

	public void setUUShopOrder(String UUShopOrder) {
		this.UUShopOrder = UUShopOrder;
	}

	public String getUUShopOrder() {
		return UUShopOrder;
	}

	public void setShortStartAddress(String ShortStartAddress) {
		this.ShortStartAddress = ShortStartAddress;
	}

	public String getShortStartAddress() {
		return ShortStartAddress;
	}

	public void setShortDestination(String ShortDestination) {
		this.ShortDestination = ShortDestination;
	}

	public String getShortDestination() {
		return ShortDestination;
	}

	public void setSubsendType(int subsendType) {
		SubsendType = subsendType;
	}

	public int getSubsendType() {
		return SubsendType;
	}

	/**
	 * Returns 0 because none of the written fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the wire format the Parcel constructor reads back; keep the two aligned
	 * field by field and type by type. The MultOrder and DynamicTipsBean lists go through
	 * writeTypedList, which depends on those classes' own Parcelable code.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.PhotoOrderImgUrl);
		dest.writeInt(this.LabelType);
		dest.writeInt(this.OrderSource);
		dest.writeInt(this.MenInBlack);
		dest.writeString(this.TransportName);
		dest.writeInt(this.IsZeroBuy);
		dest.writeInt(this.HelpWithTime);
		dest.writeString(this.lineUpTimeInfo);
		dest.writeInt(this.CanTransferOrder);
		dest.writeInt(this.IsUUQBuy);
		dest.writeTypedList(this.MultOrderlList);
		dest.writeInt(this.TransferOrderRemainingTime);
		dest.writeString(this.SubscribeEndTime);
		dest.writeInt(this.OrderType);
		dest.writeString(this.PubPhone);
		dest.writeDouble(this.orderPrice);
		dest.writeString(this.IsSubscribe);
		dest.writeString(this.SubscribeTime);
		dest.writeString(this.Note);
		dest.writeInt(this.MultOrdinal);
		dest.writeString(this.OrderID);
		dest.writeString(this.OrderCode);
		dest.writeString(this.UserJImId);
		dest.writeString(this.StartAddress);
		dest.writeString(this.UserStartAddress);
		dest.writeString(this.Destination);
		dest.writeString(this.UserDestination);
		dest.writeInt(this.IsMult);
		dest.writeInt(this.State);
		dest.writeString(this.PubUserMobile);
		dest.writeString(this.ReceiverPhone);
		dest.writeInt(this.SendType);
		dest.writeString(this.IsAssignment);
		dest.writeString(this.SysTime);
		dest.writeString(this.GoodsType);
		dest.writeInt(this.CallMeWithTake);
		dest.writeString(this.TimeNote);
		dest.writeString(this.StartLocation);
		dest.writeString(this.Distance);
		dest.writeString(this.FreightMoney);
		dest.writeInt(this.ServiceType);
		dest.writeInt(this.IsShowDistance);
		dest.writeString(this.MyDistance);
		// A null dynamicTipsBeans is written as a null marker, so the reader gets null back rather
		// than an empty list, and getDynamicTipsBeans then creates one on demand.
		dest.writeTypedList(this.dynamicTipsBeans);
		dest.writeLong(this.lastUpdateTime);
		dest.writeString(this.Money);
		dest.writeString(this.UUShopOrder);
		dest.writeString(this.ShortStartAddress);
		dest.writeString(this.ShortDestination);
		dest.writeInt(this.SubsendType);
	}
}
