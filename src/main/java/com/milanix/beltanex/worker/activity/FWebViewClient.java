/*
 * WebView client that keeps the base class's URL-loading behavior, turns the destroy and fail-page
 * hooks into no-ops, and on an SSL error asks the user whether to continue. The handler from the
 * latest error is held in a field; a dialog, built once and reused, passes the user's choice to
 * that handler as proceed or cancel, then clears the field.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;

public class FWebViewClient extends com.alvirel.common.web.FWebViewClient {
    /**
     * Handler for the most recent SSL error; it is cleared after proceed or cancel, so a second
     * tap cannot answer it twice.
     */
    SslErrorHandler mSSLHandler;
    CommonDialog sslDialog;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    public FWebViewClient(Activity activity) {
        super(activity);
    }

    /**
     * Overridden without calling super, so the base class's onDestroy body does not run for this
     * client.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Empty override: a failed load shows no fail page.
     */
    @Override
    public void ShowFailPage(String message, String failingUrl, int errorCode) {

    }

    @Override
    public void ShowSSLDialog(SslErrorHandler handler, SslError error) {
        CommonDialog.onCommonDialogClickListener mListener;
        mSSLHandler = handler;
        // The dialog is built once and cannot be dismissed by back or outside taps, so the user
        // must pick a button; its content and listener are set again on every error.
        if (sslDialog == null) {
            sslDialog = new CommonDialog(activity, 0);
            sslDialog.setSureButtonText("继续访问");
            sslDialog.setCancelButtonText("取消");
            sslDialog.setCommonTitle("此网页可能存在安全风险");
            sslDialog.setCanceledOnTouchOutside(false);
            sslDialog.setCancelable(false);
        }
        // Shows the numeric primary error from SslError in the dialog body.
        sslDialog.setCommonContent("错误码（" + error.getPrimaryError() + ")");
        mListener = new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog d, int which) {
                // 1 is the confirm button: the user chose to continue despite the certificate error
                if (which == 1) {
                    if (mSSLHandler != null) {
                        mSSLHandler.proceed();
                        mSSLHandler = null;
                    }
                } else {
                    // Any other button cancels the load and dismisses the dialog here.
                    if (mSSLHandler != null) {
                        mSSLHandler.cancel();
                        mSSLHandler = null;
                    }
                    d.dismiss();
                }
            }
        };
        sslDialog.setOnCommonDialogClickListener(mListener);
        sslDialog.show();
    }
}
