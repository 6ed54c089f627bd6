// Stand-in for the JMessage IM SDK enum MessageDirect: direction of a message.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
