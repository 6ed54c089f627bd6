/*
 * Holds one styled tip, made of a link, a text colour, a background colour and the text itself,
 * and lets it travel inside an Android Parcel. writeToParcel and the Parcel constructor handle the
 * four strings in one fixed order, and CREATOR hands that constructor to the platform when it
 * unpacks an object.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicTipsBean implements Parcelable {

    String Url = "";//链接地址
    /**
     * Text and background colours start as the same string, so a tip made with the no-argument
     * constructor shows matching colours until one of them is set.
     */
    String Color = "#FFFFFF";//字体颜色
    String BgColor = "#FFFFFF";//背景色
    String Text = "";//显示文字

    public DynamicTipsBean() {

    }

    /**
     * Reads the four strings in exactly the order writeToParcel wrote them; swapping two reads
     * would put the link into a colour field.
     */
    protected DynamicTipsBean(Parcel in) {
        Url = in.readString();
        Color = in.readString();
        BgColor = in.readString();
        Text = in.readString();
    }

    public static final Creator<DynamicTipsBean> CREATOR = new Creator<DynamicTipsBean>() {
        @Override
        public DynamicTipsBean createFromParcel(Parcel in) {
            return new DynamicTipsBean(in);
        }

        @Override
        public DynamicTipsBean[] newArray(int size) {
            return new DynamicTipsBean[size];
        }
    };

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Url);
        dest.writeString(Color);
        dest.writeString(BgColor);
        dest.writeString(Text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
