// Stand-in for the JMessage IM SDK's Conversation; the local IM replacement's conversations are
// cn.jpush.im.android.model.ConversationImpl.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class Conversation {
    public abstract String getTitle();

    public abstract int getUnReadMsgCnt();

    public abstract boolean setUnReadMessageCnt(int count);

    public abstract Message getMessage(int messageId);

    public abstract List<Message> getMessagesFromNewest(int offset, int limit);

    public abstract boolean deleteAllMessage();

    public abstract Message createSendTextMessage(String text);

    public abstract Message createSendImageMessage(File imageFile);

    public abstract Message createSendVoiceMessage(File voiceFile, int duration);

    public abstract Message createSendCustomMessage(Map<? extends String, ? extends String> values);
}
