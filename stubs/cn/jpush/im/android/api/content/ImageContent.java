// Stand-in for the JMessage IM SDK's ImageContent: an image message body; the image is the local
// file it was sent from, also used as its thumbnail.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageContent extends MediaContent {

    public ImageContent(String path) {
        super(path);
    }

    public String getLocalPath() {
        return path;
    }

    public String getLocalThumbnailPath() {
        return path;
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        deliverFile(callback);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("path", path);
    }
}
