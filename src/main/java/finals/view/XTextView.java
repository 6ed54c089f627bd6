/*
 * A TextView that, while selected, paints a filled bar along its bottom edge over the normal text.
 * The bar's color, thickness and side margins come from XML attributes, with fallbacks when an
 * attribute is absent.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class XTextView extends TextView {
	Paint mPaint;
	private int color;
	private float height;
	private float leftMargin;
	private float rightMargin;

	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitPaint();
		// Only this constructor reads these values; the single-argument constructor leaves color,
		// height and margins at zero.
		if (attrs != null) {
			// Indices into R.styleable.XTextView: 0 left margin, 1 line color,
			// 2 line height, 3 right margin
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.XTextView);
			this.color = typedArray.getColor(
					1,
					0xffff8b03);
			this.height = typedArray.getDimension(
					2, getResources()
							.getDimension(R.dimen.order_line_height));

			this.leftMargin = typedArray.getDimension(
					0, getResources()
							.getDimension(R.dimen.order_line_margin));

			this.rightMargin = typedArray.getDimension(
					3, getResources()
							.getDimension(R.dimen.order_line_margin));
			typedArray.recycle();
		}
	}

	public XTextView(Context context) {
		super(context);
		InitPaint();
	}

	private void InitPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			mPaint.setColor(this.color);
			// The bar runs from leftMargin to width minus rightMargin and rises height pixels from
			// the bottom. In a 200x40 view with margins of 10 and a height of 4, it covers x 10 to
			// 190 and y 36 to 40.
			canvas.drawRect(this.leftMargin, getHeight() - this.height,
					getWidth() - this.rightMargin, getHeight(), mPaint);
		}
	}
}
