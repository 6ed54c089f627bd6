/*
 * An EditText that paints the edge lines of LineDrawHelper over its normal rendering. Each
 * constructor builds the helper from its attributes, and onDraw adds the lines after the text is
 * drawn.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class XEditTextView extends EditText{
	
	LineDrawHelper mDrawHelper = null;

	public XEditTextView(Context context) {
		super(context);
		// With null attributes the helper keeps widths of 0, so no lines appear.
		InitView(context, null);
	}
	
	public XEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}
	
	public XEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing the text first puts the lines on top of it.
		super.onDraw(canvas);
		DrawLine(canvas);
	}
	
	private void InitView(Context context,AttributeSet attrs){
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}
	
	private void DrawLine(Canvas canvas){
		if (mDrawHelper != null ) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}
	
}
