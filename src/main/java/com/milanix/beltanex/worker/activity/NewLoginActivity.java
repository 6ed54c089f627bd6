/*
 * Login screen where the user enters a phone number and a password and starts a login request
 * through NetConnectionLogin. On success it starts the location service, saves the typed phone and
 * password to the user config, opens the main screen and closes itself. A local "start_login"
 * broadcast can also start a login with the saved credentials. Any edit to the phone field clears
 * the password field, so code that fills both fields must set the phone first. The keyboard
 * listener scrolls the form up when the keyboard appears and back to the top when it hides.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.InputMethodLayout;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;

/**
 * 登陆Activity
 *
 */

public class NewLoginActivity extends BaseActivity implements View.OnClickListener, InputMethodLayout.onKeyboardsChangeListener {
    /**
     * 手机号输入框
     */
    private EditText edit_username;
    /**
     * 密码输入框
     */
    private EditText edit_userpwd;
    /**
     * 忘记密码的点击事件
     */
    private TextView txt_forgetpwd;
    /**
     * 注册控件
     */
    private TextView txt_register;
    /**
     * changeLoginBtnState enables or disables this button whenever either input field changes.
     */
    private Button btn_login;
    /**
     * 登陆任务
     */
    private NetConnectionLogin connectionLogin;
    /**
     * Created in initData and released in onDestroy; it reports keyboard show and hide events to
     * onKeyBoardStateChange.
     */
    InputMethodLayout methodLayout;

    private View scrollView;
    private View ll_container;

    private View password_switch;

    /**
     * Registered in onCreate before any view is looked up, and unregistered in onDestroy.
     */
    CallbackReceiver callbackReceiver;

    /**
     * Last scroll offset computed when the keyboard appeared; set to 0 when the computed value is
     * not positive.
     */
    int duration = 0;


    /**
     * The receiver is registered first. initView must run before initData, because initData writes
     * into the fields that initView assigns and then attaches the keyboard listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        InitReceiver();
        initView();
        initData();
    }

    private void initView() {
        scrollView = findViewById(R.id.root_scroll);
        ll_container = findViewById(R.id.ll_container);
        txt_forgetpwd = (TextView) findViewById(R.id.txt_forgetpwd);
        txt_forgetpwd.setOnClickListener(this);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_register.setOnClickListener(this);
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // This also fires for setText calls made in code, not only for typing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone number wipes the password, so a saved password never
                // stays paired with a different number.
                if (edit_userpwd != null) {
                    edit_userpwd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the button after each phone edit, including the password clear
                // above.
                changeLoginBtnState();
            }
        });

        edit_userpwd = (EditText) findViewById(R.id.edit_userpwd);
        edit_userpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeLoginBtnState();
            }
        });
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        password_switch = findViewById(R.id.password_switch);
        password_switch.setOnClickListener(this);
    }

    /**
     * Enables login only when both trimmed fields are non-empty. For example, "   " in the phone
     * field counts as empty and keeps the button disabled. It returns early if any of the three
     * views is not yet assigned.
     */
    private void changeLoginBtnState() {
        if (edit_userpwd == null || edit_username == null || btn_login == null) {
            return;
        }
        String username = edit_username.getText().toString().trim();
        String pwd = edit_userpwd.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            btn_login.setEnabled(false);
        } else {
            btn_login.setEnabled(true);
        }
    }


    /**
     * Prefills the fields from the saved config: phone first, then password. Setting the phone
     * clears the password through the watcher, so reversing these two lines would always leave the
     * password empty.
     */
    private void initData() {
        String username = mApplication.getBaseUserInfoConfig().getUserPhone();
        String pwd = mApplication.getBaseUserInfoConfig().getPassword();
        edit_username.setText(username);
        edit_userpwd.setText(pwd);
        methodLayout = new InputMethodLayout(this);
        methodLayout.setOnkeyboarddStateListener(this);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // check() shows a toast or an inline error for the first rule that fails and
                // returns false.
                if (!check()) {
                    return;
                }
                // The raw, untrimmed text is sent here, unlike the trimmed values used for the
                // button state.
                String username = edit_username.getText().toString();
                String pwd = edit_userpwd.getText().toString();
                // 0 leaves the request's minimum wait time unset.
                StartLogin(username, pwd, 0);
                break;
            case R.id.txt_register:
                StartRegister();
                break;
            case R.id.txt_forgetpwd:
                Utility.statistics(this, NewLoginActivity.class.getSimpleName(), VerifiphoneActivity.class.getSimpleName(),
                        "ToVerifiphone");
                startActivity(new Intent(NewLoginActivity.this, VerifiphoneActivity.class));
                break;
            case R.id.password_switch:
                // The switch's selected state means "password visible". Each click flips it and
                // switches the field between a visible-password and a masked password input type.
                boolean isSelected = !password_switch.isSelected();
                if (isSelected) {
                    password_switch.setSelected(isSelected);
                    edit_userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password_switch.setSelected(isSelected);
                    edit_userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }

    }

    /**
     * 启动注册
     */
    private void StartRegister() {
        Utility.statistics(this, NewLoginActivity.class.getSimpleName(), RegisterActivity.class.getSimpleName(),
                "ToRegister");
        // Registration opens a web view with the register URL from the system config and a fixed
        // title.
        Intent intent = new Intent(NewLoginActivity.this, WebViewtActivity.class);
        intent.putExtra("url", mApplication.getBaseSystemConfig().getSchoolDriverRegisterUrl());
        intent.putExtra("title", "账号注册");
        startActivity(intent);
    }

    /**
     * Builds a new login request on each call. minWaitTime is forwarded only when it is nonzero:
     * the login button passes 0 and the broadcast passes 1000.
     */
    private void StartLogin(String username, String pwd, long minWaitTime) {
        // 停止线程
        StopLogin();

        NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object tempObject) {

            }

            // gotoMain saves what is currently in the input fields, not the username and pwd
            // arguments of this call.
            @Override
            public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
                // 开启定位
                NewLoginActivity.this.mApplication.getBaseApplicationFunction().StartLocationService();
                // 跳到主界面
                gotoMain();

            }

            @Override
            public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
                // Every failure shows the server's message as a toast.
                Utility.toastGolbalMsg(NewLoginActivity.this, responseCode.getMessage());
                // 判断是否密码错误
                if (responseCode.getCode() == -100805) {
                    CleanPass();
                }
            }
        };
        connectionLogin = new NetConnectionLogin(NewLoginActivity.this, true, true,
                callback, 1);
        if (minWaitTime != 0) {

            connectionLogin.setMiniWaitTime(minWaitTime);
        }
        connectionLogin.PostData(username, pwd);
    }

    /**
     * Stops and drops the current request. It runs before each new login and in onDestroy, so only
     * the newest request is referenced.
     */
    private void StopLogin() {
        if (connectionLogin != null) {
            connectionLogin.StopThread();
            connectionLogin = null;
        }
    }


    /**
     * 检测
     */
    private boolean check() {
        // Rules run in this order and stop at the first failure: network, empty phone, phone
        // length, empty password, password length.
        if (!DeviceUtils.isHasNetWork(this)) {
            Utility.toastGolbalMsg(this, R.string.app_nonetwork);
            return false;
        }
        if (edit_username.getText() == null
                || "".equals(edit_username.getText().toString())) {
            edit_username.requestFocus();
            edit_username.setError(Html
                    .fromHtml("<font color='#999999'>请输入用户名</font>"));
            return false;
        }
        // The phone must be exactly 11 characters. "1380013800" (10) is rejected, and spaces count
        // toward the length.
        if (edit_username.getText().toString().length() != 11) {
            edit_username.requestFocus();
            edit_username.setError(Html
                    .fromHtml("<font color='#444444'>请输入正确的手机号</font>"));
            return false;
        }
        if (edit_userpwd.getText() == null
                || "".equals(edit_userpwd.getText().toString())) {
            edit_userpwd.requestFocus();
            edit_userpwd.setError(Html
                    .fromHtml("<font color='#999999'>请输入密码</font>"));
            return false;
        }
        // TextView.length() counts characters, so "abcde" (5) fails and "abcdef" (6) passes.
        if (edit_userpwd.length() < 6) {
            edit_userpwd.requestFocus();
            edit_userpwd.setError(Html
                    .fromHtml("<font color='#999999'>请输入六位以上密码</font>"));
            return false;
        }
        return true;
    }

    /**
     * Saves the field values to the user config and then opens the main screen. finish() runs even
     * if startActivity throws, so the login screen closes either way.
     */
    public void gotoMain() {
        mApplication.getBaseUserInfoConfig().setUserPhone(
                edit_username.getText().toString());
        mApplication.getBaseUserInfoConfig().setPassword(
                edit_userpwd.getText().toString());
        try {
            startActivity(Utility.getMainIntent(NewLoginActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only request code 10 with non-null data carries a new phone number.
        int requestValue = 10;
        if (requestCode == requestValue && data != null) {
            UpdatePhone(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更新手机号
     */
    private void UpdatePhone(Intent data) {
        // An empty or missing phone leaves the field unchanged. A non-empty one triggers the phone
        // watcher, which clears the password.
        String phone = data.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            edit_username.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the keyboard listener, any running login and the broadcast receiver before
        // calling super.
        if (methodLayout != null) {
            methodLayout.OnDestory();
        }
        StopLogin();
        UnRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onKeyBoardStateChange(int state, int oldKeyBoardHeight, int currentKeyboardHeight) {
        if (scrollView != null) {
            int[] location = new int[2];
            ll_container.getLocationInWindow(location);
            // -3: 键盘弹出, -2: 键盘收起
            if (state == -3) {
                // Example: container top at y=900, height 400, keyboard 600 tall gives 900+400-600
                // = 700, so the form scrolls up 700 px. A result of 0 or less causes no scroll.
                duration = (location[1]) + ll_container.getHeight() - currentKeyboardHeight;
                if (duration <= 0) {
                    duration = 0;
                }
                if (duration > 0) {
                    // scrollBy is relative, so repeated show events add to the current offset.
                    scrollView.scrollBy(0, duration);
                }
            } else if (state == -2) {
                // Hiding the keyboard jumps back to the top, undoing every scrollBy applied while
                // it was shown.
                scrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Clears only the password; the phone field keeps its value.
     */
    public void CleanPass() {
        if (edit_userpwd != null) {
            edit_userpwd.setText("");
        }
    }

    /**
     * Listens for the local "start_login" action; UnRegisterReceiver removes it in onDestroy.
     */
    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("start_login");
        Utility.RegisterLocalReceiver(this, callbackReceiver, intentFilter);
    }

    private void UnRegisterReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    /**
     * Triggers a login from a broadcast using the credentials saved in the user config.
     */
    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = "start_login";
            if (TextUtils.equals(action, intent.getAction())) {
                String username = mApplication.getBaseUserInfoConfig().getUserPhone();
                String pwd = mApplication.getBaseUserInfoConfig().getPassword();
                // The phone is set before the password so the password survives the watcher. The
                // login still starts with the saved values even when the fields are not assigned
                // yet.
                if (edit_username != null && edit_userpwd != null) {
                    edit_username.setText(username);
                    edit_userpwd.setText(pwd);
                }
                // 1000 is passed as the minimum wait, unlike the 0 passed by the login button.
                StartLogin(username, pwd, 1000);
            }
        }
    }

}
