package com.milanix.beltanex.worker.req;

/**
 * Verification-code submission; Type decides which request toString builds.
 */
public class SubmitCodeReq {
    private String PhoneNo;
    private int BizCode;
    private String ValidateCode;
    private int Type = 0;//为1时发送3044请求，否则发送15003请求

    private int VerificationMode;

    public SubmitCodeReq(String phoneNo, int bizCode, String validateCode, int type, int verificationMode) {
        PhoneNo = phoneNo;
        BizCode = bizCode;
        ValidateCode = validateCode;
        Type = type;
        VerificationMode = verificationMode;
    }


    /**
     * Type and VerificationMode are both 0 here, so toString gives the 15003 form, which leaves
     * out VerificationMode.
     */
    public SubmitCodeReq(String phoneNo, int bizCode, String validateCode) {
        this(phoneNo, bizCode, validateCode, 0, 0);
    }


    public String getPhoneNo() {
        return PhoneNo;
    }

    @Override
    public String toString() {
        // Only 1 selects 3044; any other value gives 15003. No value is URL-encoded.
        if (Type == 1) {
            return "3044," + PhoneNo + "," + BizCode + "," + ValidateCode + "," + VerificationMode;
        } else {
            return "15003," + PhoneNo + "," + BizCode + "," + ValidateCode;
        }

    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }


}
