/*
 * Configures a WebView for an Activity and tears it down again. InitWebView applies the settings
 * (JavaScript, DOM storage, geolocation with a private database directory, text zoom fixed at 100,
 * media playback without a user gesture, mixed-content compatibility), hides both scrollbars and
 * installs an FDownloadListener. onPause and onResume forward to the WebView. onDestroy detaches,
 * stops and destroys the view, then drops the reference, so any later lifecycle call does nothing.
 */
package com.alvirel.common.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public class WebViewInit {
    protected Activity activity;
    protected WebView webView;

    public WebViewInit(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void InitWebView() {
        WebSettings webSettings = null;
        if (webView != null) {
            webSettings = webView.getSettings();
        }
        if (webSettings != null) {
            InitWebSettings(webSettings);
        }
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDownloadListener(new FDownloadListener(activity));
    }

    private void InitWebSettings(WebSettings webSettings) {
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so older versions keep the
        // default.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // getDBDir returns null on any failure, and the geolocation database path is then left
        // unset.
        String dir = getDBDir();
        if (!TextUtils.isEmpty(dir)) {
            webSettings.setGeolocationDatabasePath(dir);
        }
        webSettings.setGeolocationEnabled(true);
        //设置开启DOM存储
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 14)
            webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView load some insecure content inside secure pages
            // by its own rules.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Nullable
    private String getDBDir() {
        try {
            // getDir creates the directory when it is missing, so mkdir is only a second attempt.
            File file = activity.getApplicationContext().getDir("database",
                    Context.MODE_PRIVATE);
            if (!file.exists()) {
                file.mkdir();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 暂停webView
     */
    public void onPause() {
        if (webView != null)
            webView.onPause();
    }

    /**
     * 恢复webView
     */
    public void onResume() {
        if (webView != null)
            webView.onResume();
    }

    /**
     * 销毁webView
     */
    public void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The view leaves its parent first, so the hierarchy no longer holds it when destroy
            // runs.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Each teardown step has its own try, so a failure in one does not skip the later
            // ones.
            try {
                webView.stopLoading();
            } catch (Exception e) {
            }

            try {
                webView.removeAllViews();
            } catch (Exception e) {
            }
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
        webView = null;
    }
}
