// Stand-in for the JMessage IM SDK's VoiceContent: a voice message body (local file and duration).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceContent extends MediaContent {
    private final int duration;

    public VoiceContent(String path, int duration) {
        super(path);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        deliverFile(callback);
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("path", path);
        json.put("duration", duration);
    }
}
