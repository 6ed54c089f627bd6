// Stand-in for Umeng analytics (its servers cannot be reached here): every call is accepted and
// does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
