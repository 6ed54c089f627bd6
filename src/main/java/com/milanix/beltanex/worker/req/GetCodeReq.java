/*
 * Holds a business code and a receiving phone number and renders them as "15002,<code>,<phone>",
 * with the phone appended unencoded.
 */
package com.milanix.beltanex.worker.req;

public class GetCodeReq {

    private int BizCode;
    private String RecievePhone;

    public GetCodeReq(int bizCode, String recievePhone) {
        BizCode = bizCode;
        RecievePhone = recievePhone;
    }

    public String getRecievePhone() {
        return RecievePhone;
    }

    @Override
    public String toString() {
        return "15002," + BizCode + "," + RecievePhone;
    }
}
