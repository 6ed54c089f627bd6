package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar along the bottom edge whose filled part shows a percentage.
 */
public class BottomProgressBar extends View {

	Paint mPaint = new Paint();
	int mPercent = 0;

	public BottomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xffff8b03);
	}

	public void setPercent(int percent) {
		mPercent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() * mPercent / 100f, getHeight(), mPaint);
	}
}
