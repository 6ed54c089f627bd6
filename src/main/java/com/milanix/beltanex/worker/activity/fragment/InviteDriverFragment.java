/*
 * Runs the driver invite screen. It reads an InviteType argument, selects the matching reward tab
 * and requests invite info of that type. A successful response supplies share panel items, a
 * background image and colour, and a rule page URL, which then drive the view. Tapping a panel
 * item either maps its share type to a channel for mAuthUtil or opens a QR code dialog.
 * mGetInviteInfo holds the current request, and each new request or destroy stops the previous
 * one.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alvirel.common.DensityUtil;
import com.alvirel.dialog.InviteSharePanel;
import com.alvirel.dialog.InviteShareQRDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FBaseFragment;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConGetInviteInfo;
import com.milanix.beltanex.worker.view.CenterCropImage;
import com.milanix.beltanex.worker.view.InviteRewardView;

import java.util.ArrayList;
import java.util.List;

public class InviteDriverFragment extends FBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	View root_view;
	ScrollView scroll_view;
	CenterCropImage  back_ground;
	View btn_invite_rule;
	InviteSharePanel invite_share_panel;
	InviteRewardView invite_reward_view;



	private String InvitationRulePageUrl;
	/**
	 * Cleared after the first startAnim callback, so the bounce animation is scheduled at most
	 * once per fragment instance.
	 */
	private boolean isFirst = true;
	/**
	 * Starts empty and is replaced by each successful response; onItemClicked indexes into it, so
	 * it must stay the same list the panel displays.
	 */
	List<InviteSharePanel.InviteSharePanelItem> panelItems = new ArrayList<InviteSharePanel.InviteSharePanelItem>();
	
	InviteShareQRDialog mShareQRDialog;
	FImageLoader fImageLoader;
	FAuthUtil mAuthUtil;
	
	/**
	 * Set from the "InviteType" argument; 1 means the second reward tab and request type 1, and
	 * any other value falls back to type 0.
	 */
	private int InviteType = 0;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is created before InitView runs, so the background and panel updates that
		// follow a response always receive a non-null loader.
		fImageLoader = new FImageLoader(mActivity);
		fImageLoader.setBitmapConfig();
		mAuthUtil = new FAuthUtil(mActivity, null);
		mAuthUtil.InitData();
	}

	@Override
	protected void InitView(Bundle savedInstanceState) {
		root_view = mRootView.findViewById(R.id.root_view);
		scroll_view = (ScrollView) mRootView.findViewById(R.id.scroll_view);
		back_ground = (CenterCropImage)mRootView.findViewById(R.id.back_ground);
		btn_invite_rule = mRootView.findViewById(R.id.btn_invite_rule);
		btn_invite_rule.setOnClickListener(this);
		invite_share_panel = (InviteSharePanel)mRootView.findViewById(R.id.invite_share_panel);
		invite_share_panel.setOnItemClickListener(this);
		invite_reward_view = (InviteRewardView)mRootView.findViewById(R.id.invite_reward_view);
		invite_reward_view.setParentScroll(scroll_view);
		invite_reward_view.setCallBack(new InviteRewardView.GetInfoCallBack() {
			@Override
			public void startAnim() {
				// The callback can fire repeatedly; the flag lets only the first call post the
				// animation, 800 ms later.
				if (isFirst) {
					invite_reward_view.postDelayed(mAnimRunnable, 800);
					isFirst = false;
				}
			}
		});
		Bundle  bundle = getArguments();
		if(bundle!=null){
			InviteType = bundle.getInt("InviteType",0);
		}
		// Only the value 1 takes this branch; a missing argument reads as 0 and selects tab 1 with
		// request type 0.
		if(InviteType==1){
			invite_reward_view.setSelect(2);
			GetInviteInfo(1);
		}else{
			invite_reward_view.setSelect(1);
			GetInviteInfo(0);
		}
	}
	Runnable mAnimRunnable = new Runnable() {
		@Override
		public void run() {
			// Shifts the view up by 10dp over 300 ms, then repeats once in reverse, so it rises
			// and returns in about 600 ms. Fill-after keeps the end state, which is the start
			// position after the reverse pass.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					DensityUtil.dip2px(mActivity, -10));
			animation.setDuration(300);
			animation.setFillAfter(true);
			animation.setRepeatCount(1);
			animation.setRepeatMode(Animation.REVERSE);
			invite_reward_view.startAnimation(animation);
		}
	};
	NetConGetInviteInfo  mGetInviteInfo;
	
	private void GetInviteInfo(int type) {
		// Stops and drops any request still in flight before a new one replaces it.
		StopGetInviteInfo();
		NetConnectionThread.FRequestCallBack  callback = new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode resultCode) {
				// Handles only callbacks from the current request; a stopped or replaced request
				// no longer matches mGetInviteInfo, so its late result is ignored.
				if(sender == mGetInviteInfo){
					InvitationRulePageUrl = mGetInviteInfo.getInvitationRulePageUrl();
					UpdateInviteData(mGetInviteInfo.getPanelItems(),mGetInviteInfo.getBackgroundString(),mGetInviteInfo.getBackgroundColor(),
							mGetInviteInfo.getInvitationRulePageUrl());
				}
			}
			
			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode resultCode) {
				if(sender == mGetInviteInfo){
					Utility.toastGolbalMsg(mActivity, resultCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object sender) {
			}
		};
		mGetInviteInfo = new NetConGetInviteInfo(mActivity, callback);
		mGetInviteInfo.PostData(type);
	}
	private void StopGetInviteInfo() {
		if(mGetInviteInfo!=null){
			mGetInviteInfo.StopThread();
			mGetInviteInfo = null;
		}
	}

	private void UpdateInviteData(
			List<InviteSharePanel.InviteSharePanelItem> panelItems, String background,String color,String ruleUrl) {
		// The list is stored before the panel is updated, so click positions index the same items
		// the panel shows.
		this.panelItems = panelItems;
		UpdateBackground(background, color,fImageLoader);
		UpdateRuleEnter(ruleUrl);
		UpdatePanel(panelItems, fImageLoader);
	}

	public void UpdateBackground(String background,String color, FImageLoader fImageLoader) {
		if(fImageLoader!=null&&!TextUtils.isEmpty(background)){
			fImageLoader.display(back_ground, background, new FImageLoader.BitmapLoadCallBack() {
				
				@Override
				public void onLoadStarted(View view, String url) {
				}
				
				@Override
				public void onLoadFailed(View view, String url, Drawable drawable) {
				}
				
				@Override
				public void onLoadCompleted(View view, String url,
						Bitmap loadedBitmap) {
					if (loadedBitmap != null) {
						try {
							// Height over width, for example a 1080×1920 image gives 1920/1080 ≈
							// 1.78, which the view uses to size itself.
							float ratio = loadedBitmap.getHeight()
									/ (float) loadedBitmap.getWidth();
							back_ground.setRatio(ratio);
						} catch (Exception e) {
							e.printStackTrace();
						}
						back_ground.setImageBitmap(loadedBitmap);
					}
				}
			});
		}
		// Color.parseColor throws on a string it cannot parse; the exception is caught, so a bad
		// colour leaves the previous background. An empty colour falls back to white.
		if(!TextUtils.isEmpty(color)){
			try {
				root_view.setBackgroundColor(Color.parseColor(color));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				root_view.setBackgroundColor(Color.parseColor("#ffffff"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void UpdateRuleEnter(String ruleUrl) {
		// The rule entry appears only when the response carries a rule URL; startInviteRule checks
		// the stored URL separately.
		if(TextUtils.isEmpty(ruleUrl)){
			btn_invite_rule.setVisibility(View.GONE);
		}else{
			btn_invite_rule.setVisibility(View.VISIBLE);
		}
	}

	public void UpdatePanel(List<InviteSharePanel.InviteSharePanelItem> panelItems,FImageLoader fImageLoader) {
		if(invite_share_panel!=null){
			invite_share_panel.UpdatePanel(panelItems,fImageLoader);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onItemClicked(position);
	}
	public void onItemClicked(int position){
		InviteSharePanel.InviteSharePanelItem  item =  panelItems.get(position);
		// Only the last decimal digit of the share type is used, so share type 12 gives app_id 2
		// and share type 1. Digits 1, 2, 4 and 6 map to 0, 1, 3 and 5, digit 5 maps to the QR
		// sentinel -100, and anything else, including 3, maps to 2.
		int app_id = item.getShareType()%10;
		int type = 2;
		switch (app_id) {
		case 1:
			type = 0;
			break;
		case 2:
			type = 1;
			break;
		case 4:
			type = 3;
			break;
		case 5://生成二维码
			type = -100;
			break;
		case 6:
			type = 5;
			break;
		default:
			type = 2;
			break;
		}
		if(type!=-100){
			mAuthUtil.ShareContent(mActivity, item.getShareUrl(), item.getShareTitle(), item.getShareContent(), type, item.getShareIcon());
		}else{
			showQRDialog(item.getShareUrl());
		}
	}
	private void showQRDialog(String shareUrl) {
		// The dialog is built once with the first URL passed in; later calls reuse it and only
		// show it again.
		if(mShareQRDialog==null){
			mShareQRDialog = new InviteShareQRDialog(mActivity, shareUrl,fImageLoader,"");
			if(InviteType==1){
				mShareQRDialog.RefreshRewardInfo(1);
			}else{
				mShareQRDialog.RefreshRewardInfo(0);
			}
		}
		mShareQRDialog.show();
	}
	@Override
	public void onClick(View v) {
		if(v.equals(btn_invite_rule)){
			startInviteRule();
		}
	}
	public void startInviteRule(){
		// The URL is only known after a successful response, so a tap before then does nothing.
		if(!TextUtils.isEmpty(InvitationRulePageUrl)){
			String url = FormatUtile.replaceWebUr(InvitationRulePageUrl,
					mApplication);
			Utility.openWebviewActivity(mActivity, url, "邀请规则");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded to mAuthUtil before the base class handles them.
		if (mAuthUtil != null) {
			mAuthUtil.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		if(mAuthUtil!=null){
			mAuthUtil.onDestory();
		}
		mAuthUtil = null;
		if(fImageLoader!=null){
			fImageLoader.onDestroy();
		}
		if(mShareQRDialog!=null){
			mShareQRDialog.dismiss();
		}
		mShareQRDialog = null;
		if(invite_reward_view!=null){
			invite_reward_view.onDestroy();
			invite_reward_view.clearAnimation();
		}
		// The request is stopped last, after the views are released; once the field is nulled, a
		// late callback from the old request fails the sender check.
		StopGetInviteInfo();
		super.onDestroy();
	}
	@Override
	public int getRootViewID() {
		return R.layout.fragment_new_invite;
	}
}
