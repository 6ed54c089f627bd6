/*
 * Draws a filled background, solid and dashed guide rings, and an orange line that grows from
 * circle to circle over time, showing each circle's label as the line reaches it. A Scroller
 * started from the constructor moves its X from 0 to 600 over 7000 ms. computeScroll copies that X
 * into currentPercent and keeps asking for redraws, and draw turns it into line progress, one
 * segment per 100 units. onFinishInflate must find the child circles and labels before draw can
 * use them, and InitShareData and InitBottomIndex fill in the label text.
 */
package com.milanix.beltanex.worker.activity.indes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import java.util.List;

public class ShareImageView extends FrameLayout {

	Paint mPaint = new Paint();
	PathEffect mEffect = null;
	/**
	 * ARGB colour shared by every guide ring, about 87% opaque.
	 */
	int dashLineColor = 0xdd323232;

	Scroller mScroller = null;
	CircleAnimView[] mViews = new CircleAnimView[6];
	TextView[] mTextViews = new TextView[6];

	int currentPercent = 0;

	TextView bottomTextView;

	public ShareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {

		// Dash pattern of 10 px on and 5 px off, with phase 1, used only for the dashed rings in
		// draw.
		mEffect = new DashPathEffect(new float[] { 10, 5, 10, 5 }, 1);
		mPaint.setAntiAlias(true);

		mScroller = new Scroller(context, new DecelerateInterpolator());

		StartAnim();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		for (int i = 0; i < mViews.length; i++) {
			// Children are found by generated ids "circle0".."circle5" and "text0".."text5", and a
			// slot stays null when no id matches.
			int id = getResources().getIdentifier("circle" + i, "id",
					getContext().getPackageName());
			if (id != 0)
				mViews[i] = (CircleAnimView) findViewById(id);

			id = getResources().getIdentifier("text" + i, "id",
					getContext().getPackageName());
			if (id != 0) {
				mTextViews[i] = (TextView) findViewById(id);
				// Labels start hidden, and draw reveals each one once the growing line reaches its
				// circle.
				mTextViews[i].setVisibility(View.INVISIBLE);
			}
		}
		// The bottom label is looked up separately because the loop only covers indices 0 to 5.
		bottomTextView = (TextView) findViewById(R.id.text6);

	}

	public void draw(Canvas canvas) {
		if (!isInEditMode()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(getResources()
					.getColor(R.color.first_index_bg_color));
			canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			int[] origin = new int[2];
			getLocationInWindow(origin);
			int[] previousPoint = new int[2];
			mPaint.setStrokeWidth(3);
			mPaint.setColor(dashLineColor);
			canvas.drawCircle(Dp2Px(getContext(), 65), Dp2Px(getContext(), 54),
					Dp2Px(getContext(), 246), mPaint);
			canvas.drawCircle(Dp2Px(getContext(), 77), 0,
					Dp2Px(getContext(), 202), mPaint);

			for (int i = 0; i < mViews.length; i++) {
				View v = mViews[i];

				if (v != null) {
					int[] point = new int[2];
					v.getLocationInWindow(point);
					// Window coordinates are shifted to be relative to this view, then moved to
					// the child's centre.
					point[0] -= origin[0];
					point[1] -= origin[1];
					point[0] += v.getWidth() / 2;
					point[1] += v.getHeight() / 2;

					switch (i) {
					case 1:
						break;
					case 2:
						mPaint.setStrokeWidth(3);
						mPaint.setColor(dashLineColor);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 87), mPaint);
						break;
					case 3:
						mPaint.setStrokeWidth(3);
						mPaint.setColor(dashLineColor);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 86), mPaint);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 98), mPaint);
						// The dash effect is cleared right after use so the later rings are drawn
						// solid.
						mPaint.setPathEffect(mEffect);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 120), mPaint);
						mPaint.setPathEffect(null);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 165), mPaint);
						break;
					case 4:
						break;
					case 5:
						mPaint.setStrokeWidth(3);
						mPaint.setColor(dashLineColor);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 88), mPaint);
						mPaint.setPathEffect(mEffect);
						canvas.drawCircle(point[0], point[1],
								Dp2Px(getContext(), 154), mPaint);
						mPaint.setPathEffect(null);
						break;
					}
				}

			}

			for (int i = 0; i < mViews.length; i++) {
				CircleAnimView v = mViews[i];

				if (v != null) {
					int[] point = new int[2];
					v.getLocationInWindow(point);
					point[0] -= origin[0];
					point[1] -= origin[1];
					point[0] += v.getWidth() / 2;
					point[1] += v.getHeight() / 2;

					if (i > 0) {
						// For example, currentPercent 250 gives percent 2, so segments 1 and 2 are
						// complete and the segment to circle 3 is in progress.
						int percent = currentPercent / 100;
						int targetX = point[0];

						if (percent == i - 1) {
							// With currentPercent 250, curper is 0.5, so the line ends halfway
							// between the centres of circle 2 and circle 3.
							float curper = currentPercent % 100 / 100.0f;

							point[0] = (int) ((point[0] - previousPoint[0])
									* curper + previousPoint[0]);
							point[1] = (int) ((point[1] - previousPoint[1])
									* curper + previousPoint[1]);
						}
						if (mTextViews[i - 1].getVisibility() != View.VISIBLE) {
							mTextViews[i - 1].setVisibility(View.VISIBLE);
							mViews[i - 1]
									.startScaleAnimation(mTextViews[i - 1]);
						}

						mPaint.setStrokeWidth(3);
						mPaint.setColor(0xffffa100);
						canvas.drawLine(previousPoint[0], previousPoint[1],
								point[0], point[1], mPaint);

						// The line has not reached this circle yet, stop here
						if (point[0] != targetX) {
							break;
						}
					}
					// Each complete segment starts the next one from this circle's centre.
					previousPoint[0] = point[0];
					previousPoint[1] = point[1];
				}
				// The last label is only reached when the loop did not stop early, so it appears
				// once the line arrives at the final circle.
				if (!isInEditMode() && i == mViews.length - 1) {
					if (mTextViews[i].getVisibility() != View.VISIBLE) {
						mTextViews[i].setVisibility(View.VISIBLE);
						mViews[i].startScaleAnimation(mTextViews[i]);
					}
				}
			}
		}
		// Children are drawn after the custom drawing, so they paint over the background and
		// lines.
		super.draw(canvas);
	}

	public int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, for example 65 dp at density 2.0 gives 130.5,
		// which becomes 130.
		return (int) (dp * scale + 0.5f);
	}

	public void StartAnim() {
		if (null != mScroller) {
			// Only the X value is read, so currentPercent runs from 0 to 600 over 7 seconds.
			mScroller.startScroll(0, 0, 600, 600, 7000);
		}
	}

	public void computeScroll() {
		super.computeScroll();
		if (null != mScroller && mScroller.computeScrollOffset()) {
			currentPercent = mScroller.getCurrX();
		}
		// Invalidating on every call keeps draw and computeScroll cycling, even after the scroller
		// has finished.
		postInvalidate();
	}

	public void onDestroy() {
		for (int i = 0; i < mViews.length; i++) {
			if (mViews[i] != null) {
				mViews[i].clearAnimation();
			}
		}
	}

	/**
	 * Label i shows names[i + currentPage] and is blank past the end, so with currentPage 3 and
	 * five names only labels 0 and 1 get text.
	 */
	public void InitShareData(List<String> names, int currentPage) {

		for (int i = 0; i < mTextViews.length; i++) {
			if (mTextViews[i] != null) {
				if ((i + currentPage) < names.size()) {
					mTextViews[i].setText(names.get(i + currentPage));
				} else {
					mTextViews[i].setText("");
				}
			}
		}
	}

	public void InitBottomIndex(String text) {
		if (bottomTextView != null) {
			bottomTextView.setText(text);
		}
	}
}
