/*
 * Lets the user confirm their identity with an ID card number and password, as an alternative to
 * the SMS check before changing the phone number. InitView fills the read-only name field and
 * attaches one TextWatcher that enables submit only when name, ID card and password are all
 * non-empty. On submit, the ID card and password are compared with the values stored in the user
 * config, and the network verification is posted only when both match. Success opens
 * ModifyPhoneNumActivity with VerificationMode 2. A keyboard listener scrolls the form toward the
 * bottom view while the keyboard is shown.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.InputMethodLayout;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionVerifyUser;
import com.milanix.beltanex.worker.view.CustomTextView;

import finals.AppBar;

import java.net.URLEncoder;

public class SafeVerifyUserActivity extends BaseActivity implements
		View.OnClickListener, InputMethodLayout.onKeyboardsChangeListener {
	private AppBar mAppBar;
	private View tv_submit;
	private View tv_other_verify;
	private ScrollView scrollView;
	private View ll_bottom;
	private EditText et_name;
	private EditText et_idCard;
	private EditText et_password;

	private Context mContext;
	private InputMethodLayout methodLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_verify_user);

		mContext = this;
		InitView();
	}

	private void InitView() {
		// The title is the first character of the driver name plus an honorific chosen by sex. For
		// the name 张三 with sex 2 it reads 张先生, and any other sex value gives 女士; an empty name
		// leaves just the honorific.
		String name = mApplication.getBaseUserInfoConfig().getDriverName()
				.trim();
		if (!TextUtils.isEmpty(name)) {
			name = name.substring(0, 1);
		}
		if (mApplication.getBaseUserInfoConfig().getDriverSex() == 2) {
			name += "先生";
		} else {
			name += "女士";
		}

		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle(name);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int position, View headview) {
				switch (position) {
				case 0:
					finish();
					break;

				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		ll_bottom = findViewById(R.id.ll_bottom);
		tv_submit = findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_submit.setEnabled(false);

		tv_other_verify = findViewById(R.id.tv_other_verify);
		tv_other_verify.setOnClickListener(this);

		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				UpdateViewState();
			}
		};

		et_name = (EditText) findViewById(R.id.et_name);
		// The watcher is attached before setText, so filling in the name runs UpdateViewState
		// once; the field is then locked.
		et_name.addTextChangedListener(tw);
		et_name.setText(mApplication.getBaseUserInfoConfig().getDriverName()
				.trim());
		et_name.setEnabled(false);
		et_idCard = (EditText) findViewById(R.id.et_idCard);
		et_idCard.addTextChangedListener(tw);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password.addTextChangedListener(tw);

		CustomTextView.OnTextClickListener listener1 = new CustomTextView.OnTextClickListener() {
			@Override
			public void onClick() {
				Intent i = new Intent(mContext, WebViewtActivity.class);
				i.putExtra("title", "服务条款");
				// Builds the terms page URL from the stored token, the ctype value and action
				// 4006. City and county are encoded with the one-argument URLEncoder.encode, which
				// uses the platform default charset.
				String url = mApplication.getBaseSystemConfig().getPageUrl()
						+ "?t="
						+ mApplication.getBaseUserInfoConfig().getToken()
						+ "&ctype="
						+ mApplication.getBaseSystemConfig().getCtype()
						+ "&action=4006"
						+ "&city="
						+ URLEncoder.encode(mApplication.getLocationBean()
								.getCity())
						+ "&county="
						+ URLEncoder.encode(mApplication.getLocationBean()
								.getCounty()) + "&v="
						+ DeviceUtils.getVersionWithPlam(mContext);

				i.putExtra("url", url);
				startActivity(i);
			}
		};
		CustomTextView tv_policy_text = (CustomTextView) findViewById(R.id.tv_policy_text);
		tv_policy_text.setTextType(14, 23, getResources()
						.getDimensionPixelOffset(R.dimen.content_15sp),
				getResources().getColor(R.color.black));
		tv_policy_text.setOnTextClickListener(listener1);

		// Created here and released in onDestroy; it reports the keyboard showing and hiding to
		// onKeyBoardStateChange.
		methodLayout = new InputMethodLayout(this);
		methodLayout.setOnkeyboarddStateListener(this);
	}

	/**
	 * Works on trimmed text, so fields holding only spaces keep submit disabled.
	 */
	private void UpdateViewState() {
		String name = null;
		String idCard = null;
		String password = null;
		if (et_name != null) {
			name = et_name.getText().toString().trim();
		}
		if (et_idCard != null) {
			idCard = et_idCard.getText().toString().trim();
		}
		if (et_password != null) {
			password = et_password.getText().toString().trim();
		}
		if (tv_submit != null) {
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)
					&& !TextUtils.isEmpty(password)) {
				tv_submit.setEnabled(true);
			} else {
				tv_submit.setEnabled(false);
			}
		}

	}

	// ------>验证用户信息的网络.
	NetConnectionVerifyUser connectionVerifyUser;

	/**
	 * Stops any earlier verification before posting, so only one request is in flight at a time.
	 */
	private void StartVerifyPhone(String name, String IDCard, String Password) {
		StopVerifyPhone();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode response) {
				Intent i = new Intent(mContext, ModifyPhoneNumActivity.class);
				i.putExtra("VerificationMode", 2);
				startActivity(i);
				finish();
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode response) {
				Utility.toastGolbalMsg(mContext, response.getMessage());
			}

			@Override
			public void onCanceled(Object object) {
			}
		};
		connectionVerifyUser = new NetConnectionVerifyUser(mContext, callBack);
		connectionVerifyUser.PostData(name, IDCard, Password);
	}

	private void StopVerifyPhone() {
		if (connectionVerifyUser != null) {
			connectionVerifyUser.StopThread();
			connectionVerifyUser = null;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(tv_submit)) {

			if (!DeviceUtils.isHasNetWork(mContext)) {
				Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
				return;
			}
			// These values are not trimmed. An entry with a trailing space can enable submit
			// through the trimmed check in UpdateViewState and still fail the comparison below,
			// which shows the error toast.
			String IDcard = et_idCard.getText().toString();
			String Password = et_password.getText().toString();
			if ((TextUtils.isEmpty(IDcard) || !TextUtils.equals(mApplication
					.getBaseUserInfoConfig().getDriverIDCard(), IDcard))) {
				Utility.toastGolbalMsg(mContext, "身份证号码错误");
				return;
			}
			if ((TextUtils.isEmpty(Password) || !TextUtils.equals(mApplication
					.getBaseUserInfoConfig().getPassword(), Password))) {
				Utility.toastGolbalMsg(mContext, "密码错误");
				return;
			}

			// The name is sent as filled in from the config, since the field cannot be edited.
			StartVerifyPhone(et_name.getText().toString(), IDcard, Password);
		} else if (view.equals(tv_other_verify)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the keyboard listener and stops any pending verification.
		if (methodLayout != null) {
			methodLayout.OnDestory();
		}
		StopVerifyPhone();
		super.onDestroy();
	}

	@Override
	public void onKeyBoardStateChange(int state, int keyBoardType,
			int oldKeyBoardHeight) {
		if (scrollView != null) {
			int[] location = new int[2];
			ll_bottom.getLocationInWindow(location);
			// -3: 键盘弹出, -2: 键盘收起
			if (state == -3) {
				// The scroll distance is the bottom view's window y minus the previous keyboard
				// height. For example, 1500 - 800 scrolls 700 px; a zero or negative result does
				// not scroll.
				int offect = location[1] - oldKeyBoardHeight;
				if (offect <= 0) {
					offect = 0;
				}
				if (offect > 0) {
					scrollView.smoothScrollBy(0, offect);
				}
			} else if (state == -2) {
				// When the keyboard hides, the form returns to its top.
				scrollView.scrollTo(0, 0);
			}
		}
	}

}
