/*
 * Hosts two tab buttons, the invitation list, a total-reward summary line and a tips line. It
 * fetches the list through NetConnectionGetRecommendNumber whenever the tab or the select value
 * changes. Step holds the tab (0 for invitation count, 1 for reward detail) and Select holds the
 * query type; the two are always posted together by getListDetail. Construction only marks tab 1
 * and starts no request, so data first arrives after setSelect or a tab tap. On success UpdataData
 * fills the views and calls the GetInfoCallBack. Hosts should call setParentScroll after
 * construction and onDestroy when finished.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetRecommendNumber;

import java.util.List;

public class InviteRewardView extends LinearLayout implements View.OnClickListener {
	
	Context mContext;
	View btn_reward_detail,btn_my_invite;
	InviteListView invite_list;
	View total_reward_layout;
	TextView tv_total_reward;

	TextView recordTipsView;
	
	/**
	 * Query type sent with every request; it starts at 1 and changes only through setSelect.
	 */
	int Select = 1;
	int Step = 0;
	
	GetInfoCallBack mCallBack;
	/**
	 * The one request in flight; getListDetail replaces it and StopThread clears it.
	 */
	NetConnectionGetRecommendNumber mGetInviteList;

	ScrollView parentScroll;
	
	public InviteRewardView(Context context) {
		this(context, null);
	}

	public InviteRewardView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
		InitData();
	}

	private void InitView(Context context) {
		removeAllViews();
		View root = LayoutInflater.from(context).inflate(R.layout.view_invite_reward, null);
		this.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// In the layout editor only the inflated layout is shown; views are not looked up and no
		// listeners are set.
		if(isInEditMode()){
			return;
		}
		mContext = context;
		btn_reward_detail = root.findViewById(R.id.btn_reward_detail);
		btn_reward_detail.setOnClickListener(this);

		btn_my_invite = root.findViewById(R.id.btn_my_invite);
		btn_my_invite.setOnClickListener(this);
		
		total_reward_layout = root.findViewById(R.id.total_reward_layout);
		
		tv_total_reward = (TextView) root.findViewById(R.id.tv_total_reward);

		invite_list = (InviteListView) root.findViewById(R.id.invite_list);

		recordTipsView = (TextView)root.findViewById(R.id.recordTipsView);
	}

	public void setParentScroll(ScrollView parentScroll) {
		this.parentScroll = parentScroll;
		invite_list.setScrollView(parentScroll);
	}
	
	private void InitData() {
		if(isInEditMode()){
			return;
		}
		setStep(1, false);//初始化为收益详情
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btn_reward_detail)){//收益详情
			setStep(1, true);
		}else if (v.equals(btn_my_invite)){//推荐人数
			setStep(0, true);
		}
	}
	
	/**
	 * 推荐奖励信息
	 * @param select
	 */
	public void setSelect(int select){
		Select = select;
		getListDetail(Step, select);
	}
	
	/**
	 * 设置按钮
	 * @param step
	 */
	private void setStep(int step,boolean isInvite){
		// Any step other than 0 or 1 is stored and sent, but leaves both buttons' selected state
		// unchanged.
		Step = step;
		if (step == 0){//推荐人数
			btn_reward_detail.setSelected(false);
			btn_my_invite.setSelected(true);
		}else if (step == 1){//收益详情
			btn_reward_detail.setSelected(true);
			btn_my_invite.setSelected(false);
		}
		if (isInvite){
			getListDetail(step,Select);
		}
	}
	
	/**
	 * 查询推荐列表
	 * @param step 查询列表 0:推荐人数,1:收益详情
	 * @param select 查询类型
	 */
	public void getListDetail(int step,int select){
		// The previous request is stopped first, so a slower earlier response cannot overwrite the
		// views after a tab switch.
		StopThread();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onFailure(Object request, BaseNetConnection.ResponseCode code) {
				if(request instanceof NetConnectionGetRecommendNumber){
					Utility.toastGolbalMsg(mContext,code.getMessage());
				}
			}
			@Override
			public void onSuccess(Object request, BaseNetConnection.ResponseCode code) {
				if(request instanceof NetConnectionGetRecommendNumber){
					// Reads results from the field, which after StopThread and reassignment holds
					// only the latest request.
					UpdataData(mGetInviteList.getInviteBeanList(),mGetInviteList.getSummary(),mGetInviteList.getType(),mGetInviteList.getRecordDesc());
				}
			}
			@Override
			public void onCanceled(Object request) {

			}
		};
		mGetInviteList = new NetConnectionGetRecommendNumber(mContext, fRequestCallBack);
		mGetInviteList.PostData(step, select);
	}

	private void StopThread(){
		if (mGetInviteList != null){
			mGetInviteList.StopThread();
			mGetInviteList = null;
		}
	}
	
	private void UpdataData(List<InviteListView.InviteBean> InviteBeans,String Summary,int Type,String recordDesc){
		if (!TextUtils.isEmpty(Summary)){
			total_reward_layout.setVisibility(View.VISIBLE);
			// The index computed from the braces in Summary, the content_15sp size, the color and
			// the bold style are passed to setFgbNewText to format the summary text.
			int startIndex = Utility.getCount(Summary, "{", "}");
			int size = mContext.getResources().getDimensionPixelSize(R.dimen.content_15sp);
			Utility.setFgbNewText(mContext, tv_total_reward, Summary, startIndex, size,
					R.color.color_D81D2B, Typeface.BOLD);
		}else {
			total_reward_layout.setVisibility(View.GONE);
		}

		// An empty result hides the list but leaves its previous rows in its adapter.
		if (InviteBeans.size() == 0){
			invite_list.setVisibility(View.GONE);
		}else {
			invite_list.UpdataData(InviteBeans,Type);
			invite_list.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(recordDesc)){
			recordTipsView.setVisibility(View.VISIBLE);
			recordTipsView.setText(recordDesc);
		}else {
			recordTipsView.setVisibility(View.GONE);
		}

		// The callback runs after every successful update, including an empty one.
		if (mCallBack != null){
			mCallBack.startAnim();
		}
	}
	
	/**
	 * Stops any pending request so its callback does not update views after the host is gone.
	 */
	public void onDestroy() {
		StopThread();
	}

	public interface GetInfoCallBack {
		void startAnim();
	}

	public void setCallBack(GetInfoCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

}
