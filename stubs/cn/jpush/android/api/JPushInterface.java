// Stand-in for the JPush SDK's JPushInterface (no push service here): init makes a registration
// id on this device, remembers it and announces it with the REGISTRATION broadcast to the app's
// own receivers; alias and tags are kept; stopPush/init switch the connection state. A push reaches
// the app as the broadcast the service would send (action cn.jpush.android.intent.NOTIFICATION_RECEIVED
// with the extras cn.jpush.android.EXTRA, .NOTIFICATION_CONTENT_TITLE, .MESSAGE, .MSG_ID).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.api.JCoreInterface;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static boolean sDebug;
    private static boolean sConnected;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        JCoreInterface.init(context);
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", "");
        boolean isNew = id.isEmpty();
        if (isNew) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        prefs.edit().putBoolean("stopped", false).apply();
        sConnected = true;
        if (sDebug) {
            Log.d("JPush", "registration id " + id);
        }
        if (isNew) {
            Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
            intent.setPackage(context.getPackageName());
            intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
            context.sendBroadcast(intent);
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static boolean getConnectionState(Context context) {
        return sConnected && !prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onKillProcess(Context context) {
        sConnected = false;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Set<String> tags = prefs(context).getStringSet("tags", new HashSet<String>());
        setAliasAndTags(context, alias, tags, callback);
    }

    /** Keeps alias and tags; the callback answers at once, code 0, or 1 before init. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (!sConnected) {
            if (callback != null) callback.gotResult(1, alias, tags);
            return;
        }
        Set<String> kept = new HashSet<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null) kept.add(tag);
            }
        }
        prefs(context).edit().putString("alias", alias).putStringSet("tags", kept).apply();
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
