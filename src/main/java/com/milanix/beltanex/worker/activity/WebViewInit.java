/*
 * Extends the shared web view setup with no behavior beyond the parent's InitWebView, which it
 * calls first.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

public class WebViewInit extends com.alvirel.common.web.WebViewInit {

	public WebViewInit(Activity activity, WebView mWebView) {
		super(activity, mWebView);
	}

	@Override
	public void InitWebView() {
		super.InitWebView();
		int sdkInt = Build.VERSION.SDK_INT;
	}

}
