package com.alvirel.record;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Posted to the main thread on each timer tick. It scales the wave view by the current volume,
 * shows the countdown, and stops recording at limitTime seconds.
 */
public class FRecorderRunnable implements Runnable {

	View mWaveView;
	final int TAG = -16733695;
	float current = 0;
	TextView speechTip;
	FRecorderPlayer mPlayer = null;

	public void setPlayer(FRecorderPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public FRecorderRunnable(View mWaveView, TextView speechTip) {
		this.mWaveView = mWaveView;
		this.speechTip = speechTip;
		current = 0;
	}

	public void run() {

		if (mWaveView != null) {
			Integer wTag = (Integer) mWaveView.getTag(TAG);
			// The first run stores the layout height under TAG as the base value. Later scaling
			// then does not compound on an already scaled height.
			if (wTag == null) {
				wTag = mWaveView.getLayoutParams().height;
				mWaveView.setTag(TAG, wTag);
			}
			ViewGroup.LayoutParams layoutParams = mWaveView.getLayoutParams();
			layoutParams.height = (int) (current * wTag);
			// 避免太低导致动画无法播放
			layoutParams.height = Math.max(layoutParams.height, mWaveView.getMeasuredWidth());
			mWaveView.setLayoutParams(layoutParams);
		}

		if (mPlayer != null && speechTip != null && mPlayer.limitTime > 0) {
			int remainTime = mPlayer.limitTime * 1000 - (int) mPlayer.getTime();
			// Fires only when time equals limitTime * 1000 exactly, for example 60000 when
			// limitTime is 60.
			if (remainTime == 0) {
				Log.e("Funs", "FRecorderRunnable");
				mPlayer.stopRecord(false);
				// Set after the call, so that this stopRecord itself is not swallowed; only the
				// next one is.
				mPlayer.isOverTime = true;
			} else if (remainTime < mPlayer.countdownTime * 1000) {
				// For example, with limitTime 60 and countdownTime 6, the text appears once less
				// than 6000 ms remain. At 5900 ms it shows 5.
				speechTip.setText("还可以说" + (remainTime / 1000) + "秒");
			}
		}
	}

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
	}

}
