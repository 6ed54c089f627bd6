// Stand-in for the customer-service IM layer's message attachment.
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
