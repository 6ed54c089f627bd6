/*
 * A FrameLayout that paints LineDrawHelper border lines from its own onDraw. Each constructor
 * builds the helper from its attributes. With null attributes every line size stays 0 and nothing
 * is drawn. Because onDraw runs before children are drawn, children paint over the lines.
 */
package libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XFrameLayout extends FrameLayout {
	public XFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}

	public XFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	public XFrameLayout(Context context) {
		super(context);
		InitView(context, null);
	}

	/**
	 * This override only runs because InitView clears the will-not-draw flag.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawLine(canvas);
	}

	LineDrawHelper mDrawHelper = null;

	/**
	 * This method is public, so calling it again replaces the helper and rereads the attributes.
	 */
	public void InitView(Context context, AttributeSet atts) {
		// A layout with no background skips its own drawing unless told otherwise.
		setWillNotDraw(false);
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
