/*
 * A LinearLayout that forces itself square, using the width offered by its parent as both its
 * width and its height.
 */
package finals.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GridLinearLayout extends LinearLayout {

	public GridLinearLayout(Context context) {
		super(context);
	}

	public GridLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public GridLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize yields the spec's size for AT_MOST and EXACTLY but 0 for UNSPECIFIED, so
		// an unconstrained width gives a 0 by 0 layout.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// 以测得的宽度作为宽和高，测量为正方形
		int squareMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		// Both dimensions get the same exact spec, so a 200-pixel width measures the children at
		// 200 by 200.
		super.onMeasure(squareMeasureSpec, squareMeasureSpec);
	}
}
