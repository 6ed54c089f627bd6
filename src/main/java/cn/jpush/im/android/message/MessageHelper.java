/*
 * Turns message packets from the server into stored message entities. createMessage handles one
 * packet: it picks the direction by comparing the sender uid with the uid held by SessionManager,
 * builds sending options from the packet's notification fields, parses the JSON body with
 * deserializeMessage, gets or creates the conversation through CacheManager and saves the message
 * there. parseMessageList does the same for a batch, sorts the entities by creation time and hands
 * them to one conversation in a single saveMessages call. Parse failures are logged, and on
 * several paths reported as a MessageEvent with an error code on the default EventBus, with null
 * returned.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.SessionManager;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.model.ConversationImpl;
import cn.jpush.im.android.model.MessageEntity;
import cn.jpush.im.android.protocol.packet.message.MessagePacket;
import cn.jpush.im.android.cache.CacheManager;
import cn.jpush.im.android.eventbus.EventBus;

import com.google.gson.jpush.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * createMessage:新消息实体黑箱,输入 MessagePacket，输出 Message/null
 */
public final class MessageHelper {

    /**
     * strings[3] is the tag in every log call here; the other entries are log text or event
     * messages.
     */
    private static final String[] strings;

    // 解码字符串表
    static {
        // Slot 0 is filled by the default case and slots 1 to 20 by cases 0 to 19, one per
        // finished entry.
        String[] temp = new String[21];
        String localString = "";
        int j = -1;
        int i = 0;
        outer:
        while (true) {
            char[] arrayOfChar = localString.toCharArray();
            int m = arrayOfChar.length;
            int pos;
            int n;
            if (m <= 1) {
                pos = 0;
                n = 1;
            } else {
                pos = 0;
                n = 0;
            }
            while (true) {
                if (n != 0) {
                    int count = pos;
                    while (true) {
                        char c = arrayOfChar[pos];
                        int key;
                        // Same per-position XOR scheme as in CallbackRegistry, with its own five
                        // key values chosen by position modulo 5.
                        switch (count % 5) {
                            case 0:
                                key = 43;
                                break;
                            case 1:
                                key = 12;
                                break;
                            case 2:
                                key = 74;
                                break;
                            case 3:
                                key = 92;
                                break;
                            default:
                                key = 5;
                                break;
                        }
                        arrayOfChar[pos] = (char) (c ^ key);
                        count++;
                        if (m != 0) {
                            break;
                        }
                        pos = m;
                    }
                    pos = count;
                    n = 0;
                    continue;
                }
                if (m <= pos) {
                    String str = new String(arrayOfChar).intern();
                    // Each case uses break rather than continue outer: the break leaves the
                    // switch, the break after the switch leaves the inner loop, and the outer loop
                    // then starts on the next entry, which has the same effect.
                    switch (j) {
                        case 0:
                            temp[i] = str;
                            localString = "";
                            j = 1;
                            i = 2;
                            break;
                        case 1:
                            temp[i] = str;
                            localString = "";
                            j = 2;
                            i = 3;
                            break;
                        case 2:
                            temp[i] = str;
                            localString = "";
                            j = 3;
                            i = 4;
                            break;
                        case 3:
                            temp[i] = str;
                            localString = "";
                            j = 4;
                            i = 5;
                            break;
                        case 4:
                            temp[i] = str;
                            localString = "";
                            j = 5;
                            i = 6;
                            break;
                        case 5:
                            temp[i] = str;
                            localString = "";
                            j = 6;
                            i = 7;
                            break;
                        case 6:
                            temp[i] = str;
                            localString = "";
                            j = 7;
                            i = 8;
                            break;
                        case 7:
                            temp[i] = str;
                            localString = "";
                            j = 8;
                            i = 9;
                            break;
                        case 8:
                            temp[i] = str;
                            localString = "";
                            j = 9;
                            i = 10;
                            break;
                        case 9:
                            temp[i] = str;
                            localString = "";
                            j = 10;
                            i = 11;
                            break;
                        case 10:
                            temp[i] = str;
                            localString = "";
                            j = 11;
                            i = 12;
                            break;
                        case 11:
                            temp[i] = str;
                            localString = "";
                            j = 12;
                            i = 13;
                            break;
                        case 12:
                            temp[i] = str;
                            localString = "";
                            j = 13;
                            i = 14;
                            break;
                        case 13:
                            temp[i] = str;
                            localString = "";
                            j = 14;
                            i = 15;
                            break;
                        case 14:
                            temp[i] = str;
                            localString = "";
                            j = 15;
                            i = 16;
                            break;
                        case 15:
                            temp[i] = str;
                            localString = "";
                            j = 16;
                            i = 17;
                            break;
                        case 16:
                            temp[i] = str;
                            localString = "";
                            j = 17;
                            i = 18;
                            break;
                        case 17:
                            temp[i] = str;
                            localString = "";
                            j = 18;
                            i = 19;
                            break;
                        case 18:
                            temp[i] = str;
                            localString = "";
                            j = 19;
                            i = 20;
                            break;
                        // Only the last entry publishes the table; strings stays unassigned until
                        // every slot is filled.
                        case 19:
                            temp[i] = str;
                            strings = temp;
                            break outer;
                        default:
                            temp[i] = str;
                            localString = "";
                            j = 0;
                            i = 1;
                            break;
                    }
                    break;
                }
                n = 1;
            }
        }
    }

    /**
     * Direction is send when the packet's sender uid equals SessionManager's uid, otherwise
     * receive. A null packet raises no exception: it is logged, event code 871315 is posted and
     * null is returned.
     */
    public static Message createMessage(MessagePacket messagePacket) {
        if (messagePacket != null) {
            return parseMessage(messagePacket,
                    messagePacket.getFromUid() == SessionManager.getUid() ? MessageDirect.send : MessageDirect.receive,
                    messagePacket.getUnreadMsgCount(), messagePacket.getCurrentTime());
        } else {
            Logger.severe(strings[3], strings[6]);
            MessageEvent messageEvent = new MessageEvent(871315, strings[2], null);
            EventBus.getDefault().post(messageEvent);
            return null;
        }
    }

    /**
     * Returns null when the body is empty, when deserializeMessage rejects it, when no
     * conversation is obtained or when any exception is thrown. Only the empty-body and exception
     * paths post 871315 from here; a rejection inside deserializeMessage may post its own event
     * because asEvent is true.
     */
    private static Message parseMessage(MessagePacket messagePacket, MessageDirect messageDirect,
                                        long unreadMsgCount, long currentTime) {
        String messageBody = messagePacket.getContent().getBody().toStringUtf8();
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                Logger.debug(strings[3], strings[4] + messageBody);
                MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
                // The packet flag says no notification, so it is inverted for setShowNotification;
                // the title, alert and at-prefix bytes are decoded as UTF-8.
                messageSendingOptions.setShowNotification(!messagePacket.getOption().getNoNotification());
                messageSendingOptions.setCustomNotificationEnabled(messagePacket.getContent().getNotification().getEnabled());
                messageSendingOptions.setNotificationTitle(messagePacket.getContent().getNotification().getTitle().toStringUtf8());
                messageSendingOptions.setNotificationText(messagePacket.getContent().getNotification().getAlert().toStringUtf8());
                messageSendingOptions.setNotificationAtPrefix(messagePacket.getContent().getNotification().getAtPrefix().toStringUtf8());
                MessageEntity messageEntity = deserializeMessage(messageBody, messageDirect,
                        unreadMsgCount, currentTime, messageSendingOptions, true);
                MessageEntity message;
                if (messageEntity != null) {
                    ConversationImpl conversation = getConversation(messageEntity);
                    if (conversation != null) {
                        // saveMessage receives 0 for custom content and 1 for every other type;
                        // the entity it returns, not messageEntity, gets the conversation's target
                        // info and is returned.
                        message = conversation.saveMessage(messageEntity,
                                messageEntity.getContentType() == ContentType.custom ? 0 : 1);
                        message.setTargetInfo(conversation.getTargetInfo());
                    } else {
                        Logger.warn(strings[3], strings[1]);
                        message = null;
                    }
                } else {
                    message = null;
                }
                Logger.debug(strings[3], strings[5] + message);
                return message;
            } catch (Exception e) {
                // Any exception, including one from a packet accessor or from saving, ends here;
                // the method then falls through to the final return null.
                Logger.error(strings[3], strings[0] + e.getMessage(), e);
                MessageEvent messageEvent1 = new MessageEvent(871315, strings[2], null);
                EventBus.getDefault().post(messageEvent1);
            }
        } else {
            Logger.severe(strings[3], strings[6]);
            MessageEvent messageEvent2 = new MessageEvent(871315, strings[2], null);
            EventBus.getDefault().post(messageEvent2);
            return null;
        }
        return null;

    }

    //比较消息时间
    private static final class MessageTimeComparator implements Comparator {
        /**
         * Private, so only this class creates it; parseMessageList makes a new one for each sort.
         */
        private MessageTimeComparator() {
        }

        /**
         * Orders by ascending createTime. Explicit comparisons avoid subtracting two longs into an
         * int, which could overflow or truncate; times 100 and 200 give -1. Both arguments must be
         * Message instances or the casts throw ClassCastException.
         */
        public final int compare(Object obj, Object obj2) {
            Message message = (Message) obj;
            Message message2 = (Message) obj2;
            if (message.getCreateTime() > message2.getCreateTime()) {
                return 1;
            }
            if (message.getCreateTime() < message2.getCreateTime()) {
                return -1;
            }
            return 0;
        }

    }

    /**
     * Returns a populated entity only for version 1 bodies with non-empty target and sender ids, a
     * message type and a body. Unparsable JSON returns null with a warning and never posts an
     * event; a missing or non-positive field posts 871314; a positive version other than 1 posts
     * 871313. With asEvent false both event paths just return null.
     */
    public static MessageEntity deserializeMessage(String messageBody, MessageDirect direct, long unreadMsgCount,
                                                   long currentTime, MessageSendingOptions messageSendingOptions,
                                                   boolean asEvent) {
        MessageEntity message = JsonDeserializer.fromJson(messageBody, MessageEntity.class);
        if (message != null) {
            int contentVersion = message.getVersion();
            String targetID = message.getTargetID();
            String fromID = message.getFromID();
            String contentType = message.getMsgType();
            JsonElement contentObj = message.getMsgBody();
            // Example: version 0 fails here and reaches the 871314 branch, while version 2 passes
            // here, fails the next check and reaches the 871313 branch.
            if (contentVersion > 0 && !SqlUtils.isEmpty((CharSequence) targetID)
                    && !SqlUtils.isEmpty((CharSequence) fromID) && contentType != null && contentObj != null) {
                if (1 == message.getVersion()) {
                    ConversationType conversationType = message.getTargetType();
                    String targetAppKey = message.getTargetAppKey();
                    String fromAppKey = message.getFromAppKey();
                    // A missing conversation type defaults to single and is written back, so later
                    // steps and getConversation see it.
                    if (conversationType == null) {
                        Logger.info(strings[3], strings[14]);
                        conversationType = ConversationType.single;
                        message.setTargetType(conversationType);
                    }
                    // Only single chats get this app's key as a default target app key; for other
                    // types an empty value is kept.
                    if (conversationType == ConversationType.single && SqlUtils.isEmpty((CharSequence) targetAppKey)) {
                        message.setTargetAppKey(JCoreInterface.getAppKey());
                    }
                    if (SqlUtils.isEmpty((CharSequence) fromAppKey)) {
                        Logger.info(strings[3], strings[18]);
                        message.setFromAppKey(JCoreInterface.getAppKey());
                    }
                    message.setUnreadMsgCount(unreadMsgCount);
                    message.setCurrentTime(Long.valueOf(currentTime));
                    ContentType contentTypeEnum;
                    // An unrecognised type name does not reject the message: it becomes
                    // ContentType.unknown, the whole original body is kept in rawJson, and msgType
                    // below keeps the original name.
                    try {
                        contentTypeEnum = ContentType.valueOf(contentType);
                    } catch (IllegalArgumentException e) {
                        Logger.warn(strings[3], strings[10]);
                        contentTypeEnum = ContentType.unknown;
                        message.rawJson = messageBody;
                    }
                    message.setContentType(contentTypeEnum);
                    message.setMsgType(contentType);
                    // The content is parsed from the msgBody element with the resolved enum, so
                    // unknown types are parsed as unknown content.
                    MessageContent messageContent = MessageContent.fromJson(contentObj, contentTypeEnum);
                    message.setContent(messageContent);
                    message.setDirect(direct);
                    message.setMessageSendingOptions(messageSendingOptions);
                    MessageStatus statusEnum;
                    if (direct == MessageDirect.send) {
                        statusEnum = MessageStatus.send_success;
                    } else {
                        // For a received single-chat message the target fields are replaced by the
                        // sender's, so the conversation is keyed by the other party rather than by
                        // this account; the target app key becomes the fromAppKey defaulted above.
                        if (conversationType == ConversationType.single) {
                            message.setTargetAppKey(message.getFromAppKey());
                            message.setTargetID(message.getFromID());
                            message.setTargetName(message.getFromName());
                        }
                        if (message.getContent() instanceof MediaContent) {
                            statusEnum = MessageStatus.receive_fail;
                        } else {
                            statusEnum = MessageStatus.receive_success;
                        }
                    }
                    message.setStatus(statusEnum);
                    return message;
                } else {
                    // The same entry serves as the event message and as part of the log text, with
                    // the rejected version appended to the log.
                    String message_str = strings[20];
                    Logger.severe(strings[3], strings[15] + message_str
                            + strings[11] + message.getVersion());
                    if (asEvent) {
                        MessageEvent messageEvent = new MessageEvent(871313, message_str, null);
                        EventBus.getDefault().post(messageEvent);
                        return null;
                    } else {
                        return null;
                    }
                }
            } else {
                String message_str = strings[13];
                Logger.severe(strings[3], strings[15] + message_str + strings[11]
                        + contentVersion + strings[9] + targetID
                        + strings[12] + fromID + strings[16]
                        + contentType + strings[17] + contentObj);
                if (asEvent) {
                    MessageEvent messageEvent = new MessageEvent(871314, message_str, null);
                    EventBus.getDefault().post(messageEvent);
                    return null;
                } else {
                    return null;
                }
            }
        } else {
            Logger.warn(strings[3], strings[19]);
            return null;
        }
    }

    /**
     * Returns null for a null entity; otherwise logs the entity and the JSON from toJson at
     * verbose level and returns that JSON.
     */
    public static String serializeMessage(MessageEntity messageEntity) {
        if (messageEntity != null) {
            Logger.verbose(strings[3], strings[7] + messageEntity.toString());
            String json = messageEntity.toJson();
            Logger.verbose(strings[3], strings[8]
                    + json);
            return json;
        }
        return null;
    }

    //批量解析消息
    public static List<MessageEntity> parseMessageList(long syncKey, List<MessagePacket> packets
            , Collection<Long> serverMid1, Collection<Long> serverMid2) {
        // Deserializes every packet, keeps the non-null entities, and saves them as one batch in
        // the conversation of the first entity that parsed. Returns null when no packet parsed or
        // that conversation cannot be obtained, otherwise the result of saveMessages; syncKey and
        // serverMid2 are only passed on. There is no try/catch here, unlike parseMessage, so an
        // exception from a packet accessor reaches the caller.
        ArrayList arrayList = new ArrayList();
        long myUid = SessionManager.getUid();
        ConversationImpl conversation = null;
        MessageEntity latestMessage = null;
        // Counts received, non-custom messages whose server message id is already in serverMid1;
        // the count is the last argument to saveMessages.
        int i = 0;
        for (MessagePacket next : packets) {
            // Options are built the same way as in parseMessage.
            MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            messageSendingOptions.setShowNotification(!next.getOption().getNoNotification());
            messageSendingOptions.setCustomNotificationEnabled(next.getContent().getNotification().getEnabled());
            messageSendingOptions.setNotificationTitle(next.getContent().getNotification().getTitle().toStringUtf8());
            messageSendingOptions.setNotificationText(next.getContent().getNotification().getAlert().toStringUtf8());
            messageSendingOptions.setNotificationAtPrefix(next.getContent().getNotification().getAtPrefix().toStringUtf8());
            MessageEntity messageEntity;
            if (next.getFromUid() == myUid) {
                messageEntity = deserializeMessage(next.getContent().getBody().toStringUtf8(),
                        MessageDirect.send, next.getUnreadMsgCount(), next.getCurrentTime(),
                        messageSendingOptions, true);
            } else {
                messageEntity = deserializeMessage(next.getContent().getBody().toStringUtf8(),
                        MessageDirect.receive, next.getUnreadMsgCount(), next.getCurrentTime(),
                        messageSendingOptions, true);
                // Sent messages and custom content never add to the count.
                if (messageEntity != null && !(ContentType.custom == messageEntity.getContentType())) {
                    if (serverMid1.contains(messageEntity.getServerMessageId())) {
                        i++;
                    }
                }
            }
            if (messageEntity != null) {
                arrayList.add(messageEntity);
                // Only the first parsed entity picks the conversation; every later entity is saved
                // into that same conversation whatever its own target, and gets its target info.
                if (conversation == null) {
                    conversation = getConversation(messageEntity);
                }
                if (conversation != null) {
                    messageEntity.setTargetInfo(conversation.getTargetInfo());
                }
                // Keeps the entity with the greatest createTime; on a tie the earlier one stays.
                // Example: times 300, 100, 300 leave the first entity as latestMessage, since the
                // third is not greater.
                if (latestMessage != null && messageEntity.getCreateTime() <= latestMessage.getCreateTime()) {
                    continue;
                }
                latestMessage = messageEntity;
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        if (conversation == null) {
            Logger.warn(strings[3], strings[1]);
            return null;
        }
        // Sorting happens after latestMessage is chosen, so it does not change that choice; the
        // list reaches saveMessages in ascending time order, for example 100, 300, 300.
        Collections.sort(arrayList, new MessageTimeComparator());
        return conversation.saveMessages(syncKey, arrayList, serverMid1, serverMid2, latestMessage, i);
    }

    /**
     * Gets or creates the cached conversation for the entity's target type, id, app key and name,
     * passing its createTime, and returns null if the cache gives none. For single chats the title
     * is set from fromName, for other types from targetName; on a received single-chat message
     * deserializeMessage has already copied fromName into targetName.
     */
    private static ConversationImpl getConversation(MessageEntity messageEntity) {
        String targetID = messageEntity.getTargetID();
        String targetName = messageEntity.getTargetName();
        String targetAppKey = messageEntity.getTargetAppKey();
        ConversationType newConversationType = messageEntity.getTargetType();
        ConversationImpl conversation = CacheManager.getInstance().getOrCreateConversation(newConversationType, targetID,
                targetAppKey, targetName, messageEntity.getCreateTime());
        if (conversation == null) {
            return null;
        } else {
            if (newConversationType == ConversationType.single) {
                conversation.setTitle(messageEntity.getFromName());
            } else {
                conversation.setTitle(targetName);
            }
            return conversation;
        }
    }

}
