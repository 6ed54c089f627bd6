// Stand-in for the Tencent XG push SDK's XGPushManager (no push service here): registerPush makes
// a device token on this device, remembers it, answers the callback and sends the registration
// result broadcast to the app's receiver; account and tags are kept.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString("token", token).apply();
        }
        XGPushConfig.prefs(context).edit().putBoolean("registered", true).apply();
        if (callback != null) callback.onSuccess(token, 0);
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        unregisterPush(context, null);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().putBoolean("registered", false).apply();
        if (callback != null) callback.onSuccess(XGPushConfig.getToken(context), 0);
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_UNREGISTER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void bindAccount(Context context, String account) {
        XGPushConfig.prefs(context).edit().putString("account", account).apply();
    }

    public static void delAccount(Context context, String account) {
        if (account != null && account.equals(XGPushConfig.prefs(context).getString("account", null))) {
            XGPushConfig.prefs(context).edit().remove("account").apply();
        }
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_SET_TAG);
        intent.setPackage(context.getPackageName());
        intent.putExtra("tag", tag);
        context.sendBroadcast(intent);
    }
}
