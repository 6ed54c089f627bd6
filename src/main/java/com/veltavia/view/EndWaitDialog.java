package com.veltavia.view;

import android.content.Context;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;

/**
 * Asks the runner to confirm the end of the timed wait. Sure sends the end through the timing
 * dialog; cancel brings the timing dialog back.
 */
public class EndWaitDialog extends CommonDialog {

	IndentCalculatorTimeAndBackDialog mDialog;

	public EndWaitDialog(Context context) {
		super(context, 0);
		setCommonContent("确认结束计时？");
		setSureButtonText("确定");
		setCancelButtonText("取消");
		setOnCommonDialogClickListener(new onCommonDialogClickListener() {
			@Override
			public void onClick(BaseDialog dialog, int which) {
				if (mDialog == null) {
					return;
				}
				if (which == 1) {
					mDialog.StartOrStopCount();
				} else {
					mDialog.show();
				}
			}
		});
	}

	public void setDialog(IndentCalculatorTimeAndBackDialog dialog) {
		mDialog = dialog;
	}
}
