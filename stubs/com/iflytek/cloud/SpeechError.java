// Stand-in for the iFlytek speech SDK's error value.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
