/*
 * Full-width, bottom-pinned picker dialog inflated from the dialog_timezone_new layout. The
 * constructor configures the window and passes the range, type, immediate option and step to
 * TimeView.setDuration. The confirm button copies the chosen text into the supplied TextView.
 */
package com.alvirel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kankan.wheel.R;

public class TimeZoneDialogNew extends Dialog implements View.OnClickListener {
	public TextView mTime;
	public TimeView mTimeview;
	public TextView timezoneTitle;
	public View sureView;
	public View cancelView;

	public TimeZoneDialogNew(Context context,TextView mTime,int miniInteger, int maxInteger,int mType, int IsImmediatelylineUpOpen,int UnitInterval) {
		super(context, R.style.TimezoneDialog);
		setContentView(R.layout.dialog_timezone_new);
		this.mTime = mTime;
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		InitView(miniInteger, maxInteger, mType, IsImmediatelylineUpOpen,UnitInterval);
	}

	private void InitView(int miniInteger, int maxInteger, int mType, int IsImmediatelylineUpOpen, int UnitInterval) {
		mTimeview = (TimeView) findViewById(R.id.m_timeview);
		// Calling setDuration inside the constructor means the wheels hold values by the time the
		// constructor returns.
		mTimeview.setDuration(miniInteger, maxInteger,mType, IsImmediatelylineUpOpen,UnitInterval);
		timezoneTitle = (TextView) findViewById(R.id.title);
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public void setTitle(String title) {
        timezoneTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// On confirm the TextView receives getTime's result, either an immediate label or a day
		// plus HH:mm; every click, confirm or not, ends in dismiss.
		if(v.equals(sureView)){
			mTime.setText(mTimeview.getTime());
		}else if(v.equals(cancelView)){
		}
		dismiss();
	}

}
