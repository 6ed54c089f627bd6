/*
 * Lets the user type a six-digit payment password twice on an on-screen keypad and sends it to the
 * server once both entries match. onClick runs a two-stage flow: the first full entry is saved and
 * the field cleared, then the second is compared with it, and the confirm button calls
 * PostPassWord. The request object comes from the intent, and only the password is filled in here.
 * On success the user config is flagged as having a password, and the activity finishes with
 * RESULT_OK.
 */
package com.wt.beltanex.worker.redpackage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSetPayPassword;
import com.milanix.beltanex.worker.req.PayPasswordReq;

import finals.AppBar;
import finals.view.PasswordView;

public class SettingPayPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    AppBar mAppBar;
    PasswordView passview;
    TextView txt_sure, password_pay_desc;
    Context mContext;
    View delView;
    /**
     * Indexed by digit, so position i holds the key for digit i, which getNumberClicked relies on.
     */
    View[] numbersView;
    /**
     * False while the first entry is typed and true from the moment it is complete. Nothing here
     * sets it back to false.
     */
    boolean isSecond = false;
    String firstPassword = "", secondPassword = "";
    NetConnectionSetPayPassword connectionSetPayPassword;
    PayPasswordReq req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("设置支付密码");
        AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {

            public void onHeadViewClicked(int position, View headerView) {
                if (position == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);
        password_pay_desc = (TextView) findViewById(R.id.password_pay_desc);
        passview = (PasswordView) findViewById(R.id.passview);
        passview.setNumberCount(6);
        delView = findViewById(R.id.del);
        delView.setOnClickListener(this);
        numbersView = new View[10];
        // Keys are found by the resource names num0 to num9 rather than by generated ids. The
        // layout must define all ten, or findViewById returns null and setting the listener fails.
        for (int i = 0; i < numbersView.length; i++) {
            numbersView[i] = findViewById(mContext.getResources()
                    .getIdentifier("num" + i, "id", mContext.getPackageName()));
            numbersView[i].setOnClickListener(this);
        }
        txt_sure = (TextView) findViewById(R.id.txt_sure);
        txt_sure.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            req = bundle.getParcelable("PayPasswordReq");
            // Type 1 means changing the password. Otherwise the title depends on whether the user
            // already has one set.
            int Type = bundle.getInt("Type", 0);
            if (Type == 1) {
                mAppBar.setTitle("修改支付密码");
            } else {
                if (mApplication.getBaseUserInfoConfig().getIsSetPayPwd() == 1) {
                    mAppBar.setTitle("重置支付密码");
                } else {
                    mAppBar.setTitle("设置支付密码");
                }
            }
        }
    }

    public void onClick(View view) {
        // A digit key returns its digit. Any other view returns -1 and is dispatched by id below.
        int mClickViewIndex = getNumberClicked(view);
        if (mClickViewIndex != -1) {
            passview.addText(mClickViewIndex + "");
            // 表示满了
            if (passview.getCount() >= passview.count) {
                // On the first full entry the digits are saved, the prompt changes, the confirm
                // button is shown and the field is emptied for the repeat.
                if (!isSecond) {
                    isSecond = true;
                    firstPassword = passview.toString();
                    password_pay_desc.setText("请再次输入以确认");
                    txt_sure.setVisibility(View.VISIBLE);
                    passview.Clean();
                } else {
                    secondPassword = passview.toString();
                    // A mismatch clears only the second attempt and keeps firstPassword, so the
                    // user retypes just the confirmation. A match leaves secondPassword set and
                    // waits for the confirm button.
                    if (!secondPassword.equals(firstPassword)) {
                        Utility.toastGolbalMsg(mContext, "两次输入密码不一致");
                        secondPassword = "";
                        passview.Clean();
                        return;
                    }
                }
            }
        } else {
            switch (view.getId()) {
                case R.id.del:
                    passview.DelText();
                    break;
                case R.id.txt_sure:
                    PostPassWord();
                    break;
            }
        }
    }

    public int getNumberClicked(View view) {
        int number = -1;
        for (int i = 0; i < numbersView.length; i++) {
            if (view.equals(numbersView[i])) {
                number = i;
                break;
            }
        }
        return number;
    }

    public void success() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Refuses to send unless the field is non-empty and a matching second entry was recorded. The
     * value sent is secondPassword, not the field's current contents.
     */
    public void PostPassWord() {
        if (TextUtils.isEmpty(passview.toString())
                || TextUtils.isEmpty(secondPassword)) {
            Utility.toastGolbalMsg(mContext, "请输入确认密码");
            return;
        }
        // Stops any earlier request so only one runs at a time.
        StopPostPassWord();
        connectionSetPayPassword = new NetConnectionSetPayPassword(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object t, BaseNetConnection.ResponseCode code) {
                        // Setting the flag makes the next visit show the reset title chosen in
                        // initData.
                        mApplication.getBaseUserInfoConfig().setIsSetPayPwd(1);
                        Utility.toastGolbalMsg(mContext, "密码重置成功");
                        success();
                        connectionSetPayPassword = null;
                    }

                    @Override
                    public void onFailure(Object t, BaseNetConnection.ResponseCode code) {
                        Utility.toastGolbalMsg(mContext, code.getMessage());
                        connectionSetPayPassword = null;
                    }

                    @Override
                    public void onCanceled(Object t) {

                    }
                });
        // Needs the intent to have carried a PayPasswordReq, since req is only set from the
        // extras.
        req.setPayPassword(secondPassword);
        connectionSetPayPassword.PostData(req);
    }

    private void StopPostPassWord() {
        if (connectionSetPayPassword != null) {
            connectionSetPayPassword.StopThread();
            connectionSetPayPassword = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any in-flight request so its callback cannot show a toast or finish the activity
        // after destruction.
        StopPostPassWord();
        super.onDestroy();
    }
}
