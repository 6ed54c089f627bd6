package com.milanix.beltanex.worker.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BaseApplicationFunction;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadLocation;
import com.milanix.beltanex.worker.bordcase.PushOrder;

import java.util.ArrayList;

/**
 * 上传经纬度
 *
 */
public class LocationThread extends Thread {
    long deny;
    int sleepTime;
    Context context;
    BaseApplication app;
    NetConnectionUploadLocation connectionUploadLocation;
    boolean isStart = true;
    Handler handler;

    /**
     * deny is the wait before the first upload and sleepTime the period, both in ms. The handler
     * uses the main looper because mRunnable starts the location client there.
     */
    public LocationThread(Context context, long deny, int sleepTime) {
        this.context = context;
        this.deny = deny;
        this.sleepTime = sleepTime;
        handler = new Handler(Looper.getMainLooper());
        app = Utility.getBaseApplication(context);
        connectionUploadLocation = new NetConnectionUploadLocation(
                this.context, null);
    }

    public void run() {
        try {
            Thread.sleep(deny);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each round subtracts the time spent uploading. With 60000 and a 2500 ms upload it sleeps
        // 57500 ms; an overrun sleeps 1 ms.
        while (isStart) {
            long mstart = System.currentTimeMillis();
            UploadLocation();
            // Removing first keeps at most one start request queued on the main thread.
            handler.removeCallbacks(mRunnable);
            handler.post(mRunnable);
            long delay = System.currentTimeMillis() - mstart;
            delay = sleepTime - delay;
            if (delay < 0) {
                delay = 1;
            }
            try {
                Thread.sleep(delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * interrupt cuts the current sleep short so the loop sees isStart false soon. Start requests
     * that were posted but not yet run are dropped.
     */
    public void StopUpload() {
        this.isStart = false;
        this.interrupt();
        handler.removeCallbacksAndMessages(null);
        if (connectionUploadLocation != null) {
            connectionUploadLocation.StopThread();
            connectionUploadLocation = null;
        }
    }

    private void UploadLocation() {
        // 防止在重置系统时间后造成刷新位置不成功
        long mCurrTime = SystemClock.elapsedRealtime();
        BaseSystemConfig mConfig = app.getBaseSystemConfig();
        // The 10 ms margin lets a round that arrives slightly early still upload. With 60000, the
        // gap must be at least 59990 ms. abs also accepts a stored time later than now.
        if (Math.abs(mCurrTime - mConfig.getLastUpdateLocationTime()) >= sleepTime - 10) {
            if (mConfig != null)
                mConfig.setLastUpdateLocationTime(mCurrTime);
        } else {
            return;
        }
        ArrayList<PushOrder> orders = null;
        NetConnectionUploadLocation connection = connectionUploadLocation;
        if (connection != null) {
            connection.PostDataSyn();
        }
        if (app.getBaseSystemConfig().getIsThirdPushOpen() == 1) {
            app.getThirdPushUtil().OpenThirdPush();
        } else {
            app.getThirdPushUtil().CloseThirdPush();
        }
        if (connection != null) {
            // Orders are read only after the post call has returned.
            orders = connection.getOrders();

        }
        //发送广播
        if (orders != null && orders.size() > 0) {
            Intent intent = new Intent("push_location_order_action");
            intent.putParcelableArrayListExtra("Orders", orders);
            Utility.sendLocalBroadcast(context, intent);
        }
    }

    /**
     * Runs on the main thread. isStart makes a request posted before StopUpload do nothing. The
     * client is initialised on first use and only started afterwards.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (app != null && isStart) {
                BaseApplicationFunction mBaseApplicationFunction = app.getBaseApplicationFunction();
                if (!mBaseApplicationFunction.IsInitLocationClient()) {
                    mBaseApplicationFunction.InitBaiduLocation();
                } else {
                    mBaseApplicationFunction.StartBaiduLocation();
                }
            }

        }
    };
}
