// Stand-in for the customer-service IM layer's session types (the type the code uses).
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    Ysf
}
