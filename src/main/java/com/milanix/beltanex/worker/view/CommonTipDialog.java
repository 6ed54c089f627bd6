/*
 * Shows a one-button tip dialog on BaseDialog, with chained setters for title, content, button
 * label and listener. While open it runs the same looping vibration as the confirm dialog when
 * setTitle asks for it. show starts vibration, and dismiss and cancel stop it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.milanix.beltanex.worker.R;

public class CommonTipDialog extends BaseDialog implements
		android.view.View.OnClickListener {

	TextView contentTextView;
	TextView titleTextView;
	public String titleString;
	public String contentString;
	/**
	 * Stored by setUrlString and public for callers; nothing in this class reads it.
	 */
	public String urlString;
	public boolean isVibrator;
	private TextView tv_yes;

	public CommonTipDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_common_tips);
		InitView();
	}

	private void InitView() {
		titleTextView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(R.id.content);
		tv_yes = (TextView) findViewById(R.id.sure);
		tv_yes.setOnClickListener(this);
	}

	public CommonTipDialog setTitle(String str, boolean isV) {
		titleString = str;
		isVibrator = isV;
		titleTextView.setText(str);
		return this;
	}

	public CommonTipDialog setContent(String str) {
		contentString = str;
		contentTextView.setText(str);
		return this;
	}

	public CommonTipDialog setUrlString(String url) {
		this.urlString = url;
		return this;
	}

	public CommonTipDialog setSureDialog(String str) {
		tv_yes.setText(str);
		return this;
	}

	/**
	 * Replacing the listener removes the button's built-in dismiss, so the caller must close the
	 * dialog itself.
	 */
	public CommonTipDialog setSureOnClickListener(View.OnClickListener listener) {
		tv_yes.setOnClickListener(listener);
		return this;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(tv_yes)) {
			dismiss();
		}
	}

	@Override
	public void show() {
		StartVibrator(getContext());
		super.show();
	}

	@Override
	public void dismiss() {
		StopVibrate(getContext());
		// Unlike the confirm dialog, a failing super.dismiss propagates here, though vibration has
		// already been stopped.
		super.dismiss();
	}

	@Override
	public void cancel() {
		StopVibrate(getContext());
		super.cancel();
	}

	/**
	 * Returns the mContext field inherited from BaseDialog.
	 */
	public Context getActivity() {
		return mContext;
	}

	public void StartVibrator(Context mContexts) {
		if (mContexts == null) {
			return;
		}
		if (!isVibrator) {
			return;
		}
		Vibrator vibrator = null;
		if (mContexts != null) {
			vibrator = (Vibrator) mContexts
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (vibrator != null) {
			// Same loop: 1000 ms off, 10 on, 100 off, 1000 on, repeated from index 0 until
			// StopVibrate cancels it.
			long[] patter = { 1000, 10, 100, 1000 };
			try {
				vibrator.vibrate(patter, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void StopVibrate(Context mContexts) {
		if (mContexts == null) {
			return;
		}
		Vibrator vibrator = null;
		if (mContexts != null) {
			vibrator = (Vibrator) mContexts
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (vibrator != null) {
			try {
				vibrator.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
