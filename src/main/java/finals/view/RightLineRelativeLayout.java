/*
 * Relative layout that draws a one-pixel light grey vertical line along its right edge after its
 * normal drawing.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RightLineRelativeLayout extends RelativeLayout {
	Paint mPaint = new Paint();
	public RightLineRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffdddddd);
		mPaint.setStyle(Paint.Style.FILL);
	}
	@Override
	protected void onDraw(Canvas canvas) {
	    super .onDraw(canvas);
	    // Uses width minus one so the line lands on the last visible pixel column.
	    int width=getWidth()-1;
    	canvas.drawLine(width, 0, width, getHeight(), mPaint);
	}
	
}
