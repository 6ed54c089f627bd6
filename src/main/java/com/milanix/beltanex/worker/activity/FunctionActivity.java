package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;

import com.milanix.beltanex.lib.util.Utility;

/**
 * 功能跳转页。Action 0：重新进入应用，已保存账号密码时进入主界面，否则进入登录界面。
 */
public class FunctionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("Action", 0) == 0) {
            Intent intent;
            if (mApplication.getBaseUserInfoConfig().isSaveUserPhoneAndPass()) {
                intent = Utility.getMainIntent(this);
            } else {
                intent = new Intent(this, NewLoginActivity.class);
            }
            startActivity(intent);
        }
        finish();
    }
}
