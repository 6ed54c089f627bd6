/*
 * Full-width dialog anchored to the bottom of the screen that hosts an FgbAddTimeView set up from
 * the constructor arguments, with a queue time text line and confirm and cancel views. Both views
 * send clicks to onClick, which acts only on cancel by dismissing. The widgets are public fields.
 */
package com.veltavia.time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kankan.wheel.R;

public class FgbAddTimeZoneDialog extends Dialog implements android.view.View.OnClickListener {

	public View sureView, cancelView;
	public FgbAddTimeView mTimeview;
	public TextView queue_time;

	public FgbAddTimeZoneDialog(Context context, int low, int high, int inte, int curmisstor) {
		super(context, R.style.TimezoneDialog);
		setContentView(R.layout.dialog_add_timezone);
		// Adjusts the window's current attributes in place; setContentView runs first so InitView
		// can find the layout's views.
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		InitView(low, high, inte, curmisstor);
	}



	/***
	 * 布局初始化
	 */
	private void InitView(final int low, final int high, final int inte, final int curmisstor) {

		mTimeview = (FgbAddTimeView) findViewById(R.id.m_timeview);
		// Arguments are the minimum, maximum, minute step and initially selected duration, all in
		// minutes.
		mTimeview.setDuration(low, high, inte, curmisstor);
		queue_time = (TextView) findViewById(R.id.queue_time);
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	/***
	 * 设置排队时间文本
	 */
	public void setQueueTime(String string) {
		queue_time.setText(string);
	}

	@Override
	public void onClick(View v) {
		// Clicks on the confirm view arrive here too but are ignored.
		if (v.equals(cancelView)) {
			dismiss();
		} 
	}
}
