/*
 * A UBaseEditText that paints LineDrawHelper border lines over its text. Each constructor builds
 * the helper from its attributes. The no-attribute constructor passes null, so every line size
 * stays 0 and no line is drawn.
 */
package libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class XEditTextView extends UBaseEditText {
	public XEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}

	public XEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	public XEditTextView(Context context) {
		super(context);
		InitView(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Lines are drawn after super.onDraw, so they sit on top of the text.
		super.onDraw(canvas);
		DrawLine(canvas);
	}

	LineDrawHelper mDrawHelper = null;

	private void InitView(Context context, AttributeSet atts) {
		mDrawHelper = new LineDrawHelper(this);
		mDrawHelper.InitView(context, atts);
	}

	private void DrawLine(Canvas canvas) {
		if (mDrawHelper != null) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}

	/**
	 * Toggles every border line and requests a redraw through the helper.
	 */
	public void showDrawLine(boolean isDraw) {
		if (mDrawHelper != null) {
			mDrawHelper.showDrawLine(isDraw);
		}
	}
}
