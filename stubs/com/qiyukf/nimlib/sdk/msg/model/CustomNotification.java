// Stand-in for the customer-service IM layer's custom notification: a session type and an attachment.
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class CustomNotification {

    private SessionTypeEnum sessionType;
    private MsgAttachment attachment;

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
