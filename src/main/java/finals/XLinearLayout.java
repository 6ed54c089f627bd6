/*
 * A LinearLayout that paints LineDrawHelper edge lines and reports size changes to one optional
 * listener. It overrides draw rather than onDraw, so the lines are painted after the children and
 * appear on top of them. Every constructor routes through InitView to enable drawing and build the
 * helper.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout {
	
	LineDrawHelper mDrawHelper = null;
	/**
	 * Holds one listener at most; each set call replaces it, and null turns reporting off.
	 */
	onSizeChangedListener onSizeChangedListener;
	
	public XLinearLayout(Context context){
		super(context);
		InitView(context, null);
	}
	
	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}
	
	
	public XLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}
	

	@Override
	public void draw(Canvas canvas) {
		// The base draw paints the background, content and children first.
		super.draw(canvas);

		DrawLine(canvas);
	}
	
	public void InitView(Context context,AttributeSet attrs) {
		// A layout with no background skips its own drawing unless told otherwise.
		setWillNotDraw(false);
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}
	
	private void DrawLine(Canvas canvas){
		if (mDrawHelper != null ) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}
	
	/**
	 * The listener receives the new size and the previous one, which is 0 by 0 on the first
	 * layout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSizeChangedListener != null) {
			onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	public void setOnSizeChangedListener(onSizeChangedListener listener){
		this.onSizeChangedListener = listener;
	}
	
	/**
	 * Callback type for setOnSizeChangedListener, called on the UI thread from onSizeChanged.
	 */
	public interface onSizeChangedListener
	{
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}
	

}
