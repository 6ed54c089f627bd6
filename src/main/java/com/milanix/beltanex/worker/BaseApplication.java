/*
 * Application object that sets up the app's services when the main process starts and tears them
 * down on exit. onCreate runs a fixed setup sequence: crash handler, map SDK, push,
 * activity-lifecycle tracking, chat, auth, the core function object and system config. It runs
 * only in the main process, so the fields it fills stay null elsewhere. Most helpers are built
 * lazily by getters on first use and then shared app-wide through this single instance. Many
 * public methods forward to the FActivityLifecycleCallbacks instance when it exists, and ExitMyApp
 * releases the helpers in order before ending the process with System.exit.
 */
package com.milanix.beltanex.worker;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.alvirel.anno.FCallback;
import com.alvirel.code.FinalsCode;
import com.alvirel.common.FDefaultDownloader;
import com.alvirel.common.FileUtils;
import com.alvirel.common.RomUtils;
import com.alvirel.feedback.FeedBackQiYuActivity;
import com.alvirel.push.PushBaseUtil;
import com.alvirel.push.ThirdPushUtil;
import com.alvirel.push.chat.GroupInfoModel;
import com.alvirel.push.impl.CommonPushBroadcastReceiver;
import com.alvirel.push.impl.JPushUtil;
import com.alvirel.service.DaemonService;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.view.CustomMapView;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.qiyukf.unicorn.FUnicorn;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.NotificationUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.service.LocationService;

import com.alvirel.common.CommonLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    /**
     * Built once by InitQiYu and reused. UnRegisterQiyuMessageChangeListener detaches it and sets
     * it back to null, so a later InitQiYu builds a new one.
     */
    UnreadCountChangeListener unreadCountChangeListener;
    UICustomization uiCustomization;
    private BaseCityConfig mBaseCityConfig;
    LocationBean mLocationBean = null;
    LocationBean mLastUploadLocation = null;
    BaseSystemConfig mBaseSystemConfig = null;
    BaseUserInfoConfig mBaseUserInfoConfig = null;
    BaseAppConfig mBaseAppConfig = null;
    BaseApplicationFunction mApplicationFunction;
    PushBaseUtil mBaseUtil;
    ThirdPushUtil thirdPushUtil;
    VoiceAddressList voiceAddressList;
    SpeakOrderUtils speakOrderUtils;
    FinalsCode mFinalsCode;
    AudioPlayer mAudioPlayer = null;
    /**
     * Assigned only by InitActivityLifeCallback in the main-process branch of onCreate, so it is
     * null in other processes. The forwarding methods below check it before use.
     */
    FActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Public buffer of group member messages. UpdateGroupPersionMessage stops adding once it holds
     * 10 entries, and nothing in this class removes entries.
     */
    public List<String> GroupPersionMessages = new ArrayList<String>();

    public void onCreate() {
        super.onCreate();
        // The setup below runs only when this returns true. In any other process of the app these
        // helpers are skipped here and are only created later if a getter is called.
        boolean mainProcessStauts = FUnicorn.inMainProcess(this);
        if (mainProcessStauts) {
            CommonLog.e("----初始化App----");
            // Installed first so it is in place while the remaining SDKs initialise.
            CrashHandler crashHandler = new CrashHandler(this);
            crashHandler.Init();
            SDKInitializer.initialize(this);
            getPushUtil().Init();
            // This is the only place mActivityLifecycleCallbacks is assigned. Without it, every
            // lifecycle-forwarding method below does nothing.
            InitActivityLifeCallback();
            InitJMessage();
            FAuthUtil.Init(this);
            // Builds and initialises BaseApplicationFunction once. Later
            // getBaseApplicationFunction calls reuse that instance.
            InitBaseFunction();
            getBaseSystemConfig().Init();
            RomUtils.InitROMLeval();
            BitmapGlobalConfig config = BitmapGlobalConfig.getInstance(this,
                    "");
            config.setDownloader(new FDefaultDownloader());
            CustomMapView.MapType = 0;// 地图类型
        }
    }

    /**
     * 退出应用程序
     */
    public void Exit() {
        // Does not end the process itself. It sets SplashActivity's static isExit flag and
        // restarts SplashActivity in a cleared new task with Close=true, which drops the back
        // stack. ExitMyApp is the path that calls System.exit.
        SplashActivity.isExit = true;
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. NEW_TASK is also required because
        // this context is the Application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Close", true);
        // A failed start is only printed, so Exit can return with nothing changed except the
        // isExit flag.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用
     */
    public void ExitMyApp() {
        // System.exit(0) comes last because nothing after it would run. The steps before it guard
        // against helpers that were never created. The push calls are the exception: they go
        // through getPushUtil, which builds a JPushUtil first if none exists.
        CommonLog.e("----退出App----");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        ReleaseActivityLifeCallback();
        stopService(new Intent(this, LocationService.class));
        getPushUtil().StopRegistPush();
        getPushUtil().onKillProcess(this);
        DestroyAppFunction();
        UnRegisterQiyuMessageChangeListener();
        // SpeakOrderUtils was built with the shared AudioPlayer, so it is shut down before that
        // player is destroyed.
        DestroySpeakUtils();
        DestroyAudioPlayer();
        ChatUtil.logout();
        ClearCacheFile();
        System.exit(0);
    }

    /**
     * Deletes only the cached order file under FileUtils.getAppFile. A missing file is skipped,
     * and any exception from the delete is only printed.
     */
    private void ClearCacheFile() {
        File file = new File(FileUtils.getAppFile(this), "get_my_order_cache");
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when spoken output finishes. It first notifies the real-time order dialog by local
     * broadcast with SubType 1, then forwards to speakOrderUtils if it already exists. Reading the
     * field instead of getSpeakOrderUtils avoids building a speaker just to deliver this callback.
     */
    public void onSpeechFinish() {
        // 更新实时播单界面
        Intent intent = new Intent("update_real_time_dialog");
        intent.putExtra("SubType", 1);
        Utility.sendLocalBroadcast(this, intent);

        if (speakOrderUtils != null) {
            speakOrderUtils.onSpeechFinish();
        }
    }

    @Override
    public void onLowMemory() {
        // 内存过低，关闭后台服务
        getBaseApplicationFunction().StopDaemonService();
        super.onLowMemory();
    }

    public void InitQiYu() {
        // Built once and shared. For every positive unread count it shows a system notification
        // containing the content of the last queried message.
        if (unreadCountChangeListener == null) {
            unreadCountChangeListener = new UnreadCountChangeListener() {

                @Override
                public void onUnreadCountChange(int count) {
                    if (count > 0) {
                        String msgStr = FUnicorn.queryLastMessage()
                                .getContent();
                        NotificationUtil util = new NotificationUtil(
                                BaseApplication.this);
                        displayQiYuNotification(util, "客服回复新消息", msgStr);
                    }
                }
            };
        }
        // Without a user id, the SDK is neither initialised nor given the listener. A later call,
        // made once a user id is stored, is needed before unread messages are tracked.
        String uid = getBaseUserInfoConfig().getUserId();
        if (!TextUtils.isEmpty(uid)) {
            // The user id becomes the customer-service identity, together with the cached
            // UICustomization from getMyUICustomization.
            FUnicorn.init(this, "YOUR_QIYU_APP_KEY", FUnicorn.options(getMyUICustomization(), uid + ""));
            FUnicorn.addUnreadCountChangeListener(unreadCountChangeListener);
        }
    }

    public void UnRegisterQiyuMessageChangeListener() {
        if (unreadCountChangeListener != null) {
            FUnicorn.removeUnreadCountChangeListener(unreadCountChangeListener);
            this.unreadCountChangeListener = null;
        }
    }


    /**
     * Initialises only when IsInitQiyu reports false. If that check itself fails, it also yields
     * false, so InitQiYu runs again.
     */
    public void ReInitQiYu() {
        if (!IsInitQiyu()) {
            InitQiYu();
        }
    }

    /**
     * Calls Unicorn's static isInit through reflection, with setAccessible so access checks do not
     * block it. Any reflection failure is printed and treated as not initialised.
     */
    private static boolean IsInitQiyu() {
        Boolean result = false;
        try {
            Method method = Unicorn.class.getDeclaredMethod("isInit");
            method.setAccessible(true);
            result = (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private UICustomization getMyUICustomization() {
        // Built on first use and cached. Later changes, such as setQiyuRightAvatar, therefore
        // mutate the same object that InitQiYu passed to FUnicorn.options.
        if (uiCustomization == null) {
            uiCustomization = new UICustomization();
            String avatarUrl = getBaseAppConfig().getDriverFace();
            if (!TextUtils.isEmpty(avatarUrl)) {
                uiCustomization.rightAvatar = avatarUrl;
            }
            uiCustomization.titleCenter = true;
            uiCustomization.topTipBarTextColor = Color.rgb(182, 182, 182);
            uiCustomization.topTipBarTextSize = 16f;
        }
        return uiCustomization;
    }

    public void setQiyuRightAvatar(String url) {
        // Creates the customization first if needed, then overwrites its avatar with the given
        // url, even when that url is empty or null.
        getMyUICustomization().rightAvatar = url;
    }

    public void displayQiYuNotification(NotificationUtil util, String title,
                                        String msgStr) {
        // Either argument may be null or empty. A new NotificationUtil and the default title are
        // substituted in that case.
        NotificationUtil mNotificationUtil = util;
        if (mNotificationUtil == null) {
            mNotificationUtil = new NotificationUtil(this);
        }
        String mTitleStr = title;
        if (TextUtils.isEmpty(mTitleStr)) {
            mTitleStr = "客服回复新消息";
        }
        // The notification and the push_qiyu_msg broadcast are both skipped while Utility.isTop
        // reports FeedBackQiYuActivity in front.
        if (!Utility.isTop(this, FeedBackQiYuActivity.class)) {
            // The notification's intent targets DaemonService rather than an activity, carrying a
            // Type extra and a fixed OrderId of "0".
            Intent intent2 = new Intent(this, DaemonService.class);
            intent2.putExtra("Type", 28);
            intent2.putExtra("OrderId", "0");

            mNotificationUtil.displayNotification(mTitleStr, msgStr, intent2,
                    10, 1);
            Utility.sendLocalBroadcast(this, new Intent("push_qiyu_msg"));
        }
    }

    /**
     * Connects the chat layer to this app. Member profiles are resolved from BaseUserInfoConfig,
     * and new-message counts go to BaseApplicationFunction. The conversation id argument is not
     * passed on, and login state changes are only logged.
     */
    private void InitJMessage() {
        ChatUtil.init(this);
        ChatUtil.setOnCallReceiverMember(new ChatUtil.onCallReceiverMember() {
            @Override
            public FinalsChatMemberModel getFinalsChatMemberModel(String id) {
                return getBaseUserInfoConfig().getFinalsChatMemberModel(id);
            }
        });
        ChatUtil.setonReceiveNewMessage(new ChatUtil.onReceiveNewMessage() {
            @Override
            public void onReceiveNewMessageCount(int count, long refreshId, String lastContent, String time, int chatType, String id) {
                getBaseApplicationFunction().onReceiveNewMessageCount(count, refreshId, lastContent, time, chatType);
            }

            @Override
            public void onLoginStateChange(int i) {
                CommonLog.e("Finals", "登录状态变化" + i);
            }
        });
    }

    public BaseCityConfig getBaseCityConfig() {
        // Like the other getters below, it builds its object on the first call and returns the
        // same instance afterwards.
        if (mBaseCityConfig == null) {
            mBaseCityConfig = new BaseCityConfig(this);
        }
        return mBaseCityConfig;
    }

    public FinalsCode getFinalsCode() {
        if (mFinalsCode == null) {
            mFinalsCode = new FinalsCode();
        }
        return mFinalsCode;
    }

    /**
     * 初始化主要功能基类
     */
    private void InitBaseFunction() {
        // Guarded so that repeated calls, including each getBaseApplicationFunction call, build
        // and Init the object only once until DestroyAppFunction clears it.
        if (mApplicationFunction == null) {
            mApplicationFunction = new BaseApplicationFunction(this);
            mApplicationFunction.Init();
        }
    }

    public BaseApplicationFunction getBaseApplicationFunction() {
        InitBaseFunction();
        return mApplicationFunction;
    }

    private void DestroyAppFunction() {
        if (mApplicationFunction != null) {
            mApplicationFunction.onDestroy();
            // Clearing the field lets a later getBaseApplicationFunction build and Init a fresh
            // instance.
            mApplicationFunction = null;
        } else {
            Log.i("Finals", "mApplicationFunction== NULL");
        }
    }

    /**
     * 推送工具类
     */
    public PushBaseUtil getPushUtil() {
        if (mBaseUtil == null) {
            // Push is served by JPushUtil behind the PushBaseUtil type, and only this line picks
            // that implementation.
            mBaseUtil = new JPushUtil(this);
        }
        return mBaseUtil;
    }

    public ThirdPushUtil getThirdPushUtil() {
        if (thirdPushUtil == null) {
            thirdPushUtil = new ThirdPushUtil(this, false);
        }
        return thirdPushUtil;
    }

    /**
     * 获取位置工具类
     */
    public LocationBean getLocationBean() {
        if (mLocationBean == null) {
            mLocationBean = new LocationBean(this);
        }
        return mLocationBean;
    }

    /**
     * 获取最后一次上传位置工具类
     */
    public LocationBean getLastUploadLocation() {
        if (mLastUploadLocation == null) {
            // Built with the extra name "Last_Local_Bean", which gives an instance separate from
            // the one returned by getLocationBean.
            mLastUploadLocation = new LocationBean(this, "Last_Local_Bean");
        }
        return mLastUploadLocation;
    }

    /**
     * 获取系统配置工具类
     */
    public BaseSystemConfig getBaseSystemConfig() {
        if (mBaseSystemConfig == null) {
            mBaseSystemConfig = new BaseSystemConfig(this);
        }
        return mBaseSystemConfig;
    }

    public BaseUserInfoConfig getBaseUserInfoConfig() {
        if (mBaseUserInfoConfig == null) {
            mBaseUserInfoConfig = new BaseUserInfoConfig(this);
        }
        return mBaseUserInfoConfig;
    }

    public BaseAppConfig getBaseAppConfig() {
        if (mBaseAppConfig == null) {
            mBaseAppConfig = new BaseAppConfig(this);
        }
        return mBaseAppConfig;
    }

    public VoiceAddressList getVoiceAddressList() {
        if (voiceAddressList == null) {
            voiceAddressList = new VoiceAddressList(this);
        }
        return voiceAddressList;
    }

    public SpeakOrderUtils getSpeakOrderUtils() {
        if (speakOrderUtils == null) {
            // Forces creation of the shared player, so this instance uses the same AudioPlayer
            // that getAudioPlayer returns.
            speakOrderUtils = new SpeakOrderUtils(this, getAudioPlayer());
        }
        return speakOrderUtils;
    }

    private void DestroySpeakUtils() {
        if (speakOrderUtils != null) {
            speakOrderUtils.onDestroy();
        }
    }

    public AudioPlayer getAudioPlayer() {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this);
        }
        return mAudioPlayer;
    }

    private void DestroyAudioPlayer() {
        if (mAudioPlayer != null) {
            mAudioPlayer.Destory();
            // Nulled after Destory so that a later getAudioPlayer builds a new player.
            mAudioPlayer = null;
        }
    }

    /**
     * 监听前台运行的Activity
     */
    private void InitActivityLifeCallback() {
        mActivityLifecycleCallbacks = new FActivityLifecycleCallbacks(this);
    }

    public FActivityLifecycleCallbacks getFActivityLifecycleCallbacks() {
        // Returns null outside the main process, because onCreate assigns the field only there.
        return mActivityLifecycleCallbacks;
    }

    public void UpdateChatPanel() {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.UpdateChatPanel();
        }
    }

    /**
     * 显示配置后的tips
     *
     * @param tips   提示内容
     * @param okType 弹窗类型
     * @param tipsId 要弹窗提示的id
     * @param isShow 是否显示
     */
    public void showTipsDialog(String tips, String okType, String tipsId, boolean isShow) {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.showTipsDialog(tips, okType, tipsId, isShow);
        }
    }

    public void HideTipsDialog() {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.HideTipsDialog();
        }
    }

    public void UpdateGroupMessage() {
        if (mActivityLifecycleCallbacks != null) {
            // Needs both the lifecycle callbacks and a stored group model. If either is missing,
            // the update is skipped without notice.
            GroupInfoModel model = getBaseUserInfoConfig().getGroupInfoModel();
            if (model != null) {
                mActivityLifecycleCallbacks
                        .UpdateGroupMessage(model.getGroupNotice());
            }
        }
    }

    public void UpdateGroupPersionMessage(String message) {
        // Adds only while fewer than 10 messages are buffered. Once 10 are stored, an 11th message
        // is dropped and no panel update is triggered.
        if (GroupPersionMessages != null && GroupPersionMessages.size() < 10) {
            GroupPersionMessages.add(message);
            if (mActivityLifecycleCallbacks != null) {
                mActivityLifecycleCallbacks.UpdateGroupPersionMessage();
            }
        }
    }

    @FCallback(name = CommonPushBroadcastReceiver.class)
    public void ShowSmallRedPackage() {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.ShowSmallRedPackage();
        }
    }

    private void ReleaseActivityLifeCallback() {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.onDestroy();
        }
    }

    public void StartFinalsOService(Intent intent) {
        try {
            // From API 26 (Android O), startForegroundService is used for starting the service.
            // Any exception from the start call is only printed, for example the
            // IllegalStateException Android raises when a background start is refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
