// Stand-in for the JMessage IM SDK's JMessageClient, backed by the local IM replacement in
// cn.jpush.im.android.cache.CacheManager (no IM server here): login/logout, conversations, creating
// and sending messages, groups and members; callbacks answer on the main thread; events go to the
// registered receivers through the event bus.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.SessionManager;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.cache.CacheManager;
import cn.jpush.im.android.entity.GroupEntity;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.model.MessageEntity;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Map;

public class JMessageClient {
    private static Context sContext;
    private static int sNotificationMode;

    private static CacheManager store() {
        return CacheManager.getInstance();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A new application (a new process) starts with an empty store. */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sContext != app) {
            store().reset();
            EventBus.getDefault().reset();
        }
        sContext = app;
        JCoreInterface.init(app);
    }

    public static void setNotificationMode(int mode) {
        sNotificationMode = mode;
    }

    public static void login(String userName, String password, final BasicCallback callback) {
        final int code = store().login(userName, password);
        final String desc = code == 0 ? "Success" : code == 1 ? "user name or password is empty" : "wrong password";
        if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, desc);
                }
            });
        }
    }

    public static void logout() {
        store().logout();
    }

    public static UserInfo getMyInfo() {
        return store().getMyInfo();
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    public static Conversation getGroupConversation(long groupId) {
        return store().getConversation(groupId);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return store().findConversation(ConversationType.single, userName, appKey);
    }

    /** The user opens the group's chat (and so is one of its members). */
    public static void enterGroupConversation(long groupId) {
        if (SessionManager.getUid() != 0) store().joinGroup(groupId, SessionManager.getUid());
        store().enter(ConversationType.group, String.valueOf(groupId), null);
    }

    public static void enterSingleConversation(String userName, String appKey) {
        store().enter(ConversationType.single, userName, appKey);
    }

    public static void exitConversation() {
        store().enter(null, null, null);
    }

    private static Message group(long groupId, MessageContent content) {
        return store().createMessage(ConversationType.group, String.valueOf(groupId), null, content);
    }

    private static Message single(String userName, String appKey, MessageContent content) {
        return store().createMessage(ConversationType.single, userName, appKey, content);
    }

    public static Message createGroupTextMessage(long groupId, String text) {
        return group(groupId, new TextContent(text));
    }

    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return single(userName, appKey, new TextContent(text));
    }

    public static Message createGroupImageMessage(long groupId, File imageFile) {
        return group(groupId, new ImageContent(imageFile.getAbsolutePath()));
    }

    public static Message createSingleImageMessage(String userName, String appKey, File imageFile) {
        return single(userName, appKey, new ImageContent(imageFile.getAbsolutePath()));
    }

    public static Message createGroupVoiceMessage(long groupId, File voiceFile, int duration) {
        return group(groupId, new VoiceContent(voiceFile.getAbsolutePath(), duration));
    }

    public static Message createSingleVoiceMessage(String userName, String appKey, File voiceFile, int duration) {
        return single(userName, appKey, new VoiceContent(voiceFile.getAbsolutePath(), duration));
    }

    public static Message createGroupLocationMessage(long groupId, double latitude, double longitude, int scale, String address) {
        return group(groupId, new LocationContent(latitude, longitude, scale, address));
    }

    public static Message createSingleLocationMessage(String userName, String appKey, double latitude, double longitude,
                                                      int scale, String address) {
        return single(userName, appKey, new LocationContent(latitude, longitude, scale, address));
    }

    public static Message createGroupCustomMessage(long groupId, Map<? extends String, ? extends String> values) {
        return group(groupId, new CustomContent(values));
    }

    public static Message createSingleCustomMessage(String userName, String appKey, Map<? extends String, ? extends String> values) {
        return single(userName, appKey, new CustomContent(values));
    }

    /** Stores and delivers the message; its send-complete callback answers 0, or 1 when the sender is not logged in. */
    public static void sendMessage(Message message) {
        final MessageEntity entity = (MessageEntity) message;
        final int code;
        if (store().getMyInfo() == null
                || !store().getMyInfo().getUserName().equals(entity.getFromID())) {
            entity.setStatus(MessageStatus.send_fail);
            code = 1;
        } else {
            entity.setStatus(MessageStatus.send_going);
            store().send(entity);
            code = 0;
        }
        final BasicCallback callback = entity.getOnSendCompleteCallback();
        if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, code == 0 ? "Success" : "not logged in as the sender");
                }
            });
        }
    }

    public static void getGroupIDList(final GetGroupIDListCallback callback) {
        final long uid = SessionManager.getUid();
        onMain(new Runnable() {
            @Override
            public void run() {
                if (uid == 0) {
                    callback.gotResult(1, "not logged in", null);
                } else {
                    callback.gotResult(0, "Success", store().getGroupIds(uid));
                }
            }
        });
    }

    public static void getGroupMembers(final long groupId, final GetGroupMembersCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                GroupEntity group = store().getGroup(groupId);
                if (group == null) {
                    callback.gotResult(3, "group not found: " + groupId, null);
                } else {
                    callback.gotResult(0, "Success", group.getGroupMembers());
                }
            }
        });
    }
}
