/*
 * Holds one grab record of a red packet, with photo, name, time, amount and a best-luck flag, as a
 * plain bean whose getters and setters only read and write the fields.
 */
package com.wt.beltanex.worker.redpackage;

/**
 * 红包领取信息
 */
public class RedPacketGrabInfo {

    private String Photo;//头像
    /**
     * Display name for the person who grabbed this share.
     */
    private String RedPacketDriverName;
    private String RedPacketTime;//日期
    private double RedPacketMoney;//金额
    /**
     * Stored as an int; the values used to mean best luck are set by callers.
     */
    private int isBest;//是否是手气最佳

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getRedPacketDriverName() {
        return RedPacketDriverName;
    }

    public void setRedPacketDriverName(String redPacketDriverName) {
        RedPacketDriverName = redPacketDriverName;
    }

    public String getRedPacketTime() {
        return RedPacketTime;
    }

    public void setRedPacketTime(String redPacketTime) {
        RedPacketTime = redPacketTime;
    }

    public double getRedPacketMoney() {
        return RedPacketMoney;
    }

    public void setRedPacketMoney(double redPacketMoney) {
        RedPacketMoney = redPacketMoney;
    }

    public int getIsBest() {
        return isBest;
    }

    public void setIsBest(int isBest) {
        this.isBest = isBest;
    }
}
