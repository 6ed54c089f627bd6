/*
 * Runs the first step of changing the phone number. It shows the current account phone, asks for
 * the login password and for agreement to the service terms, then moves the host
 * ModifyPhoneActivity to step 1 when the trimmed password equals the stored one. UpdateViewState
 * enables the next button only while a password is typed and agreement is selected, and it reruns
 * on every text change and agreement toggle. The terms link opens a web view whose URL is built
 * from system config, token, location and app version.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModifyPhoneActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;

import java.net.URLEncoder;

public class ModifyPhoneStepOneFragment extends BaseFragment implements View.OnClickListener {
	private Button buttonNext;
	private View lincense;
	private TextView phoneNumber;//用户账号
	private EditText password;//密码
	private View agreeView;

	@Override
	public View getRootView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_step_one_mp, container,
				false);
		return view;
	}
	@Override
	protected void InitView() {
		phoneNumber = (TextView) rootView.findViewById(R.id.tv_phonenum);
		String num = mApp.getBaseUserInfoConfig().getUserPhone();
	    
	    String phone = Utility.parcePhoneNumber(num);
	    
		phoneNumber.setText(phone);
		password = (EditText) rootView.findViewById(R.id.et_pwd);
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				UpdateViewState();
			}
		};
		// The watcher is attached before agreeView and buttonNext are looked up, which is why
		// UpdateViewState guards both against null.
		password.addTextChangedListener(watcher);
		SpannableString ss = new SpannableString("请输入登录密码");
		ss.setSpan(new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.content_14sp), false),
				0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		password.setHint(new SpannableString(ss));
		agreeView = rootView.findViewById(R.id.iv_agree);
		agreeView.setOnClickListener(this);
		// Agreement starts selected, but UpdateViewState is not run here, so the button's enabled
		// state comes from the layout until the first edit or toggle.
		agreeView.setSelected(true);
		buttonNext = (Button) rootView.findViewById(R.id.btn_next);
		buttonNext.setOnClickListener(this);
		lincense = rootView.findViewById(R.id.tv_lincense);
		lincense.setOnClickListener(this);
		super.InitView();
	}

	@Override
	public void refreshInfo() {
	}

	@Override
	public void onClick(View v) {
		if(v.equals(buttonNext)){
			String pwd = password.getText().toString().trim();
			if(checkData(pwd)){
				// The check is local: the entered password is compared with the one stored in the
				// user config, with no network call.
				if(pwd.equals(mApp.getBaseUserInfoConfig().getPassword())){
					if(mActivity instanceof ModifyPhoneActivity){
						((ModifyPhoneActivity) mActivity).setStep(1);
					}
				}else{
					Utility.toastGolbalMsg(mActivity, "密码错误");
				}
			}
		}else if(v.equals(lincense)){
			Intent intent = new Intent(mActivity, WebViewtActivity.class);
			intent.putExtra("title", "服务条款");
			// City and county pass through the single-argument URLEncoder.encode, which uses the
			// platform default charset; the other values are appended as they are.
			String url = mApp.getBaseSystemConfig().getPageUrl()
					+ "?t=" + mApp.getBaseUserInfoConfig().getToken()
					+ "&ctype="
					+ mApp.getBaseSystemConfig().getCtype()
					+ "&action=4006"+"&city="
					+ URLEncoder.encode(mApp.getLocationBean().getCity())+"&county="
					+ URLEncoder.encode(mApp.getLocationBean().getCounty())
					+ "&v="+ DeviceUtils.getVersionWithPlam(mActivity);
			intent.putExtra("url", url);

			startActivity(intent);
		}else if(v.equals(agreeView)){
			if(agreeView.isSelected()){
				agreeView.setSelected(false);
			}else{
				agreeView.setSelected(true);
			}
			UpdateViewState();
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one toast appears; an empty
	 * password also moves focus back to the field.
	 */
	private boolean checkData(String pwd){
		if(TextUtils.isEmpty(pwd)){
			Utility.toastGolbalMsg(mActivity, "请输入密码");
			password.requestFocus();
			return false;
		}
		if(!agreeView.isSelected()){
			Utility.toastGolbalMsg(mActivity, "请同意服务条款");
			return false;
		}
		return true;
	}

	private void UpdateViewState() {
		String pwd = password!=null?password.getText().toString().trim():null;
		boolean isChecked = agreeView!=null?agreeView.isSelected():false;
		// A password made only of spaces trims to empty and keeps the button disabled.
		if(TextUtils.isEmpty(pwd)||!isChecked){
			if(buttonNext!=null){
				buttonNext.setEnabled(false);
			}
		}else{
			if(buttonNext!=null){
				buttonNext.setEnabled(true);
			}
		}
	}
	
}
