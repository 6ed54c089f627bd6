/*
 * Reports whether each prerequisite for receiving orders is met: GPS, location permission, battery
 * optimization exemption, overlay permission, notifications and network. Each method returns true
 * when its condition is satisfied and delegates to Utility, DeviceUtils or
 * NotificationManagerCompat.
 */
package com.milanix.beltanex.lib.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.alvirel.common.DeviceUtils;

/**
 * 接单测试
 */
public class OrderTestCheckUtil {

    Context mContext;

    public OrderTestCheckUtil(Context context){
        mContext=context;
    }


    /**
     * gps权限
     */
    public boolean CheckGps(){
       return Utility.isGpsEnable(mContext);
    }

    /**
     * 定位权限
     */
    public boolean ReadLocation(){
        // CheckLocationPermission's result counts as granted for any value except 1.
        return Utility.CheckLocationPermission(mContext)!=1;
    }

    /**
     * 电池优化权限
     */
    public boolean CheckBattery(){
       return Utility.isIgnoringBatteryOptimizations(mContext);
    }


    /**
     * 显示悬浮框
     */
    public boolean CheckSystemDialog(){
       // As with location, any result other than 1 counts as allowed.
       return Utility.CheckSystemDialogPermission(mContext)!=1;//和显示悬浮框检测相同
    }

    /**
     * 接收通知
     */
    public boolean CheckNotification(){
        boolean isNotificationEnabled=false;
        // If the query throws, the method reports notifications as disabled (false).
        try {
            isNotificationEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  isNotificationEnabled;
    }

    /**
     * wifi（网络）
     */
    public boolean CheckWifi(){
        return  DeviceUtils.isHasNetWork(mContext);
    }


}
