/*
 * Paints up to four straight border lines, one per edge of a host view, using sizes, colours and
 * end margins read from Xcolor attributes. A host builds it, calls InitView once, then calls
 * DrawLine during each draw pass. showDrawLine switches every line off or on and asks the host to
 * redraw. One Paint is shared, and its colour and stroke width are reset before each edge.
 */
package libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvirel.commonlib.R;

public class LineDrawHelper {
	View view;
	/**
	 * InitView overwrites these start colours whenever it gets attributes, reading each one with
	 * 0x444444 as the default.
	 */
	int leftColor = 0x444444;
	int rightColor = 0x444444;
	/**
	 * The OR sets the alpha byte to 0x04, giving 0x04444444.
	 */
	int topColor = 0x444444 | 0x04000000;
	int bottomColor = 0x444444;
	int leftSize = 0;
	float rightSize = 0;
	int topSize = 0;
	int bottomSize = 0;

	Paint mPaint = null;
	/**
	 * DrawLine only checks this against 0. Any nonzero value makes the right line use
	 * rightTopMargin and rightBottomMargin.
	 */
	float rightHeight = 0;

	/**
	 * leftTopMargin is both the top inset of the left line and the left inset of the top line.
	 */
	float leftTopMargin = 0;
	float rightTopMargin = 0;

	float leftBottomMargin = 0;
	float rightBottomMargin = 0;
	private boolean drawLine =true;

	public LineDrawHelper(View view) {
		this.view = view;
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void InitView(Context context, AttributeSet atts) {
		if (atts != null) {
			TypedArray mTypedArray = context.obtainStyledAttributes(atts,
					R.styleable.Xcolor);
			leftSize = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_leftSize, 0);
			rightSize = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_rightSize, 0);
			rightHeight = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_rightHeight, 0);
			topSize = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_topSize, 0);
			bottomSize = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_bottomSize, 0);
			leftColor = mTypedArray.getColor(R.styleable.Xcolor_leftColor,
					0x444444);
			rightColor = mTypedArray.getColor(R.styleable.Xcolor_rightColor,
					0x444444);
			topColor = mTypedArray.getColor(R.styleable.Xcolor_topColor,
					0x444444);
			bottomColor = mTypedArray.getColor(R.styleable.Xcolor_bottomColor,
					0x444444);
			// Read from the topMarginLeft attribute.
			leftTopMargin = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_topMarginLeft, 0);
			rightTopMargin = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_rightTopMargin, 0);
			leftBottomMargin = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_leftBottomMargin, 0);
			rightBottomMargin = mTypedArray.getDimensionPixelSize(
					R.styleable.Xcolor_rightBottomMargin, 0);
			mTypedArray.recycle();
		}
	}

	public void DrawLine(Canvas canvas, View view) {
		// When disabled, no edge is drawn, whatever its size.
		if (!drawLine)return;
		int width = view.getWidth();
		int height = view.getHeight();
		if (leftSize > 0) {
			// The line is centred half its width inside the edge. leftSize 4 gives x 2, so the
			// stroke covers x 0 to 4.
			float front = getOffset(leftSize);
			if (mPaint != null) {
				mPaint.setColor(leftColor);
				mPaint.setStrokeWidth(leftSize);
				canvas.drawLine(front, leftTopMargin, front, height
						- leftBottomMargin, mPaint);
			}
		}
		if (rightSize > 0) {
			float front = getOffset(rightSize);
			if (mPaint != null) {
				mPaint.setColor(rightColor);
				mPaint.setStrokeWidth(rightSize);
				// With rightHeight 0, the right line runs the full height and ignores the right
				// margins.
				if (rightHeight == 0) {
					canvas.drawLine(width - front, 0, width - front, height,
							mPaint);
				} else {
					canvas.drawLine(width - front, rightTopMargin, width
							- front, height - rightBottomMargin, mPaint);
				}
			}
		}
		if (topSize > 0) {
			float front = getOffset(topSize);
			if (mPaint != null) {
				mPaint.setColor(topColor);
				mPaint.setStrokeWidth(topSize);
				// The top line runs from leftTopMargin to width - rightTopMargin.
				canvas.drawLine(leftTopMargin, front, width - rightTopMargin,
						front, mPaint);
			}
		}
		if (bottomSize > 0) {
			float front = getOffset(bottomSize);
			if (mPaint != null) {
				mPaint.setColor(bottomColor);
				mPaint.setStrokeWidth(bottomSize);
				// With height 100 and bottomSize 2, y is 99 and the stroke covers y 98 to 100.
				canvas.drawLine(leftBottomMargin, height - front, width
						- rightBottomMargin, height - front, mPaint);
			}
		}
	}
	public void showDrawLine(boolean isDraw){
		this.drawLine = isDraw;
		view.postInvalidate();
	}

	/**
	 * Returns half of size, or 1 when that half is not positive.
	 */
	private float getOffset(float size) {
		float result = size / 2;
		if (result <= 0) {
			result = 1;
		}
		return result;
	}
}
