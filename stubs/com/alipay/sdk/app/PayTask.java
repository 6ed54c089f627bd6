// Stand-in for the Alipay SDK's PayTask: no payment is made (the Alipay app/H5 cannot run here).
// pay() answers "cancelled" (resultStatus 6001) unless a test has set another answer with setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return answer;
    }

    /** For tests only: the raw result the next pay() calls return; null restores "cancelled". */
    public static void setAnswer(String rawResult) {
        answer = rawResult == null ? CANCELLED : rawResult;
    }
}
