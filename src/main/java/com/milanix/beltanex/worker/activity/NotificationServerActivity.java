/*
 * Base activity that keeps the application object and reacts to screenshot callbacks. On each
 * screenshot it creates ScreenShotTools on first use and shows a tip for the file path. It also
 * forwards activity results to that helper and releases it in onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.ScreenShotTools;

public class NotificationServerActivity extends FragmentBaseActivity implements ScreenShotTools.onScreenSotCallback {
    protected BaseApplication mApplication;
    ScreenShotTools mScreenShotTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaseApplication) getApplication();
    }

    @Override
    protected void onDestroy() {
        if (mScreenShotTools != null) {
            mScreenShotTools.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onScreenShot(String filepath) {
        // The helper exists only after the first screenshot, so onDestroy and onActivityResult
        // both handle it being null.
        if (mScreenShotTools == null) {
            mScreenShotTools = new ScreenShotTools(this);
        }
        mScreenShotTools.ShowScreenShotTips(filepath, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mScreenShotTools!=null){
            mScreenShotTools.onActivityResult(requestCode, resultCode, data);
        }else{
            Log.i("Finals","mScreenShotTools== NULL");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
