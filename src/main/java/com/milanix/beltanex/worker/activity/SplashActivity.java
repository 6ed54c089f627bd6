/*
 * Runs the launch screen. It closes duplicate launcher entries, may show a cached startup ad with
 * a countdown, and at the same time runs a two-request configuration sequence through the nested
 * SplashConfig. Navigation goes through ShowMain, which can be called from the timer, the
 * countdown end, the skip tap, the ad return and the config callback. ShowMain only proceeds once
 * SplashConfig has reached step 2 and isWaitTime is set, so whichever of the two finishes last
 * moves on. Saved credentials trigger an auto-login first; request failures show a retry-or-exit
 * dialog, and onDestroy stops pending requests and handler callbacks.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.common.FileUtils;
import com.alvirel.common.MD5Utils;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionBlink;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetBaseConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;

import java.io.File;

/**
 * 初始界面
 *
 */
public class SplashActivity extends BaseActivity {
    /**
     * Read together with the "Close" intent extra; when both are true, the launch becomes an
     * application exit and the flag is reset.
     */
    public static boolean isExit;
    private TextView countdown_tv;// 倒计时按钮
    /**
     * Request code for the ad page; onActivityResult matches it to resume navigation once the user
     * comes back.
     */
    int adClickCode = 12;
    /**
     * Requested with request code 1 on API 23 and above; data loading starts from the callback
     * whatever the outcome.
     */
    String[] usePermissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_CONTACTS,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super to suppress the window transition animation for this screen.
        this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // When the task already holds other activities and this instance came from a launcher MAIN
        // intent, it is a duplicate launch, so it closes and the existing task stays in front; the
        // empty-string fallbacks keep equals from ever seeing null.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent != null ? intent.getAction() : "";
            final boolean isActionMain = Intent.ACTION_MAIN.equals(TextUtils.isEmpty(intentAction) ? "" : intentAction);
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isActionMain) {
                finish();
                return;
            }
        }
        getWindow().setBackgroundDrawableResource(R.color.color_00ffffff);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        // Close path: the window is made transparent before finishing so no splash content
        // flashes, then the application is shut down.
        if (Init() && isExit) {
            try {
                ColorDrawable colorDrawable = new ColorDrawable(0x00ffffff);
                getWindow().setBackgroundDrawable(colorDrawable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finish();
            isExit = false;
            mApplication.ExitMyApp();// 退出程序
            return;
        }
        setContentView(R.layout.activity_splash);
        InitView();
        // Runtime permissions exist only from API 23; older versions go straight to data loading.
        if (Build.VERSION.SDK_INT >= 23)
            CheckPermission();
        else
            InitData();
    }

    /**
     * 返回true停止运行后面代码
     *
     * @return
     */
    private boolean Init() {
        final Intent intent = getIntent();
        // 正常情况下启动本页面，否则，启动过其他页面
        return intent.getBooleanExtra("Close", false);
    }

    /**
     * 初始化界面
     */
    private void InitView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.equals(splash_ad))
                    GoToAd();
                else if (view.equals(countdown_tv)) {
                    // Skipping is accepted only at step 2; earlier taps are ignored, since
                    // ShowMain would refuse to navigate anyway.
                    int step = mSplashConfig != null ? mSplashConfig
                            .getStep() : 0;
                    if (step == 2) {
                        isWaitTime = true;
                        // Removing all callbacks stops the ad countdown so it cannot call ShowMain
                        // a second time.
                        if (mHandler != null)
                            mHandler.removeCallbacksAndMessages(null);
                        ShowMain();
                    }
                }
            }

            private void GoToAd() {
                String goUrl = mApplication.getBaseAppConfig()
                        .getStartUpJumpUrl();
                // With no jump URL configured the tap does nothing and the countdown keeps
                // running.
                if (!TextUtils.isEmpty(goUrl)) {
                    isWaitTime = true;
                    if (mHandler != null)
                        mHandler.removeCallbacksAndMessages(null);
                    // The address is wrapped in a uuclient web URI with an empty title and opened
                    // for result, so onActivityResult can call ShowMain on return with isWaitTime
                    // already true.
                    goUrl = "uuclient://web?url="
                            + Utility.URLEncoder(FormatUtile.replaceWebUr(goUrl,
                            mApplication)) + "&title=";
                    Uri goUri = Uri.parse(goUrl);
                    ParseHost(goUri, true, adClickCode);
                }
            }
        };
        splash_ad = (ImageView) findViewById(R.id.splash_ad);
        splash_ad.setOnClickListener(onClickListener);
        countdown_tv = (TextView) findViewById(R.id.countdown_tv);
        countdown_tv.setVisibility(View.GONE);
        countdown_tv.setOnClickListener(onClickListener);
    }

    /**
     * 检查权限
     */
    PermissionUtils permissionUtils;

    private void CheckPermission() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils(this);
            // The granted flag is ignored: InitData runs even if permissions are refused.
            com.alvirel.common.PermissionUtils.onPermissionCallback permissionCallback = new com.alvirel.common.PermissionUtils.onPermissionCallback() {
                @Override
                public void onCallback(boolean CanOpen) {
                    InitData();
                }
            };
            permissionUtils.setOnPermissionCallback(permissionCallback);
        }
        permissionUtils.CheckPermission(1, usePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets PermissionUtils match the result and fire the callback that starts
        // InitData.
        if (permissionUtils != null)
            permissionUtils.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Created in InitData and null before that, which is why every step read falls back to 0.
     */
    private SplashConfig mSplashConfig;

    /**
     * 授权完成之后，初始化数据
     */
    private void InitData() {
        // -------- 初始执行广告 展示。
        showAdPic();
        // 初始化方法，启动 首先检查是否有广告，没有广告1秒后进入主界面。
        mHandler = new Handler(Looper.getMainLooper());
        // With an ad the countdown starts at once; without one, isWaitTime is set after waitTime
        // (1000 ms). ShowMain also waits for step 2, e.g. config done at 300 ms returns early
        // until the 1000 ms timer calls ShowMain again.
        if (AdIsExisted) {
            mHandler.post(splashRunnable);
        } else {
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    isWaitTime = true;
                    ShowMain();
                }
            };
            mHandler.postDelayed(mRunnable, waitTime);
        }
        // 获取启动参数
        mSplashConfig = new SplashConfig(this, mApplication);
        // Its step-2 success calls ShowMain itself, covering the case where the timer fired first
        // and returned early.
        mSplashConfig.Start();

    }

    private ImageView splash_ad;// 广告图片控件
    private boolean AdIsExisted = false;// 广告图片是否存在
    private long waitTime = 1000;// 启动界面没有广告时，等待时间
    /**
     * Seconds counter decremented by splashRunnable; shown values run 5 down to 0 and the screen
     * moves on once it drops below zero.
     */
    private int WAIT_AD_TIME = 5;// 广告留存时间
    /**
     * Set once the display time has passed (timer, countdown end, skip tap or ad tap); ShowMain
     * will not navigate while it is false.
     */
    private boolean isWaitTime = false;
    private Handler mHandler = null;// 保证广告时间，启动时间只执行一个
    private Runnable splashRunnable = new Runnable() {
        public void run() {
            // Example: starting at 5, the ticks show 5, 4, 3, 2, 1, 0 one second apart; the
            // seventh run sees -1, stops reposting and tries ShowMain.
            if (WAIT_AD_TIME < 0) {
                isWaitTime = true;
                ShowMain();
            } else {
                StringBuilder tempString = new StringBuilder();
                int step = mSplashConfig != null ? mSplashConfig
                        .getStep() : 0;
                // The prefix appears only after configuration finishes, matching when a tap on the
                // countdown is accepted.
                if (step == 2)
                    tempString.append("跳过 ");
                tempString.append(WAIT_AD_TIME).append("s");
                countdown_tv.setText(tempString.toString());
                // 一秒一次
                WAIT_AD_TIME--;
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 获取广告图片
     */
    private void showAdPic() {
        // No ad without a stored user id and a configured photo URL.
        if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getUserId())
                || TextUtils.isEmpty(mApplication.getBaseAppConfig()
                .getStartUpPhotoUrl())) {
            return;
        }
        // 对比时间是否过期
        if (FormatUtile.timeDifferences(FormatUtile.getCurrentTime(),
                mApplication.getBaseAppConfig().getStartUpEndDate()) > 0)
            return;
        File file = FileUtils.getDownloadFile(this);
        String filePath = MD5Utils.string2MD5(mApplication.getBaseAppConfig()
                .getStartUpPhotoUrl());
        // The image must already be cached in the download folder, named by the MD5 of its URL
        // plus ".jpg"; nothing is downloaded here.
        Bitmap bitmap = Utility.getLocalBitmap(file.getAbsolutePath() + File.separator + filePath + ".jpg");
        // Only a decoded bitmap counts as an ad; otherwise the countdown stays hidden and the 1000
        // ms path is taken.
        if (bitmap != null) {
            AdIsExisted = true;
            countdown_tv.setVisibility(View.VISIBLE);
            splash_ad.setImageBitmap(bitmap);
        }
    }

    /**
     * 缺少参数，不执行其他内容
     */
    private void ShowMain() {
        // Both gates are needed: step 2 means both config requests succeeded, and isWaitTime means
        // the display time is over.
        int step = mSplashConfig != null ? mSplashConfig.getStep() : 0;
        if (step < 2)
            return;
        if (!isWaitTime)
            return;
        // With saved phone and password, auto-login runs first; otherwise GoNextScreen reads the
        // same flag as false and opens the login screen.
        if (mApplication.getBaseUserInfoConfig().isSaveUserPhoneAndPass()) {
            StartLogin();
        } else
            GoNextScreen();
    }

    /**
     * 跳转登录或者主页面
     */
    private void GoNextScreen() {
        // The flag is read again here; after a successful auto-login it is still set, so the main
        // screen opens.
        Intent mIntent = mApplication.getBaseUserInfoConfig()
                .isSaveUserPhoneAndPass() ? Utility.getMainIntent(this)
                : new Intent(this, NewLoginActivity.class);
        startActivity(mIntent);
        finish();
    }

    NetConnectionLogin netConnectionLogin;

    /**
     * 自动登录，返回登录界面或者主界面
     */
    private void StartLogin() {
        NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object mTag, BaseNetConnection.ResponseCode mCode) {
                // The location service starts only after a successful login, just before leaving.
                mApplication.getBaseApplicationFunction().StartLocationService();
                GoNextScreen();
            }

            @Override
            public void onFailure(Object mTag, BaseNetConnection.ResponseCode mCode) {
                // Any auto-login failure shows the response message and falls back to the manual
                // login screen.
                Utility.toastGolbalMsg(SplashActivity.this, mCode.getMessage());
                // 跳转登陆界面
                Intent mIntent = new Intent(SplashActivity.this,
                        NewLoginActivity.class);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onCanceled(Object mTag) {

            }
        };
        netConnectionLogin = new NetConnectionLogin(this, false, false,
                mFRequestCallBack, 0);

        String userName = mApplication.getBaseUserInfoConfig().getUserPhone();
        String password = mApplication.getBaseUserInfoConfig().getPassword();
        netConnectionLogin.PostData(userName, password);
    }

    private void StopLogin() {
        // Stopping the thread keeps its callbacks from navigating after the activity is gone.
        if (netConnectionLogin != null) {
            netConnectionLogin.StopThread();
            netConnectionLogin = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling the whole application exits instead of returning to an
        // earlier screen.
        mApplication.Exit();
    }

    public void successRoute() {

    }

    /**
     * Cancels the login request, the handler timers and countdown, and both config requests, so
     * none can reach ShowMain after destruction; the dialog is dismissed first.
     */
    protected void onDestroy() {
        StopLogin();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mCommonDialog != null)
            mCommonDialog.dismiss();
        mCommonDialog = null;
        if (mSplashConfig != null)
            mSplashConfig.onDestroy();
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        // Returning from the ad page re-enters ShowMain; if config is still running, its step-2
        // success navigates instead.
        if (requestCode == adClickCode)
            ShowMain();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mApplication.getPushUtil().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mApplication.getPushUtil().onResume(this);
    }

    CommonDialog mCommonDialog = null;

    public void showTips(String msg) {
        // The dialog and listener are built once; later failures reuse it and only replace the
        // message.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(this, 0);
            CommonDialog.onCommonDialogClickListener mOnCommonDialogClickListener = new CommonDialog.onCommonDialogClickListener() {

                @Override
                public void onClick(BaseDialog mThis, int which) {
                    // Button 0 restarts the sequence from step 0 with a new Blink request; button
                    // 1 exits the application; the dialog is dismissed either way.
                    switch (which) {
                        case 0:
                            if (mSplashConfig != null)
                                mSplashConfig.Start();
                            break;
                        case 1:
                            mApplication.Exit();
                            break;
                        default:
                            break;
                    }
                    if (mThis != null) {
                        mThis.dismiss();
                    }
                }
            };
            mCommonDialog.setOnCommonDialogClickListener(mOnCommonDialogClickListener);
        }
        mCommonDialog.setCommonContent(msg);
        mCommonDialog.setSureButtonText("退出");
        // It cannot be dismissed by back or an outside touch, so the user must choose retry or
        // exit.
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCancelButtonText("重试");
        mCommonDialog.show();
    }

    /**
     * Tracks startup progress in Step: 0 while the Blink request runs, 1 once it succeeds and the
     * base config request starts, and 2 once that succeeds. Both requests share one callback,
     * which tells them apart by comparing the tag by reference with the stored request fields.
     */
    private static class SplashConfig {
        static final int MAX = 2;
        NetConnectionBlink mNetConnectionBlink = null;
        NetConnectionGetBaseConfig mGetBaseConfig = null;
        int Step = 0;
        SplashActivity mSplashActivity;
        BaseApplication mApp;
        NetConnectionThread.FRequestCallBack mFRequestCallBack;

        public SplashConfig(SplashActivity mSplashActivity,
                            BaseApplication mApp) {
            this.mSplashActivity = mSplashActivity;
            this.mApp = mApp;
            mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onSuccess(Object mTag, BaseNetConnection.ResponseCode mCode) {
                    if (mTag == mNetConnectionBlink) {
                        String mar = SplashConfig.this.mApp.getBaseSystemConfig()
                                .getUpdateForced();
                        // A forced update opens the dialog activity and leaves Step at 0, so
                        // ShowMain never proceeds on this path.
                        if ("1".equals(mar)) {
                            Utility.OpenDialogActivity(SplashConfig.this.mSplashActivity,
                                    2, "");
                        } else {
                            // 注册个推
                            if (!TextUtils.isEmpty(SplashConfig.this.mApp
                                    .getBaseUserInfoConfig().getToken()))
                                SplashConfig.this.mApp.getPushUtil().RegisterPush();
                            // Push registration happens only when a token is already stored; step
                            // 1 then starts the second request.
                            Step = 1;
                            StartGetConfig();
                        }
                    } else if (mTag == mGetBaseConfig) {
                        // Final step; ShowMain still holds back until isWaitTime is set.
                        Step = 2;
                        SplashConfig.this.mSplashActivity.ShowMain();
                    }
                }

                @Override
                public void onFailure(Object mTag, BaseNetConnection.ResponseCode mCode) {
                    // A failure of either request leaves Step unchanged and offers retry or exit.
                    if (SplashConfig.this.mSplashActivity != null)
                        SplashConfig.this.mSplashActivity.showTips(mCode.getMessage());
                }

                @Override
                public void onCanceled(Object mTag) {
                }
            };
        }

        public void Start() {
            // Resetting to 0 keeps ShowMain blocked while a retry runs.
            Step = 0;
            StartBlink();
        }

        public int getStep() {
            return Step;
        }

        public void onDestroy() {
            StopBlink();
            StopGetConfig();
        }

        public void StartBlink() {
            // Stopping the previous request first keeps at most one Blink request in flight;
            // StartGetConfig does the same for its own request.
            StopBlink();
            mNetConnectionBlink = new NetConnectionBlink(mSplashActivity,
                    mFRequestCallBack);
            mNetConnectionBlink.PostData();
        }

        public void StartGetConfig() {
            StopGetConfig();
            mGetBaseConfig = new NetConnectionGetBaseConfig(mSplashActivity,
                    mFRequestCallBack);
            mGetBaseConfig.PostData();
        }

        public void StopBlink() {
            if (mNetConnectionBlink != null)
                mNetConnectionBlink.StopThread();
            mNetConnectionBlink = null;
        }

        public void StopGetConfig() {
            if (mGetBaseConfig != null)
                mGetBaseConfig.StopThread();
            mGetBaseConfig = null;
        }
    }
}
