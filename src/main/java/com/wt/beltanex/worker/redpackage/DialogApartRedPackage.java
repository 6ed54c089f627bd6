/*
 * Shows the result of opening a red packet in a full-screen dialog over a chat screen: the
 * sender's avatar and name, then either the amount received or a state message, plus a link to the
 * packet's record list. The constructor inflates the layout, sets the window flags and binds the
 * views. The caller then fills it with initData for a received amount or with setStateMessage for
 * any other outcome. Both store PacketID and customContent, which gotoRedPacketRecord later passes
 * to RedPacketListActivity. UpdateGravity repositions the card, and onDestory releases the image
 * loader before dismissing.
 */
package com.wt.beltanex.worker.redpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;

import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.view.CircleTextView;

public class DialogApartRedPackage extends Dialog implements View.OnClickListener {
	LinearLayout mRootView;
	View close;
	CircleTextView driver_head;
	TextView red_txt_driver_name;
	TextView txt_red_package_desc;
	TextView txt_red_package_title;
	TextView txt_red_packagt_save;
	View check_others;

	long GroupID;
	BaseApplication app;
	String PacketID;
	String PacketPassword;
	CustomContent customContent;

	FImageLoader fImageLoader;
	FinalsChatActivity mContext;
	RedPacketStateModel model;

	public DialogApartRedPackage(Activity context) {
		super(context, R.style.FDialogFinish);
		setContentView(R.layout.dialog_red_envelops_grab);
		// mContext is assigned only for a FinalsChatActivity, and the next line already reads it,
		// so the constructor relies on being given that activity.
		if (context instanceof FinalsChatActivity) {
			mContext = (FinalsChatActivity) context;
		}
		app = (BaseApplication) mContext.getApplicationContext();
		fImageLoader = new FImageLoader(mContext);
		initWindow();
		initView();
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		// These flags let the dialog appear over the lock screen and wake the display, so a packet
		// result can show while the device is locked.
		dialogWindow
				.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		dialogWindow
				.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The window fills the screen; where the visible card sits inside it is decided by the
		// root view's gravity (see UpdateGravity).
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWindow.setGravity(Gravity.CENTER);
		this.getWindow().setWindowAnimations(R.style.realtime_dialog_window);
	}

	private void initView() {
		mRootView = (LinearLayout) findViewById(R.id.root_view);
		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		driver_head = (CircleTextView) findViewById(R.id.driver_head);
		red_txt_driver_name = (TextView) findViewById(R.id.red_txt_driver_name);
		txt_red_package_desc = (TextView) findViewById(R.id.txt_red_package_desc);
		txt_red_package_title = (TextView) findViewById(R.id.txt_red_package_title);
		txt_red_packagt_save = (TextView) findViewById(R.id.txt_red_packagt_save);
		check_others = findViewById(R.id.check_others);
		check_others.setOnClickListener(this);
	}

	public void initData(double Money, FinalsChatMemberModel member,
			CustomContent customContent) {
		// GroupID is refreshed from the app config on every call, even when member or
		// customContent is null and nothing else is shown.
		GroupID = app.getBaseAppConfig().getGroupid();
		if (member != null && customContent != null) {
			this.customContent = customContent;
			this.PacketID = customContent.getStringValue("ID");
			if(!TextUtils.isEmpty(member.getDriverPhoto())&&fImageLoader!=null){
				fImageLoader.display(driver_head, member.getDriverPhoto());
			}else{
				driver_head.setImageResource(R.drawable.f_new_user_head);
			}
			red_txt_driver_name.setText("来自"+member.getDriverName());
			txt_red_packagt_save.setText("已存入余额");
			
			// With zero or negative Money the title, description and visibility of the save and
			// record views are left as the layout or an earlier call set them.
			if(Money>0){
				int Color=mContext.getResources().getColor(R.color.txt_red_packet_money);
				if (customContent.getStringValue("MessageType").equals("UU_RED_BAG")) {
				    // The range passed to Utility.setText is the two-character suffix "U币". Money
				    // is truncated to an int, e.g. 12.9 gives "12U币", length 4, range 2 to 4.
				    Utility.setText(txt_red_package_title, ((int)Money + "U币"), ((int)Money + "U币").length() - 2, ((int)Money + "U币").length(), 26, Color);
				} else {
					// Here the range is the one-character "元" suffix, and Money keeps its double
					// form, e.g. 8.5 gives "8.5元", length 4, range 3 to 4, while 8.0 gives "8.0元".
					Utility.setText(txt_red_package_title, (Money + "元"), (Money + "元").length() - 1, (Money + "元").length(), 26, Color);
				}
				txt_red_package_desc.setText("口令红包");
				txt_red_packagt_save.setVisibility(View.VISIBLE);
				check_others.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_others:
			gotoRedPacketRecord();
			break;
		case R.id.close:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		dismiss();
	}

	public void gotoRedPacketRecord() {
		Intent intent = new Intent(mContext, RedPacketListActivity.class);
		// PacketID is whatever the last initData or setStateMessage call stored; it is null if
		// neither ran with non-null arguments.
		intent.putExtra("PacketID", PacketID);
		if (customContent != null) {
			intent.putExtra("MessageType", customContent.getStringValue("MessageType"));
		}
		// The record list returns to the hosting chat activity with request code 6.
		mContext.startActivityForResult(intent, 6);
	}

	public void setStateMessage(String message,FinalsChatMemberModel member,CustomContent customContent,int PacketState) {
		if (member != null && customContent != null) {
			this.PacketID = customContent.getStringValue("ID");
			this.customContent = customContent;
			if(driver_head!=null&&member!=null){
				if(!TextUtils.isEmpty(member.getDriverPhoto())&&fImageLoader!=null){
					fImageLoader.display(driver_head, member.getDriverPhoto());
				}else{
					driver_head.setImageResource(R.drawable.f_new_user_head);
				}
				red_txt_driver_name.setText("来自"+member.getDriverName());
			}
			// In the state case the "saved to balance" line is always hidden, unlike the amount
			// case, which shows it.
			txt_red_packagt_save.setVisibility(View.GONE);
			// State 3 hides the link to the record list; every other state shows it.
			if(PacketState==3){
				check_others.setVisibility(View.GONE);
			}else{
				check_others.setVisibility(View.VISIBLE);
			}
			int Color=mContext.getResources().getColor(R.color.txt_red_packet_money);
			if (!TextUtils.isEmpty(message)) {
				// The whole message is styled at size 38; an empty or null message leaves the
				// previous title text.
				Utility.setText(txt_red_package_title, message,0, message.length(), 38, Color);
			}
		}
	}

	/**
	 * showPos 0 centers the card; any other value centers it only horizontally. Nothing changes
	 * unless the root view sits in a FrameLayout.
	 */
	public void UpdateGravity(int showPos){
		if(mRootView!=null){
			if(showPos==0){
				ViewGroup.LayoutParams mParams=mRootView.getLayoutParams();
				if(mParams instanceof  FrameLayout.LayoutParams){
					((FrameLayout.LayoutParams) mParams).gravity= Gravity.CENTER;
				}
			}else{
				ViewGroup.LayoutParams mParams=mRootView.getLayoutParams();
				if(mParams instanceof  FrameLayout.LayoutParams){
					((FrameLayout.LayoutParams) mParams).gravity= Gravity.CENTER_HORIZONTAL;
				}
			}
		}
	}
}
