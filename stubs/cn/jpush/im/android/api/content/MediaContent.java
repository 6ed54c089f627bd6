// Stand-in for the JMessage IM SDK's MediaContent: a body backed by a file; the local IM
// replacement keeps the file where it is on this device.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;

import java.io.File;

public abstract class MediaContent extends MessageContent {
    final String path;

    MediaContent(String path) {
        this.path = path;
    }

    void deliverFile(DownloadCompletionCallback callback) {
        File file = path == null ? null : new File(path);
        if (file != null && file.exists()) {
            callback.onComplete(0, "", file);
        } else {
            callback.onComplete(1, "file not found: " + path, null);
        }
    }
}
