// Stand-in for the customer-service SDK's attachment that wraps its own data objects.
package com.qiyukf.unicorn.model.message.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public class CustomAttachment implements MsgAttachment {

    private Object data;

    public Object getData() {
        return data;
    }
}
