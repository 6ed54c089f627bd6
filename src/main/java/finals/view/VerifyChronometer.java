/*
 * Countdown button built on Chronometer: startCount disables it and starts ticking, and each tick
 * either shows a decreasing counter or, once DOWN_TIME_INTERVAL seconds have passed since the
 * base, stops and re-enables it with a resend label. The number shown comes from times and drops
 * by one per tick, while the end is judged from elapsed time, so the two are tracked separately.
 * times is kept in SavedState, and a restore restarts the countdown with the base moved back.
 */
package finals.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.milanix.beltanex.worker.R;

public class VerifyChronometer extends Chronometer implements Chronometer.OnChronometerTickListener {
	/**
	 * Seconds left to display; it drops after each displayed tick and is saved across state
	 * restores.
	 */
	int times;
	private boolean isNeedBackground = true;
    private int textColor = Color.WHITE;// 字体颜色
    private String againTextString;
    /**
     * Countdown length in seconds, used by the tick check and by the restore; it is 120 unless
     * setDOWN_TIME_INTERVAL changes it.
     */
    private int DOWN_TIME_INTERVAL = 120;
	public VerifyChronometer(Context context) {
		super(context);
		InitData();
	}

	public VerifyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	/**
	* 初始化
	 */
	private void InitData() {
		setOnChronometerTickListener(VerifyChronometer.this);
	}
	
	/**
	 * 开始计时,times 计时秒数
	 * @param times
	 */
	public void startCount(int times) {
		this.times=times;
		// Stays disabled until the countdown ends, so the button can't be pressed again meanwhile.
		setEnabled(false);
		setBase(SystemClock.elapsedRealtime());
		start();
	}
	
	/**
	 * 停止计时
	 */
	public void StopCount() {
		this.stop();
		this.setEnabled(true);
		this.setText("重新发送");
	}

	
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// 设置计时
		if (SystemClock.elapsedRealtime() - getBase() > DOWN_TIME_INTERVAL * 1000) {
			VerifyChronometer.this.stop();
			VerifyChronometer.this.setText("重新发送");
			if (isNeedBackground) {
				VerifyChronometer.this
						.setBackgroundResource(R.drawable.chronometer_bg_normal);
			}
			VerifyChronometer.this.setEnabled(true);
		} else {

			if (!TextUtils.isEmpty(againTextString)) {
				// Post-decrement: the label shows the current value, and then times drops by one.
				VerifyChronometer.this.setText(againTextString+"("+(times--)+")");
			} else {
				VerifyChronometer.this.setText("重发(" + (times--) + ")");
			}

			if (isNeedBackground) {
				VerifyChronometer.this
						.setBackgroundResource(R.drawable.chronometer_bg_pressed);
			}
			VerifyChronometer.this.setEnabled(false);
		}
	}
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		state.timeCount = times;
		return state;
	}
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		times=ss.timeCount;
		// Restarts only when seconds remained; startCount sets the base to now, and the next line
		// moves it back so elapsed time matches. With times 30 and the default of 120, the base
		// moves back 90 s, leaving 30 s until the stop branch.
		if(times>0){
			startCount(times);
			setBase(SystemClock.elapsedRealtime() - (DOWN_TIME_INTERVAL - times) * 1000L);
		}
	}

    public void setIsNeedBackGround(boolean isNeedBackground) {
        this.isNeedBackground = isNeedBackground;
    }

    public void setChromerTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAgainTextString(String str) {
        this.againTextString = str;
    }

    public void setDOWN_TIME_INTERVAL(int time) {
        this.DOWN_TIME_INTERVAL=time;
    }

    /**
     * Carries times through the framework's state save; the constructor reads it in the order
     * writeToParcel writes it, after the superclass data.
     */
    public static class SavedState extends View.BaseSavedState {
		int timeCount = 0;

		public SavedState(Parcel in) {
			super(in);
			timeCount = in.readInt();
		}
		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(timeCount);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
