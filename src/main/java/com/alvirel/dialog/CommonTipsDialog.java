/*
 * Common dialog in layout style 1 that can vibrate in a repeating pattern while it is shown.
 * Vibration starts on show only when it has been enabled through setVibrator. Both dismiss and
 * cancel stop it.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;

public class CommonTipsDialog extends CommonDialog {

	private boolean isVibrator;

	public String urlString;

	public CommonTipsDialog(@NonNull Context context){
		super(context, 1);
	}

	public void setVibrator(boolean isVibrator) {
		this.isVibrator = isVibrator;
	}

	public void setUrlString(String url) {
		this.urlString = url;
	}

	@Override
	public void show() {
		StartVibrator(getContext());
		super.show();
	}

	@Override
	public void dismiss() {
		StopVibrate(getContext());
		super.dismiss();
	}

	@Override
	public void cancel() {
		StopVibrate(getContext());
		super.cancel();
	}

	public void StartVibrator(Context context){
		if(context == null)return;
		if(!isVibrator)return;
		Vibrator vibrator = null;
		if(context != null)
			vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null){
			// The pattern alternates off and on times in milliseconds: wait 1000, vibrate 10, wait
			// 100, vibrate 1000. Repeat index 0 loops it from the start until it is cancelled.
			long[] vibratorTime = { 1000, 10, 100, 1000 };
			try {
				vibrator.vibrate(vibratorTime, 0);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Cancels whatever the isVibrator flag holds, so turning the flag off after show still lets
	 * dismiss stop the pattern.
	 */
	public void StopVibrate(Context context){
		if(context == null)return;
		Vibrator vibrator = null;
		if(context != null)
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null){
			try {
				vibrator.cancel();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
