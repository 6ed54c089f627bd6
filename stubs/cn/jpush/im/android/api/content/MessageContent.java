// Stand-in for the JMessage IM SDK's MessageContent: the body of a message, kept as JSON by the
// local IM replacement (toJson / fromJson).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.jpush.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageContent {

    abstract void write(JSONObject json) throws JSONException;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            write(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Reads a body written by toJson; null for a type without a content class here. */
    public static MessageContent fromJson(JsonElement element, ContentType type) {
        if (element == null || type == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(element.toString());
            switch (type) {
                case text:
                    return new TextContent(json.optString("text"));
                case image:
                    return new ImageContent(json.optString("path"));
                case voice:
                    return new VoiceContent(json.optString("path"), json.optInt("duration"));
                case location:
                    return new LocationContent(json.optDouble("latitude"), json.optDouble("longitude"),
                            json.optInt("scale"), json.optString("address"));
                case custom:
                    Map<String, String> values = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.getString(key));
                    }
                    return new CustomContent(values);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }
}
