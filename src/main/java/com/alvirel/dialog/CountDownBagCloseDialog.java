/*
 * Dialog shown over the red packet countdown activity that either offers to open a packet or
 * reports a credited amount with an offer to increase it. UpdateData chooses which of the two
 * panels is visible from the packet's state and code. Each button calls back into the owning
 * activity and does not act on its own. Touches outside are ignored, and the back key calls the
 * activity's endDialogCancel instead of the default cancel.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;

public class CountDownBagCloseDialog extends BaseDialog implements View.OnClickListener{

	View type_open_bag,btn_open_bag,cancel,type_increase_bag,btn_increase_bag;
	TextView tv_bag_money,btn_abandon_increase;
	
	CountDownPacketActivity mPacketActivity;

	public CountDownBagCloseDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_count_down_bag_close);
		setCanceledOnTouchOutside(false);
		
		// The context must be a CountDownPacketActivity, because any other context makes this cast
		// throw a ClassCastException.
		mPacketActivity = (CountDownPacketActivity)context;
		
		InitWindows();
		InitView();
	}
	
	private void InitWindows(){
		Window window = getWindow();
		if(window != null){
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setWindowAnimations(R.style.count_bag_dialog_anim);
		}
		
	}
	private void InitView(){
		type_open_bag = findViewById(R.id.type_open_bag);
		btn_open_bag = findViewById(R.id.btn_open_bag);
		btn_open_bag.setOnClickListener(this);
		
		type_increase_bag = findViewById(R.id.type_increase_bag);
		tv_bag_money = (TextView)findViewById(R.id.tv_bag_money);
		btn_increase_bag = findViewById(R.id.btn_increase_bag);
		btn_increase_bag.setOnClickListener(this);
		btn_abandon_increase = (TextView)findViewById(R.id.btn_abandon_increase);
		btn_abandon_increase.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btn_abandon_increase.setOnClickListener(this);
		
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
	}
	
	public void UpdateData(CountDownPacketActivity.CountDownPacketInfo info){
		if(info == null)return;
		// A state of 4 or a code above 1 selects the credited panel, so code 2 shows the increase
		// offer even when the state is not 4.
		if(info.getRedPacketState() == 4 ||
				info.getRedPacketCode() > 1){
			type_open_bag.setVisibility(View.GONE);
			type_increase_bag.setVisibility(View.VISIBLE);
			// Types 1, 2 and 3 choose the unit text, and any other type leaves the amount text
			// unchanged.
			if(info.getRedPacketType() == 1){
				tv_bag_money.setText(info.getRedPacketMoney() + "元已到账户余额！");
			}else if (info.getRedPacketType() == 2) {
				tv_bag_money.setText(info.getRedPacketMoney() + "U币已到您的账户！");
			}else if (info.getRedPacketType() == 3) {
				tv_bag_money.setText(info.getRedPacketMoney() + "指数已到您的账户！");
			}
		}else {
			type_open_bag.setVisibility(View.VISIBLE);
			type_increase_bag.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Opening and increasing both request action 2 from the activity, while abandoning
		// requests action 3, each with an empty second argument.
		if(v.equals(btn_open_bag)){
			if(mPacketActivity != null){
				mPacketActivity.getPacketInfo(2, "");
			}
		}else if (v.equals(btn_increase_bag)) {
			if(mPacketActivity != null){
				mPacketActivity.getPacketInfo(2, "");
			}
		}else if (v.equals(btn_abandon_increase)) {
			if(mPacketActivity != null){
				mPacketActivity.getPacketInfo(3, "");
			}
		}else if (v.equals(cancel)) {
			// The close button only calls closeDialogCancel on the activity and does not dismiss
			// the dialog here.
			if(mPacketActivity != null){
				mPacketActivity.closeDialogCancel();
			}
		}
		
	}

	/**
	 * Super is not called, so the back key does not cancel the dialog by itself, and the
	 * activity's endDialogCancel runs instead.
	 */
	@Override
	public void onBackPressed() {
		if(mPacketActivity != null){
			mPacketActivity.endDialogCancel();
		}
	}
}
