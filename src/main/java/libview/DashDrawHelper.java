/*
 * Draws an optional strip along the top edge of a host view. It takes the drawable and a pixel
 * height from XDash attributes, and falls back to a resource id the host passes in. A host calls
 * InitView once after construction and DrawLine on every draw pass. setShowDash turns the strip on
 * or off and asks the host to redraw.
 */
package libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alvirel.commonlib.R;

public class DashDrawHelper {
	Drawable mDrawable;
	View view;
	/**
	 * Pixel height of the strip; while it stays 0, DrawLine paints nothing.
	 */
	int height = 0;
	boolean isShow = true;

	public DashDrawHelper(View view) {
		this.view = view;
	}

	/**
	 * Each attribute read has its own catch, so a failure reading the drawable still lets the
	 * height be read.
	 */
	public void InitView(Context context, AttributeSet atts, int defaultDrawable) {
		if (atts != null) {
			TypedArray mTypedArray = context.obtainStyledAttributes(atts,R.styleable.XDash);
			try {
				mDrawable = mTypedArray.getDrawable(R.styleable.XDash_background);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				height = mTypedArray.getDimensionPixelSize(R.styleable.XDash_height,0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mTypedArray.recycle();
		}
		// This also runs when atts is null, so such a host gets the default drawable but keeps
		// height 0 and shows no strip.
		if(mDrawable == null){
			mDrawable = context.getResources().getDrawable(
					defaultDrawable);
		}
	}

	public void DrawLine(Canvas canvas, View view) {
		if (!isShow)
			return;
		// A 300 px wide host with height 6 gets a 300x6 strip whose top-left corner is at 0,0 in
		// canvas coordinates.
		if (mDrawable != null && height > 0) {
			mDrawable.setBounds(0, 0, view.getWidth(), height);
			mDrawable.draw(canvas);
		}
	}

	public void setShowDash(boolean isShow) {
		this.isShow = isShow;
		// postInvalidate may be called from any thread; the redraw then runs on the UI thread.
		view.postInvalidate();
	}
}
