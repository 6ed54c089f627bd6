package com.milanix.beltanex.worker.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BaseApplicationFunction;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadLocation;
import com.milanix.beltanex.worker.bordcase.PushOrder;

import java.util.ArrayList;

/**
 * Not a Thread. Uploads are driven by an exact RTC_WAKEUP alarm that broadcasts action to the
 * receiver registered here. ThreadWake sends the same broadcast every 45 s as a second trigger.
 */
public class NewLocationThread{

    long deny;
    int sleepTime;
    ThreadWake threadWake;
    Context context;
    BaseApplication app;
    BroadcastReceiver registerReceiver;
    PowerManager.WakeLock keeplive;
    UploadLocationThread locationThread;
    AlarmManager manager;
    Intent intent;
    PendingIntent pendingIntent;
    String action = "com.alvirel.wakeup";

    /**
     * The receiver is registered here, so every instance must end with onDestroy or StopUpload.
     * Request code 0 plus an equal Intent makes all instances share one PendingIntent, so one
     * instance's cancel also removes another's alarm.
     */
    public NewLocationThread(Context context, long deny, int sleepTime) {
        this.context = context;
        this.deny = deny;
        this.sleepTime = sleepTime;
        app = Utility.getBaseApplication(context);
        intent = new Intent(action);
        manager = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
        pendingIntent = PendingIntent.getBroadcast(this.context,
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        InitRegisterReceiver();
        RegisterReceiver();
    }

    private interface OnRequestCallback {
        void onCallback();
    }

    public void start() {
        // First alarm fires deny ms from now on the wall clock.
        NextTask(System.currentTimeMillis() + deny);
        // Stops an earlier ThreadWake, so calling start twice still leaves only one running.
        StopWakelock();
        // 第一次在deny+45秒后唤醒，之后每45秒唤醒一次
        threadWake = new ThreadWake(this, deny, 45 * 1000);
        threadWake.start();
    }

    private void StopWakelock() {
        if (threadWake != null) {
            threadWake.onDestroy();
            threadWake = null;
        }
    }

    /**
     * From KitKat on, set may be deferred or batched; setExact keeps the time. The alarm fires
     * once, so the receiver schedules each next one. cancel first leaves only one pending.
     */
    private void NextTask(long time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (pendingIntent != null) {
                manager.cancel(pendingIntent);
                manager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else {
            if (pendingIntent != null) {
                manager.cancel(pendingIntent);
                manager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }

    /**
     * Type 1 marks a ThreadWake broadcast. Alarm broadcasts carry no Type and read as 0, and only
     * those take a wake lock and schedule the next alarm.
     */
    public void SendWake() {
        // 发送广播激活
        try {
            Intent wIntent = new Intent(action);
            wIntent.putExtra("Type", 1);
            context.sendBroadcast(wIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alarm and receiver go first, so no new broadcast starts an upload during teardown. Every
     * step checks for null, so a second call is harmless.
     */
    public void onDestroy() {
        if (pendingIntent != null) {
            manager.cancel(pendingIntent);
        }
        UnRegisterReceiver();
        ReleaseLock();
        StopWakelock();
        StopUplocation();
    }

    private void RegisterReceiver() {
        if (registerReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(action);
            context.registerReceiver(registerReceiver, intentFilter);
        }
    }

    /**
     * Nulling makes a second call a no-op. Unregistering the same receiver twice throws
     * IllegalArgumentException.
     */
    private void UnRegisterReceiver() {
        if (registerReceiver != null) {
            context.unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    private BroadcastReceiver InitRegisterReceiver() {
        registerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null || intent == null) {
                    return;
                }
                // Alarm wake: a wake lock keeps the CPU up while uploading, and the next alarm is
                // set sleepTime from now. With 60000 that is one minute later.
                int Type = intent.getIntExtra("Type", 0);
                if (Type == 0) {
                    RequirePowerLock();
                    long currentTime = System.currentTimeMillis()
                            + sleepTime;
                    // 下一次唤醒定时任务
                    NextTask(currentTime);
                }
                // Refreshes the location client, then attempts the upload.
                if (action.equals(intent.getAction())) {
                    UpdateBaiduLocation();
                    UploadLocation();
                } else {
                    ReleaseLock();
                }

            }
        };
        return registerReceiver;
    }

    /**
     * Returns true only when an upload thread was started. Unlike LocationThread there is no
     * margin: with 60000, a ThreadWake broadcast 45 s after the last upload is skipped. The
     * last-upload time is shared through BaseSystemConfig.
     */
    private boolean UploadLocation() {
        long currentTime = SystemClock.elapsedRealtime();
        BaseSystemConfig baseSystemConfig = app
                .getBaseSystemConfig();
        // 防止在重置系统时间后造成刷新位置不成功
        if (Math.abs(currentTime
                - baseSystemConfig.getLastUpdateLocationTime()) >= sleepTime) {
            if (baseSystemConfig != null) {
                baseSystemConfig.setLastUpdateLocationTime(currentTime);
            }
            // A previous upload still running is stopped, so only one posts at a time. The stopped
            // one never fires its callback.
            StopUplocation();
            // Releases the wake lock as soon as the upload finishes instead of waiting for the 10
            // s timeout.
            OnRequestCallback callback = new OnRequestCallback() {
                @Override
                public void onCallback() {
                    ReleaseLock();
                }
            };
            locationThread = new UploadLocationThread(context,
                    app, callback);
            locationThread.start();
            return true;
        }
        return false;
    }

    private void StopUplocation() {
        if (locationThread != null) {
            locationThread.onDestroy();
            locationThread = null;
        }
    }

    private void UpdateBaiduLocation() {

        BaseApplicationFunction mBaseApplicationFunction = app
                .getBaseApplicationFunction();
        if (!mBaseApplicationFunction.IsInitLocationClient()) {
            mBaseApplicationFunction.InitBaiduLocation();
        } else {
            mBaseApplicationFunction.StartBaiduLocation();
        }
    }

    public void StopUpload() {
        this.onDestroy();
    }

    /**
     * Any earlier lock is released first, so at most one is held. The 10 s timeout ends the lock
     * even if the callback never runs.
     */
    private void RequirePowerLock() {
        ReleaseLock();
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        keeplive = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keep_lock");
        try {
            keeplive.acquire(10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A timed lock may already have expired. Releasing a lock that is no longer held throws, hence
     * isHeld.
     */
    private void ReleaseLock() {
        if (keeplive != null) {
            try {
                if (keeplive.isHeld()) {
                    keeplive.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            keeplive = null;
        }
    }

    /**
     * Second wake source. Sleeps sleepTime + deny first, then sleepTime each round, and sends a
     * Type 1 broadcast after each sleep. With 45000 and 100, that is 45.1 s, then every 45 s.
     */
    private static class ThreadWake extends Thread {
        long deny;
        int sleepTime;
        NewLocationThread newlocationthread;
        boolean isRun = false;

        public ThreadWake(NewLocationThread newlocationthread, long deny,
                          int sleepTime) {
            this.newlocationthread = newlocationthread;
            this.deny = deny;
            this.sleepTime = sleepTime;
            this.isRun = true;
        }

        @Override
        public void run() {
            super.run();
            boolean isFirst = true;
            while (isRun) {
                if (isFirst) {
                    isFirst = false;
                    try {
                        Thread.sleep(sleepTime + deny);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (newlocationthread != null) {
                    newlocationthread.SendWake();
                }
            }
        }

        public void onDestroy() {
            this.isRun = false;
            // Cuts the current sleep short.
            this.interrupt();
        }
    }

    /**
     * Runs a single upload on its own thread, then sends message 1 so the callback fires on the
     * handler's thread.
     */
    private static class UploadLocationThread extends Thread {
        Context context;
        BaseApplication app;
        NetConnectionUploadLocation connectionUploadLocation;
        boolean isDestroy = false;
        Handler handler;
        OnRequestCallback callback;

        public UploadLocationThread(Context context, BaseApplication app, OnRequestCallback callback) {
            this.context = context;
            this.app = app;
            this.callback = callback;
            isDestroy = false;
            connectionUploadLocation = new NetConnectionUploadLocation(
                    this.context, null);
            // Handler() binds to the looper of the constructing thread. That is the receiver's
            // main thread, so the callback runs there, not on this upload thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (callback != null) {
                            callback.onCallback();
                        }
                    }
                    super.handleMessage(msg);
                }

            };
        }

        @Override
        public void run() {
            UploadLocation();
            super.run();
        }

        private void UploadLocation() {
            ArrayList<PushOrder> orders = null;
            NetConnectionUploadLocation connection = connectionUploadLocation;
            if (connection != null) {
                connection.PostDataSyn();
                orders = connection.getOrders();
                if (app.getBaseSystemConfig().getIsThirdPushOpen() == 1) {
                    app.getThirdPushUtil().OpenThirdPush();
                } else {
                    app.getThirdPushUtil().CloseThirdPush();
                }
            }
            // A destroyed or replaced upload neither broadcasts orders nor fires the callback.
            if (isDestroy) {
                return;
            }
            if (orders != null && orders.size() > 0) {
                Intent intent = new Intent("push_location_order_action");
                intent.putParcelableArrayListExtra("Orders", orders);
                Utility.sendLocalBroadcast(context, intent);
            }

            if (isDestroy) {
                return;
            }

            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }

        /**
         * StopThread aborts the connection's work. Nulling it makes a later UploadLocation skip
         * the post.
         */
        public void onDestroy() {
            this.isDestroy = true;
            if (connectionUploadLocation != null) {
                connectionUploadLocation.StopThread();
                connectionUploadLocation = null;
            }
        }
    }
}
