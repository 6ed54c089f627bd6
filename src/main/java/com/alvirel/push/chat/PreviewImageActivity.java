/*
 * Image preview screen built on SubscaleImageActivity that turns off the new-message ring while it
 * is in front, turns it back on when paused, and reports resume and pause to MobclickAgent.
 */
package com.alvirel.push.chat;

import android.os.Bundle;

import com.alvirel.feedback.SubscaleImageActivity;
import com.umeng.analytics.MobclickAgent;

public class PreviewImageActivity extends SubscaleImageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApplication.getBaseSystemConfig().setPlayRingNewMessage(true);//开启声音播放
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.getBaseSystemConfig().setPlayRingNewMessage(false);//关闭声音播放
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
}
