package com.milanix.beltanex.worker.bordcase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待播报的推送订单
 */
public class PushOrder implements Parcelable {
    String OrderNo;
    int Type;
    int ServiceType;

    public PushOrder(String orderNo, int type) {
        this.OrderNo = orderNo;
        this.Type = type;
    }

    protected PushOrder(Parcel in) {
        OrderNo = in.readString();
        Type = in.readInt();
        ServiceType = in.readInt();
    }

    public static final Creator<PushOrder> CREATOR = new Creator<PushOrder>() {
        @Override
        public PushOrder createFromParcel(Parcel in) {
            return new PushOrder(in);
        }

        @Override
        public PushOrder[] newArray(int size) {
            return new PushOrder[size];
        }
    };

    public String getOrderNo() {
        return OrderNo;
    }

    public int getType() {
        return Type;
    }

    public int getServiceType() {
        return ServiceType;
    }

    public void setServiceType(int serviceType) {
        ServiceType = serviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OrderNo);
        dest.writeInt(Type);
        dest.writeInt(ServiceType);
    }
}
