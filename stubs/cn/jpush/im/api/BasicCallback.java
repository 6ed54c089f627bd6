// Stand-in for the JMessage IM SDK's BasicCallback: result of a call to the local IM replacement (0 = success).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public BasicCallback() {
    }

    public abstract void gotResult(int responseCode, String responseMessage);
}
