/*
 * Walks the user through a two-step phone check before the phone number can be changed: step 0
 * asks for the account's phone number, and step 1 asks for an SMS code. The int step and the
 * isVerifyCodeSend flag are the shared state. setStep switches the visible panel, and
 * UpdateViewState enables submit from whichever field belongs to the current step. Requesting a
 * code posts a network call; success starts a 60-second countdown, marks the code as sent and,
 * after the SMS permission check, registers an observer that fills the code field from incoming
 * messages. Submitting the code opens ModifyPhoneNumActivity with VerificationMode 1 and closes
 * this screen.
 */
package com.milanix.beltanex.worker.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitCode;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.SubmitCodeReq;
import com.milanix.beltanex.worker.view.PhoneCleanEditText;

import finals.AppBar;
import finals.view.VerifyChronometer;

public class SafeVerifySmsActivity extends BaseActivity implements
		View.OnClickListener {
	private AppBar mAppBar;
	private View tv_submit;
	private VerifyChronometer btn_getcode;
	/**
	 * Current step: 1 shows the code panel and any other value shows the phone panel; it is saved
	 * and restored when the activity is recreated.
	 */
	private int step;

	private View ll_phone, ll_verify;
	private PhoneCleanEditText et_phone;
	private EditText et_verify;
	private TextView tv_top_tip, tv_verify_text;
	private View tv_other_verify;

	/**
	 * Set only when a code request succeeds; submitting a code in step 1 is refused until then.
	 */
	private boolean isVerifyCodeSend = false;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_verify_sms);
		// Restores the step and the code-sent flag written by onSaveInstanceState, so a recreated
		// screen returns to the same panel.
		if (savedInstanceState != null) {
			step = savedInstanceState.getInt("step", 0);
			isVerifyCodeSend = savedInstanceState
					.getBoolean("isVerifyCodeSend", false);
		}

		mContext = this;
		InitView();
		// Runs after InitView because setStep touches the views that InitView looks up.
		setStep(step);
	}

	private void InitView() {
		String phone = mApplication.getBaseUserInfoConfig().getUserPhone();
		StringBuilder phone_builder = new StringBuilder(phone);
		// 隐藏手机号中间的数字
		try {
			// StringBuilder.replace cuts the end down to the length but throws when the start is
			// past it. So the 11-digit number 13812345678 gives the title 138 **** ***8, and a
			// number shorter than three characters lands in the catch and is shown unmasked.
			phone_builder = phone_builder.replace(3, 10, " **** ***");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle(phone_builder);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int position, View headview) {
				switch (position) {
				// Position 0 closes the screen; other positions are ignored.
				case 0:
					finish();
					break;

				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		ll_phone = findViewById(R.id.ll_phone);
		ll_verify = findViewById(R.id.ll_verify);
		tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
		tv_top_tip.setText(mApplication.getBaseSystemConfig()
				.getSafeCenterSmsText());
		tv_verify_text = (TextView) findViewById(R.id.tv_verify_text);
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
				// Re-evaluates submit after every change to the code field, including text written
				// by the SMS observer.
				UpdateViewState();
			}
		};

		PhoneCleanEditText.OnEditCallBack callBack = new PhoneCleanEditText.OnEditCallBack() {

			@Override
			public void callBack(String text) {
				UpdateViewState();
			}
		};
		et_phone = (PhoneCleanEditText) findViewById(R.id.et_phone);
		// The phone field reports edits through its own callback rather than through a
		// TextWatcher.
		et_phone.addMyTextChangedListener(callBack);
		et_verify = (EditText) findViewById(R.id.et_verify);
		et_verify.addTextChangedListener(tw);
		tv_submit = findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);

		btn_getcode = (VerifyChronometer) findViewById(R.id.btn_getcode);
		btn_getcode.setIsNeedBackGround(false);
		btn_getcode.setText("免费获取验证码");
		btn_getcode.setAgainTextString("重新发送");
		btn_getcode.setDOWN_TIME_INTERVAL(60);
		btn_getcode.setOnClickListener(this);
	}

	/**
	 * In step 1, enables submit once the trimmed code has at least four characters. Otherwise it
	 * enables submit once the phone, with spaces removed, passes FormatUtile.checkMobile. The null
	 * checks let it run before the views exist.
	 */
	private void UpdateViewState() {
		String input = null;
		if (step == 1) {
			if (et_verify != null) {
				input = et_verify.getText().toString().trim();
			}
			if (tv_submit != null) {
				if (!TextUtils.isEmpty(input) && input.length() >= 4) {
					tv_submit.setEnabled(true);
				} else {
					tv_submit.setEnabled(false);
				}
			}
		} else {
			if (et_phone != null) {
				input = et_phone.getText().toString().trim().replace(" ", "");
			}

			if (tv_submit != null) {
				if (!TextUtils.isEmpty(input) && FormatUtile.checkMobile(input)) {
					tv_submit.setEnabled(true);
				} else {
					tv_submit.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Records the step first so that UpdateViewState reads the new value, then swaps which panel
	 * is visible.
	 */
	private void setStep(int type) {
		step = type;

		UpdateViewState();
		if (type == 1) {
			if (tv_verify_text != null) {
				tv_verify_text.setText("短信用不了？");
			}
			ll_phone.setVisibility(View.GONE);
			ll_verify.setVisibility(View.VISIBLE);
			// Overrides the UpdateViewState result, so on entering step 1 submit stays disabled
			// until the code field next changes.
			tv_submit.setEnabled(false);// 默认不可点击
		} else {
			if (tv_verify_text != null) {
				tv_verify_text.setText("记不清了？");
			}
			ll_phone.setVisibility(View.VISIBLE);
			ll_verify.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from the code-request callback: success starts the 60-second countdown and begins
	 * listening for the SMS, and failure stops the countdown.
	 */
	private void startTime(boolean isSuccess) {
		if (isSuccess) {
			isVerifyCodeSend = true;
			btn_getcode.startCount(60);
			checkPermissison();
		} else {
			btn_getcode.StopCount();
		}
	}

	// 检查短信权限
	private void checkPermissison() {
		// From Android 6.0 RECEIVE_SMS is a runtime permission, so the observer is registered from
		// the permission callback; on older versions the permission is granted at install and
		// registration happens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// PermissionUtils is created once and reused by later code requests, keeping the same
			// callback.
			if (permissionUtils == null) {
				permissionUtils = new PermissionUtils(this);
				com.alvirel.common.PermissionUtils.onPermissionCallback listener = new com.alvirel.common.PermissionUtils.onPermissionCallback() {

					@Override
					public void onCallback(boolean resultcode) {
						// Registers whether or not the permission was granted, since the boolean
						// is not checked.
						RegisterSMS();
					}

				};
				permissionUtils.setOnPermissionCallback(listener);
			}
			permissionUtils.CheckPermission(1,
					new String[] { "android.permission.RECEIVE_SMS" });
		} else {
			RegisterSMS();
		}
	}

	SMSContent smsContent;
	private String content;

	// 注册监听短信
	private void RegisterSMS() {
		// Drops any observer left from an earlier request first, so repeated code requests leave
		// only one observer registered.
		UnRegisterSMS();
		// The handler runs on the main looper, so a message with what 0 carrying the code string
		// can write into et_verify directly; other message codes are ignored.
		smsContent = new SMSContent(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String codeNum = (String) msg.obj;
					if (et_verify != null) {
						et_verify.setText(codeNum);
					}
					break;
				default:
					break;
				}
			}
		}, this, content);
		ContentResolver resolver = null;
		try {
			resolver = getContentResolver();
		} catch (Exception e) {
		}
		if (resolver != null) {
			try {
				resolver.registerContentObserver(Uri.parse("content://sms/"),
						true, smsContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when no observer was ever created or no resolver is available; failures are
	 * printed and swallowed.
	 */
	private void UnRegisterSMS() {
		ContentResolver resolver = null;
		try {
			resolver = getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (smsContent != null && resolver != null) {
			try {
				resolver.unregisterContentObserver(smsContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks the typed number, with spaces removed, in this order: not empty, valid mobile format,
	 * and equal to the account's stored phone. The first failure shows its toast and returns
	 * false.
	 */
	private boolean checkPhone() {
		String phone = et_phone.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(phone)) {
			Utility.toastGolbalMsg(mContext, "验证手机号不能为空");
			return false;
		}
		if (!FormatUtile.checkMobile(phone)) {
			Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
			return false;
		}

		if (!phone.equals(mApplication.getBaseUserInfoConfig().getUserPhone())) {
			Utility.toastGolbalMsg(mContext, "输入手机号错误");
			return false;
		}
		return true;
	}

	// ------>获取验证码的网络.
	NetConnectionGetCode connectionGetCode;

	/**
	 * Cancels any pending code request before starting a new one, so only the current connection's
	 * callback can start the countdown.
	 */
	private void StartGetMessageCode(GetCodeReq req) {
		StopGetMessageCode();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode response) {
				// Once StopGetMessageCode has cleared the field, through a newer request or
				// onDestroy, a late success does not start the countdown.
				if (connectionGetCode != null) {
					startTime(true);
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode response) {
				Utility.toastGolbalMsg(mContext, response.getMessage());
				startTime(false);
			}

			@Override
			public void onCanceled(Object object) {
			}

		};
		connectionGetCode = new NetConnectionGetCode(mContext, callBack);
		connectionGetCode.PostData(req);
	}

	private void StopGetMessageCode() {
		if (connectionGetCode != null) {
			connectionGetCode.StopThread();
			connectionGetCode = null;
		}
	}

	// ------>提交验证码的网络.
	NetConnectionSubmitCode connectionSubmitCode = null;

	/**
	 * Allows one submit at a time: the previous connection is stopped before the new one is
	 * posted.
	 */
	private void StartSubmitCode(SubmitCodeReq req) {
		StopSubmitCode();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode response) {
				Intent i = new Intent(mContext, ModifyPhoneNumActivity.class);
				// This screen sends VerificationMode 1; SafeVerifyUserActivity sends 2 to the same
				// target.
				i.putExtra("VerificationMode", 1);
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

		connectionSubmitCode = new NetConnectionSubmitCode(mContext, callBack);
		connectionSubmitCode.PostData(req);
	}

	private void StopSubmitCode() {
		if (connectionSubmitCode != null) {
			connectionSubmitCode.StopThread();
			connectionSubmitCode = null;
		}
	}

	@Override
	public void onClick(View view) {
		// In step 0, submit validates the phone and moves to step 1. In step 1 it sends the phone
		// and code, but only after a code has been requested successfully and while a network is
		// available.
		if (view.equals(tv_submit)) {
			if (step == 1) {
				String phone = et_phone.getText().toString().trim()
						.replace(" ", "");
				String code = et_verify.getText().toString().trim();

				if (isVerifyCodeSend) {
					if (!DeviceUtils.isHasNetWork(mContext)) {
						Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
						return;
					}
					if (!TextUtils.isEmpty(code)) {
						StartSubmitCode(new SubmitCodeReq(phone, 23, code));
					} else {
						Utility.toastGolbalMsg(mContext, "请输入验证码");
					}
				} else {
					Utility.toastGolbalMsg(mContext, "请先获取验证码");
				}
			} else {
				if (checkPhone()) {
					setStep(1);
				}
			}
		} else if (view.equals(btn_getcode)) {
			if (!DeviceUtils.isHasNetWork(mContext)) {
				Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
				return;
			}
			// Disabled at once so repeated taps cannot post more requests while this one runs.
			btn_getcode.setEnabled(false);
			String phone = et_phone.getText().toString().trim()
					.replace(" ", "");

			// Uses the phone field as it stands; checkPhone already matched it to the account when
			// step 1 was entered.
			StartGetMessageCode(new GetCodeReq(23, phone));
		} else if (view.equals(tv_other_verify)) {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("step", step);
		outState.putBoolean("isVerifyCodeSend", isVerifyCodeSend);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (permissionUtils != null) {
			// Forwards the result so PermissionUtils can fire its callback, which registers the
			// SMS observer.
			permissionUtils.onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	PermissionUtils permissionUtils;

	@Override
	protected void onDestroy() {
		// Unregisters the SMS observer and stops both pending requests before the activity goes
		// away.
		UnRegisterSMS();
		StopGetMessageCode();
		StopSubmitCode();
		super.onDestroy();
	}

}
