// Stand-in for the iFlytek speech SDK's utility: it must be created (with the app's "appid=..."
// parameters) before a synthesizer can be made.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean destroy() {
        utility = null;
        return true;
    }
}
