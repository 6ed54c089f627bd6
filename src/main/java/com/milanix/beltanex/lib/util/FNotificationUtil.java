/*
 * Builds a notification whose intent launches SplashActivity as the app's main launcher entry, and
 * uses it to keep the given Service in the foreground. InitData must run before Notification(),
 * because Notification() does nothing while the notification is still null. CancelNotification
 * takes the service out of the foreground and removes its notification.
 */
package com.milanix.beltanex.lib.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.milanix.beltanex.worker.activity.SplashActivity;

/**
 * 保活 前台服务
 */
public class FNotificationUtil {
    NotificationUtil mNotification = null;
    Service mService = null;
    Notification notification = null;

    public FNotificationUtil(Service service) {
        this.mService = service;
        mNotification = new NotificationUtil(mService);
    }

    /**
     * 初始化提示栏
     */
    public void InitData(String title, String content) {
        // 标题
        if (TextUtils.isEmpty(title)) {
            // Null or empty text becomes "" so getNotification never receives null for either
            // field.
            title = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        Intent ii = new Intent(mService, SplashActivity.class);
        ii.setAction(Intent.ACTION_MAIN);
        ii.addCategory(Intent.CATEGORY_LAUNCHER);
        // 创建提示
        notification = mNotification.getNotification(title, content, ii, 66, 0, 0);


    }

    /**
     * 开启Service服务
     */
    public void Notification() {
        if (mService != null && notification != null) {
            // 66 is also the number passed to getNotification in InitData.
            mService.startForeground(66, notification);
        }
    }

    public void CancelNotification() {
        if (mService != null) {
            mService.stopForeground(true);
        }
    }

}
