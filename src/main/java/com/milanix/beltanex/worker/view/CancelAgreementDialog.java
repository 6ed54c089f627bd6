/*
 * Runs a two-purpose confirmation dialog chosen by setType: type 0 walks a contract-cancellation
 * request through password, reason and confirmation steps, and type 1 collects an order-completion
 * reason for a caller-supplied callback. The left button advances the current flow and the right
 * button hides the keyboard and closes the dialog. The cancellation path checks the typed password
 * against the stored user config, then posts the password and reason through
 * NetConnectionCancelAgreement and shows the server message in a CommonTipDialog. Callers should
 * call onDestroy so a request that is still running is stopped.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionCancelAgreement;

public class CancelAgreementDialog extends Dialog implements
		android.view.View.OnClickListener {

	public TextView content_title;
	/**
	 * Only used by the type 1 flow; while it is null, a valid completion reason leaves the dialog
	 * open.
	 */
	CompleteOrderCallBack mCompleteCallBack;

	EditText reasonEditText, editText;
	TextView notification_txt, complete_reason;
	Button left_btn, right_btn;
	String reasonString;
	String passwordString;
	Context context;
	/**
	 * step is the position in the cancellation flow (0 password, 1 reason, anything else confirm)
	 * and starts at 0 without setStep being called; Type selects which flow the left button
	 * drives.
	 */
	int step, Type;
	BaseApplication mApp;

	public CancelAgreementDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_cancel_agreement);
		cancelAgreement = null;
		Type = 0;
		this.context = context;
		mApp = Utility.getBaseApplication(this.context);
		InitView();
		openKeyboard();
	}

	private void InitView() {
		content_title = (TextView) findViewById(R.id.content_title);
		reasonEditText = (EditText) findViewById(R.id.reason);
		editText = (EditText) findViewById(R.id.edit);
		notification_txt = (TextView) findViewById(R.id.notification_txt);
		complete_reason = (TextView) findViewById(R.id.complete_reason);
		left_btn = (Button) findViewById(R.id.left_button);
		left_btn.setOnClickListener(this);
		right_btn = (Button) findViewById(R.id.right_button);
		right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The left button is the confirm action for both flows; any other Type value makes it do
		// nothing.
		case R.id.left_button:

			if (Type == 0) {
				GoCancelAgreement();
			} else if (Type == 1) {
				GoCanCompleteOrder();
			}

			break;
		case R.id.right_button:

			hideKeyboard();
			dismiss();
			break;
		default:
			break;
		}
	}

	private void GoCancelAgreement() {
		// Each click advances at most one step, so the password must match before the reason field
		// is shown, and the reason must be non-empty before the confirmation screen appears.
		switch (step) {
		case 0:

			passwordString = editText.getText().toString().trim();
			if (TextUtils.isEmpty(passwordString)) {
				Utility.toastGolbalMsg(context, "密码不能为空");
				return;
			}

			// The check is a plain string comparison with the locally stored password, made before
			// any network call.
			String password = mApp.getBaseUserInfoConfig().getPassword();
			if (passwordString.equals(password)) {
				setStep(1);
				hideKeyboard();
			} else {
				Utility.toastGolbalMsg(context, "密码不正确");
			}
			break;
		case 1:

			reasonString = reasonEditText.getText().toString().trim();

			if (TextUtils.isEmpty(reasonString)) {
				Utility.toastGolbalMsg(context, "原因不能为空");
				return;
			} else {
				setStep(2);
				hideKeyboard();
			}
			break;
		case 2:

			// Without a network the dialog stays open on the confirmation step so the user can try
			// again.
			if (!DeviceUtils.isHasNetWork(context)) {
				Utility.toastGolbalMsg(context, context
						.getResources().getString(R.string.app_nonetwork));
				return;
			}
			// The dialog is dismissed first; the result arrives later as a separate tip dialog
			// built on the same context.
			dismiss();
			SubmitCancelAgreement();
			break;

		default:
			break;
		}
	}

	NetConnectionCancelAgreement cancelAgreement = null;

	private void SubmitCancelAgreement() {

		// Stops any earlier request so that only one submission is in flight and the field holds
		// that latest one.
		StopSubmitCancelAgreement();

		NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object tObject, BaseNetConnection.ResponseCode mCode) {
				// Success and failure are both shown only through the response code's message, so
				// the user sees whatever text the server sent.
				ShowCancelAgreementTips(mCode.getMessage());
			}

			@Override
			public void onFailure(Object tObject, BaseNetConnection.ResponseCode mCode) {
				ShowCancelAgreementTips(mCode.getMessage());
			}

			@Override
			public void onCanceled(Object tObject) {

			}
		};

		cancelAgreement = new NetConnectionCancelAgreement(context, callback);
		cancelAgreement.PostData(passwordString, reasonString);
	}

	private void StopSubmitCancelAgreement() {
		if (cancelAgreement != null) {
			cancelAgreement.StopThread();
			cancelAgreement = null;
		}
	}

	private void ShowCancelAgreementTips(String message) {
		CommonTipDialog dialog = new CommonTipDialog(context);
		dialog.setTitle("", false).setContent(message).show();
	}

	private void GoCanCompleteOrder() {

		reasonString = reasonEditText.getText().toString().trim();
		// Counts characters after trimming, so a 19-character reason with leading spaces is still
		// rejected.
		if (reasonString.length() < 20) {
			Utility.toastGolbalMsg(context, "完成订单原因不得少于20字");
			return;
		} else {
			if (mCompleteCallBack != null) {
				mCompleteCallBack.completeOrder();
				hideKeyboard();
				dismiss();
			}
		}

	}

	/**
	 * Public so callers can reset the flow; it resets the matching input field and reopens the
	 * keyboard for steps 0 and 1.
	 */
	public void setStep(int step) {
		this.step = step;
		switch (this.step) {
		case 0:
			content_title.setText("申请解约");
			reasonEditText.setVisibility(View.GONE);
			notification_txt.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.setText("");
			openKeyboard();
			break;
		case 1:
			content_title.setText("您确定申请解约吗？\n通过审核后将永久无法\n使用UU跑腿接单");
			reasonEditText.setVisibility(View.VISIBLE);
			reasonEditText.setText("");
			editText.setVisibility(View.GONE);
			notification_txt.setVisibility(View.GONE);
			openKeyboard();
			break;
		// Step 2 and any other value show the confirmation screen with the notification text set
		// through setNotification.
		default:
			content_title.setText("您确定申请解约?");
			reasonEditText.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);
			notification_txt.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void openKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state instead of only showing it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void hideKeyboard() {
		// peekDecorView returns null until the window has a decor view, and then no keyboard is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void setNotification(String string) {
		if (notification_txt != null) {
			notification_txt.setText(string);
		}
	}

	public void setCompleteReason(String reason) {
		// Empty or null input leaves the previous text and visibility unchanged.
		if (!TextUtils.isEmpty(reason)) {
			complete_reason.setText(reason);
			complete_reason.setVisibility(View.VISIBLE);
		}
	}

	public String getCompleteReason() {
		// Returns the reason from the last left-button click, or null if no reason was read yet.
		return reasonString;
	}

	public void setType(int type) {
		Type = type;
		if (Type == 0) {
			content_title.setText("申请解约");
			reasonEditText.setHint("请填写解约原因...");
			editText.setVisibility(View.VISIBLE);
		} else if (Type == 1) {
			// The completion flow hides the title and the password field and shows only the reason
			// input.
			content_title.setVisibility(View.GONE);
			reasonEditText.setHint("输入完成原因,不少于20个字");
			editText.setVisibility(View.GONE);
			complete_reason.setText("");
		}
	}

	public void onDestroy() {
		StopSubmitCancelAgreement();
	}

	public void setCompleteCallBack(CompleteOrderCallBack mCompleteCallBack) {
		this.mCompleteCallBack = mCompleteCallBack;
	}

	public interface CompleteOrderCallBack {
		public void completeOrder();
	}

}
