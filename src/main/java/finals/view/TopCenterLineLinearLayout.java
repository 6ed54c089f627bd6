/*
 * A LinearLayout that, after drawing its children, paints a horizontal line along the top edge and
 * a vertical line down the centre. In the layout editor it uses a fixed color and width instead of
 * the dimension resource.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.beltanex.worker.R;

public class TopCenterLineLinearLayout extends LinearLayout {

	public TopCenterLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (isInEditMode()){
			mPaint.setColor(0xFFDDDDDD);
			mPaint.setStrokeWidth(2);
		}else{
			mPaint.setColor(0xFFDEDEDE);
			mPaint.setStrokeWidth(getResources().getDimension(R.dimen.order_line_height_mini));
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Field initializers run before the constructor body, so mPaint already exists when the
	 * constructor sets it up.
	 */
	Paint mPaint = new Paint();

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Integer halving: a width of 301 puts the centre line at x = 150.
		int width = getWidth()/2;
		canvas.drawLine(0, 0, getWidth(),0, mPaint);
		canvas.drawLine(width, 0, width, getHeight(), mPaint);
	}
}
