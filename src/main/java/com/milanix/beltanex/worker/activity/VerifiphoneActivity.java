/*
 * Runs the phone verification step of a password reset: the user types a mobile number, taps the
 * chronometer to request a code, then submits the number and code, and a successful submit opens
 * ModifyPwdActivity. Each click is checked for network and input first, then starts one of two
 * network requests; each request is kept in a field and stopped before a new one replaces it. A
 * successful code request enables submit, starts a 120-second countdown on the chronometer and,
 * after an SMS permission check on Android M and later, registers an observer on the SMS provider
 * whose handler fills the code field. onDestroy cancels both requests and the observer.
 */
package com.milanix.beltanex.worker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitCode;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.SubmitCodeReq;

import finals.AppBar;

/**
 * 验证码验证类
 *
 */
public class VerifiphoneActivity extends BaseActivity implements
        View.OnClickListener {
    private BaseApplication app;
    private Context mContext;
    /**
     * Submit request now in flight, or null when none is running or it has been stopped.
     */
    NetConnectionSubmitCode connectionSubmitCode = null;
    /**
     * Code request now in flight; its callbacks read getContent() from this field, so they do
     * nothing once StopGetMessageCode has set it to null.
     */
    NetConnectionGetCode connectionGetCode;
    private EditText edit_phone, edit_code;
    private Chronometer chronometer;// 计时器
    private Button btn_sure;// 提交
    /**
     * Content string taken from a successful code request and handed to the SMS observer; it is
     * kept across instance-state saving.
     */
    private String content;
    /**
     * Seconds left in the resend countdown; listnerSMS sets it to 120 and each chronometer tick
     * lowers it by one.
     */
    private int times;                                  //计时器计时
    private AppBar mAppBar;
    PermissionUtils permissionUtils;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the content string and countdown value are saved; the running requests and the
        // observer are not.
        outState.putString("content", content);
        outState.putInt("times", times);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifiphone);
        initView();
        initData(savedInstanceState);
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("忘记密码");
        AppBar.onHeadViewClickListener headViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int viewID, View view) {
                // Only head view id 0 is handled, and it closes the activity.
                if (viewID == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(headViewClickListener);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        // Idle state: the chronometer is stopped and acts as a clickable "get code" button until a
        // request succeeds.
        chronometer.stop();
        chronometer.setBackgroundResource(R.drawable.btn_dis_bgs);
        chronometer.setText("获取验证码");
        chronometer.setClickable(true);// 设置可点击
        chronometer.setOnClickListener(this);

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Resets to the idle button once more than 120000 ms have passed since the base
                // that listnerSMS set.
                if (SystemClock.elapsedRealtime()
                        - VerifiphoneActivity.this.chronometer.getBase() > 1000 * 120) {
                    VerifiphoneActivity.this.chronometer.stop();
                    VerifiphoneActivity.this.chronometer
                            .setBackgroundResource(R.drawable.btn_dis_bgs);
                    VerifiphoneActivity.this.chronometer.setText("获取验证码");
                    VerifiphoneActivity.this.chronometer.setTextColor(VerifiphoneActivity.this.getResources()
                            .getColor(R.color.comment_text_color));
                    VerifiphoneActivity.this.chronometer.setClickable(true);
                } else {
                    // While the countdown runs, clicks are blocked and the label shows times
                    // before the postfix decrement; the first tick shows 120, the next 119, and so
                    // on.
                    VerifiphoneActivity.this.chronometer
                            .setBackgroundResource(R.drawable.verify_code_bg);
                    VerifiphoneActivity.this.chronometer
                            .setClickable(false);
                    VerifiphoneActivity.this.chronometer
                            .setText("重发验证码("
                                    + (times--) + ")");
                    VerifiphoneActivity.this.chronometer.setTextColor(VerifiphoneActivity.this.getResources().getColor(
                            R.color.lightgray));
                }
            }
        });
        edit_phone.setFocusable(true);
        edit_phone.setFocusableInTouchMode(true);
        edit_phone.requestFocus();
        // Any edit to the phone number clears the code field, so a code is never submitted with a
        // different number from the one that received it.
        edit_phone.addTextChangedListener(mTextWatcher);
        edit_phone
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Checks the number only when focus leaves the field, and shows the error
                        // on the field itself instead of as a toast.
                        if (!hasFocus) {
                            if (edit_phone.getText() == null
                                    || TextUtils.isEmpty(edit_phone.getText()
                                    .toString())) {
                                edit_phone.setError(Html
                                        .fromHtml("<font color='#444444'>手机号不能为空</font>"));
                            } else {
                                if (!FormatUtile.checkMobile(edit_phone.getText()
                                        .toString().replaceAll(" ", ""))) {
                                    edit_phone
                                            .setError(Html
                                                    .fromHtml("<font color='#444444'>请输入正确的手机号</font>"));
                                }
                            }
                        }
                    }
                });
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        app = (BaseApplication) getApplication();

        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            times = savedInstanceState.getInt("times");
        }
        mAppBar.setTitle("忘记密码");
        // Submit stays disabled until startTime reports that a code was sent.
        btn_sure.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chronometer:
                if (!DeviceUtils.isHasNetWork(mContext)) {
                    Utility.toastGolbalMsg(mContext,
                            R.string.app_nonetwork);
                    return;
                }
                if (!checkPhone()) {
                    return;
                }
                // Blocks further taps while the request runs; startTime turns clicks back on only
                // if the request fails.
                chronometer.setClickable(false);
                GetMessageCode(new GetCodeReq(2, edit_phone.getText().toString()));
                break;
            case R.id.btn_sure:
                if (!DeviceUtils.isHasNetWork(mContext)) {
                    Utility.toastGolbalMsg(mContext,
                            getResources().getString(R.string.app_nonetwork));
                    return;
                }
                if (!checkPhone()) {
                    return;
                }
                // Submit needs a valid phone number and a non-blank code, checked in that order,
                // so only the first problem is reported.
                if (!check()) {
                    return;
                }
                StartSubmitCode(new SubmitCodeReq(edit_phone.getText()
                        .toString(), 2, edit_code.getText().toString()));
                break;
            default:
                break;
        }
    }

    /**
     * 验证验证码
     */
    private void StartSubmitCode(SubmitCodeReq req) {
        // Stops any earlier submit first, so at most one submit request runs at a time.
        StopSubmitCode();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object t, BaseNetConnection.ResponseCode rCode) {
                Utility.toastGolbalMsg(VerifiphoneActivity.this,
                        rCode.getMessage());
            }

            @Override
            public void onSuccess(Object t, BaseNetConnection.ResponseCode rCode) {
                // On success, next() passes the phone number and code on and closes this screen; a
                // failure only shows the server message.
                VerifiphoneActivity.this.next();
            }

            @Override
            public void onCanceled(Object t) {
            }

        };

        connectionSubmitCode = new NetConnectionSubmitCode(this,
                requestCallBack);
        connectionSubmitCode.PostData(req);
    }

    /**
     * 取消验证验证码网络请求
     */
    private void StopSubmitCode() {
        if (connectionSubmitCode != null) {
            connectionSubmitCode.StopThread();
            connectionSubmitCode = null;
        }
    }

    /**
     * 请求服务器返回验证码绑定
     */
    private void GetMessageCode(GetCodeReq req) {
        // Replaces any running code request, so a late callback from an older request cannot start
        // the countdown.
        StopGetMessageCode();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object t, BaseNetConnection.ResponseCode rCode) {
                Utility.toastGolbalMsg(VerifiphoneActivity.this, rCode.getMessage());
                if (connectionGetCode != null) {
                    // A failed request still calls startTime, but with false, which only makes the
                    // chronometer clickable again.
                    startTime(false, connectionGetCode.getContent());
                }
            }

            @Override
            public void onSuccess(Object t, BaseNetConnection.ResponseCode rCode) {
                if (connectionGetCode != null) {
                    startTime(true, connectionGetCode.getContent());
                }
            }

            @Override
            public void onCanceled(Object t) {
            }

        };

        connectionGetCode = new NetConnectionGetCode(this,
                requestCallBack);
        connectionGetCode.PostData(req);
    }

    /**
     * 取消获取验证码网络请求
     */
    private void StopGetMessageCode() {
        if (connectionGetCode != null) {
            connectionGetCode.StopThread();
            connectionGetCode = null;
        }
    }

    /**
     * Spaces are removed before the format check, so "138 0000 0000" is checked as an eleven-digit
     * number; a blank field gets its own message.
     */
    private boolean checkPhone() {
        if (edit_phone.getText() == null
                || TextUtils.isEmpty(edit_phone.getText().toString())) {
            Utility.toastGolbalMsg(mContext,
                    "验证手机号不能为空");
            return false;
        } else {
            if (!FormatUtile.checkMobile(edit_phone.getText().toString()
                    .replaceAll(" ", ""))) {
                Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
                return false;
            }
        }
        return true;
    }

    private boolean check() {
        // A code made only of spaces counts as empty.
        if (edit_code.getText() == null
                || "".equals(edit_code.getText().toString()
                .replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mContext, "验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * On success it enables submit and starts the countdown and SMS watching; on failure it only
     * lets the user request again.
     */
    public void startTime(boolean isSucceed, String Content) {
        if (isSucceed) {// 表示验证码发送成功，开始计时
            btn_sure.setEnabled(true);
            this.listnerSMS(Content);
        } else {
            chronometer.setClickable(true);
        }
    }

    /**
     * 短信监听
     */
    public void listnerSMS(String Content) {
        content = Content;
        // Setting the base to now and times to 120 makes the tick listener count down until 120
        // seconds have passed.
        times = 120;
        chronometer.setClickable(false);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        checkPermissison();
    }

    private void checkPermissison() {
        // On Android M and later the observer is registered from the permission callback, which
        // registers it whatever the isSucess flag says; on older versions it is registered
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The helper and its callback are created once and reused for later requests.
            if (permissionUtils == null) {
                permissionUtils = new PermissionUtils(this);
                permissionUtils.setOnPermissionCallback(new com.alvirel.common.PermissionUtils.onPermissionCallback() {
                    @Override
                    public void onCallback(boolean isSucess) {
                        RegisterSms();
                    }
                });
            }
            permissionUtils.CheckPermission(1, new String[]{Manifest.permission.RECEIVE_SMS});
        } else {
            RegisterSms();
        }
    }

    SMSContent smsContent;

    /***
     * 开始监听短信
     */
    private void RegisterSms() {
        // Removes any earlier observer first, so repeated code requests leave only one observer
        // registered.
        UnRegisterSMS();
        smsContent = new SMSContent(handler,
                (Activity) mContext, content);
        try {
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束短信监听
     */
    private void UnRegisterSMS() {
        ContentResolver contentResolver = null;
        try {
            contentResolver = getContentResolver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The observer is unregistered but the field keeps its reference, which is why calling
        // this again is harmless.
        if (smsContent != null && contentResolver != null) {
            try {
                contentResolver.unregisterContentObserver(smsContent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            edit_code.setText("");// 重新输入手机号后清空界面验证码
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Created on the main thread during field setup, so handleMessage runs there and may touch
     * views; message 0 must carry the code as a String.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String code = (String) msg.obj;
                edit_code.setText(code);
            }
        }

    };

    /**
     * Passes type 1, the phone number and the code as extras; finish() keeps this screen out of
     * the back stack.
     */
    public void next() {
        Intent intent = new Intent(mContext, ModifyPwdActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("phone", edit_phone.getText().toString());
        intent.putExtra("code", edit_code.getText().toString());
        startActivity(intent);
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sends the permission result to the helper so its callback can run RegisterSms.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Stops both requests and the SMS observer so none of them calls back into this activity
        // after it is destroyed.
        StopGetMessageCode();
        StopSubmitCode();
        UnRegisterSMS();
        super.onDestroy();
    }
}
