// Stand-in for the JMessage IM SDK's Message; the local IM replacement's messages are
// cn.jpush.im.android.model.MessageEntity.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public abstract class Message {
    public abstract int getId();

    public abstract long getCreateTime();

    public abstract ContentType getContentType();

    public abstract MessageContent getContent();

    public abstract MessageDirect getDirect();

    public abstract MessageStatus getStatus();

    public abstract Object getTargetInfo();

    public abstract UserInfo getFromUser();

    public abstract void setOnSendCompleteCallback(BasicCallback callback);
}
