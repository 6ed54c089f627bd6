/*
 * Builds and posts system notifications through the shared NotificationUtils wrapper. The
 * constants are the notification IDs used by callers, and the caller's type argument becomes both
 * the builder ID and the ID passed to displayNotification. Regular messages go through
 * getNotification on one channel, while download progress is built separately in showProgress on
 * its own lower-importance channel that reopens the app from the launcher entry. Every public
 * method does nothing when the wrapper is null.
 */
package com.milanix.beltanex.lib.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.alvirel.common.NotificationUtils;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.SplashActivity;

public class NotificationUtil {

    /**
     * These values are used as notification IDs, so each must stay distinct to keep different
     * kinds of notification apart.
     */
    public static final int QIYU_MSG =10;//七鱼的消息采用10

    public static final int OLD_SERVICE_MSG =11;//旧服务消息可显示在栏

    public static final int UPDATE_DOWNLOAD_PROGRESS =999;//更新下载进度

    public static final int FOREGROUND_LOCATION =66;//定位前台服务推送


    public static final int FOREGROUND_BAIDU =67;//接单服务

    public static final int FOREGROUND_DAEMON =68;//进程保活

    private Context context;

    NotificationUtils notificationUtils;
    public NotificationUtil(Context ctx){
        context=ctx;
        notificationUtils=new NotificationUtils(ctx);
    }

    /**
     * 服务消息数据
     */
    public void displayNotification(String title, String content, Intent intent, int type) {
        // Delegates with IS_NEW set to 0.
        displayNotification(title,content,intent,type,0);
    }

    /**
     * 客服消息
     */
    public void displayNotification(String title, String content, Intent intent, int type, int IS_NEW) {
        if(notificationUtils!=null){
            // type goes into the icon parameter, which getNotification actually uses as the
            // builder ID; the style is fixed at 1.
            Notification not=getNotification(title,content,intent,type,IS_NEW,1);
            notificationUtils.displayNotification(type,not);//发送通知
        }
    }

    /**
     * Despite its name, the icon argument is used as the notification ID; the drawable is always
     * R.drawable.icon. Every notification built here shares the same channel ID and name.
     */
    public  Notification getNotification(String title, String content, Intent intent, int icon, int IS_NEW,int stype){
        NotificationUtils.Builder builder=new NotificationUtils.Builder();
        builder.setTitle(title);
        builder.setContent(content);
        builder.setIntent(intent);
        builder.setStyle(stype);
        builder.setIcon(R.drawable.icon);
        builder.setId(icon);
        builder.setType(IS_NEW);
       String ChannelId="channel_UUWork"; //uu运力的渠道信息
       String ChannelName="UU通知";
        builder.setChannelId(ChannelId);
        builder.setChannelName(ChannelName);

        builder.setImportance(1);//安卓 8.0有用
        builder.setFlags(16);

        return  notificationUtils.getNotification(builder);
    }

    Notification.Builder progressBuilder=null;



    /**
     * 更新app 添加下载进度
     */
    public void showProgress(int progress,int ID){
        if (notificationUtils != null) {
            NotificationUtils.Builder builder = new NotificationUtils.Builder();
            builder.setTitle("正在下载");
            builder.setProgress(progress);
            String content = "已经下载" + progress + "%";
            builder.setContent(content);

            // With ACTION_MAIN and CATEGORY_LAUNCHER, a tap starts the app through SplashActivity
            // the same way the home-screen icon does.
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);//action与category
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);//一般是目的操作的是哪个应用程序下 桌面属于的程序

            builder.setIntent(notificationIntent);
            builder.setStyle(0);
            builder.setIcon(R.drawable.icon);
            builder.setId(ID);
            builder.setType(0);
            // A separate download channel with importance 0 keeps progress updates apart from the
            // message channel.
            builder.setChannelId("download_UUWork"); //uu运力的渠道信息
            builder.setChannelName("下载通知");

            builder.setImportance(0);//安卓 8.0有用
            builder.setFlags(16);

            notificationUtils.showProgress(builder);
        }
    }

    public void CleanNotification(int id){
        if(notificationUtils!=null){
            notificationUtils.CleanNotification(id);//清除通知栏
        }
    }


}
