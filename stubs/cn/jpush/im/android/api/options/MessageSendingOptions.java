// Stand-in for the JMessage IM SDK's MessageSendingOptions: notification settings kept with a message.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean showNotification = true;
    private boolean customNotificationEnabled;
    private String notificationTitle;
    private String notificationText;
    private String notificationAtPrefix;

    public MessageSendingOptions() {
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setCustomNotificationEnabled(boolean enabled) {
        this.customNotificationEnabled = enabled;
    }

    public void setNotificationTitle(String title) {
        this.notificationTitle = title;
    }

    public void setNotificationText(String text) {
        this.notificationText = text;
    }

    public void setNotificationAtPrefix(String prefix) {
        this.notificationAtPrefix = prefix;
    }
}
