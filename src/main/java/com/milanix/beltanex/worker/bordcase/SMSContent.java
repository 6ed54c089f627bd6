package com.milanix.beltanex.worker.bordcase;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱，读取验证码后发给 handler（what=0，obj=验证码）
 */
public class SMSContent extends ContentObserver {
    Handler mHandler;
    Activity mActivity;
    String mContent;
    long mStartTime;

    /**
     * @param content 短信中应包含的文字，为空时不做筛选
     */
    public SMSContent(Handler handler, Activity activity, String content) {
        super(handler);
        this.mHandler = handler;
        this.mActivity = activity;
        this.mContent = content;
        // Only messages that arrive after registration are read.
        this.mStartTime = System.currentTimeMillis() - 60 * 1000;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, "date>?", new String[]{String.valueOf(mStartTime)}, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String code = getCode(cursor.getString(cursor.getColumnIndex("body")), mContent);
                if (!TextUtils.isEmpty(code)) {
                    Message msg = mHandler.obtainMessage(0, code);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 短信内容包含 content 时取其中第一段 4-6 位数字
     */
    static String getCode(String body, String content) {
        if (TextUtils.isEmpty(body) || (!TextUtils.isEmpty(content) && !body.contains(content))) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
