// Stand-in for the JMessage IM SDK's MessagePacket: a message as it comes from the server (sender
// id, unread count, time, JSON body, notification settings).
package cn.jpush.im.android.protocol.packet.message;

import java.nio.charset.StandardCharsets;

public class MessagePacket {
    private final long fromUid;
    private final long unreadMsgCount;
    private final long currentTime;
    private final Content content;
    private final Option option;

    public MessagePacket(long fromUid, long unreadMsgCount, long currentTime, Content content, Option option) {
        this.fromUid = fromUid;
        this.unreadMsgCount = unreadMsgCount;
        this.currentTime = currentTime;
        this.content = content;
        this.option = option;
    }

    public long getFromUid() { return fromUid; }
    public long getUnreadMsgCount() { return unreadMsgCount; }
    public long getCurrentTime() { return currentTime; }
    public Content getContent() { return content; }
    public Option getOption() { return option; }

    public static class Bytes {
        private final byte[] bytes;

        public Bytes(String text) {
            this.bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        }

        public String toStringUtf8() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static class Content {
        private final Bytes body;
        private final Notification notification;

        public Content(Bytes body, Notification notification) {
            this.body = body;
            this.notification = notification;
        }

        public Bytes getBody() { return body; }
        public Notification getNotification() { return notification; }
    }

    public static class Notification {
        private final boolean enabled;
        private final Bytes title;
        private final Bytes alert;
        private final Bytes atPrefix;

        public Notification(boolean enabled, Bytes title, Bytes alert, Bytes atPrefix) {
            this.enabled = enabled;
            this.title = title;
            this.alert = alert;
            this.atPrefix = atPrefix;
        }

        public boolean getEnabled() { return enabled; }
        public Bytes getTitle() { return title; }
        public Bytes getAlert() { return alert; }
        public Bytes getAtPrefix() { return atPrefix; }
    }

    public static class Option {
        private final boolean noNotification;

        public Option(boolean noNotification) {
            this.noNotification = noNotification;
        }

        public boolean getNoNotification() { return noNotification; }
    }
}
