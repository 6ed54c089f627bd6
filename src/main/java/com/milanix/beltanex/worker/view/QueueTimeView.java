/*
 * Hosts the inflated queue-duration picker panel inside this LinearLayout and passes its confirm
 * and cancel taps to a QueueTimeDialogCallback. The picker's time and length are read only when
 * confirm is tapped. show and dismiss only play an animation and change visibility, and dismiss
 * uses INVISIBLE, so the panel keeps its layout space while hidden and the parent does not reflow.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.veltavia.time.view.FgbAddTimeView;

public class QueueTimeView extends LinearLayout implements View.OnClickListener {

	private QueueTimeDialogCallback mCallback;
	
	public TextView timezoneTitle;
	public FgbAddTimeView mTimeview;
	public TextView mTime;
	public View sureView;
	public View cancelView;
	
	public QueueTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}
	
	private void InitView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_z_timezone, null);
		addView(view);
		mTimeview = (FgbAddTimeView) findViewById(R.id.m_timeview);
		mTimeview.setDuration(10, 10070, 10, 0);
		
		timezoneTitle = (TextView)findViewById(R.id.title);
		timezoneTitle.setText("选择排队时长");

		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);

		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}
	
	public void show() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter);
		startAnimation(animation);
		setVisibility(View.VISIBLE);
	}
	
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
		startAnimation(animation);
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * setCallback must run before either button is tapped, because mCallback is used here without
	 * a null check. The first argument passed to the callback is always null.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(sureView)) {
			mCallback.onSure(null, mTimeview.getTime(),mTimeview.getTimeLength());
		}else if (v.equals(cancelView)) {
			mCallback.onCancel(null);
		}
	}
	public void setCallback(QueueTimeDialogCallback callback){
		this.mCallback=callback;
	}

	
}
