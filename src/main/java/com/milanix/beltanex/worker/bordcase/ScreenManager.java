package com.milanix.beltanex.worker.bordcase;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

/**
 * 播单时点亮屏幕
 */
public class ScreenManager {
    Application mApplication;
    PowerManager.WakeLock mWakeLock;

    public ScreenManager(Application application) {
        this.mApplication = application;
    }

    @SuppressWarnings("deprecation")
    public void OpenScreen() {
        try {
            PowerManager pm = (PowerManager) mApplication.getSystemService(Context.POWER_SERVICE);
            if (pm == null || pm.isInteractive()) {
                return;
            }
            if (mWakeLock == null) {
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "worker:ScreenManager");
            }
            // The lock ends by itself after a minute even if onDestory is never reached.
            mWakeLock.acquire(60 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestory() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mWakeLock = null;
    }
}
