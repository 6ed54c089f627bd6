/*
 * Service base that caches the application object, cast to BaseApplication, in onCreate for
 * subclasses; onBind returns null, so it can only be started.
 */
package com.alvirel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.milanix.beltanex.worker.BaseApplication;

public class BaseService extends Service {
    protected BaseApplication mApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = (BaseApplication) this.getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
