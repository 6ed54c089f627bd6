package com.alvirel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

public class NotificationUtils {

    private NotificationManager notificationManager;
    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    Notification.Builder progressBuilder = null;

    /**
     * 显示进度条
     */
    public void showProgress(Builder builder){
        try{
            if(progressBuilder==null){
                if (Build.VERSION.SDK_INT >= 26) {
                    //8.0 版本以上需要注册渠道
                    String channelId = builder.getChannelId();
                    String channelName = builder.getChannelName();
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, getImportance(builder));
                    notificationChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(notificationChannel);
                    progressBuilder = new Notification.Builder(context,channelId);
                }else{
                    progressBuilder = new Notification.Builder(context);
                }
                //图标
                progressBuilder.setSmallIcon(builder.getIcon());
                //标题
                progressBuilder.setContentTitle(builder.getTitle());
                //通知像电话一样不可以取消
                progressBuilder.setOngoing(true);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, builder.getId(), builder.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                progressBuilder.setContentIntent(pendingIntent);
                progressBuilder.setAutoCancel(false);
            }

            progressBuilder.setContentText(builder.getContent());
            progressBuilder.setProgress(100, builder.getProgress(), false);
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= 16) {
                notification = progressBuilder.build();
            } else {
                notification = progressBuilder.getNotification();
            }
            notificationManager.notify(builder.getId(), notification);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
     * 获得Android 8 版本以上的推送等级
     */
    private int getImportance(Builder builder){
        int importance = builder.getImportance();
        if(importance == 0){
            return NotificationManager.IMPORTANCE_LOW;
        }else if(importance == 1){
            return NotificationManager.IMPORTANCE_HIGH;
        }else{
            //默认
            return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }

    /**
     * 设置通知栏
     */
    public void displayNotification(Builder builder) {
        Notification notification = getNotification(builder);
        displayNotification(builder.getId(), notification);
    }

    public void displayNotification(int key, Notification n){
        if(n==null){
            return;
        }
        try{
            notificationManager.notify(key,n);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    public Notification getNotification(Builder builder) {
        Notification notification = null;
        if (builder.getIntent() == null) {
            Log.e("Finals", "displayNotification Intent == null");
            return null;
        }
        PendingIntent intent = null;
        if(builder.getType()==1){
            intent = PendingIntent.getService(context, builder.getId(), builder.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }else if(builder.getType()==2){
            intent = PendingIntent.getBroadcast(context, builder.getId(), builder.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        } else{
            intent = PendingIntent.getActivity(context, builder.getId(), builder.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder notificationBuilder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = builder.getChannelId();
            String channelName = builder.getChannelName();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, getImportance(builder));
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(context,channelId);
        }else{
            notificationBuilder = new Notification.Builder(context);
        }

        notificationBuilder.setContentIntent(intent);
        //图标
        notificationBuilder.setSmallIcon(builder.getIcon());
        //标题
        notificationBuilder.setContentTitle(builder.getTitle());
        //内容
        notificationBuilder.setContentText(builder.getContent());
        notificationBuilder.setWhen(System.currentTimeMillis());

        if(builder.getStyle() == 1){
            if(Build.VERSION.SDK_INT >=16){
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
                bigTextStyle.bigText(builder.getContent());
                bigTextStyle.setBigContentTitle(builder.getTitle());
                notificationBuilder.setStyle(bigTextStyle);
            }
        }

        if (Build.VERSION.SDK_INT >= 16) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.getNotification();

        }
        notification.flags = builder.getFlags();

        return notification;
    }


    /**
     * 清除通知栏
     */
    public void CleanNotification(int id){
        if(notificationManager!=null){
            try{
                notificationManager.cancel(id);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public static class Builder {
        String title;
        String content;
        Intent intent;
        int id;
        int flags;

        String channelId;
        String channelName;
        int importance;

        int progress;
        int icon;

        int Type; //0为Activty，1为Service，2为Broadcast

        int Style; //0 普通单行样式，1为多行样式

        public Builder() {
            title = "";
            content = "";
            intent = null;
            id = 0;
            flags = 0;

            channelId = "";
            channelName = "";
            importance = 0;
            progress = 0;
            icon = 0;
            Type=0;
            Style = 0;
        }

        public void setTitle(String title) { this.title = title; }

        public String getTitle() { return title; }

        public void setContent(String content) { this.content = content; }

        public String getContent() { return content; }

        public void setIntent(Intent intent) { this.intent = intent; }

        public Intent getIntent() { return intent; }

        public void setId(int id) { this.id = id; }

        public int getId() { return id; }

        public void setFlags(int flags) { this.flags = flags; }

        public int getFlags() { return flags; }

        public void setChannelId(String channelId) { this.channelId = channelId; }

        public String getChannelId() { return channelId; }

        public void setChannelName(String channelName) { this.channelName = channelName; }

        public String getChannelName() { return channelName; }

        public void setImportance(int importance) { this.importance = importance; }

        public int getImportance() { return importance; }

        public void setProgress(int progress) { this.progress = progress; }

        public int getProgress() { return progress; }

        public int getIcon() { return icon; }

        public void setIcon(int icon) { this.icon = icon; }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getStyle() {
            return Style;
        }

        public void setStyle(int style) {
            Style = style;
        }
    }



}
