/*
 * Hosts a web page in a WebView, taking its URL, title, back behaviour and a head style from
 * Intent extras. initData reads those extras, resets an unread-message count for two URL actions,
 * then sets up the WebView and its helpers before calling loadUrl. The helpers are a chrome client
 * given the app bar, the progress bar and request codes 34 and 36, a view client, an auth utility,
 * and a function object whose callbacks show, hide or retitle the app bar. Activity results,
 * pause, resume and destroy are passed on to these helpers, each behind a null check.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.milanix.beltanex.lib.util.FWebChromeClient;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.ScreenShotTools;

import finals.AppBar;

import java.io.File;

public class WebViewtActivity extends BaseActivity {
    private WebView webView;
    /**
     * Read from the "Canback" extra, default false; when true the app bar's first head item acts
     * like back and walks WebView history, otherwise it finishes the activity at once.
     */
    boolean Canback;
    /**
     * 头部APP BAR
     */
    private AppBar mAppBar;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    WebViewInit mWebViewInit;
    FWebViewClient mWebViewClient;
    FWebChromeClient mChromeClient;
    public static boolean isRechargeSucces = false;
    WebViewFunction webViewFunction;
    FAuthUtil mFAuthUtil;

    int HeadStyle=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senderlist);
        initView();
        initData();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int clickPosition, View clickView) {
                // Only head position 0 is handled; a click on any other position does nothing.
                if(clickPosition == 0){
                    if(Canback){
                        onBackPressed();
                    }else{
                        finish();
                    }

                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        //进度条 - 需要展示进度条的时候显示
        progressBar = (ProgressBar) findViewById(R.id.sender_list_progress);
        //WebView
        webView = (WebView) findViewById(R.id.sender_list_webview);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        Canback=getIntent().getBooleanExtra("Canback",false);
        HeadStyle=getIntent().getIntExtra("HeadStyle",0);
        // A missing URL becomes the empty string, so the contains calls in InitTemaiUrl and the
        // later loadUrl never get null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        InitTemaiUrl(url);

        if (TextUtils.isEmpty(title))
            title = "";

        mAppBar.setTitle(title);
        //WebView初始化
        mWebViewInit = new WebViewInit(this, webView);
        mWebViewInit.InitWebView();
        // 34 and 36 are the request codes that onActivityResult sends back to this client.
        mChromeClient=new FWebChromeClient(this,mAppBar,progressBar, 34, 36);
        webView.setWebChromeClient(mChromeClient);
        mWebViewClient=new FWebViewClient(this);
        webView.setWebViewClient(mWebViewClient);
        mFAuthUtil=new FAuthUtil(this,null);
        mFAuthUtil.InitData();
        webViewFunction=new WebViewFunction(this,webView,mFAuthUtil) {
            @Override
            public void ShowOrHideTitle(int isShow) {
                if(mAppBar!=null){
                    // Only 1 shows the bar; any other value, such as 0 or 2, sets it to GONE so it
                    // also gives up its layout space.
                    if(isShow==1){
                        mAppBar.setVisibility(View.VISIBLE);
                    }else{
                        mAppBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void UpdateTitle(String title) {
                if(mAppBar!=null){
                    mAppBar.setTitle(title);
                }
            }
        };
        // Init is called before loadUrl, so the function object's setup is finished before the
        // first page load starts.
        webViewFunction.Init();
        webView.loadUrl(url);
    }

    /**
     * These are plain substring checks, and the first one that matches wins: "...?action=4021"
     * calls setUnReadMessageNumber(1, 0), and a URL with neither action changes nothing.
     */
    private void InitTemaiUrl(String url) {
        if (url.contains("action=4001")) {
            mApplication.getBaseUserInfoConfig().setUnReadMessageNumber(0, 0);
        } else if (url.contains("action=4021")) {
            mApplication.getBaseUserInfoConfig().setUnReadMessageNumber(1, 0);
        }
    }


    @Override
    public void onScreenShot(String path) {
        File file = new File(path);
        // A screenshot whose absolute path equals the function object's save path gets this
        // screen's own tip (the second argument is false). Any other path goes to the base class
        // handling.
        if(file.getAbsolutePath().equals(webViewFunction.getSavePath())){
            // Created the first time it is needed and reused for later screenshots.
            if(mScreenShotTools==null){
                mScreenShotTools=new ScreenShotTools(this);
            }
            mScreenShotTools.ShowScreenShotTips(path,false);
        }else {
            super.onScreenShot(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 34 and 36 reach the chrome client only. Every result, whatever its code, also goes
        // to the auth utility and the function object, so each of them must ignore codes it does
        // not own.
        if (requestCode == 34) {
            if (mChromeClient != null) {
                mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
        }else  if (requestCode == 36) {
            if (mChromeClient != null) {
                mChromeClient.onActivityResult(requestCode, resultCode, data);
            }
        }
        if(mFAuthUtil!=null){
            mFAuthUtil.onActivityResult(requestCode,resultCode,data);
        }
        if (webViewFunction != null) {
            webViewFunction.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        if (mWebViewInit != null) {
            mWebViewInit.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebViewInit != null) {

            mWebViewInit.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWebViewInit != null) {
            mWebViewInit.onDestroy();
        }
        if(mChromeClient!=null){
            mChromeClient.onDestroy();
        }
        if(mWebViewClient!=null){
            mWebViewClient.onDestroy();
        }
        if (webViewFunction != null) {
            webViewFunction.onDestroy();
        }
        if (mFAuthUtil != null) {
            mFAuthUtil.onDestory();
        }
        // Stops the application's screen cast on every destroy, after all the helpers have been
        // released.
        mApplication.getBaseApplicationFunction().StopShotCast();
        super.onDestroy();
    }

    @Override
    public void finish() {
        //在finish退出时去掉动画效果
        overridePendingTransition(0,0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the page has history, back goes to the previous page and the activity stays open;
        // only when there is no history does the normal back handling close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
