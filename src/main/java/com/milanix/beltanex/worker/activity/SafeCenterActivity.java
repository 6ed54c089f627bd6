/*
 * Shows a security-centre menu with two rows: one opens SMS verification and the other opens user
 * verification, each as a new activity, while position 0 of the app bar closes the screen.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milanix.beltanex.worker.R;

import finals.AppBar;

public class SafeCenterActivity extends BaseActivity implements View.OnClickListener {

	private View rl_verify_sms;
	private View rl_verify_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_center);
		InitView();
	}

	private void InitView() {
		AppBar mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("UU安全中心");
		AppBar.onHeadViewClickListener onClickListener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int position, View v) {
				if (position == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(onClickListener);
		rl_verify_sms = findViewById(R.id.rl_verify_sms);
		rl_verify_sms.setOnClickListener(this);
		rl_verify_user = findViewById(R.id.rl_verify_user);
		rl_verify_user.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are matched against the views saved in InitView, so clicks rely on InitView having
		// run in onCreate.
		if (v.equals(rl_verify_sms)) {
			startActivity(new Intent(this, SafeVerifySmsActivity.class));
		}
		else if(v.equals(rl_verify_user)){
			startActivity(new Intent(this,SafeVerifyUserActivity.class));
		}
	}

}
