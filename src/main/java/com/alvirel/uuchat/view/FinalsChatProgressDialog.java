/*
 * Shows a themed wait dialog with a title and a view that rotates while the dialog is on screen.
 * The constructor sets the layout, finds the title and loading views, then binds the rotation
 * animation. show starts the animation and dismiss cancels it.
 */
package com.alvirel.uuchat.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alvirel.chat.R;

public class FinalsChatProgressDialog extends Dialog {

	TextView titleTextView;
	Animation mAnimation;
	View loadingView;

	public FinalsChatProgressDialog(Context context) {
		super(context, R.style.FinalsChatProgressDialog); // 使用自定义主题
		// The layout must be set before InitView so findViewById can find the title and loading
		// views. InitView must also run before InitData, which uses loadingView.
		setContentView(R.layout.finalschat_dialog_progress_wait);
		InitView();
		InitData(context);
	}

	/* 初始化旋转动画的数据 */
	private void InitData(Context context) {
		// 载入旋转动画
		mAnimation = AnimationUtils.loadAnimation(context,
				R.anim.finalschat_progress_dialog);
		// 将动画加入到视图
		loadingView.setAnimation(mAnimation);
	}

	/* 获得界面元素 */
	private void InitView() {

		titleTextView = (TextView) findViewById(R.id.title);
		loadingView = findViewById(R.id.loading);

	}

	/* 设置对话框的标题 */
	public void setTtitle(String title) {
		if (titleTextView != null) {
			titleTextView.setText(title);
		} else {
			Log.e("Finals", "标题为空");
		}
	}

	/* 重写show(),开始旋转动画 */
	@Override
	public void show() {
		if (mAnimation != null) {
			mAnimation.start();
		} else {
			Log.e("Finals", "动画为空");
		}
		super.show();
	}

	/* 重写dismisss(),结束旋转动画 */
	@Override
	public void dismiss() {
		if (mAnimation != null) {
			mAnimation.cancel();
		} else {
			Log.e("Finals", "动画为空");
		}
		super.dismiss();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

}
