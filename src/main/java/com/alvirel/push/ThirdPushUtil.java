/*
 * Wraps the XG push SDK. OpenThirdPush optionally configures extra vendor channels, registers the
 * device and marks push as running; CloseThirdPush unregisters it; getThirdRegistrationId reads
 * the device token. The isPushRun flag makes repeated open or close calls return at once and gates
 * the token lookup. Every SDK call sits inside a catch of Throwable, so failures are printed and
 * never reach the caller.
 */
package com.alvirel.push;

import android.util.Log;

import com.milanix.beltanex.worker.BaseApplication;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class ThirdPushUtil {
    BaseApplication mApplication;

    /**
     * Tracks whether registerPush was called without throwing, not whether the server accepted it;
     * that outcome only reaches the callback.
     */
    boolean isPushRun = false;

    /**是否开启第三方推送*/
    boolean isOpenThird = false;

    public ThirdPushUtil(BaseApplication application,boolean isTrdOpen) {
        mApplication = application;
        isOpenThird = isTrdOpen;
    }

    /**
     * 注册信鸽推送，按需开启小米和魅族推送
     */
    public void OpenThirdPush(){
        if (isPushRun)
            return;
        try{
            // The vendor settings and enableOtherPush come before registerPush, as the existing
            // comments require.
            if (isOpenThird) {
                // 在初始化推送服务之前来配置小米平台的信息
                XGPushConfig.setMiPushAppId(mApplication, "YOUR_MI_PUSH_APP_ID");
                XGPushConfig.setMiPushAppKey(mApplication, "YOUR_MI_PUSH_APP_KEY");
                // 配置魅族_AppId
                XGPushConfig.setMzPushAppId(mApplication, "YOUR_MZ_PUSH_APP_ID");
                // 配置魅族_AppKey
                XGPushConfig.setMzPushAppKey(mApplication, "YOUR_MZ_PUSH_APP_KEY");
                // 在初始化推送服务之前来使能第三方推送服务
                XGPushConfig.enableOtherPush(mApplication, true);
            }

            XGIOperateCallback operateCallback = new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    Log.d("TPush", "注册成功，设备token为：" + o);
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    Log.d("TPush", "注册失败，错误码：" + i + ",错误信息：" + s);
                }
            };
            // Registration completes asynchronously: the callback only logs the token or the error
            // code, and isPushRun becomes true even if registration later fails.
            XGPushManager.registerPush(mApplication, operateCallback);

            //关闭debug模式
            XGPushConfig.enableDebug(mApplication, false);
            XGPushConfig.setHuaweiDebug(true);
            // If any call above throws, the flag stays false, so a later OpenThirdPush retries the
            // whole sequence.
            isPushRun = true;
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 反注册信鸽推送
     */
    public void CloseThirdPush(){
        if (!isPushRun)
            return;
        try{
            // Unregister results are discarded; both callback methods are empty.
            XGIOperateCallback operateCallback = new XGIOperateCallback() {
                @Override
                public void onFail(Object o, int i, String s) {
                }

                @Override
                public void onSuccess(Object o, int i) {
                }
            };
            XGPushManager.unregisterPush(mApplication, operateCallback);
            // Cleared right after the call, so token lookups stop and OpenThirdPush may register
            // again.
            isPushRun = false;
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 获取信鸽推送ID
     * @return 推送未运行或获取失败时返回空字符串
     */
    public String getThirdRegistrationId() {
        // Returns an empty string when push is not running or the SDK throws; otherwise whatever
        // getToken gives.
        String rid = "";
        try{
            if (isPushRun)
                rid = XGPushConfig.getToken(mApplication);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return rid;
    }
}
