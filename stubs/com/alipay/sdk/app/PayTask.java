// Stand-in for the Alipay SDK's PayTask: no payment is made (the Alipay app/H5 cannot run here).
// pay() answers "cancelled" (resultStatus 6001) unless a test has set another answer with setAnswer.
// When that answer is a payment (9000), Alipay's notice of it is posted to the order's notify_url
// (out_trade_no and total_amount), as Alipay's server tells the merchant's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static String answer = CANCELLED;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String result = answer;
        if (result.contains("resultStatus={9000}"))
            notifyPaid(orderInfo);
        return result;
    }

    /** Posts out_trade_no and total_amount of the order string to its notify_url, if it has one. */
    private static void notifyPaid(String orderInfo) {
        String url = null;
        StringBuilder form = new StringBuilder();
        for (String pair : String.valueOf(orderInfo).split("&")) {
            if (pair.startsWith("notify_url="))
                url = URLDecoder.decode(pair.substring(11), StandardCharsets.UTF_8);
            else if (pair.startsWith("out_trade_no=") || pair.startsWith("total_amount="))
                form.append(form.length() == 0 ? "" : "&").append(pair);
        }
        if (url == null)
            return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            // the merchant's server is not reachable: it learns nothing of the payment
        }
    }

    /** For tests only: the raw result the next pay() calls return; null restores "cancelled". */
    public static void setAnswer(String rawResult) {
        answer = rawResult == null ? CANCELLED : rawResult;
    }
}
