// Stand-in for the JMessage IM SDK's TextContent: a text message body.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("text", text);
    }
}
