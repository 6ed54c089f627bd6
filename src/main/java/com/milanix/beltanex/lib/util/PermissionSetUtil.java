/*
 * Sends the user to the system or vendor settings screen that fixes a failed order-test check.
 * OpenSetting receives a NewOrderTestBean and dispatches on its function code to one opener per
 * setting, recording that code in clickFunction so the caller can later see which screen was
 * opened last. Beans whose type is not 0 go to PermissionCheckErrorActivity instead. Location
 * settings are chosen by ROM, checking MIUI, then FlyMe, then EMUI version fields, with the
 * app-details page as the fallback. Most openers catch launch failures and either print them or
 * show a toast.
 */
package com.milanix.beltanex.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alvirel.common.RomUtils;
import com.milanix.beltanex.worker.activity.ModeSettingActivity;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.activity.PermissionCheckErrorActivity;

public class PermissionSetUtil {

    Context mContext;

    public PermissionSetUtil(Context context){
        mContext=context;
    }

    /**
     * -1 means no setting has been opened yet; only set when the bean's type is 0.
     */
    int clickFunction=-1;

    public void OpenSetting(NewOrderTestActivity.NewOrderTestBean bean){
        if(bean==null){
            return;
        }
        //判断是否初始化失败
        if(bean.getType()==0){
            // Recorded before dispatch, so a code with no branch here (such as 2) is still stored
            // even though nothing opens.
            clickFunction=bean.getFunction();
            //获取功能 具体赋值参见NewOrderTestActivity程功能宏定义
            if(bean.getFunction()==0){//GPS
                OpenGpsSetting();
            }else if(bean.getFunction()==1){//位置信息
                OpenLocationSet();
            }else if(bean.getFunction()==3){//电池优化

                gotoSettingIgnoringBatteryOptimizations();

            }else if(bean.getFunction()==4){//显示悬浮框
                OpenDefaultOverlaySetting();
            }else if(bean.getFunction()==5){//通知栏

                OpenNotifiCationSetting();
            }else if(bean.getFunction()==6){//wifi(网络)

                OpenNetWork(bean);
            }else if(bean.getFunction()==10) {//兼容模式
                OpenModeSetting();
            }else if(bean.getFunction()==11) {//兼容模式

                OpenModeSetting();
            }

        }else{
            // A non-zero type means the check itself could not be run, so the error screen is
            // shown with the function code and the bean's error text.
            Intent intent=new Intent(mContext, PermissionCheckErrorActivity.class);
            intent.putExtra("type",bean.getFunction());
            intent.putExtra("errorInfo",bean.getErrorInfo());
            mContext.startActivity(intent);
        }
    }

    /**
     * 定位 开启GPS 设置
     */
    public void OpenGpsSetting() {
        Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            mContext.startActivity(intent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开定位设置
     */
    public void OpenLocationSet(){
        Intent intent=getLocationIntent();
        try {
            mContext.startActivity(intent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public Intent getLocationIntent(){
        Intent intent =null;

        // The first ROM whose version field is positive wins, so the order MIUI, FlyMe, EMUI
        // decides the choice on a device that reports more than one.
        if(RomUtils.MIUIVersion>0){//小米
            intent=getMiuiPermission();
        }else if(RomUtils.FlyMeVersion>0){//魅族
            intent=getMeizuPermission();
        }else if(RomUtils.EMUIVersion>0){//华为
            intent=getHuaweiPermission();
        }else{
            intent=OpenDefaultSettings();
        }

        return  intent;
    }

    private Intent getMiuiPermission() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.setComponent(componentName);
        intent.putExtra("extra_pkgname", mContext.getPackageName());
        return  intent;
    }



    /**
     * Unlike the other builders, this one starts the Huawei permission manager itself; if that
     * fails it returns the app-details intent instead, so a caller still gets a usable intent.
     */
    private Intent getHuaweiPermission(){
        Intent intent=null;
        try {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");// 华为权限管理
            intent.setComponent(comp);
            mContext.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
            intent=OpenDefaultSettings();
        }
        return intent;
    }

    private Intent getMeizuPermission() {
        Intent  intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", mContext.getPackageName());
        return intent;
    }


    private Intent OpenDefaultSettings(){
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        return  intent;
    }

    private void gotoSettingIgnoringBatteryOptimizations(){
        // Below API 23 nothing happens, because the request-ignore intent does not exist there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {//6.0以上展示电池优化设置
            try {
                Intent intent = new Intent();
                String packageName = mContext.getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                mContext.startActivity(intent);
            }catch (Exception e){
                Utility.toastGolbalMsg(mContext, "打开失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开应用上层显示的设置
     */
    private void  OpenDefaultOverlaySetting(){
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageURI);
        try {
            mContext.startActivity(intent);
        } catch(Exception ex) {
            Utility.toastGolbalMsg(mContext, "无法打开设置页面");
            ex.printStackTrace();
        }
    }

    /**
     * 打开通知设置
     */
    private void OpenNotifiCationSetting(){
        Intent intent;
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // API 21 and above use the app notification settings with both the standard and the
            // "app_package"/"app_uid" extras. Exactly API 19 uses the app-details page, and every
            // other level, or any exception while building the intent, falls back to the general
            // settings screen.
            if (Build.VERSION.SDK_INT >= 21){//android 5.0以上
                intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == 19) {//android 4.4
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            }else{
                intent =new Intent(Settings.ACTION_SETTINGS);
            }
        }catch (Exception e){
            intent =new Intent(Settings.ACTION_SETTINGS);
            e.printStackTrace();
        }
        try {
            mContext.startActivity(intent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void OpenNetWork(NewOrderTestActivity.NewOrderTestBean bean){
        Intent intent =null;
        // The bean is not used; the intent always opens the data roaming settings.
        intent =new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS );
        try {
            mContext.startActivity(intent);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other openers, this launch has no try/catch, so a failure propagates to the
     * caller.
     */
    private void OpenModeSetting(){
        Intent intent =new Intent(mContext, ModeSettingActivity.class );
        mContext.startActivity(intent);
    }


    public int getClickFunction() {
        return clickFunction;
    }

    public void setClickFunction(int clickFunction) {
        this.clickFunction = clickFunction;
    }
}
