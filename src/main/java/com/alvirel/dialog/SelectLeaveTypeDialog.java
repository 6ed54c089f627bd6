/*
 * Bottom-sheet dialog that lists fixed leave reasons in a ChooseLeaveTypeView. Confirming reports
 * the selected reason string to the callback and then closes the dialog. The constructor order
 * matters: InitView must bind choose_view before InitData feeds it the reason list.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.veltavia.time.view.ChooseLeaveTypeView;
import com.milanix.beltanex.worker.R;

public class SelectLeaveTypeDialog extends BaseDialog implements
		View.OnClickListener {

	View close_view;
	ChooseLeaveTypeView choose_view;
	View sure;

	SelectLeaveTypeCallBack mCallBack;

	public SelectLeaveTypeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_select_leave_type);
		InitWindow();
		InitView();
		InitData();
	}

	private void InitWindow() {
		Window win = getWindow();
		ViewGroup.LayoutParams para = win.getAttributes();
		para.width = ViewGroup.LayoutParams.MATCH_PARENT;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
	}

	private void InitView() {
		close_view = findViewById(R.id.close_view);
		close_view.setOnClickListener(this);
		choose_view = (ChooseLeaveTypeView) findViewById(R.id.choose_view);
		sure = findViewById(R.id.sure);
		sure.setOnClickListener(this);

	}

	private void InitData() {
		// Four fixed reasons in display order. The callback receives whatever string getSelectType
		// returns from this list.
		String[] mData=new String[]{"回老家","生病","上班太忙","其他个人原因"};
		choose_view.setData(mData);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(close_view)) {
			dismiss();
		} else if (v.equals(sure)) {
			if(mCallBack!=null){
				mCallBack.onSure(choose_view.getSelectType());
			}
			// Runs whether or not a callback is set, so confirming always closes the dialog.
			dismiss();
		}
	}
	
	public void setCallBack(SelectLeaveTypeCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public interface SelectLeaveTypeCallBack {
		void onSure(String leaveType);
	}
}
