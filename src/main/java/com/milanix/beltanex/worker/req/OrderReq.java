/*
 * Carries an order id, a collected amount and a payment type for a delivery-complete request,
 * together with two per-channel amounts, AliPayMoney and WxPayMoney. toString writes only
 * "3032,<order>,<amount>,<payType>"; the two per-channel amounts are reached through their
 * getters.
 */
package com.milanix.beltanex.worker.req;

/**
 * describe 配送完成询价
 */

public class OrderReq {

    String OrderID;
    String CollectionMoney;
    int payType;
    private String AliPayMoney;//支付宝支付金额
    private String WxPayMoney;//微信支付金额

    public OrderReq() {
        // Both amounts start as the string "0" rather than null, so a reader can parse them even
        // when neither channel was set.
        AliPayMoney="0";
        WxPayMoney="0";
    }

    public String getAliPayMoney() {
        return AliPayMoney;
    }

    public void setAliPayMoney(String aliPayMoney) {
        AliPayMoney = aliPayMoney;
    }

    public String getWxPayMoney() {
        return WxPayMoney;
    }

    public void setWxPayMoney(String wxPayMoney) {
        WxPayMoney = wxPayMoney;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getCollectionMoney() {
        return CollectionMoney;
    }

    public void setCollectionMoney(String collectionMoney) {
        CollectionMoney = collectionMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("3032").append(",").append(OrderID).append(",").append(CollectionMoney)
                .append(",").append(payType).toString();
    }
}
