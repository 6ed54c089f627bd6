/*
 * Shows a borderless loading dialog with a message and, for every style except 1, an animated
 * view. show() first lets ProgressDialog show itself, then swaps in a freshly inflated layout and
 * starts the animation. It also makes the window background transparent with no dimming and moves
 * the window up from center. cancel and dismiss stop the animation, while UpdateText and
 * setShowText act on the TextView built by the last show().
 */
package com.alvirel.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.common.view.AnimView;
import com.alvirel.commonlib.R;

public class BaseProgressDialog extends ProgressDialog {
	int style;//0正常动画
	String text;
	TextView mTextView = null;
	private AnimView mAnimView;

	public BaseProgressDialog(Context context, String text, int iStyle) {
		super(context);
		this.text = text;
		this.style = iStyle;
		InitView();
	}
	 private void InitView(){
		 setIndeterminate(true);
	 }

	@Override
	public void show() {
		Window window;
		WindowManager.LayoutParams params;
		DisplayMetrics outMetrics;
		try {
			super.show();
			// Each show inflates a new view and replaces mTextView and mAnimView, so text given to
			// UpdateText before showing is applied here from the stored field.
			setContentView(getView());
			if(mAnimView!=null) mAnimView.StartAnim();	//开启动画
			window = getWindow();
			if(window == null){
				return;
			}
			window.setBackgroundDrawableResource(R.color.transparent);
			params = window.getAttributes();

			// 获取窗口尺寸
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			params.gravity = Gravity.CENTER;
			// Offset from center so the top of a 70dp-tall window sits at 0.3928036 of screen
			// height. With heightPixels 1920 and dip2px giving 210, y = 754.18 - (960 - 105) =
			// -100.8, cast to -100, which moves the window up.
			params.y = (int) (outMetrics.heightPixels * 0.3928036 -  ((outMetrics.heightPixels / 2) - (DensityUtil.dip2px(getContext(), 70) / 2)));
			params.dimAmount = 0.0f;
			window.setAttributes(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancel() {
		try {
			if(mAnimView!=null) mAnimView.StopAnim();//停止动画
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.cancel();
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if(mAnimView!=null) mAnimView.StopAnim();//停止动画
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View getView( ){
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (style==1) {
			view = inflater.inflate(R.layout.layout_basedialog2, null);
		} else {
			view = inflater.inflate(R.layout.layout_basedialog, null);	//加载布局

			mAnimView = (AnimView) view.findViewById(R.id.animview);	//加载动画
		}
		mTextView = (TextView)view.findViewById(R.id.loading_text);
		mTextView.setText(text);
		return view;
	}
	/**
	 * 
	 * 功能:更新 
	 */
	public void UpdateText(String text){
		this.text = text;
		if(mTextView != null){
			if(TextUtils.isEmpty(this.text)){
				this.text = "";
			}
			mTextView.setText(text);
		} else {
			Log.i("BaseProgressDialog", "UpdateText 里面 mTextView =null");
		}
	}

	/**
	 * Has no effect before show(), and since each show() builds a new TextView, it must be called
	 * again after showing.
	 */
	public void setShowText(boolean iShow) {
		if (iShow) {
			if (mTextView != null) {
				mTextView.setVisibility(View.VISIBLE);
			}
			return ;
		}

		if (mTextView != null) {
			mTextView.setVisibility(View.GONE);
		}
	}
}
