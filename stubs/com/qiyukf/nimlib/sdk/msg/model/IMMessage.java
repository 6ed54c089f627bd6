// Stand-in for the customer-service IM layer's message.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {
    String getContent();

    String getSessionId();

    MsgAttachment getAttachment();
}
