package com.milanix.beltanex.worker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milanix.beltanex.lib.util.FNotificationUtil;
import com.milanix.beltanex.worker.BaseApplication;

/**
 * 定位服务
 *
 */
public class LocationService extends Service {
    BaseApplication mApp;
    LocationThread mLocationThread;
    NewLocationThread mNewLocationThread;
    FNotificationUtil mFNotificationUtil;

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = (BaseApplication) getApplication();
        StartLocationThread();
        InitNotification();
    }

    private void InitNotification() {
        mFNotificationUtil = new FNotificationUtil(this);
        // Ongoing notification shown while the service runs; onDestroy cancels it.
        mFNotificationUtil.InitData("UU\u6821\u5185\u98de\u4eba",
                "\u4e0d\u51fa\u6821\u56ed\uff0c\u5feb\u4e50\u8d5a\u94b1");
        mFNotificationUtil.Notification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service after killing it. -2 then
        // matches no command.
        int mCommand = -2;
        if (intent != null) {
            mCommand = intent.getIntExtra("Command", -2);
        }
        // Command 2 rebuilds the uploader, which re-reads the upload type, so a changed setting
        // takes effect.
        if (mCommand == 2) {
            StartLocationThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        StopUploadLocationThread();
        if (mFNotificationUtil != null) {
            mFNotificationUtil.CancelNotification();
        }
        super.onDestroy();
    }

    /**
     * Stops the current uploader first so two never run at once. Type 1 picks NewLocationThread,
     * anything else LocationThread. Both start after 100 ms and repeat every 60000 ms.
     */
    private synchronized void StartLocationThread() {
        StopUploadLocationThread();
        if (mApp.getBaseUserInfoConfig().getUploadLocattionType() == 1) {
            mNewLocationThread = new NewLocationThread(this, 100, 60 * 1000);
            mNewLocationThread.start();
        } else {
            mLocationThread = new LocationThread(this, 100, 60 * 1000);
            mLocationThread.start();
        }
    }

    private void StopUploadLocationThread() {
        if (mLocationThread != null) {
            mLocationThread.StopUpload();
        }
        if (mNewLocationThread != null) {
            mNewLocationThread.StopUpload();
            mNewLocationThread = null;
        }
    }
}
