// Stand-in for the JMessage IM SDK's CacheManager, here the store of the local IM replacement (the
// chat server and the client cache in one): accounts, the session, groups and their members, each
// user's conversations with their messages and unread counts. Sending stores the message in the
// sender's conversation and delivers a copy to every recipient's; a copy for the logged-in user is
// posted as a MessageEvent.
package cn.jpush.im.android.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.SessionManager;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.entity.GroupEntity;
import cn.jpush.im.android.entity.UserEntity;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.message.CacheKeys;
import cn.jpush.im.android.model.ConversationImpl;
import cn.jpush.im.android.model.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<Long, UserEntity> users = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    private final Map<Long, GroupEntity> groups = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> groupMembers = new ConcurrentHashMap<>();
    private final Map<String, ConversationImpl> conversations = new ConcurrentHashMap<>();
    private long lastUid;
    private int lastMessageId;
    private long lastServerId;
    private String enteredKey;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** Empties the store (a new app process). */
    public synchronized void reset() {
        users.clear();
        passwords.clear();
        groups.clear();
        groupMembers.clear();
        conversations.clear();
        CacheKeys.clear();
        SessionManager.setUid(0);
        enteredKey = null;
    }

    public synchronized int nextMessageId() {
        return ++lastMessageId;
    }

    private static String appKey(String appKey) {
        return TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey;
    }

    // ---- users and the session

    public UserEntity getUser(long userId) {
        return users.get(userId);
    }

    public UserEntity getUserByName(String userName, String appKey) {
        return users.get(CacheKeys.getUserId(userName, appKey(appKey)));
    }

    /** The account of that name; the local server knows every name, so one is made on first use. */
    public synchronized UserEntity getOrCreateUser(String userName, String appKey) {
        UserEntity user = getUserByName(userName, appKey);
        if (user == null) {
            user = new UserEntity();
            user.setUserID(++lastUid);
            user.setUserName(userName);
            user.setAppKey(appKey(appKey));
            users.put(user.getUserID(), user);
            CacheKeys.cacheUser(userName, user.getAppKey(), user.getUserID());
        }
        return user;
    }

    /** 0 on success; 1 empty name or password; 2 wrong password. The first login sets the password. */
    public synchronized int login(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return 1;
        }
        UserEntity user = getOrCreateUser(userName, null);
        String known = passwords.get(user.getUserID());
        if (known == null) {
            passwords.put(user.getUserID(), password);
        } else if (!known.equals(password)) {
            return 2;
        }
        SessionManager.setUid(user.getUserID());
        enteredKey = null;
        return 0;
    }

    public synchronized void logout() {
        SessionManager.setUid(0);
        enteredKey = null;
    }

    public UserEntity getMyInfo() {
        return users.get(SessionManager.getUid());
    }

    // ---- groups

    public GroupEntity getGroup(long groupId) {
        return groups.get(groupId);
    }

    /** Adds the user to the group, making the group on first use (its first member owns it). */
    public synchronized GroupEntity joinGroup(long groupId, long userId) {
        GroupEntity group = groups.get(groupId);
        if (group == null) {
            group = new GroupEntity();
            group.setGroupId(groupId);
            group.setAppKey(JCoreInterface.getAppKey());
            group.setOwnerId(userId);
            groups.put(groupId, group);
            groupMembers.put(groupId, new LinkedHashSet<Long>());
        }
        if (groupMembers.get(groupId).add(userId)) {
            group.setMemberIds(new ArrayList<>(groupMembers.get(groupId)));
        }
        return group;
    }

    public List<Long> getGroupIds(long userId) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> entry : groupMembers.entrySet()) {
            if (entry.getValue().contains(userId)) ids.add(entry.getKey());
        }
        return ids;
    }

    // ---- conversations

    private static String key(long owner, ConversationType type, String targetId, String appKey) {
        return owner + "/" + type + "/" + targetId + "/" + (type == ConversationType.group ? "" : appKey(appKey));
    }

    private synchronized ConversationImpl conversationOf(long owner, ConversationType type, String targetId,
                                                         String appKey, String title) {
        String key = key(owner, type, targetId, appKey);
        ConversationImpl conversation = conversations.get(key);
        if (conversation == null) {
            if (TextUtils.isEmpty(title)) {
                if (type == ConversationType.group) {
                    GroupEntity group = groups.get(Long.parseLong(targetId));
                    title = group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : targetId;
                } else {
                    UserEntity user = getUserByName(targetId, appKey);
                    title = user != null ? user.getDisplayName(true) : targetId;
                }
            }
            conversation = new ConversationImpl(type, targetId, type == ConversationType.group ? "" : appKey(appKey), title);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversation, or null if there is none yet. */
    public ConversationImpl findConversation(ConversationType type, String targetId, String appKey) {
        return conversations.get(key(SessionManager.getUid(), type, targetId, appKey));
    }

    /** The logged-in user's group conversation, or null. */
    public Conversation getConversation(long groupId) {
        return findConversation(ConversationType.group, String.valueOf(groupId), null);
    }

    public ConversationImpl getOrCreateConversation(ConversationType type, String targetId, String appKey,
                                                    String title, long createTime) {
        if (SessionManager.getUid() == 0) return null;
        return conversationOf(SessionManager.getUid(), type, targetId, appKey, title);
    }

    /** The conversation on screen: messages arriving in it are not counted as unread. */
    public synchronized void enter(ConversationType type, String targetId, String appKey) {
        enteredKey = type == null ? null : key(SessionManager.getUid(), type, targetId, appKey);
    }

    public void updateTitle(ConversationType type, String targetId, String appKey, String title) {
        for (Map.Entry<String, ConversationImpl> entry : conversations.entrySet()) {
            ConversationImpl c = entry.getValue();
            if (c.getType() == type && c.getTargetId().equals(targetId)
                    && (type == ConversationType.group || c.getTargetAppKey().equals(appKey(appKey)))) {
                c.setTitle(title);
            }
        }
    }

    public void updateNoteName(ConversationType type, String userName, String appKey, String noteName) {
        ConversationImpl c = findConversation(type, userName, appKey);
        if (c != null) c.setTitle(noteName);
    }

    public void setAvatarPath(ConversationType type, String userName, String appKey, String path) {
        UserEntity user = getUserByName(userName, appKey);
        if (user != null) user.setAvatar(path);
    }

    /** Applies the profile fields (keys named as UserInfo.Field) in values to the cached user. */
    public void updateUserCache(String userName, String appKey, ContentValues values) {
        UserEntity user = getUserByName(userName, appKey);
        if (user == null || values == null) return;
        for (UserInfo.Field field : UserInfo.Field.values()) {
            if (!values.containsKey(field.name())) continue;
            String value = values.getAsString(field.name());
            switch (field) {
                case nickname: user.setNickname(value); break;
                case birthday: user.setBirthday(value); break;
                case signature: user.setSignature(value); break;
                case region: user.setRegion(value); break;
                case address: user.setAddress(value); break;
                case gender:
                    try {
                        user.setGender(UserInfo.Gender.get(Integer.parseInt(value)));
                    } catch (NumberFormatException e) {
                        user.setGender(UserInfo.Gender.unknown);
                    }
                    break;
            }
        }
    }

    /** After a group change: its conversations take the group's name as title when it has one. */
    public void updateGroupCache(long groupId, ContentValues values) {
        GroupEntity group = groups.get(groupId);
        if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
            updateTitle(ConversationType.group, String.valueOf(groupId), "", group.getGroupName());
        }
    }

    public void clearNoDisturb() {
        for (GroupEntity group : groups.values()) group.setNoDisturb(0);
    }

    public void clearBlocked() {
        for (GroupEntity group : groups.values()) group.setGroupBlocked(0);
    }

    // ---- messages

    private static ContentType typeOf(MessageContent content) {
        if (content instanceof TextContent) return ContentType.text;
        if (content instanceof ImageContent) return ContentType.image;
        if (content instanceof VoiceContent) return ContentType.voice;
        if (content instanceof LocationContent) return ContentType.location;
        if (content instanceof CustomContent) return ContentType.custom;
        return ContentType.unknown;
    }

    /** A new message from the user to a group (the user joins it) or to a user; null without a sender. */
    public MessageEntity createMessage(UserEntity from, ConversationType type, String targetId, String appKey,
                                       MessageContent content) {
        if (from == null) return null;
        MessageEntity message = new MessageEntity();
        message.setTargetType(type);
        message.setTargetID(targetId);
        if (type == ConversationType.group) {
            GroupEntity group = joinGroup(Long.parseLong(targetId), from.getUserID());
            message.setTargetName(group.getGroupName());
            message.setTargetAppKey(JCoreInterface.getAppKey());
        } else {
            UserEntity target = getOrCreateUser(targetId, appKey);
            message.setTargetName(target.getDisplayName(false));
            message.setTargetAppKey(target.getAppKey());
        }
        message.setFromID(from.getUserName());
        message.setFromAppKey(from.getAppKey());
        message.setFromName(from.getDisplayName(false));
        message.setContent(content);
        message.setContentType(typeOf(content));
        message.setMsgType(message.getContentType().name());
        message.setCreateTime(System.currentTimeMillis());
        message.setDirect(MessageDirect.send);
        message.setStatus(MessageStatus.created);
        return message;
    }

    /** A message from the logged-in user to the target of this conversation. */
    public MessageEntity createMessage(ConversationType type, String targetId, String appKey, MessageContent content) {
        return createMessage(getMyInfo(), type, targetId, appKey, content);
    }

    /** Stores the sent message with its sender and delivers a copy to each recipient. */
    public synchronized void send(MessageEntity message) {
        UserEntity from = getUserByName(message.getFromID(), message.getFromAppKey());
        message.setServerMessageId(++lastServerId);
        message.setStatus(MessageStatus.send_success);
        ConversationImpl own = conversationOf(from.getUserID(), message.getTargetType(), message.getTargetID(),
                message.getTargetAppKey(), null);
        message.setTargetInfo(own.getTargetInfo());
        if (!own.getMessagesFromNewest(0, Integer.MAX_VALUE).contains(message)) own.saveMessage(message, 0);

        List<Long> recipients = new ArrayList<>();
        if (message.getTargetType() == ConversationType.group) {
            recipients.addAll(groupMembers.get(Long.parseLong(message.getTargetID())));
        } else {
            recipients.add(getOrCreateUser(message.getTargetID(), message.getTargetAppKey()).getUserID());
        }
        recipients.remove(from.getUserID());
        for (long uid : recipients) {
            MessageEntity copy;
            try {
                copy = new MessageEntity(new JSONObject(message.toJson()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            copy.setContentType(message.getContentType());
            copy.setContent(MessageContent.fromJson(copy.getMsgBody(), copy.getContentType()));
            copy.setDirect(MessageDirect.receive);
            copy.setStatus(MessageStatus.receive_success);
            ConversationImpl conversation = message.getTargetType() == ConversationType.group
                    ? conversationOf(uid, ConversationType.group, message.getTargetID(), null, null)
                    : conversationOf(uid, ConversationType.single, from.getUserName(), from.getAppKey(), null);
            boolean onScreen = uid == SessionManager.getUid()
                    && key(uid, conversation.getType(), conversation.getTargetId(), conversation.getTargetAppKey()).equals(enteredKey);
            conversation.saveMessage(copy, onScreen ? 0 : 1);
            copy.setTargetInfo(conversation.getTargetInfo());
            if (uid == SessionManager.getUid()) {
                EventBus.getDefault().post(new MessageEvent(0, "", copy));
            }
        }
    }
}
