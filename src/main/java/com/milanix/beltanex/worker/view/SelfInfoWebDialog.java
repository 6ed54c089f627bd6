/*
 * Shows a WebView with a close icon in a dialog. The constructor sets the content and wires
 * WebViewInit, FWebChromeClient, FWebViewClient, FAuthUtil and a WebViewFunction whose title
 * callbacks do nothing. Callers load a page with setUrl after construction. The host activity must
 * forward onActivityResult and call onDestroy itself. show and dismiss resume and pause the web
 * view through WebViewInit, and back steps through web history before closing.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.milanix.beltanex.lib.util.FWebChromeClient;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.FWebViewClient;
import com.milanix.beltanex.worker.activity.WebViewFunction;
import com.milanix.beltanex.worker.activity.WebViewInit;

public class SelfInfoWebDialog extends Dialog {

    Activity mContext;
    ImageView dismissIV;

    WebViewInit mWebViewInit;
    FWebChromeClient mChromeClient;
    FWebViewClient mWebViewClient;
    WebView webView;

    WebViewFunction webViewFunction;
    FAuthUtil mFAuthUtil;

    public SelfInfoWebDialog(Activity context) {
        super(context, R.style.alpha_dialog);
        // The content must be set before initView, because findViewById searches it.
        setContentView(R.layout.dialog_selfinfo_web);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_self_info);

        dismissIV = (ImageView) findViewById(R.id.iv_dismiss);

        dismissIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    private void initData() {

        mWebViewInit = new WebViewInit(mContext, webView);
        mWebViewInit.InitWebView();

        // The request codes 34 and 36 passed here are the same ones routed back in
        // onActivityResult.
        mChromeClient = new FWebChromeClient(mContext, null, null,
                34,
                36);
        webView.setWebChromeClient(mChromeClient);

        mWebViewClient = new FWebViewClient(mContext);
        webView.setWebViewClient(mWebViewClient);

        mFAuthUtil = new FAuthUtil(mContext, null);
        mFAuthUtil.InitData();

        // Title updates and show/hide requests from the page are ignored.
        webViewFunction = new WebViewFunction(mContext, webView, mFAuthUtil) {

            @Override
            public void UpdateTitle(String title) {

            }

            @Override
            public void ShowOrHideTitle(int visiable) {

            }
        };

        webViewFunction.Init();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 34 and 36 go to the chrome client. Every result, whatever its code, also goes to
        // the auth util and webViewFunction.
        if (requestCode == 34) {
            if (this.mChromeClient != null) {
                this.mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 36) {
            if (this.mChromeClient != null) {
                this.mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (this.mFAuthUtil != null)
            this.mFAuthUtil.onActivityResult(requestCode, resultCode, data);

        if (this.webViewFunction != null)
            this.webViewFunction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void show() {
        super.show();
        // The web view resumes only after the dialog is shown.
        mWebViewInit.onResume();
    }

    @Override
    public void dismiss() {
        // The web view pauses before the dialog closes. The close icon also goes through here.
        mWebViewInit.onPause();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Not called by dismiss, so the owner must call it to release each helper.
     */
    public void onDestroy() {
        if (mWebViewInit != null)
            this.mWebViewInit.onDestroy();
        if (mChromeClient != null)
            this.mChromeClient.onDestroy();
        if (mWebViewClient != null)
            this.mWebViewClient.onDestroy();
        if (webViewFunction != null)
            this.webViewFunction.onDestroy();
        if (mFAuthUtil != null)
            mFAuthUtil.onDestory();
    }
}
