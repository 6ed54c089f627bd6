// Stand-in for the JMessage IM SDK's CustomContent: a message body of string key/values.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<>();

    public CustomContent(Map<? extends String, ? extends String> values) {
        if (values != null) this.values.putAll(values);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getAllStringValues() {
        return values;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }
}
