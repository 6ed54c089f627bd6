/*
 * A centered LinearLayout with a circle background holds one inner ImageView, sized square from a
 * dimension resource. startScaleAnimation plays a scale animation on that inner circle and, when
 * given a text view, a fade animation on that text view too. It keeps the text view so that
 * clearAnimation can stop both animations later.
 */
package com.milanix.beltanex.worker.activity.indes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class CircleAnimView extends LinearLayout {

	Context mContext;

	TextView colorsTextView;

	ImageView circle;

	public CircleAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		InitView();
	}

	/**
	 * The constructor calls this, so circle exists before any animation method runs. The same
	 * dimension is used for width and height, so the inner image is square.
	 */
	private void InitView() {
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.first_bg_circle);
		circle = new ImageView(mContext);
		circle.setImageResource(R.drawable.first_centre_circle);
		int width = (int) mContext.getResources().getDimension(
				R.dimen.first_circle_width);
		circle.setLayoutParams(new LayoutParams(width, width));
		addView(circle);
	}

	public void startScaleAnimation(TextView textView) {
		try {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.first_circle_scale);
			Animation textAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.first_text_alpha);
			circle.startAnimation(animation);
			// A null textView keeps the one remembered from an earlier call, so clearAnimation
			// still stops the text that was last animated.
			if (textView != null) {
				colorsTextView = textView;
				colorsTextView.startAnimation(textAnimation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearAnimation() {
		circle.clearAnimation();
		if (colorsTextView != null) {
			colorsTextView.clearAnimation();
		}
	}

}
