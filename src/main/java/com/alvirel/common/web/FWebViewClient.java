/*
 * An abstract WebViewClient that decides where each navigation goes and turns load failures into
 * callbacks. Both shouldOverrideUrlLoading variants pass the URL to ProcessUrl and return true, so
 * the WebView never navigates on its own: http, https and javascript URLs are loaded in the same
 * view, and any other scheme is offered to the system as a browsable ACTION_VIEW intent.
 * Main-frame HTTP and load errors, plus every legacy error callback, go through ProcessError,
 * which stops loading, blanks the page body and calls ShowFailPage. SSL errors go to
 * ShowSSLDialog, which is given the handler to proceed or cancel.
 */
package com.alvirel.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 简单的WebViewClient, 过滤打开的协议
 */
public abstract class FWebViewClient extends WebViewClient {
    /**
     * Used to start the intents for schemes the WebView does not load itself.
     */
    protected Activity activity;

    public FWebViewClient(Activity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ProcessUrl(view, url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // If reading the URL throws, the empty string goes on to ProcessUrl.
        String url = "";
        try {
            url = request.getUrl().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProcessUrl(view, url);
        return true;
    }

    //处理url
    protected void ProcessUrl(WebView view, String url) {

        String lowerUrl = "";
        if (!TextUtils.isEmpty(url)) {
            lowerUrl = url.toLowerCase();
        }
        if (lowerUrl.startsWith("http:") ||
                lowerUrl.startsWith("https:") || lowerUrl.startsWith("javascript:")) {
            view.loadUrl(url);
        } else {
            // For example "tel:123" becomes an ACTION_VIEW intent for whatever app handles that
            // scheme.
            Uri mUri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // When no app can handle the URI, the exception is printed and the page stays where it
            // was.
            try {
                activity.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is neither proceeded nor cancelled here; that decision belongs to the
        // subclass.
        ShowSSLDialog(handler, error);
    }

    /**
     * Empty hook that subclasses may override for their own cleanup.
     */
    public void onDestroy() {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The legacy callback carries no frame information, so every error it reports is treated
        // as a page failure.
        ProcessError(view, failingUrl, description, errorCode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        if (request != null) {
            // Errors on subresources such as images or scripts are ignored; only main-frame
            // failures replace the page.
            if (request.isForMainFrame()) {
                ProcessError(view, request.getUrl().toString(), errorResponse.getReasonPhrase().toString(), errorResponse.getStatusCode());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request != null) {
            if (request.isForMainFrame()) {
                ProcessError(view, request.getUrl().toString(), error.getDescription().toString(), error.getErrorCode());
            }
        }
    }

    private void ProcessError(WebView view, String url, String error, int errCode) {
        if (view != null) {
            view.stopLoading();
        }

        // evaluateJavascript needs API 19; older versions run the same script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript("document.body.innerHTML=\"\"", null);
        } else {
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
        }
        ShowFailPage(url, error, errCode);
    }

    public abstract void ShowFailPage(String url, String error, int errCode);

    public abstract void ShowSSLDialog(SslErrorHandler handler, SslError error);
}
