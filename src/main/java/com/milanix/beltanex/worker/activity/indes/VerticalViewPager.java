package com.milanix.beltanex.worker.activity.indes;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical ViewPager
 */
public class VerticalViewPager extends ViewPager {


	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPageTransformer(true,  new VerticalPageTransformer());
		// Edge glow would follow the horizontal scroll axis.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * Swaps the X and Y coordinates of the touch event, scaled to the view size.
	 * @param ev
	 * @return the same event with swapped coordinates
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// The event is changed in place, so vertical drags look horizontal; in a 1080x1920 view,
		// (108, 1536) becomes (864, 192).
		float swappedX = (ev.getY() / height) * width;
		float swappedY = (ev.getX() / width) * height;
		ev.setLocation(swappedX, swappedY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swap back so child views receive the original coordinates
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}


	private class VerticalPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {

			if (position < -1) { // [-Infinity,-1)
				// This page is off screen
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
				view.setAlpha(1);
				// to counteract the default slide transition
				view.setTranslationX(view.getWidth() * -position);
				// set Y position
				view.setTranslationY(position * view.getHeight());

			} else { // (1,+Infinity]
				// This page is off screen
				view.setAlpha(0);
			}
		}
	}


}
