/*
 * Holds a login name and password plus device OS, network, Bluetooth and SIM details, and turns
 * them in toString into a comma line that starts with 15005. The name and password come from the
 * constructor and the device fields are set afterwards; the two OS setters clear any value made
 * only of digits.
 */
package com.milanix.beltanex.worker.req;

import android.text.TextUtils;

import java.net.URLEncoder;

public class LoginReq {
    private String LoginName;
    private String Password;
    private String OSVer;
    private String OSCore;
    private String Network;
    private String BlueTooth;
    private String Sim1Sn;
    private String Sim2Sn;

    public LoginReq(String loginName, String password) {
        LoginName = loginName;

        Password = password;
    }

    @Override
    public String toString() {
        // Password, OSCore, OSVer, Network and BlueTooth go through URLEncoder.encode, which needs
        // non-null input, so those setters must run before this; the login name and SIM values are
        // appended unencoded.
        return new StringBuffer().append("15005").append(",").append(LoginName).append(",")
                .append(URLEncoder.encode(Password)).append(",").append(URLEncoder.encode(OSCore))
                .append(URLEncoder.encode(OSVer)).append(",").append(",").append(URLEncoder.encode(Network)).append(",")
                .append(URLEncoder.encode(BlueTooth)).append(",").append(Sim1Sn).append(",").append(Sim2Sn)
                .toString();
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getPassword() {
        return Password;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getOSVer() {
        return OSVer;
    }

    public void setOSVer(String OSVer) {
        this.OSVer = OSVer;
        // TextUtils.isDigitsOnly is true for a string of digits only, so "29" is stored as ""
        // while "Android 10" is kept; an empty string also tests true and stays empty.
        if (TextUtils.isDigitsOnly(this.OSVer)){
            this.OSVer="";
        }
    }

    public String getOSCore() {
        return OSCore;
    }

    public void setOSCore(String OSCore) {
        this.OSCore = OSCore;
        if (TextUtils.isDigitsOnly(this.OSCore)){
            this.OSCore="";
        }
    }

    public String getNetwork() {
        return Network;
    }

    public void setNetwork(String network) {
        Network = network;
    }

    public String getBlueTooth() {
        return BlueTooth;
    }

    public void setBlueTooth(String blueTooth) {
        BlueTooth = blueTooth;
    }

    public String getSim1Sn() {
        return Sim1Sn;
    }

    public void setSim1Sn(String sim1Sn) {
        Sim1Sn = sim1Sn;
    }

    public String getSim2Sn() {
        return Sim2Sn;
    }

    public void setSim2Sn(String sim2Sn) {
        Sim2Sn = sim2Sn;
    }


}
