/*
 * Resets the login password (type 1, using the phone number and verification code passed in the
 * launching intent) or changes it (type 2, which also requires the old password). onCreate finds
 * the views first, then reads type, phone and code from the intent or from saved state, and type
 * decides the title and whether the old-password field is shown. The confirm button checks for a
 * network connection, then validates the form, then posts a reset or change request. A successful
 * reset stores the phone and new password in the user config and logs in again with those stored
 * values; a successful change stores the new password and closes the screen. Each running
 * connection is kept in a field, stopped before a replacement starts, and stopped again in
 * onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection.ResponseCode;
import com.alvirel.netlib.NetConnectionThread.FRequestCallBack;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionLogin;
import com.milanix.beltanex.worker.asyn.net.NetConnectionModifyPassword;
import com.milanix.beltanex.worker.asyn.net.NetConnectionResetPassword;
import com.milanix.beltanex.worker.req.ModifyPwdReq;
import com.milanix.beltanex.worker.req.ResetPwdReq;

import finals.AppBar;

/**
 * 修改密码
 *
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initData and used as the context for failure toasts.
     */
    private Context mContext;
    private BaseApplication app;
    /**
     * Hold the request in flight, or null when none is running; the success callbacks check these
     * fields and ignore a result whose connection has already been stopped.
     */
    NetConnectionResetPassword netConnectionResetPassword;
    NetConnectionModifyPassword netConnectionModifyPassword;
    private EditText edit_new_pwd;
    private EditText edit_confirm_pwd;
    private EditText edit_old_pwd;

    private String phone;
    private String code;
    /**
     * Any other value, including the default 0 when no extra is given, leaves the title blank and
     * makes the confirm button do nothing after validation.
     */
    private int type; // 1 重置密码 2 修改密码
    private AppBar mAppBar;
    private Button red_long_btn;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity can restore the mode and the reset credentials in
        // initData.
        outState.putInt("type", type);
        outState.putString("phone", phone);
        outState.putString("code", code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        // Must run before initData, because initData sets the title and field visibility on views
        // that initView looks up.
        initView();
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        mContext = this;
        app = (BaseApplication) this.getApplication();
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                type = getIntent().getExtras().getInt("type");
                phone = getIntent().getExtras().getString("phone");
                code = getIntent().getExtras().getString("code");
            }
        } else {
            // On restore, each value is read from the saved bundle only if the launching intent's
            // extras hold the same key, so a key the intent never carried keeps its default.
            if (getIntent().getExtras().containsKey("type")) {
                type = savedInstanceState.getInt("type");
            }
            if (getIntent().getExtras().containsKey("phone")) {
                phone = savedInstanceState.getString("phone");
            }
            if (getIntent().getExtras().containsKey("code")) {
                code = savedInstanceState.getString("code");
            }

        }
// Only type 2 makes the old-password field visible; type 1 sets the title alone.
if(type==1){
    mAppBar.setTitle("重置登录密码");
}else if(type ==2){
    mAppBar.setTitle("修改登录密码");
    edit_old_pwd.setVisibility(View.VISIBLE);
}
    }

    private void initView() {
        mAppBar = (AppBar) this.findViewById(R.id.app_bar);
        mAppBar.setTitle("");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int direction, View customView) {
                // Direction 0 closes the screen; every other direction is ignored.
                if (direction == 0) {
                    ModifyPwdActivity.this.finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        edit_new_pwd = (EditText) this.findViewById(R.id.edit_new_pwd);
        edit_confirm_pwd = (EditText) this.findViewById(R.id.edit_confirm_pwd);
        edit_old_pwd = (EditText) this.findViewById(R.id.edit_old_pwd);
        red_long_btn = (Button) this.findViewById(R.id.btn_sure);
        red_long_btn.setOnClickListener(this);
    }

    /**
     * Fields are checked in order: old password (type 2 only), new password present, new password
     * passing FormatUtile.checkPsw2, confirmation present, and confirmation equal to the new
     * password. The first failure focuses that field, shows an inline error and returns false. For
     * example, new "abc123" with confirmation "abc124" passes the first checks and fails the last
     * one, on the confirmation field.
     */
    private boolean check() {
        if ((type == 2) && (edit_old_pwd.getText() == null || TextUtils.isEmpty(edit_old_pwd.getText().toString()))) {
            edit_old_pwd.requestFocus();
            edit_old_pwd.setError(Html
                    .fromHtml("<font color='#444444'>请输入您的旧密码</font>"));
            return false;
        }
        if (edit_new_pwd.getText() == null || TextUtils.isEmpty(edit_new_pwd.getText().toString())) {
            edit_new_pwd.requestFocus();
            edit_new_pwd.setError(Html
                    .fromHtml("<font color='#444444'>请输入您的新密码</font>"));
            return false;
        }
        if (!FormatUtile.checkPsw2(edit_new_pwd.getText().toString())) {
            edit_new_pwd.requestFocus();
            String str_regulation_tip = getResources().getString(R.string.password_regulation_tip);
            edit_new_pwd.setError(Html
                    .fromHtml("<font color='#444444'>" + str_regulation_tip + "</font>"));
            return false;
        }
        if (edit_confirm_pwd.getText() == null || TextUtils.isEmpty(edit_confirm_pwd.getText().toString())) {
            edit_confirm_pwd.requestFocus();
            edit_confirm_pwd.setError(Html
                    .fromHtml("<font color='#444444'>请再输入一遍新密码</font>"));
            return false;
        }
        if (!edit_new_pwd.getText().toString()
                .equals(edit_confirm_pwd.getText().toString())) {
            edit_confirm_pwd.requestFocus();
            edit_confirm_pwd.setError(Html
                    .fromHtml("<font color='#444444'>新密码两次输入不一致</font>"));
            return false;
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        // Each stop helper does nothing when its field is null, so calling all three is fine
        // whichever request, if any, is running.
        StopRestPass();
        StopChagePass();
        StopLogin();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            // With no network, a toast appears and the form is not validated at all.
            if (!DeviceUtils.isHasNetWork(ModifyPwdActivity.this)) {
                Utility.toastGolbalMsg(ModifyPwdActivity.this, getResources().getString(R.string.app_nonetwork));
                return;
            }
            if (!check())
                return;
            String newpwd = edit_new_pwd.getText().toString();
            // Reset relies on the phone number and code from the intent; change sends the old
            // password typed on this screen.
            if (type == 1)
                ResetPass(newpwd);
            else if (type == 2) {
                ChagePass(newpwd, edit_old_pwd.getText().toString());
            }
        }
    }

    /**
     * 重设密码
     */
    private void ResetPass(String newPassword) {
        ResetPwdReq reqBaseObject = new ResetPwdReq(phone, code, newPassword);
        // Any earlier reset request is stopped, so repeated taps leave only the newest one
        // pending.
        StopRestPass();
        FRequestCallBack fRequestCallBack = new FRequestCallBack() {

            @Override
            public void onSuccess(Object resposeObject, ResponseCode responseCode) {
                // A null field means the connection was stopped, and a late success is then
                // dropped.
                if (netConnectionResetPassword != null) {
                    Utility.toastGolbalMsg(ModifyPwdActivity.this, "重置密码成功");
                    // The values come back from the connection object; StartLogin reads them from
                    // the user config, so they must be stored before it is called.
                    app.getBaseUserInfoConfig().setUserPhone(netConnectionResetPassword.getPhoneNo());
                    app.getBaseUserInfoConfig().setPassword(netConnectionResetPassword.getNewPassword());
                    StartLogin();
                }
            }

            @Override
            public void onFailure(Object resposeObject,
                                   ResponseCode responseCode) {
                Utility.toastGolbalMsg(mContext,
                        responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object resposeObject) {
            }
        };
        netConnectionResetPassword = new NetConnectionResetPassword(this, fRequestCallBack);
        netConnectionResetPassword.PostData(reqBaseObject);
    }

    /**
     * Stops the reset thread and clears the field, which also makes its success callback a no-op.
     */
    private void StopRestPass() {
        if (netConnectionResetPassword != null) {
            netConnectionResetPassword.StopThread();
            netConnectionResetPassword = null;
        }
    }

    private NetConnectionLogin connectionLogin;

    /**
     * 开始登录
     */
    private void StartLogin() {
        // Stops a previous login attempt before creating a new one.
        StopLogin();
        FRequestCallBack fRequestCallBack = new FRequestCallBack() {

            @Override
            public void onSuccess(Object resposeObject, ResponseCode responseCode) {
                // After login succeeds, the location service starts and the main screen opens with
                // CLEAR_TOP before this screen finishes.
                mApplication.getBaseApplicationFunction().StartLocationService();
                Intent mIntent = Utility.getMainIntent(mContext);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }

            @Override
            public void onFailure(Object resposeObject, ResponseCode responseCode) {
                Utility.toastGolbalMsg(ModifyPwdActivity.this, responseCode.getMessage());
                // When the automatic login fails, the user is sent to the login screen and this
                // screen is closed.
                Intent intent = new Intent(ModifyPwdActivity.this, NewLoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCanceled(Object resposeObject) {
            }
        };
        connectionLogin = new NetConnectionLogin(this, true, false, fRequestCallBack, 1);
        // These are the credentials the reset success handler has just written.
        String phone = mApplication.getBaseUserInfoConfig().getUserPhone();
        String pass = mApplication.getBaseUserInfoConfig().getPassword();
        connectionLogin.PostData(phone, pass);
    }

    private void StopLogin() {
        if (connectionLogin != null) {
            connectionLogin.StopThread();
            connectionLogin = null;
        }
    }

    /**
     * 修改密码
     */
    private void ChagePass(String newpwd, String oldpwd) {
        // The request takes the old password first and the new one second.
        ModifyPwdReq modifyPwdReq = new ModifyPwdReq(oldpwd, newpwd);
        StopChagePass();
        FRequestCallBack fRequestCallBack = new FRequestCallBack() {

            @Override
            public void onSuccess(Object resposeObject, ResponseCode responseCode) {
                if (netConnectionModifyPassword != null) {
                    // Success stores the password held by the connection and closes the screen
                    // without a toast.
                    mApplication.getBaseUserInfoConfig().setPassword(netConnectionModifyPassword.getPassword());
                    finish();
                }
            }

            @Override
            public void onFailure(Object resposeObject, ResponseCode responseCode) {
                Utility.toastGolbalMsg(mContext,
                        responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object resposeObject) {
            }
        };
        netConnectionModifyPassword = new NetConnectionModifyPassword(this, fRequestCallBack);
        netConnectionModifyPassword.PostData(modifyPwdReq);
    }

    /**
     * Stops the change request and clears the field, mirroring StopRestPass.
     */
    private void StopChagePass() {
        if (netConnectionModifyPassword != null) {
            netConnectionModifyPassword.StopThread();
            netConnectionModifyPassword = null;
        }
    }
}
