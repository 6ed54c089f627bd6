/*
 * Screen that verifies the user before a payment password is set, reset or changed, then hands off
 * to the screen that takes the new password. Tapping the chronometer sends a code request; on
 * success a two-minute countdown starts, an SMS observer is registered so an incoming code can
 * fill the code field through the main-thread handler, and the next button is enabled. The next
 * button checks the phone, the code and the login password, then opens the follow-up screen with
 * request code 2. When that screen returns OK, this one returns OK and closes. The SMS observer
 * and any running request are released in onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.EditText;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.PayPasswordReq;
import com.wt.beltanex.worker.redpackage.SettingPayPasswordActivity;

import finals.AppBar;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private AppBar mAppBar;
    private Context mContext;
    private BaseApplication app;
    private EditText phone_number, verificode, login_password;
    private Chronometer chronometer_message;
    private View btn_next_step;

    String mUserphone, mLoginPsw = "";
    PermissionUtils permissionUtils;
    /**
     * Launch mode read from the "Type" extra: 1 means change an existing password, any other value
     * means set or reset. It picks the title and is passed on to the next screen.
     */
    private int Type;

    NetConnectionGetCode connectionGetCode;
    /**
     * Seconds shown in the countdown label; set to 120 when a code is sent and decremented on each
     * tick.
     */
    int messageTimes;
    /**
     * True while the resend countdown is running; the phone text watcher reads it so that typing
     * cannot re-enable the send control mid-countdown.
     */
    private boolean isWorking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_user);
        app = (BaseApplication) getApplication();
        mContext = this;
        initWindow();
        InitView();
        initData();
    }

    private void initWindow() {
        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The attributes are changed on the object returned by getAttributes and are not passed
        // back through setAttributes here.
        window.setWindowAnimations(R.anim.activity_alpha_action_in);
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener o = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(o);
        phone_number = (EditText) findViewById(R.id.phone_number);
        verificode = (EditText) findViewById(R.id.verificode);
        chronometer_message = (Chronometer) findViewById(R.id.chronometer_message);
        login_password = (EditText) findViewById(R.id.login_password);
        btn_next_step = findViewById(R.id.btn_next_step);
        // Stays disabled until a code request succeeds, because startTime(true, ...) is the only
        // place in this class that enables it.
        btn_next_step.setEnabled(false);

        mAppBar.setTitle("设置支付密码");
        chronometer_message.setText("点击发送验证码");
        chronometer_message.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        InitChronometer();

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending is allowed only for exactly 11 characters and only when no countdown is
                // running; any other length disables it.
                if (s.length() == 11 && !isWorking) {
                    chronometer_message.setEnabled(true);
                } else {
                    chronometer_message.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        // Missing extra defaults to 0, which takes the set/reset branch.
        Type = getIntent().getIntExtra("Type", 0);
        if (Type == 1) {
            mAppBar.setTitle("修改支付密码");
        } else {
            // When the stored user info shows a payment password already set (flag 1), the title
            // reads as reset rather than set.
            if (app.getBaseUserInfoConfig().getIsSetPayPwd() == 1) {
                mAppBar.setTitle("重置支付密码");
            } else {
                mAppBar.setTitle("设置支付密码");
            }
        }
        mUserphone = app.getBaseUserInfoConfig().getUserPhone();
        mLoginPsw = app.getBaseUserInfoConfig().getPassword();
        // Filling the field fires the text watcher, so an 11-character stored phone enables the
        // send control at once.
        phone_number.setText(mUserphone);
    }


    private void InitChronometer() {
        chronometer_message.stop();
        chronometer_message.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                // Ends the countdown once more than 120000 ms have passed since the base set in
                // startTime. Before that each tick shows the remaining seconds, e.g. 120, 119, ...
                // as messageTimes is decremented after being displayed.
                if (SystemClock.elapsedRealtime() - chronometer_message.getBase() > 1000 * 2 * 60) {
                    chronometer_message.stop();
                    chronometer_message.setEnabled(true);
                    chronometer_message.setText("重新发送验证码");
                    isWorking = false;
                } else {
                    chronometer_message.setEnabled(false);
                    chronometer_message.setText((messageTimes--) + "s后重新发送");
                    isWorking = true;
                }


            }
        });

    }

    /**
     * SMS-related text from the code request, stored by startTime and passed to SMSContent when
     * the observer is registered.
     */
    String content;

    /**
     * Success path starts the countdown from 120 with the base reset to now, asks for the SMS
     * permission (which registers the observer) and enables the next button. Failure path makes
     * the send control tappable again and keeps the next button disabled.
     */
    public void startTime(boolean isStart, String con) {
        content = con;
        if (isStart) {
            messageTimes = 120;
            chronometer_message.setEnabled(false);
            chronometer_message.setBase(SystemClock.elapsedRealtime());
            chronometer_message.start();
            checkPermissison();
            btn_next_step.setEnabled(true);
        } else {
            chronometer_message.setEnabled(true);
            btn_next_step.setEnabled(false);
        }
    }

    /**
     * 停止计时
     */
    public void submitSuc(String content) {
        // Clearing isWorking lets the phone text watcher enable the send control again.
        chronometer_message.stop();
        isWorking = false;
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages with what 0 carry the code as a String and write it into the code field;
            // the handler is given to SMSContent in RegisterSMS. It uses the main looper so the
            // field is updated on the UI thread.
            if (msg.what == 0) {
                String code = (String) msg.obj;
                verificode.setText(code);
            }
        }
    };
    SMSContent smsContent;

    private void checkPermissison() {
        // On API 23 and above, RECEIVE_SMS is a runtime permission, so the observer is registered
        // from the permission callback; older versions register it directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // The helper and its callback are created once and reused for later requests.
            if (permissionUtils == null) {
                permissionUtils = new PermissionUtils(this);
                com.alvirel.common.PermissionUtils.onPermissionCallback o = new com.alvirel.common.PermissionUtils.onPermissionCallback() {
                    @Override
                    public void onCallback(boolean isSuccess) {
                        RegisterSMS();
                    }
                };
                permissionUtils.setOnPermissionCallback(o);
            }
            // Request code 1; the result arrives in onRequestPermissionsResult, which forwards it
            // to this helper.
            permissionUtils.CheckPermission(1, new String[]{
                    Manifest.permission.RECEIVE_SMS});
        } else {
            RegisterSMS();
        }
    }

    public void RegisterSMS() {
        // Unregistering first keeps a repeated send from leaving two observers on the SMS
        // provider.
        UnRegisterSMS();
        smsContent = new SMSContent(handler, this, content);
        try {
            // Watches the SMS content URI and its descendants; any exception is swallowed, so on
            // failure the code has to be typed by hand.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://sms/"), true, smsContent);
        } catch (Exception e) {

        }
    }

    public void UnRegisterSMS() {
        if (smsContent != null) {
            try {
                getContentResolver().unregisterContentObserver(smsContent);
            } catch (Exception e) {

            }
        }

    }

    private boolean checkPhone() {
        if (phone_number == null
                || TextUtils.isEmpty(phone_number.getText().toString())) {
            Utility.toastGolbalMsg(mContext, "手机号不能为空");
            return false;
        }
        if (!FormatUtile.checkMobile(phone_number.getText().toString()
                .replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
            return false;
        }
        return true;

    }

    private boolean checkCode() {
        if (verificode.getText() == null
                || "".equals(verificode.getText().toString()
                .replaceAll(" ", ""))) {
            Utility.toastGolbalMsg(mContext, "验证码不能为空");
            return false;
        }
        return true;

    }

    private boolean checkPassword() {
        if (phone_number == null
                || TextUtils.isEmpty(phone_number.getText().toString())) {
            Utility.toastGolbalMsg(mContext, "手机号不能为空");
            return false;
        }
        // The typed password must equal the stored login password exactly, with no trimming; an
        // empty stored value matches only an empty field.
        if (!mLoginPsw.equals(login_password.getText().toString())) {
            Utility.toastGolbalMsg(mContext, "请输入正确的登陆密码");
            return false;
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        if (v.equals(chronometer_message)) {
            // The request uses type 15 and the phone loaded from user info in initData, not the
            // current field text.
            StartGetMessageCode(new GetCodeReq(15, mUserphone));
        } else if (v.equals(btn_next_step)) {
            // Checks run in order and stop at the first failure, which shows its own toast.
            if (!checkPhone()) {
                return;
            }
            if (!checkCode()) {
                return;
            }
            if (!checkPassword()) {
                return;
            }
            Intent intent = new Intent(SetPayPasswordActivity.this, SettingPayPasswordActivity.class);
            // Carries the typed code and login password to the next screen in a PayPasswordReq.
            intent.putExtra("PayPasswordReq", new PayPasswordReq("2", "", verificode.getText().toString(), login_password.getText().toString(), ""));
            if (Type == 1)
                intent.putExtra("Type", Type);
            // Request code 2 is matched in onActivityResult.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onDestroy() {
        UnRegisterSMS();
        // Stops any request still in flight; its callbacks test connectionGetCode for null, which
        // StopGetMessageCode sets.
        StopGetMessageCode();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionUtils != null)
            permissionUtils.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the screen opened with request code 2 is passed back; a cancel
        // leaves this screen open.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void StartGetMessageCode(GetCodeReq getCodeReq) {
        // Cancels any earlier request so only one code request runs at a time.
        StopGetMessageCode();
        NetConnectionThread.FRequestCallBack o = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object response, BaseNetConnection.ResponseCode code) {
                // The null check skips the countdown when the request was stopped before the
                // callback arrived.
                if (connectionGetCode != null) {
                    startTime(true, connectionGetCode.getContent());
                }
            }

            @Override
            public void onFailure(Object response, BaseNetConnection.ResponseCode code) {
                // The failure message from the response code is shown as a toast before the send
                // control is re-enabled.
                Utility.toastGolbalMsg(SetPayPasswordActivity.this, code.getMessage());
                if (connectionGetCode != null) {
                    startTime(false, connectionGetCode.getContent());
                }
            }

            @Override
            public void onCanceled(Object response) {

            }
        };
        connectionGetCode = new NetConnectionGetCode(this, o);
        connectionGetCode.PostData(getCodeReq);
    }

    private void StopGetMessageCode() {
        if (connectionGetCode != null) {
            connectionGetCode.StopThread();
            connectionGetCode = null;
        }
    }
}
