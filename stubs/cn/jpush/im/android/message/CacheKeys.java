// Stand-in for the JMessage IM SDK's CacheKeys: the user-name/app-key to user-id index of the
// local IM replacement.
package cn.jpush.im.android.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheKeys {
    private static final Map<String, Long> ids = new ConcurrentHashMap<>();
    private static final Map<Long, String[]> keys = new ConcurrentHashMap<>();

    private static String key(String userName, String appKey) {
        return userName + "\u0001" + appKey;
    }

    public static void cacheUser(String userName, String appKey, long userId) {
        ids.put(key(userName, appKey), userId);
        keys.put(userId, new String[]{userName, appKey});
    }

    public static long getUserId(String userName, String appKey) {
        Long id = ids.get(key(userName, appKey));
        return id == null ? 0 : id;
    }

    public static String getCachedName(long userId) {
        String[] k = keys.get(userId);
        return k == null ? null : k[0];
    }

    public static String getCachedAppKey(long userId) {
        String[] k = keys.get(userId);
        return k == null ? null : k[1];
    }

    public static void clear() {
        ids.clear();
        keys.clear();
    }
}
