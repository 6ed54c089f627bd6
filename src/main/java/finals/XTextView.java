/*
 * A TextView that adds LineDrawHelper edge lines on top of its text. Each constructor builds the
 * helper from its attributes, and onDraw draws the lines after the text.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class XTextView extends TextView{
	
	LineDrawHelper mDrawHelper = null;
	
	public XTextView(Context context) {
		super(context);
		// Null attributes leave all widths at 0, so this instance draws no lines.
		InitView(context, null);
	}
	
	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}
	
	
	public XTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		// Text first, so the lines overlay it.
		super.onDraw(canvas);
		DrawLine(canvas);
	}
	
	public void InitView(Context context,AttributeSet attrs) {
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}
	
	private void DrawLine(Canvas canvas){
		if (mDrawHelper != null ) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}
		
}
