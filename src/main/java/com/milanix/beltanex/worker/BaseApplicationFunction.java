package com.milanix.beltanex.worker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.FUtils;
import com.alvirel.common.MediaScannerClient;
import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.alvirel.nav.FLocationOption;
import com.alvirel.nav.impl.BaiduLocationClient;
import com.alvirel.nav.impl.GaoDeLocationClient;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.screen.OnScreenCastCallback;
import com.alvirel.screen.ScreenShotManager;
import com.alvirel.service.DaemonService;
import com.alvirel.util.AudioPlayerUtils;
import com.milanix.beltanex.lib.util.NotificationUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.activity.RedPacketActivity;
import com.milanix.beltanex.worker.activity.ScreenShotActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionConfirmAssignedOrder;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetBaseConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCityConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetGroupInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMySelfInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;
import com.milanix.beltanex.worker.asyn.net.NetConnectionRecommendStatics;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadWIFI;
import com.milanix.beltanex.worker.bean.PriceRuleItem;
import com.milanix.beltanex.worker.req.CityConfigReq;
import com.milanix.beltanex.worker.service.LocationService;
import com.milanix.beltanex.worker.service.OtherPushIntentService;

/**
 * 应用主要功能：定位、登录、语音播报、配置更新、截屏等，由 BaseApplication 创建并持有
 */
public class BaseApplicationFunction {
    BaseApplication mApplication;
    FLocationClient mLocationClient;
    FLocationClient.FBDLocationListener mLocationListener;
    AudioPlayerUtils mAudioPlayerUtils;
    MediaScannerClient mMediaScannerClient;
    ScreenShotManager mScreenShotManager;
    Vibrator mVibrator;
    boolean isShowCareDialog = false;

    public BaseApplicationFunction(BaseApplication application) {
        this.mApplication = application;
    }

    /** Takes the Tencent push messages that XingePushReceiver hands on by local broadcast. */
    OtherPushIntentService mOtherPushReceiver;

    public void Init() {
        getLocationClient();
        mOtherPushReceiver = new OtherPushIntentService();
        FUtils.RegisterLocalReceiver(mApplication, mOtherPushReceiver, new IntentFilter(OtherPushIntentService.PUSH_BROADCAST));
        mApplication.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mScreenShotObserver);
    }

    public void onDestroy() {
        FUtils.UnRegisterLocalReceiver(mApplication, mOtherPushReceiver);
        mApplication.getContentResolver().unregisterContentObserver(mScreenShotObserver);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mAudioPlayerUtils != null) {
            mAudioPlayerUtils.onDestory();
            mAudioPlayerUtils = null;
        }
        if (mMediaScannerClient != null) {
            mMediaScannerClient.onDestroy();
            mMediaScannerClient = null;
        }
        if (mScreenShotManager != null) {
            mScreenShotManager.onDestory();
            mScreenShotManager = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    // --------------------------------------- 服务 ---------------------------------------

    public void StartLocationService() {
        mApplication.StartFinalsOService(new Intent(mApplication, LocationService.class));
    }

    public void StopLocationService() {
        mApplication.stopService(new Intent(mApplication, LocationService.class));
    }

    public void StopDaemonService() {
        mApplication.stopService(new Intent(mApplication, DaemonService.class));
    }

    /**
     * 清除登录信息，下次启动需重新登录
     */
    public void clearUsreInfo() {
        mApplication.getBaseUserInfoConfig().setPassword("");
        mApplication.getBaseUserInfoConfig().setToken("");
        mApplication.getBaseAppConfig().setJIMGid(0);
    }

    /**
     * 用保存的账号密码重新登录，失败时提示重新登录
     */
    public void StartLogin(int type) {
        if (!mApplication.getBaseUserInfoConfig().isSaveUserPhoneAndPass()) {
            Utility.OpenDialogActivity(mApplication, 0, "");
            return;
        }
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
                Utility.OpenDialogActivity(mApplication, 0, "");
            }

            @Override
            public void onCanceled(Object tag) {
            }
        };
        NetConnectionLogin login = new NetConnectionLogin(mApplication, false, false, callBack, type);
        login.PostData(mApplication.getBaseUserInfoConfig().getUserPhone(),
                mApplication.getBaseUserInfoConfig().getPassword());
    }

    // --------------------------------------- 服务器数据 ---------------------------------------

    /**
     * 更新个人信息，成功后通知主界面
     */
    public void StartUpdateSelInfo(int subType, String voiceUrl, String notifyId) {
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                Utility.sendLocalBroadcast(mApplication, new Intent("update_self_info"));
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
            }

            @Override
            public void onCanceled(Object tag) {
            }
        };
        new NetConnectionGetMySelfInfo(mApplication, callBack).PostData(subType, voiceUrl, notifyId);
    }

    public void UpdateBaseConfig() {
        new NetConnectionGetBaseConfig(mApplication, null).PostData();
    }

    public void UpdateCityConfig(CityConfigReq req) {
        new NetConnectionGetCityConfig(mApplication, null).PostData(req);
    }

    /**
     * 获取聊天群信息，成功后刷新群公告
     */
    public void GetChatGroup() {
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                mApplication.UpdateGroupMessage();
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
            }

            @Override
            public void onCanceled(Object tag) {
            }
        };
        new NetConnectionGetGroupInfo(mApplication, callBack).PostData(mApplication.getBaseAppConfig().getGroupid() + "");
    }

    /**
     * 在线时长达到城市配置的关怀时长时提醒休息，每次运行只提醒一次
     */
    public void ShowCareDriverDialog() {
        PriceRuleItem item = mApplication.getBaseCityConfig().getUserPriceRuleItem();
        if (isShowCareDialog || item == null || item.getDriverOnlineTimeCare() <= 0) {
            return;
        }
        if (mApplication.getBaseUserInfoConfig().getOnlineTimeInt() >= item.getDriverOnlineTimeCare()) {
            isShowCareDialog = true;
            mApplication.showTipsDialog("温馨提示", "您今天在线时间较长，请注意休息，安全配送。", "", true);
        }
    }

    public void ConfirmAssignOrder(String orderId) {
        new NetConnectionConfirmAssignedOrder(mApplication, null).PostData(orderId);
    }

    /**
     * 指派单未响应（手动关闭或超时）。服务端没有对应的接口，这里只记录日志。
     */
    public void NoAnswer(int type, int itemType, String orderId) {
        android.util.Log.i("Finals", "NoAnswer type=" + type + " itemType=" + itemType + " order=" + orderId);
    }

    /**
     * 开启上传附近 WIFI 时上传
     */
    public void UploadWIFI(String order, int orderNowState) {
        if (mApplication.getBaseSystemConfig().getOpenUploadNearWifi() == 1) {
            new NetConnectionUploadWIFI(mApplication, null).PostData(order, orderNowState);
        }
    }

    public void StartRecommendStatic(String id, int type) {
        new NetConnectionRecommendStatics(mApplication, null).PostData(id, type);
    }

    /**
     * 通知栏显示红包，点击打开红包页面
     */
    public void pushRedBagNotification(String packetId, String packetType, String title) {
        Intent intent = new Intent(mApplication, RedPacketActivity.class);
        intent.putExtra("RedPacketId", packetId);
        intent.putExtra("RedPacketType", packetType);
        intent.putExtra("FromFlag", "Notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new NotificationUtil(mApplication).displayNotification(TextUtils.isEmpty(title) ? "红包" : title,
                "您收到一个红包，点击领取", intent, 30);
    }

    /**
     * 聊天新消息。type 0 为群聊（refreshId 为群 id），1 为单聊（lastContent 为对方用户名）
     */
    public void onReceiveNewMessageCount(int type, long refreshId, String lastContent, String time, int count) {
        FActivityLifecycleCallbacks callbacks = mApplication.getFActivityLifecycleCallbacks();
        if (type == 0) {
            mApplication.getBaseAppConfig().setUnReadChatMessageCount(count);
            if (callbacks != null && callbacks.getCurrentActivity() instanceof MainVoiceActivity) {
                ((MainVoiceActivity) callbacks.getCurrentActivity()).refreshUnReadCount();
            }
            mApplication.UpdateChatPanel();
        } else if (callbacks != null) {
            callbacks.refreshUnReadCount(lastContent, count);
        }
    }

    // --------------------------------------- 声音 ---------------------------------------

    AudioPlayerUtils getAudioPlayerUtils() {
        if (mAudioPlayerUtils == null) {
            mAudioPlayerUtils = new AudioPlayerUtils(mApplication);
        }
        return mAudioPlayerUtils;
    }

    public void PlayAudio(String orderType, String sendType, String state, String suffix) {
        getAudioPlayerUtils().PlayAudio(orderType, sendType, state, suffix);
    }

    public void PlayAudio(String voiceUrl) {
        getAudioPlayerUtils().PlayAudio(voiceUrl);
    }

    public void StopPlayAudio() {
        if (mAudioPlayerUtils != null) {
            mAudioPlayerUtils.StopPlayAudio();
        }
    }

    /**
     * 交给 DaemonService 的播报功能（17 播报文字，18 停止播报，21/22 新订单提示音，23 提示音，29/30 金币声）
     */
    public void UseSpeakUtil(int code) {
        UseSpeakUtil(code, null);
    }

    public void UseSpeakUtil(int code, String text) {
        Intent intent = new Intent(mApplication, DaemonService.class);
        intent.putExtra("Type", code);
        if (text != null) {
            intent.putExtra("Text", text);
        }
        mApplication.StartFinalsOService(intent);
    }

    /**
     * 震动 count 次，每次 500ms
     */
    public void StartVibrator(int count) {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mApplication.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator == null || count <= 0) {
            return;
        }
        long[] pattern = new long[count * 2];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = 500;
        }
        try {
            mVibrator.vibrate(pattern, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --------------------------------------- 定位 ---------------------------------------

    /**
     * 定位客户端：城市配置 GpsProviderType 为 2 时用高德，否则用百度。定位结果写入 LocationBean。
     */
    public FLocationClient getLocationClient() {
        if (mLocationClient == null) {
            PriceRuleItem item = mApplication.getBaseCityConfig().getUserPriceRuleItem();
            if (item != null && item.getGpsProviderType() == 2) {
                mLocationClient = new GaoDeLocationClient(mApplication);
            } else {
                mLocationClient = new BaiduLocationClient(mApplication);
            }
            FLocationOption option = new FLocationOption();
            option.setLocationMode(FLocationOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            option.setScanSpan(0);
            mLocationClient.InitLocationConfig(option);
            mLocationListener = new FLocationClient.FBDLocationListener() {
                @Override
                public void onReceiveLocation(FBDLocation location) {
                    SaveLocation(location);
                }
            };
            mLocationClient.registerLocationListener(mLocationListener);
        }
        return mLocationClient;
    }

    void SaveLocation(FBDLocation location) {
        if (location == null || location.getLatitude() == 0 || location.getLatitude() == Double.MIN_VALUE) {
            return;
        }
        LocationBean bean = mApplication.getLocationBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
    }

    public boolean IsInitLocationClient() {
        return mLocationClient != null;
    }

    public void InitBaiduLocation() {
        getLocationClient().start();
    }

    public void StartBaiduLocation() {
        FLocationClient client = getLocationClient();
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    /**
     * 请求一次定位
     */
    public void RequestLocation() {
        StartBaiduLocation();
    }

    /**
     * 立即上传位置：清除上次上传时间并让定位服务重新开始上传
     */
    public void UploadLocation() {
        mApplication.getBaseSystemConfig().setLastUpdateLocationTime(0);
        Intent intent = new Intent(mApplication, LocationService.class);
        intent.putExtra("Command", 2);
        mApplication.StartFinalsOService(intent);
    }

    // --------------------------------------- 媒体与截屏 ---------------------------------------

    /**
     * 把图片加入系统相册
     */
    public void ScannImage(String path) {
        if (mMediaScannerClient == null) {
            mMediaScannerClient = new MediaScannerClient(mApplication);
        }
        mMediaScannerClient.StartScan(path);
    }

    /** The device's new images: the newest one, when it is a screenshot not yet handed on, goes to the screen in front. */
    String mLastScreenShot;
    ContentObserver mScreenShotObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            String path = null;
            try (Cursor cursor = mApplication.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FActivityLifecycleCallbacks callbacks = mApplication.getFActivityLifecycleCallbacks();
            if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(mLastScreenShot) && callbacks != null) {
                mLastScreenShot = path;
                callbacks.onScreenShot(path);
            }
        }
    };

    public ScreenShotManager getScreenShotManager() {
        if (mScreenShotManager == null) {
            mScreenShotManager = new ScreenShotManager(mApplication);
        }
        return mScreenShotManager;
    }

    public void startScreenShot(Activity activity, int requestCode) {
        getScreenShotManager().startScreenShot(activity, requestCode);
    }

    public void InitMediaProjection(Intent data) {
        getScreenShotManager().InitMediaProjection(data);
    }

    /**
     * 已有截屏权限时返回 true；否则打开 ScreenShotActivity 申请权限（结果回到 requestCode）并返回 false
     */
    public boolean isCanOpenScreenShot(Activity activity, int requestCode, int ssid, int subType) {
        if (getScreenShotManager().isInit()) {
            return true;
        }
        Intent intent = new Intent(activity, ScreenShotActivity.class);
        intent.putExtra("Type", ssid);
        intent.putExtra("SubType", subType);
        activity.startActivityForResult(intent, requestCode);
        return false;
    }

    public void StartShotCast(OnScreenCastCallback callback) {
        ScreenShotManager manager = getScreenShotManager();
        if (!manager.isInit()) {
            if (callback != null) {
                callback.onScreenCastFail("没有截屏权限");
            }
            return;
        }
        manager.setScreenCastCallback(callback);
        manager.StartShotCast(100, null, null, 0);
    }

    public void StopShotCast() {
        if (mScreenShotManager != null) {
            mScreenShotManager.DestroyThread();
        }
    }
}
