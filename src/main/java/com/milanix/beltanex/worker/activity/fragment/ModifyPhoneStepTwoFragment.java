/*
 * Runs the second step of changing the account phone number: the user enters a new number,
 * requests an SMS code, and submits the code. A shared text watcher and the agreement toggle keep
 * the next button enabled only while the number passes the mobile check, the code field is
 * non-empty and the agreement is selected. When the code request succeeds, the countdown starts,
 * submission is unlocked, and an SMS content observer is registered (after a RECEIVE_SMS check on
 * API 23 and above) that writes received codes into the code field. When submission succeeds, the
 * hosting activity is moved to its next step, and onDestroy cancels both requests, the countdown
 * and the observer.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModifyPhoneActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCode;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitCode;
import com.milanix.beltanex.worker.bordcase.SMSContent;
import com.milanix.beltanex.worker.req.GetCodeReq;
import com.milanix.beltanex.worker.req.SubmitCodeReq;

import finals.view.VerifyChronometer;

import java.net.URLEncoder;

public class ModifyPhoneStepTwoFragment extends BaseFragment implements View.OnClickListener
{
	private VerifyChronometer btn_getcode;
	private EditText verifyCode, phoneNumber;
	private View agreeView;
	/**
	 * Set only when a code request succeeds; until then a tap on next is refused with a prompt,
	 * even while the button is enabled.
	 */
	private boolean isVerifyCodeSend = false;
	private Button buttonNext;
	private View lincense;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.fragment_step_two_mp, container,
				false);
	}

	@Override
	protected void InitView()
	{
		super.InitView();
		btn_getcode = (VerifyChronometer) rootView.findViewById(R.id.btn_getcode);
		btn_getcode.setIsNeedBackGround(false);
		btn_getcode.setChromerTextColor(mActivity.getResources().getColor(R.color.color_ff8b03));
		btn_getcode.setText("获取验证码");
		btn_getcode.setOnClickListener(this);
		// One watcher serves both fields, so any edit to either one re-evaluates whether next is
		// enabled.
		TextWatcher onTextWatcher = new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable s)
			{
				UpdateViewState();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		};
		// The hint gets a fixed size span, in pixels because the second argument is false, so the
		// hint is sized independently of the field's text size.
		SpannableString sstr = new SpannableString("请输入新手机号");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.content_14sp), false);
		sstr.setSpan(ass, 0, sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneNumber = (EditText) rootView.findViewById(R.id.et_phonenum);
		phoneNumber.setHint(new SpannableString(sstr));
		phoneNumber.addTextChangedListener(onTextWatcher);
		sstr = new SpannableString("请输入验证码");
		sstr.setSpan(new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.content_14sp), false),
				0, sstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		verifyCode = (EditText) rootView.findViewById(R.id.et_pwd);
		verifyCode.setHint(new SpannableString(sstr));
		verifyCode.addTextChangedListener(onTextWatcher);

		agreeView = rootView.findViewById(R.id.iv_agree);
		agreeView.setOnClickListener(this);
		// The agreement starts selected, so initially only the two fields decide whether next is
		// enabled.
		agreeView.setSelected(true);
		buttonNext = (Button) rootView.findViewById(R.id.btn_next);
		// Stays disabled until UpdateViewState finds valid input.
		buttonNext.setEnabled(false);
		buttonNext.setOnClickListener(this);
		lincense = rootView.findViewById(R.id.tv_lincense);
		lincense.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Clicks are routed by comparing the clicked view with each stored view in turn.
		if (v.equals(btn_getcode))
		{
			if (checkPhone())
			{
				if (!DeviceUtils.isHasNetWork(mActivity))
				{
					Utility.toastGolbalMsg(mActivity, R.string.app_nonetwork);
					return;
				}
				// Disabled before the request is posted, so further taps cannot post another
				// request while it runs.
				btn_getcode.setEnabled(false);
				String phone = phoneNumber.getText().toString().trim();
				StartGetMessageCode(new GetCodeReq(20, phone));
			}
		}
		else if (v.equals(buttonNext))
		{
			String phone = phoneNumber.getText().toString().trim();
			String code = verifyCode.getText().toString().trim();
			// A non-empty code is submitted only after a successful code request in this fragment.
			if (isVerifyCodeSend)
			{
				if (!DeviceUtils.isHasNetWork(mActivity))
				{
					Utility.toastGolbalMsg(mActivity, R.string.app_nonetwork);
					return;
				}
				if (!TextUtils.isEmpty(code))
				{
					StartSubmitCode(new SubmitCodeReq(phone, 20, code, 1, 1));
				}
				else
				{
					Utility.toastGolbalMsg(mActivity, "请输入验证码");
				}
			}
			else
			{
				Utility.toastGolbalMsg(mActivity, "请先获取验证码");
			}
		}
		else if (v.equals(agreeView))
		{
			agreeView.setSelected(!agreeView.isSelected());
			UpdateViewState();
		}
		else if (v.equals(lincense))
		{
			Intent intent = new Intent(mActivity, WebViewtActivity.class);
			intent.putExtra("title", "服务条款");
			// City and county are URL-encoded because they may hold non-ASCII text; the
			// one-argument encode uses the platform default charset.
			String URL = mApp.getBaseSystemConfig().getPageUrl() + "?t="
					+ mApp.getBaseUserInfoConfig().getToken() + "&ctype="
					+ mApp.getBaseSystemConfig().getCtype() + "&action=4006&city="
					+ URLEncoder.encode(mApp.getLocationBean().getCity()) + "&county="
					+ URLEncoder.encode(mApp.getLocationBean().getCounty()) + "&v="
					+ DeviceUtils.getVersionWithPlam(mActivity);
			intent.putExtra("url", URL);
			// If the activity cannot start, the exception is only logged and the click does
			// nothing.
			try
			{
				startActivity(intent);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Holds the running submit request so it can be cancelled before a new one is posted or when
	 * the fragment is destroyed.
	 */
	NetConnectionSubmitCode connectionSubmitCode = null;

	private void StartSubmitCode(SubmitCodeReq req)
	{
		StopSubmitCode();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack()
		{

			@Override
			public void onFailure(Object obj, BaseNetConnection.ResponseCode response)
			{
				Utility.toastGolbalMsg(mActivity, response.getMessage());
			}

			@Override
			public void onSuccess(Object obj, BaseNetConnection.ResponseCode response)
			{
				// Success moves on through nextStep, which reads the phone field at that moment
				// rather than the number that was submitted.
				nextStep();
			}

			@Override
			public void onCanceled(Object obj)
			{

			}

		};
		connectionSubmitCode = new NetConnectionSubmitCode(mActivity, fRequestCallBack);
		connectionSubmitCode.PostData(req);
	}

	private void StopSubmitCode()
	{
		if (connectionSubmitCode != null)
		{
			connectionSubmitCode.StopThread();
			connectionSubmitCode = null;
		}
	}

	/**
	 * With true, unlocks submission, starts the countdown with 120 and sets up SMS capture; with
	 * false, only stops the countdown.
	 */
	public void startTime(boolean isWork)
	{
		if (isWork)
		{
			isVerifyCodeSend = true;
			btn_getcode.startCount(120);
			checkPermissison();
		}
		else
		{
			btn_getcode.StopCount();
		}
	}

	/**
	 * Does nothing unless the host is ModifyPhoneActivity; otherwise it advances the host to step
	 * 2 and hands over the trimmed new number.
	 */
	public void nextStep()
	{
		if (mActivity instanceof ModifyPhoneActivity)
		{
			((ModifyPhoneActivity) mActivity).setStep(2);
			((ModifyPhoneActivity) mActivity).setNewPhoneNUmber(phoneNumber.getText().toString().trim());
		}
	}

	/**
	 * Applies three checks in order (non-empty, mobile format, different from the stored user
	 * phone); the first one that fails shows its message and returns false, so re-entering the
	 * current number is rejected after the format check.
	 */
	private boolean checkPhone()
	{
		String vaildPhoneNum = phoneNumber.getText().toString().trim();
		if (vaildPhoneNum == null || TextUtils.isEmpty(vaildPhoneNum))
		{
			Utility.toastGolbalMsg(mActivity, "验证手机号不能为空");
			return false;
		}
		if (!FormatUtile.checkMobile(vaildPhoneNum))
		{
			Utility.toastGolbalMsg(mActivity, "请输入正确的手机号");
			return false;
		}
		String phone = mApp.getBaseUserInfoConfig().getUserPhone();
		if (vaildPhoneNum.equals(phone))
		{
			Utility.toastGolbalMsg(mActivity, "输入的手机号与原手机号相同");
			return false;
		}
		return true;
	}

	@Override
	public void onDestroy()
	{
		// Pending requests and the countdown are stopped, and the SMS observer is removed,
		// before the fragment is torn down.
		StopGetMessageCode();
		StopSubmitCode();
		// The null check covers a fragment destroyed before InitView assigned the button.
		if (btn_getcode != null)
			btn_getcode.StopCount();
		UnRegisterSMS();
		super.onDestroy();

	}

	/**
	 * Every view is null-checked, so this can run before all views are assigned; empty text, a
	 * failed mobile check or an unselected agreement each disable next, for example a valid number
	 * with an empty code field.
	 */
	private void UpdateViewState()
	{
		String num = null;
		if (phoneNumber != null)
			num = phoneNumber.getText().toString().trim();
		String verifyCodeText = null;
		if (verifyCode != null)
			verifyCodeText = verifyCode.getText().toString().trim();
		boolean isAgree = false;
		if (agreeView != null)
			isAgree = agreeView.isSelected();
		if (TextUtils.isEmpty(num) || TextUtils.isEmpty(verifyCodeText)
				|| (!FormatUtile.checkMobile(num)) || !isAgree)
		{
			if (buttonNext != null)
				buttonNext.setEnabled(false);
		}
		else
		{
			if (buttonNext != null)
				buttonNext.setEnabled(true);
		}
	}

	PermissionUtils permissionUtils;

	/**
	 * On API 23 and above, the helper is created once and reused; its callback registers the
	 * observer whether or not the permission was granted, and below API 23 the observer is
	 * registered directly.
	 */
	private void checkPermissison()
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (permissionUtils == null)
			{
				permissionUtils = new PermissionUtils(mActivity);
				permissionUtils.setOnPermissionCallback(new com.alvirel.common.PermissionUtils.onPermissionCallback()
				{

					@Override
					public void onCallback(boolean isOk)
					{
						// isOk is ignored, so SMS capture is attempted even without the
						// permission.
						RegisterSMS();
					}
				});
			}
			permissionUtils.CheckPermission(1, new String[]{Manifest.permission.RECEIVE_SMS});
		}
		else
		{
			RegisterSMS();
		}
	}

	/**
	 * Any earlier observer is unregistered first, so repeated code requests do not stack observers
	 * on the SMS provider.
	 */
	private void RegisterSMS()
	{
		UnRegisterSMS();
		// The handler runs on the main looper, so the code field is updated on the UI thread; what
		// == 0 carries the extracted code as a String in obj.
		smsContent = new SMSContent(new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 0:
					String verifyCodeValue = (String) msg.obj;
					if (verifyCode != null)
					{
						verifyCode.setText(verifyCodeValue);
					}
					break;
				default:
					break;
				}
			}
		}, mActivity, content);

		ContentResolver resolver = null;
		try
		{
			resolver = mActivity.getContentResolver();
		}
		catch (Exception e)
		{
		}

		if (resolver != null)
		{
			try
			{
				// true also observes descendant URIs, so changes to individual messages under the
				// SMS provider are reported.
				resolver.registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	NetConnectionGetCode connectionGetCode;

	/**
	 * Failures while getting the resolver or unregistering are logged and ignored, so teardown
	 * continues.
	 */
	private void UnRegisterSMS()
	{
		ContentResolver resolver = null;
		try
		{
			resolver = mActivity.getContentResolver();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (smsContent != null && resolver != null)
		{

			try
			{
				resolver.unregisterContentObserver(smsContent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private String content;
	SMSContent smsContent;

	/**
	 * Any pending code request is cancelled first, so only one is in flight at a time.
	 */
	private void StartGetMessageCode(GetCodeReq req)
	{
		StopGetMessageCode();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack()
		{

			@Override
			public void onFailure(Object obj, BaseNetConnection.ResponseCode response)
			{
				Utility.toastGolbalMsg(mActivity, response.getMessage());
				// On failure the countdown is stopped.
				startTime(false);
			}

			@Override
			public void onSuccess(Object obj, BaseNetConnection.ResponseCode response)
			{
				// StopGetMessageCode clears the field, so a success arriving after cancellation,
				// for example after onDestroy, does not start the countdown.
				if (connectionGetCode != null)
				{
					startTime(true);
				}
			}

			@Override
			public void onCanceled(Object obj)
			{
			}
		};
		connectionGetCode = new NetConnectionGetCode(mActivity, requestCallBack);
		connectionGetCode.PostData(req);
	}

	private void StopGetMessageCode()
	{
		if (connectionGetCode != null)
		{
			connectionGetCode.StopThread();
			connectionGetCode = null;
		}
	}

	@Override
	public void refreshInfo()
	{

	}

	/**
	 * Permission results are forwarded so the helper can invoke the callback that registers the
	 * SMS observer.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if (permissionUtils != null)
			permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
