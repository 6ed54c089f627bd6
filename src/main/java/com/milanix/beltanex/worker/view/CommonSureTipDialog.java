/*
 * Shows a two-button confirm dialog whose title, text, button labels and listeners come from
 * chained setters, and which can vibrate in a loop while open. setTitle decides whether it
 * vibrates, so it must be called before show. show starts the pattern, and dismiss and cancel both
 * stop it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class CommonSureTipDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView contentTextView;
	TextView titleTextView;
	public String titleString;
	public String contentString;
	/**
	 * Read only by StartVibrator and false by default, so there is no vibration unless setTitle
	 * passes true.
	 */
	public boolean isVibrator;
	private TextView tv_cancel, tv_yes;

	public CommonSureTipDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_call);
		InitView();
	}

	private void InitView() {
		titleTextView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(R.id.title_text);
		tv_yes = (TextView) findViewById(R.id.sure);
		tv_yes.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.cancel);
		tv_cancel.setOnClickListener(this);
	}

	public CommonSureTipDialog setTitle(String str, boolean isV) {
		titleString = str;
		isVibrator = isV;
		titleTextView.setText(str);
		return this;
	}

	public CommonSureTipDialog setContent(String str) {
		contentString = str;
		contentTextView.setText(str);
		return this;
	}

	public CommonSureTipDialog setContentGravity(int gravity) {
		if (contentTextView != null) {
			contentTextView.setGravity(gravity);
		} else
			Log.i("Finals", "contentTextView== NULL");
		return this;
	}

	public CommonSureTipDialog setSureDialog(String str) {
		tv_yes.setText(str);
		return this;
	}

	public CommonSureTipDialog setCancelDialog(String str) {
		tv_cancel.setText(str);
		return this;
	}

	/**
	 * Replaces the dialog's own listener on this button, so the button no longer dismisses by
	 * itself; the caller's listener must dismiss if the dialog should close.
	 */
	public CommonSureTipDialog setSureOnClickListener(View.OnClickListener listener) {
		tv_yes.setOnClickListener(listener);
		return this;
	}

	public CommonSureTipDialog setCancelOnClickListener(
			View.OnClickListener listener) {
		tv_cancel.setOnClickListener(listener);
		return this;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(tv_yes)) {
			dismiss();
		} else if (view.equals(tv_cancel)) {
			dismiss();
		}
	}

	@Override
	public void show() {
		// Vibration starts before the window is shown.
		StartVibrator(getContext());
		super.show();
	}

	@Override
	public void dismiss() {
		StopVibrate(getContext());
		// A failing super.dismiss is printed rather than thrown, and vibration has already been
		// stopped by then.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void cancel() {
		StopVibrate(getContext());
		super.cancel();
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
			// Android reads this as off/on times in ms: wait 1000, buzz 10, wait 100, buzz 1000.
			// Repeat index 0 loops from the start until cancel.
			long[] patter = { 1000, 10, 100, 1000 };
			try {
				vibrator.vibrate(patter, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls cancel whatever isVibrator says, so it also runs when no vibration was started.
	 */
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
