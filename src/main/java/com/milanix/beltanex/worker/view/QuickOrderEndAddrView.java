/*
 * Shows the delivery-end block of an order: receiver name and phone, an optional distance, the
 * address, and one action button whose label and enabled state follow the order state. UpdateData
 * fills the views from an OrderModel and keeps it for the click handler. The click handler routes
 * taps to the QuickOrderStateFragment given through setOrderStateFragment. Each tap branch checks
 * for the model or fragment it needs and does nothing without them. A validation-code dialog is
 * built lazily for state 6 and kept until onDestroy releases it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.QuickOrderStateFragment;
import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

import finals.view.BaseValidateCodeDialog;
import finals.view.OldValidateCodeDialog;
import finals.view.ValidateCodeDialog;

public class QuickOrderEndAddrView extends LinearLayout implements View.OnClickListener{
	
	Activity mContext;
	BaseApplication mApp;
	
	OrderModel mOrderModel;
	QuickOrderStateFragment mOrderStateFragment;
	
	private BaseValidateCodeDialog dialog_code;
	
	View address_icon;
	TextView tv_name_info;
	TextView tv_distance;
	TextView tv_address;
	TextView tv_submit;
	
	View btn_call_phone;
	View btn_navigation;

	public QuickOrderEndAddrView(Context context) {
		this(context, null);
	}

	public QuickOrderEndAddrView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		
		InitView(context);
	}

	private void InitView(Context context) {
		this.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_addr, null);
		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Layout previews stop here, before the Activity cast, so in a preview the view fields
		// stay null.
		if(isInEditMode())  return;
		
		// This view must be inflated with an Activity context; any other Context makes this cast
		// throw ClassCastException.
		mContext = (Activity) context;
		mApp = Utility.getBaseApplication(mContext);
		
		address_icon = view.findViewById(R.id.address_icon);
 		tv_name_info = (TextView) view.findViewById(R.id.tv_name_info);
 		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
 		tv_address = (TextView) view.findViewById(R.id.tv_address);
 		tv_submit = (TextView) view.findViewById(R.id.tv_submit);
 		tv_submit.setOnClickListener(this);
 		
 		btn_call_phone = view.findViewById(R.id.btn_call_phone);
 		btn_call_phone.setOnClickListener(this);
 		
 		btn_navigation = view.findViewById(R.id.btn_navigation);
 		btn_navigation.setOnClickListener(this);
	}
	
	public void UpdateData(OrderModel orderModel){
		if(orderModel == null) return;
		mOrderModel = orderModel;
		
		address_icon.setBackgroundResource(R.drawable.icon_addr_collect);
		
		StringBuffer namebuff = new StringBuffer();
		if(!TextUtils.isEmpty(mOrderModel.getReceiverName())){
 			namebuff.append(mOrderModel.getReceiverName());
 		}else{
 			// Without a receiver name a fixed phone label is used instead. The phone, if present,
 			// is appended right after either text with no separator.
 			namebuff.append("收货电话 ");
 		}
 		
 		if(!TextUtils.isEmpty(mOrderModel.getEnPhone())){
 			namebuff.append(mOrderModel.getEnPhone());
 		}
 		tv_name_info.setText(namebuff.toString());
 		
 		// getIsShowDistance must be non-null because equals is called on it, and only the exact
 		// string "1" shows the distance.
 		if(mOrderModel.getIsShowDistance().equals("1")){
 			tv_distance.setVisibility(View.VISIBLE);
 			String distance = mOrderModel.getDistance();
 			if(!TextUtils.isEmpty(distance)){
 	 			// Braces already in the distance are stripped before it is wrapped in one new
 	 			// pair. So "1.2km" and "{1.2km}" both become the prefixed text with exactly one
 	 			// braced part, which is what getCount counts and setFgbNewText receives.
 	 			distance = "配送{"+distance.replace("{", "").replace("}", "")+"}";
 			}
 			int color = R.color.color_1a1a1a;
 			int count = Utility.getCount(distance, "{", "}");
 			Utility.setFgbNewText(mContext, tv_distance, distance, count,
 					DensityUtil.dip2px(mContext, 14), color, Typeface.NORMAL);
 		}else{
 			tv_distance.setVisibility(View.GONE);
 		}
 		
 		StringBuffer addrbuff = new StringBuffer();
 		// Address and destination are joined as they are, with no separator, and either one may be
 		// missing.
 		if(!TextUtils.isEmpty(mOrderModel.getEnAddress())){
 			addrbuff.append(mOrderModel.getEnAddress());
 		}
 		if(!TextUtils.isEmpty(mOrderModel.getUserDestination())){
 			addrbuff.append(mOrderModel.getUserDestination());
 		}
 		tv_address.setText(addrbuff.toString());
 		
 		setSubmitState(mOrderModel.getState());
 		
	}
	
	/**
	 * States 1, 3 and 10 and any unknown state disable the button, while states 4 to 7 enable it.
	 * States 6 and 7 share a label, but onClick sends only state 6 to the code dialog.
	 */
	private void setSubmitState(int state){
		switch (state) {
		case 1:
		case 3:
			tv_submit.setEnabled(false);
			tv_submit.setText("拍照取货");
			break;
			
		case 4:
			tv_submit.setEnabled(true);
			tv_submit.setText("拍照取货");
			break;
			
		case 5:
			tv_submit.setEnabled(true);
			tv_submit.setText("到达收货地");
			break;
			
		case 6:
		case 7:
			tv_submit.setEnabled(true);
			tv_submit.setText("输入UU确认码");
			break;

		case 10:
			tv_submit.setEnabled(false);
			tv_submit.setText("订单完成");
			break;
			
		default:
			tv_submit.setEnabled(false);
			tv_submit.setText("状态未知");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(tv_submit)){
			// Disabled states do not deliver clicks, so this branch sees states 4 to 7. State 4
			// calls takePhoto(true) and state 6 opens the code dialog. The rest, such as 5 or 7,
			// send an OperateReq carrying the current state to the fragment.
			if(mOrderModel != null && mOrderModel.getState() == 4){
				if(mOrderStateFragment != null){
					mOrderStateFragment.takePhoto(true);
				}
			}else if(mOrderModel != null && mOrderModel.getState() == 6){
				showDialog();
			}else{
				if(mOrderModel != null && mOrderStateFragment != null){
					OperateReq mOperateReq = new OperateReq(mOrderModel.getOrderID(), mOrderStateFragment.mType, "", mOrderModel.getState(), 1);
					mOrderStateFragment.OperateOrder(mOperateReq);
				}
			}
		}else if(v.equals(btn_call_phone)){
			if(mOrderModel != null && mOrderStateFragment != null){
				mOrderStateFragment.ShowChooseCallDialog(3, mOrderModel, mContext);
			}
		}else if(v.equals(btn_navigation)){
			if(mOrderStateFragment != null){
				mOrderStateFragment.ShowNavigationDialog(2);
			}
		}
		
	}
	
	private void showDialog() {
		if(mOrderModel == null) return;
		// The dialog type is chosen once, on first use. The newer dialog is used when the receiver
		// scan-sign switch is nonzero and the order has no driver delivery note, and the old one
		// otherwise. Later calls reuse that instance even if the config or the order changes,
		// until onDestroy clears it.
		if (dialog_code == null) {

			if(mApp.getBaseSystemConfig().getReceiverScanSignSwitch() != 0 && TextUtils.isEmpty(mOrderModel.getDriverDeliveryNote())){
				dialog_code = new ValidateCodeDialog(mContext);
			}else{
				dialog_code = new OldValidateCodeDialog(mContext);
			}

		}
		
		dialog_code.setOrderModel(mOrderModel);
		dialog_code.setFragment(mOrderStateFragment);
		dialog_code.UpdateTipText(1);
		// The model, fragment and tip text are refreshed on every call, but Clean runs only when
		// the dialog is not already showing, so input in an open dialog is kept.
		if (!dialog_code.isShowing()) {
			dialog_code.Clean();
			dialog_code.show();
		}

	}
	
	public void setOrderStateFragment(QuickOrderStateFragment fragment){
		mOrderStateFragment = fragment;
	}

	
	public void onDestroy() {
		if (dialog_code != null) {
			dialog_code.onDestroy();
			dialog_code.dismiss();
		}
		// Nulling the field lets a later showDialog build a fresh dialog and choose its type
		// again.
		dialog_code = null;
	}


}
