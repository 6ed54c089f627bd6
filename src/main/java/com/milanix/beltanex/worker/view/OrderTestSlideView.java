/*
 * Drives a detection panel's animation and its result texts. StartAnim cancels anything running,
 * then grows this view's height from start to end dp. At the same time the ring, circle and shield
 * views shrink to 40% and slide up-left, the start button widens and slides, and the result layout
 * fades in. After the height animator ends, the ring and circle spin endlessly in opposite
 * directions. Child views are found in onFinishInflate, and their travel offsets are read in a
 * posted runnable. restartCheck, UpdateError and testEnd switch between blue, orange and finished
 * visuals using errorNum, and onDestroy cancels and clears every animator before each new run.
 */
package com.milanix.beltanex.worker.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.worker.R;

public class OrderTestSlideView extends LinearLayout {
    /**
     * Full height in dp for the width ratio in ScrollUpdate: at current = 128 the ratio passed is
     * 128 / 256 = 0.5.
     */
    private int maxHeight = 256;
    /**
     * Cleared to false once the height animator ends.
     */
    public boolean isInitial = true;

    public interface AnimListener {
        void animEnd();
    }

    AnimListener mAnimListener;

    /**
     * Length in ms of the height, shrink and move animators; the button move and the fade use a
     * fixed 600 ms instead.
     */
    public int duration = 800;

    View anim_ring;
    View anim_circle;
    View shield_view;
    TextView start_test;
    ValueAnimator valueAnimator;
    /**
     * Ring travel offsets in px, filled by the runnable posted in InitData; they stay 0 if it has
     * not run, so the views would then only scale.
     */
    int scrollX = 0;
    int scrollY = 0;
    /**
     * Start button offsets in px, from the same runnable.
     */
    int scrollX1 = 0;
    int scrollY1 = 0;
    int current;
    ObjectAnimator alphaAnim;
    View round_line;
    View result_layout;
    AnimatorSet rotationSet;
    AnimatorSet animatorSet;
    int errorNum = 0;
    TextView tv_test_title;
    TextView tv_errer_num;

    public OrderTestSlideView(Context context) {
        this(context, null);
    }

    Context mContext;

    public OrderTestSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitData();
    }

    private void InitData() {
        // Deferred with post because in the constructor onFinishInflate has not run yet, so the
        // child fields are still null and positions are unset.
        post(new Runnable() {
            @Override
            public void run() {
                if (anim_ring != null) {
                    // Example at density 2 with the ring's left at 20 px: scrollX = 20 + 80 = 100,
                    // so circleAnim moves the ring 100 px left.
                    scrollX = anim_ring.getLeft() + DensityUtil.dip2px(mContext, 40);
                    scrollY = anim_ring.getTop() + DensityUtil.dip2px(mContext, 16);
                }

                if (start_test != null) {
                    scrollX1 = start_test.getLeft() + DensityUtil.dip2px(mContext, 12);
                    // Example at density 2 with the button's top at 200 px: scrollY1 = 200 - 80 =
                    // 120, and circleAnim moves the button 120 px up.
                    scrollY1 = start_test.getTop() - DensityUtil.dip2px(mContext, 40);
                }
            }
        });
    }

    public void StartAnim(int start, int end) {
        // Cancels any earlier run first, so two height animators never drive the layout at once.
        onDestroy();
        valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofInt(start, end);//形参传入初始和结束的大小
        valueAnimator.setDuration(duration);
        ValueAnimator.AnimatorUpdateListener listener1 = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame the animated dp value sets both the view height and, through the
                // ratio to maxHeight, the button width.
                current = (int) animation.getAnimatedValue();
                UpdataHeight(current);
                ScrollUpdate(((float) current) / maxHeight);
            }
        };
        // One listener serves both valueAnimator and alphaAnim, and compares identities to tell
        // them apart, so it must be assigned before circleAnim passes it to alphaAnim.
        listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animation == valueAnimator) {
                    if (round_line != null) {
                        round_line.setVisibility(GONE);
                    }
                } else if (animation == alphaAnim) {
                    // The result layout becomes visible only when the fade starts, 600 ms into the
                    // set.
                    result_layout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancelling a started animator, and
                // onDestroy cancels before clearing the field, so animEnd can also fire when a
                // running height animation is cancelled.
                if (animation == valueAnimator) {
                    isInitial = false;
                    if (mAnimListener != null) {
                        mAnimListener.animEnd();
                    }

                    if (shield_view != null) {
                        shield_view.setBackgroundResource(R.drawable.blue_shield_testing_small);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        valueAnimator.addUpdateListener(listener1);
        valueAnimator.addListener(listener);
        circleAnim();
    }

    /**
     * Restarts only the endless spin; height, position and scale are not animated again.
     */
    public void restartAnim() {
        onDestroy();
        rotationSet = rotationAnim();
        rotationSet.start();
    }

    private void UpdataHeight(int intValue) {
        // The cast requires this view to sit in a LinearLayout parent; the dp value is converted
        // to px before it is applied.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.height = DensityUtil.dip2px(mContext, intValue);
        setLayoutParams(params);
    }

    // 按高度比例调整按钮宽度
    private void ScrollUpdate(float alpha) {
        // The cast requires start_test to sit in a FrameLayout. Width in dp is 105 + (ratio -
        // 0.421) * 86, so ratio 0.421 gives 105 dp, and ratio 1.0 (current 256) gives about 154.8
        // dp.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) start_test.getLayoutParams();
        lp.width = DensityUtil.dip2px(mContext, (float) ((105 + (alpha - 0.421) * 86)));
        start_test.setLayoutParams(lp);
    }

    /**
     * Builds and starts the combined set. The ring, circle and shield all move by (-scrollX,
     * -scrollY) while scaling from 1.0 to 0.4.
     */
    private void circleAnim() {
        ObjectAnimator x1_anim = ObjectAnimator.ofFloat(anim_ring, "translationX",//移动
                new float[]{0f, -scrollX});
        x1_anim.setDuration(duration);
        ObjectAnimator y1_anim = ObjectAnimator.ofFloat(anim_ring, "translationY",//移动
                new float[]{0f, -scrollY});
        y1_anim.setDuration(duration);

        ObjectAnimator xs1_anim = ObjectAnimator.ofFloat(anim_ring, "scaleX",//变大变小
                new float[]{1.0f, 0.4f});
        xs1_anim.setDuration(duration);
        ObjectAnimator ys1_anim = ObjectAnimator.ofFloat(anim_ring, "scaleY",//变大变小
                new float[]{1.0f, 0.4f});
        ys1_anim.setDuration(duration);

        ObjectAnimator x2_anim = ObjectAnimator.ofFloat(anim_circle, "translationX",//移动
                new float[]{0f, -scrollX});
        x2_anim.setDuration(duration);
        ObjectAnimator y2_anim = ObjectAnimator.ofFloat(anim_circle, "translationY",//移动
                new float[]{0f, -scrollY});
        y2_anim.setDuration(duration);

        ObjectAnimator xs2_anim = ObjectAnimator.ofFloat(anim_circle, "scaleX",//变大变小
                new float[]{1.0f, 0.4f});
        xs2_anim.setDuration(duration);
        ObjectAnimator ys2_anim = ObjectAnimator.ofFloat(anim_circle, "scaleY",//变大变小
                new float[]{1.0f, 0.4f});
        ys2_anim.setDuration(duration);

        ObjectAnimator x3_anim = ObjectAnimator.ofFloat(shield_view, "translationX",//移动
                new float[]{0f, -scrollX});
        x3_anim.setDuration(duration);
        ObjectAnimator y3_anim = ObjectAnimator.ofFloat(shield_view, "translationY",//移动
                new float[]{0f, -(scrollY + DensityUtil.dip2px(mContext, 5))});
        y3_anim.setDuration(duration);

        ObjectAnimator xs3_anim = ObjectAnimator.ofFloat(shield_view, "scaleX",//变大变小
                new float[]{1.0f, 0.4f});
        xs3_anim.setDuration(duration);
        ObjectAnimator ys3_anim = ObjectAnimator.ofFloat(shield_view, "scaleY",//变大变小
                new float[]{1.0f, 0.4f});
        ys3_anim.setDuration(duration);

        rotationSet = rotationAnim();

        // The button moves right by scrollX1, opposite to the ring's leftward move.
        ObjectAnimator x4_anim = ObjectAnimator.ofFloat(start_test, "translationX",//移动
                new float[]{0f, scrollX1});
        x4_anim.setDuration(600);
        ObjectAnimator y4_anim = ObjectAnimator.ofFloat(start_test, "translationY",//移动
                new float[]{0f, -scrollY1});
        y4_anim.setDuration(600);

        alphaAnim = ObjectAnimator.ofFloat(result_layout, "alpha",//渐显
                new float[]{0f, 1.0f});
        alphaAnim.addListener(listener);
        // The fade runs from 600 ms to 1200 ms after the set starts, past the 800 ms default
        // height animation.
        alphaAnim.setStartDelay(600);
        alphaAnim.setDuration(600);

        animatorSet = new AnimatorSet();
        // The set's linear interpolator applies to every child, so the height, moves and scales
        // advance in lockstep.
        animatorSet.setInterpolator(new LinearInterpolator());

        // Every animator plays together with valueAnimator, and rotationSet is queued after
        // valueAnimator alone. With the default duration the spin therefore starts at 800 ms,
        // while the fade is still running.
        animatorSet.play(valueAnimator).with(x1_anim).with(y1_anim).with(xs1_anim).with(ys1_anim).with(x2_anim).with(y2_anim).with(xs2_anim).with(ys2_anim).with(x3_anim).with(y3_anim).with(xs3_anim).with(ys3_anim).with(x4_anim).with(y4_anim).with(alphaAnim).before(rotationSet);
        animatorSet.start();
    }

    /**
     * Returns a new, unstarted pair of infinite spins, 2000 ms per turn; callers store it in
     * rotationSet so that onDestroy can cancel it.
     */
    private AnimatorSet rotationAnim() {
        if (anim_ring != null) {
            anim_ring.clearAnimation();
        }
        if (anim_circle != null) {
            anim_circle.clearAnimation();
        }

        // The ring runs from 360 down to 1 and the circle from -1 up to 360, so they turn in
        // opposite directions.
        ObjectAnimator rotation1Anim = ObjectAnimator.ofFloat(anim_ring, "rotation", new float[]{360f, 1});
        rotation1Anim.setDuration(2000);  // 转一圈
        rotation1Anim.setRepeatCount(-1); // 无限循环

        ObjectAnimator rotation2Anim = ObjectAnimator.ofFloat(anim_circle, "rotation", new float[]{-1, 360f});
        rotation2Anim.setDuration(2000); // 转一圈
        rotation2Anim.setRepeatCount(-1); // 无限循环

        AnimatorSet rotationSet = new AnimatorSet();
        rotationSet.setInterpolator(new LinearInterpolator());
        rotationSet.play(rotation1Anim).with(rotation2Anim);

        return rotationSet;
    }

    /**
     * Created in StartAnim and shared with alphaAnim in circleAnim.
     */
    Animator.AnimatorListener listener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id must exist in the inflated layout; other methods use several of these fields
        // without null checks.
        anim_ring = findViewById(R.id.anim_ring);
        anim_circle = findViewById(R.id.anim_circle);
        shield_view = findViewById(R.id.shield_view);
        start_test = (TextView) findViewById(R.id.start_test);
        result_layout = findViewById(R.id.result_layout);
        round_line = findViewById(R.id.round_line);
        tv_test_title = (TextView) findViewById(R.id.tv_test_title);
        tv_errer_num = (TextView) findViewById(R.id.tv_errer_num);
    }

    /**
     * Resets the error count and blue visuals only; it starts no animation.
     */
    public void restartCheck() {
        errorNum = 0;
        setBackgroundResource(R.drawable.grab_test_blue_bg);
        shield_view.setBackgroundResource(R.drawable.blue_shield_testing_small);
        anim_ring.setBackgroundResource(R.drawable.test_blue_ring);
        anim_circle.setBackgroundResource(R.drawable.test_blue_circle);
        tv_test_title.setText("正在检测中...");
        tv_errer_num.setText("暂无异常，请继续等待");
    }

    public void UpdateError() {
        // The count increases even when tv_errer_num is null, in which case the visuals are left
        // unchanged.
        errorNum++;
        if (tv_errer_num != null) {
            setBackgroundResource(R.drawable.test_orange_bg);
            shield_view.setBackgroundResource(R.drawable.icon_orange_shield_testing);
            anim_ring.setBackgroundResource(R.drawable.test_orange_ring);
            anim_circle.setBackgroundResource(R.drawable.test_orange_circle);
            // Example: after three calls the text starts with "3".
            tv_errer_num.setText(errorNum + "个异常项，请继续等待");
        }
    }

    public void testEnd() {
        // Stops every animation before showing the final state, which errorNum > 0 selects as
        // orange and otherwise blue.
        onDestroy();
        if (errorNum > 0) {
            shield_view.setBackgroundResource(R.drawable.icon_orange_test_end);
            tv_test_title.setText("检测" + errorNum + "项异常");
            tv_errer_num.setText("按要求设置，或重新检测");
        } else {
            tv_test_title.setText("检测全部正常");
            tv_errer_num.setText("无异常，放心接单吧");
            shield_view.setBackgroundResource(R.drawable.icon_blue_test_end);
        }
        start_test.setText("重新检测");
    }

    /**
     * Each animator is cancelled inside try/catch and then set to null, so a repeated call skips
     * it. The views are used without null checks, so this relies on onFinishInflate having run.
     */
    public void onDestroy() {
        anim_ring.clearAnimation();
        anim_circle.clearAnimation();
        shield_view.clearAnimation();
        start_test.clearAnimation();
        result_layout.clearAnimation();
        if (valueAnimator != null) {
            try {
                valueAnimator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            valueAnimator = null;
        }
        if (alphaAnim != null) {
            try {
                alphaAnim.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            alphaAnim = null;
        }
        if (rotationSet != null) {
            try {
                rotationSet.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            rotationSet = null;
        }
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            animatorSet = null;
        }
    }

    public void setAnimListener(AnimListener animListener) {
        mAnimListener = animListener;
    }
}
