/*
 * Scrolls a tiled background bitmap leftwards along the bottom of the layout while the frame
 * animation of the child running_anim_iv plays. computeScroll copies startOffset from a Scroller
 * on each pass: first an accelerating 2-second leg from startScroller, then back-to-back 28-second
 * linear legs from linearScroller, each begun from the offset folded into one bitmap width. onDraw
 * tiles the bitmap from that offset. The constructor already calls StartAnim, before
 * onFinishInflate has found the frame animation, so the running figure only starts when a leg
 * starts or startInnerAnim runs again on attach.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class RecycleBackgroundVeiw extends LinearLayout {
	boolean mIndeterminate = false;

	Scroller startScroller; //第一次启动速度
	Scroller linearScroller;//循环速度
	Bitmap mBitmap;
	Rect mRect;
	/**
	 * Horizontal shift in pixels, negative while scrolling left.
	 */
	int startOffset = 0;
	private int mWidth;
	 AnimationDrawable mRunningAnim;
	 ImageView mRunningImage;
	 
	 /**
	  * Both distances scale with screen width: at 1080 px the first leg moves 302 px and each
	  * linear leg 7992 px.
	  */
	 private final float mBaseNum1 = 0.28f;//刚开始移动的距离，屏幕宽度*本值
	 private final float mBaseNum2 =7.4f;//循环移动的距离，屏幕宽度*本值
	
	public RecycleBackgroundVeiw(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	

	private void InitData(Context context) {
		startScroller = new Scroller(context, new AccelerateInterpolator());
		linearScroller = new Scroller(context, new LinearInterpolator());
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.process_myscroll_bg);
		mRect = new Rect();
		
		WindowManager wm = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
		mWidth = wm.getDefaultDisplay().getWidth();//取得屏幕像素宽度
		
		
		 StartAnim();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			// Bitmap is bottom-aligned; a bitmap taller than the view gets a negative top.
			int top = getHeight() - mBitmap.getHeight();
			// Java % keeps the sign, so m lies in (-bitmapWidth, 0]. Bitmap width 100, offset
			// -250, view width 300: m = -50, w1 = 350, n = 3 + 1 = 4, tiles at -50, 50, 150 and
			// 250.
			int m = startOffset % mBitmap.getWidth();
			int w1 = getWidth() - m;// 需要继续绘制的宽度
			int n = w1 / mBitmap.getWidth() + (w1 % mBitmap.getWidth() > 0 ? 1 : 0);
			for (int i = 0; i < n; i++) {
				canvas.save();
				int left = i * mBitmap.getWidth() + m;
				int right = left + mBitmap.getWidth();
				if (right < 0) {
					continue;
				} else {
					if (mRect != null) {
						// Clip to the part of this tile that lies inside the view.
						mRect.left = left < 0 ? 0 : left;
						mRect.top = 0;
						mRect.right = right > getWidth() ? getWidth() : right;
						mRect.bottom = getHeight();
						canvas.clipRect(mRect);
					}
					canvas.drawBitmap(mBitmap, left, top, null);
					canvas.restore();

				}
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		//第一次滚动
		if(startScroller != null && startScroller.computeScrollOffset()){
			startOffset = startScroller.getCurrX();
			// At the end of a leg the offset is folded into one bitmap width, which looks
			// identical because the tiles repeat, and the next linear leg starts from there.
			if (startOffset == startScroller.getFinalX()) {
				if (mBitmap != null){
					startOffset = startOffset % mBitmap.getWidth();
				}
				StartMyAnim(1);
			}
		}else if(linearScroller != null && linearScroller.computeScrollOffset()){
			startOffset = linearScroller.getCurrX();
			if (startOffset == linearScroller.getFinalX()) {
				if (mBitmap != null){
					startOffset = startOffset % mBitmap.getWidth();
				}
				StartMyAnim(1);
			}
		}
		// A redraw is requested on every pass, even when neither scroller is moving.
		postInvalidate();
	}

	//开始移动背景，startAfter == 0 时是头次启动else慢慢进行
	private void StartMyAnim(int startAfter) {
		if(mRunningAnim != null){
			mRunningAnim.start();
		}
		// Any nonzero startAfter picks the 28000 ms linear leg; the y distance is ignored since
		// only getCurrX is read.
		if(startAfter != 0){
			if(linearScroller != null){
				linearScroller.startScroll(startOffset, 0,
						-(int)(mWidth*mBaseNum2), -(int)(mWidth*mBaseNum2), 28000);
			}
		}else{
			if(startScroller != null){
				startScroller.startScroll(startOffset, 0,
						-(int)(mWidth*mBaseNum1), -(int)(mWidth*mBaseNum1), 2000);
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode mRunningAnim stays null, which the null checks elsewhere allow for.
		if (isInEditMode()) {
			return;
		}
		//初始化小人动画
		mRunningImage = (ImageView) findViewById(R.id.running_anim_iv);
		// The cast needs the child ImageView's drawable to be an AnimationDrawable.
		mRunningAnim = (AnimationDrawable) mRunningImage.getDrawable();
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mIndeterminate) {
			startInnerAnim();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mIndeterminate) {
			stopInnerAnim();
		}
	}

	public void StartAnim() {
		mIndeterminate = true;
		startInnerAnim();
	}

	public void CancelAnim() {
		mIndeterminate = false;
		stopInnerAnim();
	}

	private void startInnerAnim() {
		stopInnerAnim();
		//开始移动背景
		StartMyAnim(0);
        postInvalidate();
	}



	/**
	 * forceFinished leaves startOffset as it is, so the background keeps its current shift; unlike
	 * CancelAnim, this leaves mIndeterminate set.
	 */
	public void stopInnerAnim() {
		if(startScroller != null && !startScroller.isFinished()){
			startScroller.forceFinished(true);
		}
		if(linearScroller != null && !linearScroller.isFinished()){
			linearScroller.forceFinished(true);
		}
		//停止小人奔跑
		if(mRunningAnim != null){
			mRunningAnim.stop();
		}
	}
}
