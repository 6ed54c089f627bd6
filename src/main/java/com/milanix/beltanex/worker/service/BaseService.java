package com.milanix.beltanex.worker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milanix.beltanex.worker.BaseApplication;

/**
 * Base for services that need BaseApplication. mApplication stays null until onCreate has run.
 */
public class BaseService extends Service {
    protected BaseApplication mApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = (BaseApplication) getApplication();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound; null refuses bind requests.
        return null;
    }
}
