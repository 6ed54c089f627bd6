// Stand-in for the JMessage IM SDK's JsonDeserializer (org.json based): JSON text to numbers,
// strings, booleans, lists/sets of them, or to a class built from a JSONObject constructor
// (MessageEntity). Bad or empty JSON gives null.
package cn.jpush.im.android.message;

import com.google.gson.jpush.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class JsonDeserializer {

    public static <T> T fromJson(String json, Class<T> type) {
        return (T) parse(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return (T) parse(json, token.getType());
    }

    private static Object parse(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return convert(new JSONTokener(json).nextValue(), type);
        } catch (Exception e) {
            Logger.warn("JsonDeserializer", "bad json for " + type + ": " + e);
            return null;
        }
    }

    private static Object convert(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Collection.class.isAssignableFrom(raw)) {
                Collection<Object> out = Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    out.add(convert(array.get(i), p.getActualTypeArguments()[0]));
                }
                return out;
            }
            type = raw;
        }
        Class<?> c = (Class<?>) type;
        if (c == Long.class || c == long.class) return ((Number) value).longValue();
        if (c == Integer.class || c == int.class) return ((Number) value).intValue();
        if (c == Double.class || c == double.class) return ((Number) value).doubleValue();
        if (c == Boolean.class || c == boolean.class) return (Boolean) value;
        if (c == String.class) return value.toString();
        return c.getConstructor(JSONObject.class).newInstance((JSONObject) value);
    }
}
