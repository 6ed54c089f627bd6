/*
 * Base for the app's activities: it caches the application object in onCreate, reports pause and
 * resume to the Umeng analytics agent, and routes screenshot callbacks and activity results to a
 * lazily created ScreenShotTools. It also offers keyboard hiding and ParseHost, which turns a
 * "web" URI into a WebViewtActivity launch.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.ScreenShotTools;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements ScreenShotTools.onScreenSotCallback {

    protected BaseApplication mApplication;
    protected ScreenShotTools mScreenShotTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaseApplication) getApplication();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Null when no screenshot was ever reported, so only a created helper is released, before
        // super.onDestroy.
        if (null != mScreenShotTools) {
            mScreenShotTools.onDestory();
        }
        super.onDestroy();
    }

    protected void HideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet; then nothing is
        // hidden.
        View v = getWindow().peekDecorView();
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onScreenShot(String path) {
        // Created on the first screenshot only; later screenshots reuse the same instance.
        if (null == mScreenShotTools) {
            mScreenShotTools = new ScreenShotTools(this);
        }
        mScreenShotTools.ShowScreenShotTips(path, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mScreenShotTools != null) {
            mScreenShotTools.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the "web" host is handled; other hosts are ignored. Example: host web with url=X and no
     * title starts WebViewtActivity with url X and title "". requestCode is used only when
     * forResult is true.
     */
    public void ParseHost(Uri uri, boolean forResult, int requestCode) {
        String host = uri.getHost();
        if ("web".equals(host)) {
            Intent webIntent = new Intent(this, WebViewtActivity.class);
            String url = uri.getQueryParameter("url");
            String title = uri.getQueryParameter("title");
            webIntent.putExtra("url", url);
            if (TextUtils.isEmpty(title)) {
                webIntent.putExtra("title", "");
            } else {
                webIntent.putExtra("title", title);
            }
            if (forResult) {
                startActivityForResult(webIntent, requestCode);
            } else {
                startActivity(webIntent);
            }
        }
    }
}
