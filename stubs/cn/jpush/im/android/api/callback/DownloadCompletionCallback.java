// Stand-in for the JMessage IM SDK's DownloadCompletionCallback: gives the local file of a media message.
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public DownloadCompletionCallback() {
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
