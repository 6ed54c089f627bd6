/*
 * Shows the accept and refuse buttons of an order-grab prompt, plus a note taken from system
 * config, and routes clicks. Accept goes to the RealTimeOrderDialog set through setmDialog; refuse
 * goes to the application's speak-order helper.
 */
package com.milanix.beltanex.worker.activity.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

/**
 * 抢单同意/拒绝按钮
 */
public class RealTimeOrderButtonView extends LinearLayout implements
		View.OnClickListener {

	BaseApplication mApp;
	public RealTimeOrderButtonView(Context context) {
		super(context);
		InitView(context);
	}

	public RealTimeOrderButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private View agree;
	private View disagree;
	RealTimeOrderDialog mDialog;
	private void InitView(Context mContext) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_realtime_button, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		// Stops right after inflating in the layout editor, before the application object is
		// needed.
		if (this.isInEditMode()) {
			return;
		}
		mApp = Utility.getBaseApplication(mContext);
		
		TextView temp = (TextView) view.findViewById(R.id.assing_order_note);
		// The note view is optional in the layout, so it is filled only when present.
		if (temp != null) {
			temp.setText(mApp.getBaseSystemConfig().getAssignOrderNote());
		}

		agree = view.findViewById(R.id.agree);
		disagree = view.findViewById(R.id.disagree);

		agree.setOnClickListener(this);
		disagree.setOnClickListener(this);
	}

	public void setmDialog(RealTimeOrderDialog mDialog) {
		this.mDialog = mDialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.agree:
			// Accept does nothing until setmDialog has supplied the dialog.
			if (mDialog != null) {
				mDialog.grab();
			}
			break;
		case R.id.disagree:
			if (mApp != null) {
				// Refuse goes straight to the app helper with argument 1 and does not touch
				// mDialog.
				mApp.getSpeakOrderUtils().refuseGrab(1);
			}
			break;
		}

	}
	

}
