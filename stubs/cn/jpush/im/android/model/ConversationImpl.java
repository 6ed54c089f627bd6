// Stand-in for the JMessage IM SDK's ConversationImpl: one user's conversation with a user or a
// group in the local IM replacement: its messages, title and unread count.
package cn.jpush.im.android.model;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ConversationImpl extends Conversation {
    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    private final List<MessageEntity> messages = new ArrayList<>();
    private String title;
    private int unread;

    public ConversationImpl(ConversationType type, String targetId, String targetAppKey, String title) {
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey;
        this.title = title;
    }

    public ConversationType getType() { return type; }
    public String getTargetId() { return targetId; }
    public String getTargetAppKey() { return targetAppKey; }

    @Override
    public synchronized String getTitle() { return title; }
    public synchronized void setTitle(String title) { this.title = title; }

    @Override
    public synchronized int getUnReadMsgCnt() { return unread; }

    @Override
    public synchronized boolean setUnReadMessageCnt(int count) {
        unread = Math.max(0, count);
        return true;
    }

    /** The group (GroupEntity) or the other user (UserEntity) of this conversation. */
    public Object getTargetInfo() {
        return type == ConversationType.group
                ? CacheManager.getInstance().getGroup(Long.parseLong(targetId))
                : CacheManager.getInstance().getUserByName(targetId, targetAppKey);
    }

    /** Appends the message (an id is given if it has none) and adds unreadIncrement to the unread count. */
    public synchronized MessageEntity saveMessage(MessageEntity message, int unreadIncrement) {
        if (message.getId() == 0) message.setId(CacheManager.getInstance().nextMessageId());
        messages.add(message);
        unread += unreadIncrement;
        return message;
    }

    public synchronized List<MessageEntity> saveMessages(long syncKey, List list, Collection<Long> serverMid1,
                                                         Collection<Long> serverMid2, MessageEntity latest, int unreadCount) {
        List<MessageEntity> saved = new ArrayList<>();
        for (Object o : list) saved.add(saveMessage((MessageEntity) o, 0));
        unread += unreadCount;
        return saved;
    }

    @Override
    public synchronized Message getMessage(int messageId) {
        for (MessageEntity m : messages) {
            if (m.getId() == messageId) return m;
        }
        return null;
    }

    @Override
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && result.size() < limit; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    @Override
    public synchronized boolean deleteAllMessage() {
        messages.clear();
        unread = 0;
        return true;
    }

    private Message create(MessageContent content) {
        return CacheManager.getInstance().createMessage(type, targetId, targetAppKey, content);
    }

    @Override
    public Message createSendTextMessage(String text) {
        return create(new TextContent(text));
    }

    @Override
    public Message createSendImageMessage(File imageFile) {
        return create(new ImageContent(imageFile.getAbsolutePath()));
    }

    @Override
    public Message createSendVoiceMessage(File voiceFile, int duration) {
        return create(new VoiceContent(voiceFile.getAbsolutePath(), duration));
    }

    @Override
    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        return create(new CustomContent(values));
    }
}
