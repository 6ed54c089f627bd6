/*
 * A loading indicator that draws a stroked 160-degree arc and two small filled dots, each layer
 * rotated about the view centre by its own angle. StartAnim sets mIndeterminate and starts an
 * AnimatorSet whose two ObjectAnimators drive setBigDegrees and setSmallDegrees. Each setter
 * stores its angle and calls postInvalidate, so draw repaints with the new rotation. StopAnim
 * clears the flag, cancels the set and resets both angles to 0. While the flag is set, detaching
 * from the window stops the animation and attaching starts it again from zero.
 */
package com.alvirel.common.view;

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

import com.alvirel.common.DensityUtil;
import com.alvirel.commonlib.R;

public class AnimView extends View {
    boolean mIndeterminate = false;
    int CircleWidth = 12;
    /**
     * Inset in pixels of the arc's bounding box from every edge; the dots sit on a circle of
     * radius width/2 minus this value.
     */
    int padding = 35;
    int bigDegrees = 0;
    int smallDegrees = 0;
    /**
     * Null whenever no animation has been started since the last stop, which isAnimRunning relies
     * on.
     */
    AnimatorSet animSet;
    Paint mPaint;

    public AnimView(Context context, AttributeSet set) {
        super(context, set);
        InitView(context, set);
    }

    private void InitView(Context context, AttributeSet set) {
        int color = 0xFFFF8B03;
        if (set != null) {
            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.CircleImageView);
            color = typedArray.getColor(R.styleable.CircleImageView_border_color, 0xFFFF8B03);
            CircleWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 4);
            // Padding is 22dp plus half the stroke, because a stroke is centred on its path; if
            // 22dp converts to 66px and the border is 4px, padding is 68.
            padding = DensityUtil.dip2px(context, 22.0F);
            padding += CircleWidth / 2;
            typedArray.recycle();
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

    private void startInnerAnim() {
        // Cancelling first means repeated StartAnim calls never leave two sets driving the same
        // properties.
        stopInnerAnim();
        // The property names are resolved by reflection to setBigDegrees and setSmallDegrees, so
        // renaming those setters would leave the animators without a target.
        ObjectAnimator objectXAnim = ObjectAnimator.ofInt(this, "bigDegrees", 0, 720);
        objectXAnim.setDuration(2000);
        objectXAnim.setInterpolator(new AccelerateInterpolator());
        // 720 and 360 are both whole turns, so restarting from 0 keeps the position continuous;
        // the arc turns twice per 2000 ms cycle while the dots turn once.
        objectXAnim.setRepeatCount(ValueAnimator.INFINITE);
        objectXAnim.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator objectXAnim2 = ObjectAnimator.ofInt(this, "smallDegrees", 0, 360);
        objectXAnim2.setDuration(2000);
        objectXAnim2.setInterpolator(new AccelerateInterpolator());
        objectXAnim2.setRepeatCount(ValueAnimator.INFINITE);
        objectXAnim2.setRepeatMode(ValueAnimator.RESTART);
        animSet = new AnimatorSet();
        animSet.play(objectXAnim).with(objectXAnim2);
        animSet.start();
    }

    private void stopInnerAnim() {
        Log.d("Finals", "AnimView StopAnim 销毁");
        if (animSet != null) {
            animSet.cancel();
            animSet.removeAllListeners();
            animSet = null;
        }
        // Zero angles make the next draw show the unrotated resting pose.
        bigDegrees = 0;
        smallDegrees = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Style, cap and width are set again on every pass because the dot section below switches
        // the shared paint to FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(CircleWidth);
        canvas.save();
        if (bigDegrees != 0) {
            canvas.rotate(bigDegrees, getWidth() / 2, getHeight() / 2);
        }

        // Angles run clockwise from the 3 o'clock position, so unrotated the arc covers the lower
        // half from 10 to 170 degrees; a 200px view with padding 35 gives the box (35, 35, 165,
        // 165).
        canvas.drawArc(new RectF(padding, padding, getWidth() - padding, getHeight() - padding), 10, 160, false, mPaint);
        canvas.restore();
        //绘制小球
        canvas.save();
        mPaint.setStyle(Paint.Style.FILL);
        // The dot position is computed before the rotation, so rotating the canvas carries both
        // dots around the centre; the width is used for both coordinates.
        float x = getWidth() / 2 - (float) ((double) (getWidth() / 2 - padding) * Math.sin(0.7417649320975901));
        float y = getWidth() / 2 - (float) ((double) (getWidth() / 2 - padding) * Math.cos(0.7417649320975901));
        if (smallDegrees != 0) {
            canvas.rotate(smallDegrees, getWidth() / 2, getHeight() / 2);
        }
        // Dots are larger when idle: with CircleWidth 12 the radius is 7.2 at rest and 6 while
        // running (integer half).
        if (isAnimRunning() == false) {
            canvas.drawCircle(x, y, (float) (CircleWidth * 0.6), mPaint);
            // The second dot mirrors the first across the vertical centre line.
            canvas.drawCircle(getWidth() - x, y, (float) (CircleWidth * 0.6), mPaint);
        } else {
            canvas.drawCircle(x, y, CircleWidth / 2, mPaint);
            canvas.drawCircle(getWidth() - x, y, CircleWidth / 2, mPaint);
        }

        canvas.restore();
    }

    public void setBigDegrees(int degrees) {
        bigDegrees = degrees;
        // postInvalidate only schedules a redraw and may be called from any thread.
        postInvalidate();
    }

    public void setSmallDegrees(int degrees) {
        smallDegrees = degrees;
        postInvalidate();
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
        // The flag is left set, so a later reattach restarts the animation.
        if (mIndeterminate) {
            stopInnerAnim();
        }
    }

    public boolean isAnimRunning() {
        if (animSet != null) {
            return animSet.isRunning();
        } else {
            return false;
        }
    }
}
