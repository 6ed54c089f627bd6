// Stand-in for the JMessage IM SDK's ProgressUpdateCallback (only named by the code).
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {
}
