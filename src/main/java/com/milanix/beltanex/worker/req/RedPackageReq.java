/*
 * Describes a red packet to create: its type, total money, count, per-packet amount, password,
 * title, group, pay password and payment type. toString writes the request line starting with
 * 11001. As a Parcelable, its Parcel constructor and writeToParcel move all eleven fields in one
 * fixed order. The constructor does not take the two per-channel amounts, so they stay 0 unless
 * their setters are used.
 */
package com.milanix.beltanex.worker.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URLEncoder;

/**
 * describe 生成红包请求类
 */

public class RedPackageReq implements Parcelable {

    private double WxPayMoney=0;//微信支付金额
    private double AliPayMoney=0;//支付宝支付金额
    /**
     * Defaults to 1, but the only public constructor overwrites it with its last argument.
     */
    int PacketPayType=1;
    int PacketType;
    double Money;
    int Number;
    double PerMoney;
    String Password;
    String Title;
    String GroupID;
    String PayPassword;

    public RedPackageReq(int packetType, double money, int number, double perMoney, String password, String title, String groupID, String payPassword, int packetPayType) {
        PacketType = packetType;
        Money = money;
        Number = number;
        PerMoney = perMoney;
        Password = password;
        Title = title;
        GroupID = groupID;
        PayPassword = payPassword;
        PacketPayType = packetPayType;
    }

    /**
     * Reads two doubles, two ints, a double, an int, a double and four strings, in the order
     * writeToParcel writes them; reading any value out of place would misalign every later one.
     */
    protected RedPackageReq(Parcel in) {
        WxPayMoney = in.readDouble();
        AliPayMoney = in.readDouble();
        PacketPayType = in.readInt();
        PacketType = in.readInt();
        Money = in.readDouble();
        Number = in.readInt();
        PerMoney = in.readDouble();
        Password = in.readString();
        Title = in.readString();
        GroupID = in.readString();
        PayPassword = in.readString();
    }

    /**
     * Android calls this to rebuild the object from a Parcel through the protected constructor
     * above.
     */
    public static final Creator<RedPackageReq> CREATOR = new Creator<RedPackageReq>() {
        @Override
        public RedPackageReq createFromParcel(Parcel in) {
            return new RedPackageReq(in);
        }

        @Override
        public RedPackageReq[] newArray(int size) {
            return new RedPackageReq[size];
        }
    };

    public double getWxPayMoney() {
        return WxPayMoney;
    }

    public void setWxPayMoney(double wxPayMoney) {
        WxPayMoney = wxPayMoney;
    }

    public double getAliPayMoney() {
        return AliPayMoney;
    }

    public void setAliPayMoney(double aliPayMoney) {
        AliPayMoney = aliPayMoney;
    }

    public int getPacketPayType() {
        return PacketPayType;
    }

    public void setPacketPayType(int packetPayType) {
        PacketPayType = packetPayType;
    }

    public int getPacketType() {
        return PacketType;
    }

    public void setPacketType(int packetType) {
        PacketType = packetType;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public double getPerMoney() {
        return PerMoney;
    }

    public void setPerMoney(double perMoney) {
        PerMoney = perMoney;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String payPassword) {
        PayPassword = payPassword;
    }

    @Override
    public String toString() {
        // Doubles use Java's default formatting, so a Money of 5 becomes "5.0". Password and Title
        // are URL-encoded, which turns a comma into %2C, and they must be non-null for
        // URLEncoder.encode; GroupID and PayPassword go in as they are, and the two per-channel
        // amounts do not appear.
        return new StringBuffer().append("11001")
                .append(",").append(PacketType)
                .append(",").append(Money)
                .append(",").append(Number)
                .append(",").append(PerMoney)
                .append(",").append(URLEncoder.encode(Password))
                .append(",").append(URLEncoder.encode(Title))
                .append(",").append(GroupID)
                .append(",").append(PayPassword)
                .append(",").append(PacketPayType).toString();
    }


    /**
     * Writes the fields in the same order the Parcel constructor reads them, so any new field must
     * go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(WxPayMoney);
        dest.writeDouble(AliPayMoney);
        dest.writeInt(PacketPayType);
        dest.writeInt(PacketType);
        dest.writeDouble(Money);
        dest.writeInt(Number);
        dest.writeDouble(PerMoney);
        dest.writeString(Password);
        dest.writeString(Title);
        dest.writeString(GroupID);
        dest.writeString(PayPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
