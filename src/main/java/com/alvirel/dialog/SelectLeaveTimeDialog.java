/*
 * Bottom-sheet dialog that wraps a ChooseLeaveView for picking either the start or the end of a
 * leave. The constructor inflates the layout, sizes the window and then binds the views. setType
 * and setDuration therefore only work after construction. Confirming passes the view's show,
 * submit and cache strings to the registered callback, and the caller uses getType to tell which
 * end was being picked.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.veltavia.time.view.ChooseLeaveView;
import com.milanix.beltanex.worker.R;

public class SelectLeaveTimeDialog extends BaseDialog implements
		View.OnClickListener {

	TextView tv_title;
	View close_view;
	ChooseLeaveView choose_view;
	View sure;
	/**
	 * 1 means start time and 2 means end time. Any other value is stored, but the title is left as
	 * it was.
	 */
	int type = 1;
	SelectLeaveTimeCallBack mCallBack;

	public SelectLeaveTimeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_leave_time);
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window win = getWindow();
		ViewGroup.LayoutParams para = win.getAttributes();
		para.width = ViewGroup.LayoutParams.MATCH_PARENT;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
	}

	private void InitView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		close_view = findViewById(R.id.close_view);
		close_view.setOnClickListener(this);
		choose_view = (ChooseLeaveView) findViewById(R.id.choose_view);
		sure = findViewById(R.id.sure);
		sure.setOnClickListener(this);
	}

	/**
	 * Restores an earlier cached time into the picker. A null or empty string keeps the picker's
	 * current value.
	 */
	public void setDuration(String caheTime, boolean isStart) {
		if (!TextUtils.isEmpty(caheTime)) {
			choose_view.setTime(caheTime, isStart);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close view dismisses the dialog. Confirming reports to the callback and leaves
		// the dialog open.
		if (v.equals(close_view)) {
			dismiss();
		} else if (v.equals(sure)) {
			if(mCallBack!=null){
				mCallBack.onSure(choose_view.getShowTime(),
						choose_view.getSubmitTime(), choose_view.getCacheTime());
			}
		}
	}

	public void setType(int type) {
		this.type = type;
		if (this.type == 1) {
			tv_title.setText("选择开始时间");
		} else if (this.type == 2) {
			tv_title.setText("选择结束时间");
		}
	}

	public int getType() {
		return type;
	}

	public void setCallBack(SelectLeaveTimeCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public interface SelectLeaveTimeCallBack {
		void onSure(String showTime, String submitTime, String cacheTime);
	}
}
