/*
 * A scrolling view that paints the DashDrawHelper strip pinned to the visible top edge, over the
 * scrolled content. It also keeps the scroll callbacks of UBaseScrollView.
 */
package libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.alvirel.commonlib.R;

public class DashScrollView extends UBaseScrollView {

	DashDrawHelper mDashDrawHelper = null;

	/**
	 * This constructor builds no helper, so draw skips the strip and setShowDash only logs.
	 */
	public DashScrollView(Context context) {
		super(context);
	}

	public DashScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	private void InitView(Context context, AttributeSet attrs) {
		mDashDrawHelper = new DashDrawHelper(this);
		mDashDrawHelper.InitView(context, attrs,getDefaultFadeDrawableResId());
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The save/restore pair undoes the translation, so later drawing on this canvas is
		// unaffected.
		canvas.save();
		// The canvas is in content coordinates. Shifting by getScrollY keeps the strip at the
		// visible top; at scrollY 400 it is drawn at content y 400.
		canvas.translate(0, getScrollY());
		if (mDashDrawHelper != null) {
			mDashDrawHelper.DrawLine(canvas, this);
		}
		canvas.restore();
	}

	public void setShowDash(boolean isShow) {
		if (mDashDrawHelper != null) {
			mDashDrawHelper.setShowDash(isShow);
		} else {
			Log.i("Finals", "mDashDrawHelper== NULL");
		}
	}

	public int getDefaultFadeDrawableResId(){
		return R.drawable.fgb_down_fade;
	}
}
