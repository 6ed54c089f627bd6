/*
 * A RelativeLayout that paints LineDrawHelper edge lines in its own onDraw. Since onDraw runs
 * before children are dispatched, a child overlapping an edge is drawn over its line. Every
 * constructor routes through InitView to enable drawing and build the helper from the attributes.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XRelativeLayout extends RelativeLayout{
	
	LineDrawHelper mDrawHelper = null;
	
	public XRelativeLayout(Context context) {
		super(context);
		InitView(context, null);
	}
	
	public XRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}
	
	
	public XRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawLine(canvas);
	}
	
	/**
	 * Public, so calling it again swaps in a helper built from other attributes.
	 */
	public void InitView(Context context,AttributeSet attrs) {
		// A layout with no background skips its own drawing unless told otherwise.
		setWillNotDraw(false);
		// With null attributes every width stays 0, so no line is drawn.
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}
	
	private void DrawLine(Canvas canvas){
		if (mDrawHelper != null ) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}
		
}
