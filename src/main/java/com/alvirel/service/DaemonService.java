package com.alvirel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alvirel.common.FileUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FUnicornInfo;
import com.alvirel.util.ThridUpdateTools;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.asyn.net.NetConnectionDownloadApp;

import java.io.File;

/**
 * Keep-alive service. The "Type" extra says what to do: 4 download the app update, 5 an update
 * prompt is showing (check the third-party update), 28 open customer service for "OrderId"
 * (a tapped notification); every other type goes to the speech helper (texts, order sounds).
 */
public class DaemonService extends BaseService {

    private static final String CHANNEL_ID = "daemon";
    private static final int NOTIFICATION_ID = 1001;

    SpeakTextUtil mSpeakTextUtil;
    ThridUpdateTools mThridUpdateTools;
    NetConnectionDownloadApp mDownloadApp;
    FUnicornInfo mUnicornInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        StartForeground();
        mSpeakTextUtil = new SpeakTextUtil(this);
        mSpeakTextUtil.onCreate();
        mThridUpdateTools = new ThridUpdateTools(this);
    }

    /** The app starts this service with startForegroundService, which needs a notification. */
    private void StartForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台服务",
                    NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("正在运行");
        try {
            startForeground(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra("Type", 0)) {
                case 4:
                    DownloadUpdate();
                    break;
                case 5:
                    if (mApplication.getBaseSystemConfig().getIsUpdateFromThird() == 1) {
                        mThridUpdateTools.CheckUpdate();
                    }
                    break;
                case 28:
                    mApplication.ReInitQiYu();
                    OpenCustomerService(intent.getStringExtra("OrderId"));
                    break;
                default:
                    mSpeakTextUtil.DoFunction(intent);
                    break;
            }
        }
        return START_STICKY;
    }

    /** From the third-party market when it has the update, else from UpdateUrl, then installs it. */
    private void DownloadUpdate() {
        if (mApplication.getBaseSystemConfig().getIsUpdateFromThird() == 1 && mThridUpdateTools.CanUpdate()) {
            mThridUpdateTools.StartDownload();
            return;
        }
        if (mDownloadApp != null) {
            return;
        }
        mDownloadApp = new NetConnectionDownloadApp(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                mDownloadApp = null;
                File apk = new File(FileUtils.getDownloadFile(DaemonService.this), "apk.apk");
                Intent install = new Intent(Intent.ACTION_VIEW);
                // From Android 7 a file URI may not leave the app; the file provider grants read access instead.
                install.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(DaemonService.this,
                        getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                mDownloadApp = null;
                Utility.toastGolbalMsg(DaemonService.this, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object object) {
                mDownloadApp = null;
            }
        });
        mDownloadApp.PostData();
    }

    private void OpenCustomerService(String orderId) {
        if (mUnicornInfo != null) {
            mUnicornInfo.onDestroy();
        }
        mUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
                Intent intent = Utility.getQiYuIntent(DaemonService.this);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(DaemonService.this, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object object) {
            }
        });
        mUnicornInfo.OpenFeedback(null, orderId);
    }

    @Override
    public void onDestroy() {
        if (mUnicornInfo != null) {
            mUnicornInfo.onDestroy();
        }
        if (mSpeakTextUtil != null) {
            mSpeakTextUtil.onDestroy();
        }
        super.onDestroy();
    }
}
