/*
 * Swipe-refresh layout whose pull gesture can be switched off with setRefreshable. When it is off,
 * both touch hooks mark the event as cancelled, pass it to the parent so its gesture state resets,
 * ignore any exception, and return false. When it is on they defer to the parent and treat an
 * IllegalArgumentException from it as not handled.
 */
package finals.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FSwipeRefreshLayout extends SwipeRefreshLayout {
	private boolean refreshable = true;

	public FSwipeRefreshLayout(Context context) {
		super(context);
	}

	public FSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!refreshable) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			try {
				super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
			}
			return false;
		}
		// Stays false if the parent throws, so the touch is not claimed.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}

		return result;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshable) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			try {
				super.onTouchEvent(ev);
			} catch (Exception e) {
			}
			return false;
		}
		boolean result = false;
		try {
			result = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}

		return result;
	}

	public boolean isRefreshable() {
		return refreshable;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}
}
