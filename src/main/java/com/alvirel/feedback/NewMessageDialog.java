/*
 * Full-width dialog that asks the user to act on a new message. The caller stores a chat id, order
 * id and type through setChatID. The confirm button routes by that type, and either button
 * dismisses the dialog.
 */
package com.alvirel.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.service.DaemonService;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class NewMessageDialog extends Dialog implements View.OnClickListener {
	View sureView, cancelView;
	BaseApplication mApp;
	/**
	 * The defaults "0" and "" are used if setChatID is never called before the user taps confirm.
	 */
	String chatID = "0", orderID = "";
	int type = 0;// 0系统消息，1订单投诉

	public NewMessageDialog(Context context) {
		super(context, R.style.FDialog);
		this.setContentView(R.layout.dialog_new_msg);
		mApp = Utility.getBaseApplication(context);
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
	}

	private void InitView() {
		sureView = findViewById(R.id.sure);
		cancelView = findViewById(R.id.cancel);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	public void setChatID(String id, String orderID, int type) {
		this.chatID = id;
		this.orderID = orderID;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(sureView)) {// 马上去处理
			gotoFeedback(type);
		} else if (v.equals(cancelView)) {// 稍后处理

		}

		dismiss();
	}

	public void gotoFeedback(int feedbackType) {
		if (feedbackType == 0) {
			// Type 0 resets this chat's unread count to zero before opening the chat screen with
			// both ids.
			mApp.getBaseSystemConfig().putPidUnReadCount(chatID, 0);
			Intent mIntent = new Intent(getContext(), FeedbackChatNewActivity.class);
			mIntent.putExtra("ChatId", chatID);
			mIntent.putExtra("OrderId", orderID);
			getContext().startActivity(mIntent);
		} else if (feedbackType == 1) {
			// Type 1 sends the order id to the daemon service with request type 28 instead of
			// opening a screen; any other type does nothing.
			Intent stopIntent = new Intent(getContext(), DaemonService.class);
			stopIntent.putExtra("Type", 28);
			stopIntent.putExtra("OrderId", orderID);
			mApp.StartFinalsOService(stopIntent);
		}
	}
}
