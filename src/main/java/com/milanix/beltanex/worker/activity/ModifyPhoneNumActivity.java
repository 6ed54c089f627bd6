/*
 * Changes the phone number on one screen: the user enters a new number, requests an SMS code, and
 * submits both. The submit button is enabled only while the number passes FormatUtile.checkMobile
 * and the code has at least 4 characters. Requesting a code first checks the number is non-empty,
 * valid and different from the stored one; on success it starts the countdown and registers an SMS
 * observer that fills the code field. Submitting needs isVerifyCodeSend, which survives
 * recreation. A successful submit tears down the session (speech queue, services, user info, chat
 * logins), opens ModifySuccessActivity with the number and finishes.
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

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.alvirel.uuchat.util.ChatUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplicationFunction;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.SpeakOrderUtils;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitCode;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.SubmitCodeReq;
import com.milanix.beltanex.worker.view.PhoneCleanEditText;

import finals.AppBar;
import finals.view.VerifyChronometer;

/**
 * 修改手机号
 */
public class ModifyPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {
	/** 上下文 **/
	private Context mContext;

	/** 填写新手机 **/
	private PhoneCleanEditText et_phonenum;

	/** 下一步 **/
	private View tv_submit;

	/** 验证码 **/
	private EditText et_verify;

	/** 获取验证码 **/
	private VerifyChronometer btn_getcode;

	private AppBar mAppBar;

	// 是否已经请求过验证码
	private boolean isVerifyCodeSend = false;

	/**
	 * Created lazily in checkPermissison on API 23 and above; onRequestPermissionsResult forwards
	 * results to it.
	 */
	PermissionUtils permissionUtils;

	/**
	 * Read from the launching intent with a default of 0 and passed unchanged as the last argument
	 * of SubmitCodeReq.
	 */
	private int VerificationMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phonenum);
		// Restoring this flag lets a code requested before recreation still allow submitting.
		if (savedInstanceState != null) {
			isVerifyCodeSend = savedInstanceState.getBoolean(
					"isVerifyCodeSend", false);
		}
		mContext = this;
		VerificationMode = getIntent()
				.getIntExtra("VerificationMode", 0);
		InitView();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("修改手机号");
		AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int ItemId, View view) {
				// 0 is the left (back) button
				if (ItemId == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
		tv_submit = findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		// Stays disabled until UpdateViewState finds both fields valid.
		tv_submit.setEnabled(false);
		btn_getcode = (VerifyChronometer) findViewById(R.id.btn_getcode);
		btn_getcode.setIsNeedBackGround(false);
		btn_getcode.setText("获取验证码");
		btn_getcode.setAgainTextString("重新发送");
		btn_getcode
				.setDOWN_TIME_INTERVAL(60);
		btn_getcode.setOnClickListener(this);

		TextWatcher textWatcher = new TextWatcher() {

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
		// The phone field reports edits through its own callback rather than a TextWatcher; both
		// paths end in UpdateViewState.
		PhoneCleanEditText.OnEditCallBack onEditCallBack = new PhoneCleanEditText.OnEditCallBack() {

			@Override
			public void callBack(String str) {
				UpdateViewState();
			}
		};
		et_phonenum = (PhoneCleanEditText) findViewById(R.id.et_phonenum);
		et_phonenum.addMyTextChangedListener(onEditCallBack);
		et_verify = (EditText) findViewById(R.id.et_verify);
		et_verify.addTextChangedListener(textWatcher);
	}

	private void UpdateViewState() {
		String phone = null;
		if (et_phonenum != null) {
			// Every space is removed, so input typed as "123 456" is checked as "123456".
			phone = et_phonenum.getText().toString().trim().replace(" ", "");
		}
		String verify = null;
		if (et_verify != null) {
			verify = et_verify.getText().toString().trim();
		}
		if (tv_submit != null) {
			// The isEmpty checks run before verify.length(), so a null verify never reaches it; a
			// code of "123" keeps the button disabled, while "1234" enables it if the phone is
			// valid.
			boolean isEnable = !TextUtils.isEmpty(phone)
					&& !TextUtils.isEmpty(verify)
					&& FormatUtile.checkMobile(phone)
					&& verify.length() >= 4;
			tv_submit.setEnabled(isEnable);
		}
	}

	/**
	 * The true path is reached only from a successful code request: it marks the code as sent,
	 * starts a 60 count and listens for SMS; false (request failure) stops the count.
	 */
	private void startTime(boolean isstart) {
		if (isstart) {
			isVerifyCodeSend = true;
			btn_getcode.startCount(60);
			checkPermissison();
		} else {
			btn_getcode.StopCount();
		}
	}

	private String content;

	/**
	 * Below API 23 the observer is registered at once; otherwise RECEIVE_SMS is requested and the
	 * callback registers the observer whatever the result is.
	 */
	private void checkPermissison() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The callback is attached only when the helper is first created; later requests reuse
			// it.
			if (permissionUtils == null) {
				permissionUtils = new PermissionUtils(this);
				com.alvirel.common.PermissionUtils.onPermissionCallback onPermissionCB = new com.alvirel.common.PermissionUtils.onPermissionCallback() {

					@Override
					public void onCallback(boolean result) {
						RegisterSMS();
						return;
					}
				};
				permissionUtils.setOnPermissionCallback(onPermissionCB);
			}

			permissionUtils.CheckPermission(1,
					new String[] { "android.permission.RECEIVE_SMS" });
		} else {
			RegisterSMS();
		}
	}

	SMSContent smsContent;

	private void RegisterSMS() {
		// drop any observer left from an earlier request
		UnRegisterSMS();
		// Bound to the main looper, so setText runs on the UI thread whatever thread SMSContent
		// posts from; message what 0 carries the code text in obj.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					String message = (String) msg.obj;
					if (et_verify != null) {
						et_verify.setText(message);
					}
				}
			}
		};

		smsContent = new SMSContent(handler, this, content);
		ContentResolver contentResolver = null;
		try {
			contentResolver = ModifyPhoneNumActivity.this.getContentResolver();
		} catch (Exception e) {
		}
		if (contentResolver != null) {
			try {
				// notifyForDescendants is true, so changes under any sms sub-URI reach the
				// observer.
				contentResolver.registerContentObserver(Uri.parse("content://sms/"),
						true, smsContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void UnRegisterSMS() {
		ContentResolver contentResolver = null;
		try {
			contentResolver = ModifyPhoneNumActivity.this.getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Does nothing before the first registration, when smsContent is still null.
		if (smsContent != null && contentResolver != null) {
			try {
				contentResolver.unregisterContentObserver(smsContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks in order and toasts the first failure: empty number, invalid format, then same as the
	 * number stored in the user info config.
	 */
	private boolean checkPhone() {
		String phone = et_phonenum.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(phone)) {
			Utility.toastGolbalMsg(mContext, "验证手机号不能为空");
			return false;
		} else if (!FormatUtile.checkMobile((phone))) {
			Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
			return false;
		} else if (phone.equals(mApplication.getBaseUserInfoConfig()
				.getUserPhone())) {
			Utility.toastGolbalMsg(mContext, "输入的手机号与原手机号相同");
			return false;
		}
		return true;
	}

	NetConnectionGetCode connectionGetCode;

	/**
	 * Stopping any earlier request first keeps only one code request alive at a time.
	 */
	private void StartGetMessageCode(GetCodeReq req) {
		StopGetMessageCode();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onCanceled(Object param) {
			}

			@Override
			public void onSuccess(Object param, BaseNetConnection.ResponseCode responseCode) {
				// connectionGetCode is null once StopGetMessageCode has run, for example from
				// onDestroy, so a late success does not start the countdown.
				if (connectionGetCode != null) {
					startTime(true);
				}
			}

			@Override
			public void onFailure(Object param, BaseNetConnection.ResponseCode responseCode) {
				// Shows the server message and stops any running countdown.
				Utility.toastGolbalMsg(mContext, responseCode.getMessage());
				startTime(false);
			}
		};
		connectionGetCode = new NetConnectionGetCode(mContext,
				fRequestCallBack);
		connectionGetCode.PostData(req);
	}

	private void StopGetMessageCode() {
		if (connectionGetCode != null) {
			connectionGetCode.StopThread();
			connectionGetCode = null;
		}
	}

	NetConnectionSubmitCode connectionSubmitCode = null;

	private void StartSubmitCode(SubmitCodeReq req) {
		// Same single-request rule as the code request.
		StopSubmitCode();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onCanceled(Object param) {
			}

			@Override
			public void onSuccess(Object param, BaseNetConnection.ResponseCode responseCode) {
				// The session is cleared before the success screen opens, so the old login does
				// not stay active after the number changes.
				DoDestroyResource();
				String PhomeNum = "";
				// The number comes from the connection object passed as param; it stays empty if
				// param is of another type.
				if (param instanceof NetConnectionSubmitCode) {
					PhomeNum = ((NetConnectionSubmitCode) param)
							.getPhoneNo();
				}
				Intent intent = new Intent(mContext,
						ModifySuccessActivity.class);
				intent.putExtra("Phone", PhomeNum);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(Object param, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(mContext, responseCode.getMessage());
			}
		};
		connectionSubmitCode = new NetConnectionSubmitCode(mContext,
				fRequestCallBack);
		connectionSubmitCode.PostData(req);
	}

	/**
	 * Clears speech orders, stops the location and daemon services, clears user info, then logs
	 * out of Qiyu and chat.
	 */
	private void DoDestroyResource() {
		SpeakOrderUtils speakOrderUtils = mApplication.getSpeakOrderUtils();
		speakOrderUtils.CleanOrderQueue();
		speakOrderUtils.dismiss();
		speakOrderUtils.onDestroy();

		BaseApplicationFunction mBaseApplicationFunction = mApplication
				.getBaseApplicationFunction();
		mBaseApplicationFunction.StopLocationService();
		mBaseApplicationFunction.StopDaemonService();
		// 清理用户信息
		mBaseApplicationFunction.clearUsreInfo();

		mApplication.UnRegisterQiyuMessageChangeListener();
		Unicorn.logout();
		ChatUtil.logout();
	}

	private void StopSubmitCode() {
		if (connectionSubmitCode != null) {
			connectionSubmitCode.StopThread();
			connectionSubmitCode = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tv_submit)) {
			String phone = et_phonenum.getText().toString().trim()
					.replace(" ", "");
			String verify = et_verify.getText().toString().trim();
			// Submit checks run in order: a code was requested, the network is available, then the
			// code is non-empty; the phone format was already enforced by the button's enabled
			// state.
			if (isVerifyCodeSend) {
				if (!DeviceUtils.isHasNetWork(mContext)) {
					Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
					return;
				}
				if (!TextUtils.isEmpty(verify)) {
					StartSubmitCode(new SubmitCodeReq(phone,
							20, verify,
							1, VerificationMode));
				} else {
					Utility.toastGolbalMsg(mContext, "请输入验证码");
				}
			} else {
				Utility.toastGolbalMsg(mContext, "请先获取验证码");
			}
		} else if (v.equals(btn_getcode)) {
			if (!checkPhone()) {
				return;
			}
			if (!DeviceUtils.isHasNetWork(mContext)) {
				Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
				return;
			}
			// Disabling the button stops a repeat tap from starting a second request while this
			// one is pending.
			btn_getcode.setEnabled(false);
			String phone = et_phonenum.getText().toString().trim()
					.replace(" ", "");
			StartGetMessageCode(new GetCodeReq(
					20, phone));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate.
		outState.putBoolean("isVerifyCodeSend", isVerifyCodeSend);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (permissionUtils != null) {
			permissionUtils.onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// Releasing the observer and stopping both requests here keeps them from acting on this
		// activity after it is destroyed.
		UnRegisterSMS();
		StopGetMessageCode();
		StopSubmitCode();
		super.onDestroy();
	}

}
