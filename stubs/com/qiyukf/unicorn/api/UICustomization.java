// Stand-in for the customer-service SDK's look settings of the service screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    public boolean titleCenter;
    public int topTipBarTextColor;
    public float topTipBarTextSize;
}
