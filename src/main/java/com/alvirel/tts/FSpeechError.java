/*
 * Engine-neutral error carrying a numeric code and an optional message.
 */
package com.alvirel.tts;

import android.text.TextUtils;

public class FSpeechError {

	int ErrorCode=0;
	
	String Message;

	public FSpeechError(int ErrorCode){
		this.ErrorCode = ErrorCode;
	}
	
	public FSpeechError(int ErrorCode,String Message){
		this.ErrorCode = ErrorCode;
		this.Message = Message;
	}
	
	public int getErrorCode(){
		return ErrorCode;
	}
	
	/**
	 * A null or empty message comes back as an empty string.
	 */
	public String getMessage(){
		return (TextUtils.isEmpty(Message)?"":Message);
	}
	
}
