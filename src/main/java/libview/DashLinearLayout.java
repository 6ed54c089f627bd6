/*
 * A LinearLayout that paints the DashDrawHelper strip across its top, over its children. The
 * helper is built in the only constructor, using the drawable id from getDefaultFadeDrawableResId
 * as its fallback.
 */
package libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.alvirel.commonlib.R;

public class DashLinearLayout extends LinearLayout {
	DashDrawHelper mDashDrawHelper = null;

	public DashLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	private void InitView(Context context, AttributeSet attrs) {
		mDashDrawHelper = new DashDrawHelper(this);
		mDashDrawHelper.InitView(context, attrs,getDefaultFadeDrawableResId());
	}

	@Override
	public void draw(Canvas canvas) {
		// The strip is drawn after super.draw, so it sits on top of the background and children.
		super.draw(canvas);
		if (mDashDrawHelper != null) {
			mDashDrawHelper.DrawLine(canvas, this);
		}
	}

	public void setShowDash(boolean isShow) {
		if (mDashDrawHelper != null) {
			mDashDrawHelper.setShowDash(isShow);
		} else {
			Log.i("Finals", "mDashDrawHelper== NULL");
		}
	}

	/**
	 * This is called from the constructor, so an override must not depend on subclass fields being
	 * set yet.
	 */
	public int getDefaultFadeDrawableResId(){
		return R.drawable.fgb_down_fade;
	}
}
