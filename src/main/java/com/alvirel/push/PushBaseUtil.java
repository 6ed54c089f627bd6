/*
 * Defines what each push-platform helper must supply: calls for initialising, registering and
 * stopping push, queries for connection state, the registration flag and the registration ID, tag
 * clearing, and per-Activity resume and pause hooks for platform statistics.
 */
package com.alvirel.push;

import android.app.Activity;
import android.content.Context;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public abstract class PushBaseUtil {
    /**推送工具上下文语境*/
    protected Context mContext;
    /**全局Application*/
    protected BaseApplication mApp;

    public PushBaseUtil(Context context) {
        mContext = context;
        // The application is looked up from the given context once, so subclasses can use mApp
        // directly.
        mApp = Utility.getBaseApplication(mContext);
    }

    /**初始化*/
    public abstract void Init();
    /**注册推送*/
    public abstract void RegisterPush();
    /**停止推送*/
    public abstract void StopPush();
    /**停止注册推送*/
    public abstract void StopRegistPush();
    /**推送是否链接*/
    public abstract boolean getConnectionState();
   /**
    * 有时不需要再次注册
    * @return true 不需要  false 需要
    */
    public abstract boolean isRegistSuccess();
    /**
     * 注册成功
     */
    public abstract void setRegistSuccess();

    /**获取推送ID*/
    public abstract String getRegistrationId();

    /**清除绑定的userid*/
    public abstract void CleanTags();

    /**应用程序退出时候调用*/
    public abstract void onKillProcess(Context context);

    /**跟踪页面的行为，供各个推送平台统计使用*/
    public abstract void onResume(Activity mActivity);

    /**
     * Counterpart of onResume, called when the tracked Activity pauses.
     */
    public abstract void onPause(Activity mActivity);
}
