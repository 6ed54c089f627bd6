/*
 * Keeps a static two-level lookup from a message target to a set of up to three callbacks.
 * register turns a target name, target app key and integer into a string key with buildKey, maps
 * that key to a registered id, and stores a three-slot array under that id in a SparseArray. The
 * slots hold a download progress callback, an upload progress callback and a completion callback.
 * The getters fetch one slot either by registered id or by key, the key forms going through the id
 * map first, and unregister drops both levels.
 */
package cn.jpush.im.android.message;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

public final class CallbackRegistry {

    /**
     * Used only inside log calls: strings[2] is the tag in every log call of this class, and the
     * other entries are log text.
     */
    private static final String[] strings;

    // 解码字符串表
    static {
        // Eleven slots: the default case fills slot 0 and cases 0 to 9 fill slots 1 to 10, so the
        // index i always runs one ahead of the state j.
        String[] temp = new String[11];
        String localString = "";
        int j = -1;
        int i = 0;
        outer:
        while (true) {
            char[] arrayOfChar = localString.toCharArray();
            int m = arrayOfChar.length;
            int pos;
            int n;
            if (m <= 1) {
                pos = 0;
                n = 1;
            } else {
                pos = 0;
                n = 0;
            }
            while (true) {
                if (n != 0) {
                    int count = pos;
                    while (true) {
                        char c = arrayOfChar[pos];
                        int key;
                        // The XOR key cycles through five constants by character position, so
                        // position 0 and position 5 use the same key; applying the same XOR twice
                        // restores the input.
                        switch (count % 5) {
                            case 0:
                                key = 77;
                                break;
                            case 1:
                                key = 109;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 48;
                                break;
                            default:
                                key = 97;
                                break;
                        }
                        arrayOfChar[pos] = (char) (c ^ key);
                        count++;
                        if (m != 0) {
                            break;
                        }
                        pos = m;
                    }
                    pos = count;
                    n = 0;
                    continue;
                }
                if (m <= pos) {
                    String str = new String(arrayOfChar).intern();
                    // j starts at -1, so the first finished entry goes through the default case;
                    // every case stores the entry, sets up the next slot and restarts the outer
                    // loop.
                    switch (j) {
                        case 0:
                            temp[i] = str;
                            localString = "";
                            j = 1;
                            i = 2;
                            continue outer;
                        case 1:
                            temp[i] = str;
                            localString = "";
                            j = 2;
                            i = 3;
                            continue outer;
                        case 2:
                            temp[i] = str;
                            localString = "";
                            j = 3;
                            i = 4;
                            continue outer;
                        case 3:
                            temp[i] = str;
                            localString = "";
                            j = 4;
                            i = 5;
                            continue outer;
                        case 4:
                            temp[i] = str;
                            localString = "";
                            j = 5;
                            i = 6;
                            continue outer;
                        case 5:
                            temp[i] = str;
                            localString = "";
                            j = 6;
                            i = 7;
                            continue outer;
                        case 6:
                            temp[i] = str;
                            localString = "";
                            j = 7;
                            i = 8;
                            continue outer;
                        case 7:
                            temp[i] = str;
                            localString = "";
                            j = 8;
                            i = 9;
                            continue outer;
                        case 8:
                            temp[i] = str;
                            localString = "";
                            j = 9;
                            i = 10;
                            continue outer;
                        // The last entry completes the table, and both callback maps are created
                        // here rather than at their declarations, so they are built in the same
                        // one-time class initialization.
                        case 9:
                            temp[i] = str;
                            strings = temp;
                            callbackIds = new HashMap<>();
                            callbacksById = new SparseArray<>();
                            break outer;
                        default:
                            temp[i] = str;
                            localString = "";
                            j = 0;
                            i = 1;
                            continue outer;
                    }
                }
                n = 1;
            }
        }
    }

    /**
     * Registered id to a three-slot array: index 0 download progress, 1 upload progress, 2
     * completion callback; any slot may be null.
     */
    private static SparseArray<Object[]> callbacksById;
    /**
     * buildKey result to registered id; a key maps to one id, but several keys may point at the
     * same id.
     */
    private static Map<String, Integer> callbackIds;

    /**
     * Registering again under the same id merges rather than replaces, because a null argument
     * leaves the existing slot as it was. Example: register id 7 with only a completion callback,
     * then with only a download callback, and id 7 holds both. The key entry is overwritten each
     * time, so for one key the last registered id wins.
     */
    public static void register(String targetName, String targetAppKey, int callbackId, int registeredCallbackId,
                                ProgressUpdateCallback downloadcallback, ProgressUpdateCallback uploadcallback,
                                BasicCallback completilnCallback) {
        Logger.debug(strings[2],
                strings[0]
                        + targetName + strings[1]
                        + callbackId + strings[4]
                        + registeredCallbackId + strings[3]
                        + downloadcallback + uploadcallback + completilnCallback);
        // buildKey returns null when the app key is null or the name is empty; HashMap accepts
        // that null key, so all such registrations share one entry.
        String key = buildKey(targetName, targetAppKey, callbackId);
        callbackIds.put(key, Integer.valueOf(registeredCallbackId));
        Object[] callbacks = callbacksById.get(registeredCallbackId);
        if (callbacks == null) {
            callbacks = new Object[3];
        }
        if (downloadcallback != null) {
            callbacks[0] = downloadcallback;
        }
        if (uploadcallback != null) {
            callbacks[1] = uploadcallback;
        }
        if (completilnCallback != null) {
            callbacks[2] = completilnCallback;
        }
        // The put is needed for a freshly created array; for an existing one it stores the same
        // reference again.
        callbacksById.put(registeredCallbackId, callbacks);
    }

    /**
     * The third argument must equal the callbackId given to register for the key to match.
     * Removing the slot array also affects any other key mapped to the same id: those keys stay in
     * callbackIds, but their getters then return null.
     */
    public static void unregister(String targetName, String targetAppKey, int pushType) {
        Logger.debug(strings[2], strings[8] +
                targetName + strings[1] + pushType);
        String key = buildKey(targetName, targetAppKey, pushType);
        if (callbackIds.get(key) != null) {
            int id = callbackIds.get(key).intValue();
            callbackIds.remove(key);
            callbacksById.remove(id);
        } else {
            Logger.info(strings[2], strings[7]);
        }

    }

    /**
     * msgId is the registered id, not the integer used in the key. The instanceof check also
     * rejects a null slot, so a missing array and an empty slot both give null.
     */
    public static ProgressUpdateCallback getProgressCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        if (callbacks != null && callbacks[0] instanceof ProgressUpdateCallback) {
            Logger.debug(strings[2], strings[6] +
                    msgId + strings[3] + callbacks[0].toString());
            ProgressUpdateCallback callback = (ProgressUpdateCallback) callbacks[0];
            return callback;
        } else {
            return null;
        }
    }

    /**
     * An id of 0 is treated as no registration, so a callback stored under id 0 can be reached
     * only through getProgressCallback(0), not through this method.
     */
    public static ProgressUpdateCallback getProgressCallbackByKey(String targetName, String targetAppKey, int pushType) {
        String key = buildKey(targetName, targetAppKey, pushType);
        if (callbackIds.get(key) != null && callbackIds.get(key).intValue() != 0) {
            return getProgressCallback(callbackIds.get(key).intValue());
        }
        return null;
    }

    /**
     * Same lookup as getProgressCallback but for slot 1, and without logging.
     */
    public static ProgressUpdateCallback getTransferCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        if (callbacks != null && callbacks[1] instanceof ProgressUpdateCallback) {
            ProgressUpdateCallback callback = (ProgressUpdateCallback) callbacks[1];
            return callback;
        } else {
            return null;
        }
    }

    public static ProgressUpdateCallback getTransferCallbackByKey(String targetName, String targetAppKey, int pushType) {
        String key = buildKey(targetName, targetAppKey, pushType);
        if (callbackIds.get(key) != null && callbackIds.get(key).intValue() != 0) {
            return getTransferCallback(callbackIds.get(key).intValue());
        }
        return null;
    }


    /**
     * Reads slot 2; returns null when nothing is registered under msgId or the slot holds no
     * BasicCallback.
     */
    public static BasicCallback getCompletionCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        if (callbacks != null && callbacks[2] instanceof BasicCallback) {
            Logger.debug(strings[2], strings[5] +
                    msgId + strings[3] + callbacks[2].toString());
            BasicCallback callback = (BasicCallback) callbacks[2];
            return callback;
        } else {
            return null;
        }
    }

    public static BasicCallback getCompletionCallbackByKey(String targetName, String targetAppKey, int pushType) {
        String key = buildKey(targetName, targetAppKey, pushType);
        if (callbackIds.get(key) != null && callbackIds.get(key).intValue() != 0) {
            return getCompletionCallback(callbackIds.get(key).intValue());
        }
        return null;
    }

    /**
     * The three parts are concatenated with no separator, so different triples can collide: name
     * "ab", app key "c", id 1 and name "a", app key "bc", id 1 both give "abc1".
     */
    private static String buildKey(String targetName, String targetAppKey, int callbackId) {
        String key = null;
        if (targetAppKey == null || TextUtils.isEmpty(targetName)) {
            Logger.debug(strings[2],
                    strings[10] + targetAppKey +
                            strings[9] + targetName + strings[1]
                            + callbackId);
        } else {
            key = targetName + "" + targetAppKey + "" + callbackId;
        }
        return key;
    }


}
