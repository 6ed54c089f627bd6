/*
 * A LinearLayout that paints LineDrawHelper border lines over its children and reports size
 * changes to an optional listener. Each constructor builds the helper from its attributes. With
 * null attributes every line size stays 0 and nothing is drawn. Lines are drawn after super.draw,
 * so they land above the background and children.
 */
package libview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout {
	public XLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}
	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}
	public XLinearLayout(Context context) {
		super(context);
		InitView(context, null);
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Lines are drawn here, after dispatchDraw, so children never cover them.
		DrawLine(canvas);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Called after the framework has recorded the new size, so getWidth and getHeight already
		// return w and h.
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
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
	 * The interface and the field below share this name. Inside this class the name resolves to
	 * whichever the context needs, a type or a variable.
	 */
	public interface onSizeChangedListener {
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	onSizeChangedListener onSizeChangedListener;

	public void setOnSizeChangedListener(
			onSizeChangedListener onSizeChangedListener) {
		this.onSizeChangedListener = onSizeChangedListener;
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
