// Stand-in for the JMessage IM SDK's MessageEntity: a message of the local IM replacement; toJson
// and the JSONObject constructor are its stored/transferred form (content in "msg_body").
package cn.jpush.im.android.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.cache.CacheManager;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.jpush.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity extends Message {
    public String rawJson;
    private int id;
    private int version = 1;
    private long createTime;
    private long serverMessageId;
    private long unreadMsgCount;
    private Long currentTime;
    private ContentType contentType;
    private String msgType;
    private JsonElement msgBody;
    private MessageContent content;
    private MessageDirect direct = MessageDirect.send;
    private MessageStatus status = MessageStatus.created;
    private ConversationType targetType;
    private String targetID;
    private String targetAppKey;
    private String targetName;
    private String fromID;
    private String fromAppKey;
    private String fromName;
    private MessageSendingOptions options;
    private Object targetInfo;
    private BasicCallback sendCompleteCallback;

    public MessageEntity() {
    }

    public MessageEntity(JSONObject json) {
        version = json.optInt("version");
        createTime = json.optLong("create_time");
        serverMessageId = json.optLong("msg_id");
        String type = json.optString("target_type", null);
        targetType = type == null ? null : ConversationType.valueOf(type);
        targetID = json.optString("target_id", null);
        targetAppKey = json.optString("target_appkey", null);
        targetName = json.optString("target_name", null);
        fromID = json.optString("from_id", null);
        fromAppKey = json.optString("from_appkey", null);
        fromName = json.optString("from_name", null);
        msgType = json.optString("msg_type", null);
        JSONObject body = json.optJSONObject("msg_body");
        msgBody = body == null ? null : new JsonElement(body.toString());
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("version", version);
            json.put("create_time", createTime);
            json.put("msg_id", serverMessageId);
            json.put("target_type", targetType == null ? null : targetType.name());
            json.put("target_id", targetID);
            json.put("target_appkey", targetAppKey);
            json.put("target_name", targetName);
            json.put("from_id", fromID);
            json.put("from_appkey", fromAppKey);
            json.put("from_name", fromName);
            json.put("msg_type", msgType);
            json.put("msg_body", content == null ? null : new JSONObject(content.toJson()));
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getVersion() { return version; }
    @Override
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getServerMessageId() { return serverMessageId; }
    public void setServerMessageId(long serverMessageId) { this.serverMessageId = serverMessageId; }
    public void setUnreadMsgCount(long unreadMsgCount) { this.unreadMsgCount = unreadMsgCount; }
    public void setCurrentTime(Long currentTime) { this.currentTime = currentTime; }
    @Override
    public ContentType getContentType() { return contentType; }
    public void setContentType(ContentType contentType) { this.contentType = contentType; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public JsonElement getMsgBody() { return msgBody; }
    @Override
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    @Override
    public MessageDirect getDirect() { return direct; }
    public void setDirect(MessageDirect direct) { this.direct = direct; }
    @Override
    public MessageStatus getStatus() { return status; }
    public void setStatus(MessageStatus status) { this.status = status; }
    public ConversationType getTargetType() { return targetType; }
    public void setTargetType(ConversationType targetType) { this.targetType = targetType; }
    public String getTargetID() { return targetID; }
    public void setTargetID(String targetID) { this.targetID = targetID; }
    public String getTargetAppKey() { return targetAppKey; }
    public void setTargetAppKey(String targetAppKey) { this.targetAppKey = targetAppKey; }
    public String getTargetName() { return targetName; }
    public void setTargetName(String targetName) { this.targetName = targetName; }
    public String getFromID() { return fromID; }
    public void setFromID(String fromID) { this.fromID = fromID; }
    public String getFromAppKey() { return fromAppKey; }
    public void setFromAppKey(String fromAppKey) { this.fromAppKey = fromAppKey; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public void setMessageSendingOptions(MessageSendingOptions options) { this.options = options; }
    @Override
    public Object getTargetInfo() { return targetInfo; }
    public void setTargetInfo(Object targetInfo) { this.targetInfo = targetInfo; }

    @Override
    public UserInfo getFromUser() {
        return CacheManager.getInstance().getUserByName(fromID, fromAppKey);
    }

    @Override
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
