// Stand-in for the ChinaUMS unified-pay SDK's plugin: no payment is made (the payment apps cannot
// run here). Each request is answered on the main thread as cancelled ("1000"), unless a test has set
// another answer with setAnswer; clean() drops answers not yet delivered.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;
    private static String answerCode = "1000";
    private static String answerInfo = "支付取消";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final String code = answerCode;
        final String info = answerInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, info);
                }
            }
        });
    }

    public void clean() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** For tests only: the answer later requests get; a null code restores "cancelled". */
    public static void setAnswer(String code, String info) {
        answerCode = code == null ? "1000" : code;
        answerInfo = code == null ? "支付取消" : info;
    }
}
