/*
 * Hosts a customer-service chat screen built from the Unicorn SDK. onCreate re-initialises the SDK
 * through the application object, sets up the title bar, then places the SDK's message fragment
 * into the layout container. Leaving by the bar's first head view or by the back key first sends a
 * local "finish_feedback" broadcast.
 */
package com.alvirel.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

/**
 * 七鱼聊天界面
 *
 */
public class FeedBackQiYuActivity extends FragmentActivity {

	private AppBar mAppBar;
	BaseApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_qiyu);
		mApplication = Utility.getBaseApplication(this);
		mApplication.ReInitQiYu();
		initView();
		initChat();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		
		mAppBar = (AppBar) findViewById(R.id.app_bar);

        mAppBar.setTitle("客服");

        AppBar.onHeadViewClickListener mOnHeadViewClickListener=new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int index, View view) {
				// Only index 0 is handled; taps on other head views do nothing.
				if(index==0){
					sendBroadcastCloseFeedbackPage();
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Before initView runs, mAppBar is null, so a title set that early is dropped rather than
		// shown.
		if(mAppBar!=null) mAppBar.setTitle(title);
	}
	/**
	 * 初始化聊天界面
	 */
	private void initChat() {
		String driverFace=mApplication.getBaseAppConfig().getDriverFace();
		mApplication.setQiyuRightAvatar(driverFace);

		ServiceMessageFragment sessionFragment = Unicorn.newServiceFragment("客服", new ConsultSource("", "UU跑腿Android飞人端", ""), mAppBar.getRightPanel());

		// A null fragment means the SDK could not build the chat, so the user is told and the
		// activity closes before touching the fragment manager.
		if (sessionFragment == null) {
			Utility.toastGolbalMsg(FeedBackQiYuActivity.this, "七鱼页面初始化失败");
			finish();
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.qiyu_container, sessionFragment);
		try {
			// This commit goes through even after the activity's state has been saved; any
			// exception it throws is swallowed, leaving the container empty.
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			// 提交失败时忽略
		}
	}
	
	@Override
	public void onBackPressed() {
		sendBroadcastCloseFeedbackPage();
		super.onBackPressed();
	}
	
	/**
	 * 发广播关闭投诉页面
	 */
	private void sendBroadcastCloseFeedbackPage(){
		Intent intent=new Intent("finish_feedback");
		Utility.sendLocalBroadcast(FeedBackQiYuActivity.this, intent);
	}

}
