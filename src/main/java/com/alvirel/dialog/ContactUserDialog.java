/*
 * Full-width dialog for contacting one party of an order by SMS or phone. UpdataData fills the
 * heading, an optional reward note and the SMS text for type 1, 2 or 3, and any other type changes
 * no view but is still stored. For the sender and receiver types, a non-empty recommendation note
 * triggers UpdateReward, which shows the score and money rows depending on which amounts are "0".
 * A click on the SMS or phone button goes to the registered listener and then dismisses the
 * dialog.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

public class ContactUserDialog extends BaseDialog implements View.OnClickListener{

	View sms_btn;
	View phone_btn;

	View reward_detail,rl_money_view,rl_score_view,view_contact_recommend;

	TextView tv_type,tv_reward_tip,tv_sms_content,tv_score,tv_money;

	OrderModel mOrderModel;

	CommonDialog.onCommonDialogClickListener mListener;

	int phoneType;


	public ContactUserDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_contact_user);
		InitWindows();
		InitView();
	}

	private void InitWindows(){
		Window window = getWindow();
		if(window != null){
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

	}
	private void InitView(){
		tv_type = (TextView)findViewById(R.id.tv_type);
		tv_reward_tip = (TextView)findViewById(R.id.tv_reward_tip);
		tv_sms_content = (TextView)findViewById(R.id.tv_sms_content);
		reward_detail = findViewById(R.id.reward_detail);
		sms_btn = findViewById(R.id.sms_btn);
		// The lookups are used without null checks, so the layout must contain every id looked up
		// here.
		sms_btn.setOnClickListener(this);
		phone_btn = findViewById(R.id.phone_btn);
		phone_btn.setOnClickListener(this);

		tv_score = (TextView)findViewById(R.id.tv_score);
		tv_money = (TextView)findViewById(R.id.tv_money);
		rl_score_view = findViewById(R.id.rl_score_view);
		rl_money_view = findViewById(R.id.rl_money_view);
		view_contact_recommend = findViewById(R.id.view_contact_recommend);
	}

	@Override
	public void onClick(View v) {
		// Which code 1 means SMS and 0 means phone, and the listener receives this dialog.
		if(v.equals(sms_btn)){
			if(mListener != null){
				mListener.onClick(this, 1);
			}
		}else if (v.equals(phone_btn)) {
			if(mListener != null){
				mListener.onClick(this, 0);
			}
		}
		// Every click dismisses the dialog, including when no listener is set.
		dismiss();
	}

	// type: 1 下单人, 2 发货人, 3 收货人
	public void UpdataData(OrderModel orderModel,int type){
		if(orderModel == null)return;
		phoneType = type;
		mOrderModel = orderModel;
		// The order publisher has no reward note, so all the reward views are hidden.
		if(type == 1){
			tv_type.setText("联系下单人");
			tv_reward_tip.setVisibility(View.GONE);
			reward_detail.setVisibility(View.GONE);
			view_contact_recommend.setVisibility(View.GONE);
			// The range 0 to 5 covers the five-character label prefix and is passed with two
			// colors to Utility.setUnderlineText.
			Utility.setUnderlineText(tv_sms_content,
                    "短信内容："+orderModel.getPublisherSMSContent(),
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_999999),
					0, 5,
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_333333));
		}else if(type == 2){
			tv_type.setText("联系发货人");
			String money = orderModel.getECodeRecommendSenderNote();
			if(!TextUtils.isEmpty(money)){
				// Each literal "($)" marker becomes a line break, so "A($)B" is shown as A and B
				// on two lines.
				money = money.replaceAll("\\(\\$\\)", "\n");
				
				tv_reward_tip.setText(money);
				tv_reward_tip.setVisibility(View.VISIBLE);
				UpdateReward(type);
			}else {
				tv_reward_tip.setVisibility(View.GONE);
				reward_detail.setVisibility(View.GONE);
				view_contact_recommend.setVisibility(View.GONE);
			}
			
			Utility.setUnderlineText(tv_sms_content, "短信内容："+orderModel.getSenderSMSContent(), 
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_999999),
					0, 5,
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_333333));
		}else if (type == 3) {
			tv_type.setText("联系收货人");
			String money = orderModel.getECodeRecommendReceiverNote();
			if(!TextUtils.isEmpty(money)){
				money = money.replaceAll("\\(\\$\\)", "\n");
				tv_reward_tip.setText(money);
				tv_reward_tip.setVisibility(View.VISIBLE);
				UpdateReward(type);
			}else {
				tv_reward_tip.setVisibility(View.GONE);
				reward_detail.setVisibility(View.GONE);
				view_contact_recommend.setVisibility(View.GONE);
			}
			Utility.setUnderlineText(tv_sms_content, "短信内容："+orderModel.getReceiverSMSContent(), 
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_999999),
					0, 5,
					mContext.getResources().getColor(com.alvirel.chat.R.color.color_333333));
		}
	}

	private void  UpdateReward(int type){
		if(mOrderModel == null){
			reward_detail.setVisibility(View.GONE);
			return;
		}
		reward_detail.setVisibility(View.VISIBLE);
		view_contact_recommend.setVisibility(View.VISIBLE);
		// The defaults of "0" stay for any type other than 2 or 3, which hides the reward block.
		String score = "0";
		String money = "0";
		if(type == 2){
			score = mOrderModel.getRecommendSenderAwardDriverScore();
			money = mOrderModel.getRecommendSenderAwardMoney();
		}else if (type == 3) {
			score = mOrderModel.getRecommendReceiverAwardDriverScore();
			money = mOrderModel.getRecommendReceiverAwardMoney();
		}
		// Amounts are compared as strings, so only the exact text "0" counts as zero and "0.00"
		// would be shown as +0.00. For example, score "5" with money "0" shows only the score row,
		// as +5.
		if("0".equals(score) && "0".equals(money)){
			reward_detail.setVisibility(View.GONE);
			return;
		}else if ("0".equals(money)) {
			rl_money_view.setVisibility(View.GONE);
			rl_score_view.setVisibility(View.VISIBLE);
			tv_score.setText("+"+score);
		}else if ("0".equals(score)) {
			rl_score_view.setVisibility(View.GONE);
			rl_money_view.setVisibility(View.VISIBLE);
			tv_money.setText("+"+money);
		}else {
			rl_score_view.setVisibility(View.VISIBLE);
			rl_money_view.setVisibility(View.VISIBLE);
			tv_score.setText("+"+score);
			tv_money.setText("+"+money);
		}
	}

	public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener mListener){
		this.mListener = mListener;
	}

}
