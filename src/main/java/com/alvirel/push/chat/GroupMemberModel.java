/*
 * Data holder for one group member, filled by GroupInfoModel.parseGroupInfo and read by the member
 * grid and the mute screen.
 */
package com.alvirel.push.chat;

import android.text.TextUtils;

public class GroupMemberModel {
    private String DriverID;

    private String DriverName;

    private String DriverPhoto;


    /**
     * Bit mask in which bit j is set when the j-th value of the member's badge string is positive.
     */
    private int DriverLevel = 0;

    private String JobNumber = "";

    private String FirstPinYin = "";

    private String PinYin = "";

    /**
     * Package-private with a default of 0; in this code it is set only from the parsed
     * IsAllowSpeak value.
     */
    int IsAllowSpeak = 0;

    public int getDriverLevel() {
        return DriverLevel;
    }

    public void setDriverLevel(int driverLevel) {
        this.DriverLevel = driverLevel;
    }

    public String getJobNumber() {
        return JobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.JobNumber = jobNumber;
    }

    public GroupMemberModel() {
        super();
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        this.DriverID = driverID;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        this.DriverName = driverName;
    }

    public String getDriverPhoto() {
        return DriverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.DriverPhoto = driverPhoto;
    }

    public int getIsAllowSpeak() {
        return IsAllowSpeak;
    }

    public void setIsAllowSpeak(int isAllowSpeak) {
        IsAllowSpeak = isAllowSpeak;
    }

    public String getFirstPinYin() {
        // An unset or empty value reads as "#", the same fallback getFirstSpell uses, so members
        // without a usable spelling share one "#" group.
        if (TextUtils.isEmpty(FirstPinYin)) {
            return "#";
        }
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.FirstPinYin = firstPinYin;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        this.PinYin = pinYin;
    }


}
