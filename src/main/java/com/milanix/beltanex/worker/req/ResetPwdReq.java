/*
 * Holds a phone number, a verification code and a new password and writes
 * "15006,<phone>,<code>,<encoded password>"; the int 15006 becomes text because it is concatenated
 * with a string.
 */
package com.milanix.beltanex.worker.req;

import java.net.URLEncoder;

public class ResetPwdReq {
	private String PhoneNo,ValidateCode, NewPassword;
	public  ResetPwdReq(String phoneNo,String validateCode,String newPassword){
		PhoneNo = phoneNo;
		ValidateCode = validateCode;
		NewPassword = newPassword;
	}
	public String getNewPassword() {
		return NewPassword;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	@Override
	public String toString() {
		return 15006+","+PhoneNo+","+ValidateCode+","+URLEncoder.encode(NewPassword);
	}
}
