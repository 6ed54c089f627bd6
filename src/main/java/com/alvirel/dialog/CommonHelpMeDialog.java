/*
 * Help tip dialog in layout style 1 that fetches its text over the network and shows itself only
 * when the response message is non-empty. ShowTips stops any earlier request before it starts a
 * new one. The confirm callback and onDestroy both stop the request and dismiss the dialog. When
 * the tip is shown, the current day is recorded as the last show time.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCommonQuestion;

public class CommonHelpMeDialog extends CommonDialog {

	public CommonHelpMeDialog(@NonNull Context context) {
		super(context, 1);
		setSureButtonText("确定");
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setOnCommonDialogClickListener(new onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog dialog, int which) {
				onDestroy();
			}
		});
	}

	public void ShowTips() {
		// Stopping the previous request first keeps at most one fetch held by this dialog.
		DestroyResource();
		getCommonQuestion = new NetConnectionGetCommonQuestion(mContext,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object tag, BaseNetConnection.ResponseCode responseCode) {
						if (!TextUtils.isEmpty(responseCode.getMessage())) {
							CommonHelpMeDialog.this.setCommonContent(responseCode.getMessage());
							CommonHelpMeDialog.this.show();
                            mApp.getBaseSystemConfig().setLastShowHelpMeTime(FormatUtile.getCurrentDay());
						}
					}

					@Override
					public void onCanceled(Object tag) {
					}

					@Override
					public void onFailure(Object tag, BaseNetConnection.ResponseCode responseCode) {
					}
				});
		// The request is posted with the fixed argument 8 and the current user's id, and empty or
		// failed responses leave the dialog hidden.
		getCommonQuestion.PostData(8, mApp.getBaseUserInfoConfig().getUserId());
	}

	public void onDestroy() {
        DestroyResource();
        dismiss();
	}

	/**
	 * Clearing the field after StopThread lets ShowTips and onDestroy be called again without
	 * stopping the same thread twice.
	 */
	private void DestroyResource() {
		if (getCommonQuestion != null) {
			getCommonQuestion.StopThread();
			getCommonQuestion = null;
		}
	}

	NetConnectionGetCommonQuestion getCommonQuestion;

}
