/*
 * A view that fills the offered width and sets its height to that width divided by 1.11, for
 * example 333 wide gives 300 high.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FgbMeasureView extends View {

	public FgbMeasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int WidthMeasure = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(WidthMeasure, (int) (WidthMeasure / 1.11f));
	}
}
