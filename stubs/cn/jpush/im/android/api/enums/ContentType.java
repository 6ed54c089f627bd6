// Stand-in for the JMessage IM SDK enum ContentType: type of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, custom, eventNotification, unknown
}
