// Stand-in for the JMessage IM SDK's MessagePacket: a message as it comes from the server (sender
// id, unread count, time, JSON body, notification settings).
package cn.jpush.im.android.protocol.packet.message;

import java.nio.charset.StandardCharsets;

public class MessagePacket {
    private long fromUid;
    private long unreadMsgCount;
    private long currentTime;
    private Content content;
    private Option option;

    public long getFromUid() { return fromUid; }
    public long getUnreadMsgCount() { return unreadMsgCount; }
    public long getCurrentTime() { return currentTime; }
    public Content getContent() { return content; }
    public Option getOption() { return option; }

    public static class Bytes {
        private byte[] bytes;

        public String toStringUtf8() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static class Content {
        private Bytes body;
        private Notification notification;

        public Bytes getBody() { return body; }
        public Notification getNotification() { return notification; }
    }

    public static class Notification {
        private boolean enabled;
        private Bytes title;
        private Bytes alert;
        private Bytes atPrefix;

        public boolean getEnabled() { return enabled; }
        public Bytes getTitle() { return title; }
        public Bytes getAlert() { return alert; }
        public Bytes getAtPrefix() { return atPrefix; }
    }

    public static class Option {
        private boolean noNotification;

        public boolean getNoNotification() { return noNotification; }
    }
}
