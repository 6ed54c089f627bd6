/*
 * Confirmation screen that shows the phone number from the "Phone" extra and always leads back to
 * the login screen. Tapping the relogin view, pressing the app bar head view at position 0, or
 * pressing back all call ReLogin.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import finals.AppBar;

public class ModifySuccessActivity extends BaseActivity implements View.OnClickListener {
    private AppBar mAppBar;
    private View tv_relogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_success);
        InitView();
    }

    private void InitView() {
        mAppBar = (AppBar) this.findViewById(R.id.app_bar);
        mAppBar.setTitle("");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int position, View view) {
                if (position == 0) {
                    ReLogin();
                }

            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        tv_relogin = this.findViewById(R.id.tv_relogin);
        tv_relogin.setOnClickListener(this);
        TextView tv_new_phone = (TextView) this.findViewById(R.id.tv_new_phone);
        // The key is "Phone" with a capital P, unlike the lowercase keys used elsewhere.
        tv_new_phone.setText(this.getIntent().getStringExtra("Phone"));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tv_relogin)) {
            ReLogin();
        }
    }

    @Override
    public void onBackPressed() {
        ReLogin();
    }

    private void ReLogin() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        // CLEAR_TASK together with NEW_TASK makes the login screen the root of a fresh task,
        // removing the activities beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
