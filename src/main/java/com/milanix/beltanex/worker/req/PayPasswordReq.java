/*
 * Holds an action type, old password, verification code, login password and pay password, and can
 * be passed between Android components as a Parcelable. toString joins the five strings after 3035
 * without encoding them. The Parcel constructor and writeToParcel copy the same five fields, and
 * they must use the same order because a Parcel stores values by position, not by name.
 */
package com.milanix.beltanex.worker.req;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPasswordReq implements Parcelable {
    String  ActionType;
    String OldPassword;
    String ValidateCode;
    String LoginPassword;
    String PayPassword;

    public PayPasswordReq(String actionType, String oldPassword, String validateCode, String loginPassword, String payPassword) {
        ActionType = actionType;
        OldPassword = oldPassword;
        ValidateCode = validateCode;
        LoginPassword = loginPassword;
        PayPassword = payPassword;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getValidateCode() {
        return ValidateCode;
    }

    public void setValidateCode(String validateCode) {
        ValidateCode = validateCode;
    }

    public String getLoginPassword() {
        return LoginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        LoginPassword = loginPassword;
    }

    public String getPayPassword() {
        return PayPassword;
    }

    public void setPayPassword(String payPassword) {
        PayPassword = payPassword;
    }

    @Override
    public String toString() {
        // The values are appended raw, so a null field shows as the text "null".
        return new StringBuffer().append("3035").append(",").append(ActionType).append(",").append(OldPassword)
                .append(",").append(ValidateCode).append(",").append(LoginPassword)
                .append(",").append(PayPassword).toString();
    }


    /**
     * Reads the strings in exactly the order writeToParcel writes them; swapping two lines would
     * silently put, for example, the login password into OldPassword.
     */
    protected PayPasswordReq(Parcel in) {
        ActionType = in.readString();
        OldPassword = in.readString();
        ValidateCode = in.readString();
        LoginPassword = in.readString();
        PayPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActionType);
        dest.writeString(OldPassword);
        dest.writeString(ValidateCode);
        dest.writeString(LoginPassword);
        dest.writeString(PayPassword);
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<PayPasswordReq> CREATOR = new Creator<PayPasswordReq>() {
        @Override
        public PayPasswordReq createFromParcel(Parcel in) {
            return new PayPasswordReq(in);
        }

        @Override
        public PayPasswordReq[] newArray(int size) {
            return new PayPasswordReq[size];
        }
    };
}
