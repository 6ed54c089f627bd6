/*
 * Shows a vertical list of permission and function check results, building one inflated row per
 * NewOrderTestBean passed to AddViews. Each row shows a state icon and a result label that depend
 * on the bean's state and type and on the shared testState, and the row whose function comes right
 * after funcation spins a progress icon while a test is running. testState and funcation are only
 * read while rows are built, so callers set them before AddViews. When testing is finished,
 * clicking a failed row passes its bean to the PermissionSetUtil to open the matching setting.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.lib.util.PermissionSetUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity.NewOrderTestBean;

import java.util.ArrayList;

public class CheckPermissionChildView extends LinearLayout implements View
		.OnClickListener{

	Context mContext;
	/**
	 * 1 means a test run is in progress and 2 means it has finished; 0 disables both the spinner
	 * and the open-settings clicks.
	 */
	private int testState = 0;
	/**
	 * Starts at -1, so the first item marked as being tested is the one whose function is 0.
	 */
	private int funcation = -1;
	PermissionSetUtil mPermissionSetUtil;

	/**
	 * Kept so that the position stored in each button tag can be mapped back to its bean on click.
	 */
	ArrayList<NewOrderTestBean> beanList;

	public CheckPermissionChildView(Context context) {
		this(context,null);
	}

	public CheckPermissionChildView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context){
		mContext = context;
		setOrientation(VERTICAL);
	}

	public void AddViews(ArrayList<NewOrderTestBean> list){


		beanList = list;
		removeAllViews();
		// An empty list hides the view, and a later non-empty list makes it visible again.
		if(list.size()>0){
			setVisibility(VISIBLE);

			for(int i=0 ; i<list.size() ; i++){
				NewOrderTestBean bean = list.get(i);
				View child = LayoutInflater.from(mContext).inflate(R.layout
						.item_order_test_child,null);
				if(child!=null){
					InitChildView(child,bean,i);
					addView(child,new LayoutParams(LayoutParams
							.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				}
			}
		}else{
			setVisibility(GONE);
		}
	}

	private void InitChildView(View child, NewOrderTestBean bean, int position){
		((TextView)child.findViewById(R.id.title)).setText(bean.getTitle());
		View icon_state = child.findViewById(R.id.icon_state);
		UpdateIcon(icon_state,bean.getState());
		View btn_result = child.findViewById(R.id.btn_result);
		btn_result.setOnClickListener(this);
		// The list index is stored as the tag and read back by onClick.
		btn_result.setTag(position);
		TextView tv_result = (TextView)child.findViewById(R.id.tv_result);
		UpdateText(tv_result,bean.getState(),bean.getType());

		View layout_testing = DeviceUtils.getHolderView(child,R.id.layout_testing);
		View child_testing_icon = DeviceUtils.getHolderView(child,R.id.icon_testing);
		// Clears any animation left on the icon before deciding whether this row spins.
		child_testing_icon.clearAnimation();
		// the item being tested right now shows a spinning indicator
		if(bean.getFunction()==funcation+1&&testState==1){
			rotateAnim(child_testing_icon);
			layout_testing.setVisibility(VISIBLE);
		}else{
			layout_testing.setVisibility(GONE);
		}


	}

	private void UpdateIcon(View icon_state, int state){
		// State 2 shows the success icon and state 3 the failure icon; any other state keeps the
		// icon's space but hides it.
		if(state==2){


			icon_state.setBackgroundResource(R.drawable
					.icon_test_success);
			icon_state.setVisibility(VISIBLE);
		}else if(state==3){
			icon_state.setBackgroundResource(R.drawable
					.icon_test_fail);
			icon_state.setVisibility(VISIBLE);
		}else{
			icon_state.setVisibility(INVISIBLE);

		}
	}

	private void UpdateText(TextView tv_result, int state, int type){
		// The label text depends on type: type 0 rows use the enable-style wording, and every
		// other type uses the check-style wording.
		if(state==2){

			if(type==0){
				tv_result.setText("已开启");
			}else{
				tv_result.setText("正常");
			}
			tv_result.setTextColor(mContext.getResources().getColor(R.color
					.color_999999));
			tv_result.setBackgroundResource(R.color.color_00ffffff);
			tv_result.setVisibility(VISIBLE);
		}else if(state==3){

			// While testing, a failure is plain text; after testing it becomes a button-styled
			// label that invites opening settings. With testState 0 the label keeps its previous
			// text but still takes the warning colour.
			if(testState==1){
				tv_result.setText("异常");
				tv_result.setBackgroundResource(R.color.color_00ffffff);
			}else if(testState==2){
				tv_result.setBackgroundResource(R.drawable
						.shape_go_setting_bg);
				if(type==0&&testState==2){
					tv_result.setText("去开启");
				}else{
					tv_result.setText("去查看");
				}

			}
			tv_result.setTextColor(mContext.getResources().getColor(R.color
					.color_ff8b03));
			tv_result.setVisibility(VISIBLE);
		}else{
			tv_result.setVisibility(GONE);
		}
	}

	public void setTestState(int testState) {
		this.testState = testState;
	}

	public void setFuncation(int funcation) {
		this.funcation = funcation;
	}


	private void rotateAnim(View layout_testing){
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation
				(mContext, R.anim.order_test_anim1);
		hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
		layout_testing.startAnimation(hyperspaceJumpAnimation);
	}

	@Override
	public void onClick(View v) {
		// A missing or non-integer tag leaves -1, and the click is ignored.
		int position = -1;
		try{
		     position = (int)v.getTag();
	    }catch (Exception e){
			e.printStackTrace();
		}

		if(position==-1){
			return;
		}
		NewOrderTestBean bean = null;
		try{
			bean = beanList.get(position);
		}catch (Exception e){
			e.printStackTrace();
		}
		if(bean==null){
			return;
		}

		// Only failed items open settings, and only once the test run has finished, matching the
		// button styling set in UpdateText.
		if(bean.getState()==3&&testState==2){
			if(mPermissionSetUtil!=null){
				mPermissionSetUtil.OpenSetting(bean);
			}
		}
	}

	public void setPermissionSetUtil(PermissionSetUtil permissionSetUtil) {
		this.mPermissionSetUtil = permissionSetUtil;
	}
}
