/*
 * Draws a stroked 160-degree arc and two filled dots, inset from the view edges by padding, and
 * spins them while animating. StartAnim builds an AnimatorSet whose two ObjectAnimators call
 * setBigDegrees and setSmallDegrees by property name every frame; each setter stores the angle and
 * posts a redraw, and draw rotates the canvas by those angles. mIndeterminate remembers whether
 * StartAnim or StopAnim was called last, so attaching to a window restarts the animators and
 * detaching stops them. isAnimRunning also decides which dot size draw uses.
 */
package com.handmark.pulltorefresh.library;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Circular progress view: an arc rotated by bigDegrees and two dots rotated by smallDegrees about
 * the view centre while the animation runs.
 */
public class AnimView extends View {
	boolean mIndeterminate = false;
	Paint mPaint;
	AnimatorSet animSet;
	/**
	 * Stays 12 only when attrs is null; otherwise border_width replaces it, with 4 px as that
	 * attribute's default.
	 */
	int CircleWidth = 12;// 圆圈的粗细
	/**
	 * Besides insetting the arc's bounds, this sets the dots' distance from the centre:
	 * getWidth()/2 - padding.
	 */
	int padding = 28;// 动画从外部边距向内的距离
	/**
	 * Written through setBigDegrees by the animator, so renaming either setter stops the animator
	 * from finding it.
	 */
	int bigDegrees = 0;// 大圆旋转的角度
	int smallDegrees = 0;// 小圆旋转的角度

	public AnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	private void InitView(Context context, AttributeSet attrs) {
		int color = 0xFFFFDCB3;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PullToAnimView);
			color = a.getColor(R.styleable.PullToAnimView_border_color,
					0xFFFFDCB3);
			CircleWidth = a.getDimensionPixelSize(
					R.styleable.PullToAnimView_border_width, 4);
			a.recycle();
		}

		mPaint = new Paint();
		mPaint.setColor(color);
		mPaint.setDither(true);
	}

	public void StartAnim() {
		mIndeterminate = true;
		startInnerAnim();
	}

	public void StopAnim() {
		mIndeterminate = false;
		stopInnerAnim();
	}

	// 开始动画
	private void startInnerAnim() {
		// Cancelling any earlier set first keeps two sets from writing the same angle fields when
		// StartAnim is called twice.
		stopInnerAnim();
		// 大圆加速旋转
		ObjectAnimator animator = ObjectAnimator
				.ofInt(this, "bigDegrees", 0, 720);
		animator.setDuration(2000);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setRepeatCount(-1);// 其中-1就是代表循环的意思
		animator.setRepeatMode(ValueAnimator.RESTART);

		// 小圆慢慢旋转
		ObjectAnimator animator2 = ObjectAnimator.ofInt(this, "smallDegrees",
				0, 360);
		animator2.setDuration(2000);
		animator2.setInterpolator(new AccelerateInterpolator());
		animator2.setRepeatCount(-1);// 其中-1就是代表循环的意思
		animator2.setRepeatMode(ValueAnimator.RESTART);

		// 合成
		animSet = new AnimatorSet();
		animSet.play(animator).with(animator2);
		animSet.start();

	}

	// 停止并销毁动画
	private void stopInnerAnim() {
		Log.d("Finals", "AnimView StopAnim 销毁");
		if (animSet != null) {
			animSet.cancel();
			animSet.removeAllListeners();
			animSet = null;
		}

		// Zeroing the angles makes the next draw show the arc and dots in their start position; no
		// redraw is requested here.
		bigDegrees = 0;
		smallDegrees = 0;
	}

	// 画一段圆弧和两个小圆点
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Style is set again on each draw because the same Paint is switched to FILL for the dots
		// below.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(CircleWidth);
		// 画圆弧
		canvas.save();
		// 对画布先进性旋转
		if (bigDegrees != 0) {
			canvas.rotate(bigDegrees, getWidth() / 2, getHeight() / 2);
		}
		RectF rectF = new RectF(padding, padding, getWidth() - padding,
				getHeight() - padding);
		// Angles run clockwise from three o'clock, so 10 to 170 degrees covers the lower half of
		// the circle.
		canvas.drawArc(rectF, 10f, 160f, false, mPaint);
		canvas.restore();

		// 关于两个小圆点：保留初始点坐标，进行旋转.保留最初绘制点的坐标
		canvas.save();
		mPaint.setStyle(Paint.Style.FILL);

		// 0.7417649320975901 弧度即 42.5 度
		float smallX = getWidth() / 2
				- (float) ((getWidth() / 2 - padding) * Math
						.sin(0.7417649320975901));
		float smallY = getWidth() / 2
				- (float) ((getWidth() / 2 - padding) * Math
						.cos(0.7417649320975901));
		// 开始并旋转对画布进行旋转
		if (smallDegrees != 0) {
			canvas.rotate(smallDegrees, getWidth() / 2, getHeight() / 2);
		}

		// Stopped dots use radius 0.6 × CircleWidth; running dots use CircleWidth / 2 in integer
		// division, so 13 gives 6.
		if (!isAnimRunning()) {// 动画停止
			canvas.drawCircle(smallX, smallY, (float) (CircleWidth * 0.6),
					mPaint);
			canvas.drawCircle(getWidth() - smallX, smallY,
					(float) (CircleWidth * 0.6), mPaint);
		} else {

			canvas.drawCircle(smallX, smallY, (float) (CircleWidth / 2),
					mPaint);
			canvas.drawCircle(getWidth() - smallX, smallY,
					(float) (CircleWidth / 2), mPaint);
		}

		canvas.restore();
	}

	/**
	 * postInvalidate rather than invalidate lets the animator call this from any thread.
	 */
	public void setBigDegrees(int bigDegrees) {
		this.bigDegrees = bigDegrees;
		postInvalidate();
	}

	public void setSmallDegrees(int smallDegrees) {
		this.smallDegrees = smallDegrees;
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// StopAnim clears mIndeterminate, but detaching does not, so a view that is detached and
		// attached again resumes spinning.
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

	/**
	 * 动画是否正在进行中
	 */
	public boolean isAnimRunning() {
		// False before the first start and after any stop, since stopInnerAnim nulls animSet.
		if (animSet != null) {
			return animSet.isRunning();
		}
		return false;
	}

}
