/*
 * Reads edge-line widths, colors and corner margins from a view's XML attributes and paints up to
 * four border lines onto that view's canvas. A host view creates one helper, calls InitView once
 * with its attributes, and then calls DrawLine from its drawing pass, passing itself. DrawLine
 * reads the view's current width and height, so the lines follow size changes. One Paint is shared
 * by all edges, and its color and stroke width are set again before each line.
 */
package finals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.beltanex.worker.R;

public class LineDrawHelper {
	
	/**
	 * These starting colors apply only when InitView gets null attributes, because otherwise every
	 * color is overwritten.
	 */
	int leftColor = 0x444444;
	int rightColor = 0x444444;
	
	int topColor = 0x444444+0x04000000;
	int bottomColor = 0x444444;
	
	
	/**
	 * Widths are in pixels, and any edge whose width is not above zero is skipped.
	 */
	float leftSize = 0;
	float rightSize = 0;
	float topSize = 0;
	float bottomSize = 0;
	/**
	 * Each margin is shared by the two edges meeting at one corner: leftTopMargin, for example,
	 * shortens the left line at its top and the top line at its left end.
	 */
	int leftTopMargin = 0;
	int rightTopMargin = 0;
	int leftBottomMargin = 0;
	int rightBottomMargin = 0;
	
 	Paint mPaint = null;
 	
	public LineDrawHelper() {		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void InitView(Context context,AttributeSet attrs) {
		if (attrs != null) {
			// Indices into the Xcolor styleable
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Xcolor);
			// Sizes come back as whole pixels and default to 0, so an unset edge draws nothing.
			leftSize = typedArray.getDimensionPixelSize(4, 0);
			rightSize = typedArray.getDimensionPixelSize(9, 0);
			topSize = typedArray.getDimensionPixelSize(13, 0);
			bottomSize = typedArray.getDimensionPixelSize(1, 0);
			leftColor = typedArray.getColor(3, 0xFF444444);
			rightColor = typedArray.getColor(7, 0xFF444444);
			topColor = typedArray.getColor(11, 0xFF444444);
			bottomColor = typedArray.getColor(0, 0xFF444444);
			
			leftTopMargin = typedArray.getDimensionPixelSize(5, 0);
			rightTopMargin = typedArray.getDimensionPixelSize(10, 0);
			leftBottomMargin = typedArray.getDimensionPixelSize(2, 0);
			rightBottomMargin = typedArray.getDimensionPixelSize(6, 0);
			// Returns the array to the framework, so it must come after every read above.
			typedArray.recycle();
		}
		
	}
	
	public void DrawLine(Canvas canvas,View v){
		int w = v.getWidth();
		int h = v.getHeight(); 		
		
		if (leftSize > 0) {
			// A stroke is centered on its line, so shifting it by half the width keeps it inside
			// the view: leftSize 4 gives x = 2, covering 0 to 4.
			float offset = getOffset(leftSize);
			if (mPaint != null) {
				mPaint.setColor(leftColor);
				mPaint.setStrokeWidth(leftSize);
				canvas.drawLine(offset, leftTopMargin, offset,h-leftBottomMargin,mPaint);
			}
		}
		
		if (rightSize > 0) {
			float offset = getOffset(rightSize);
			if (mPaint != null) {
				mPaint.setColor(rightColor);
				mPaint.setStrokeWidth(rightSize);
				// Mirrors the left edge: with w = 100 and rightSize 4, x = 98, covering 96 to 100.
				canvas.drawLine(w-offset, rightTopMargin, w-offset, h - rightBottomMargin,mPaint);
			}
		}
		
		if (topSize > 0 ) {
			float offset = getOffset(topSize);
			if (mPaint != null) {
				mPaint.setColor(topColor);
				mPaint.setStrokeWidth(topSize);
				// Runs horizontally from leftTopMargin to w - rightTopMargin.
				canvas.drawLine(leftTopMargin, offset , w-rightTopMargin,offset,mPaint);
			}
		}
		
		if (bottomSize > 0) {
			float offset = getOffset(bottomSize);
			if (mPaint != null) {
				mPaint.setColor(bottomColor);
				mPaint.setStrokeWidth(bottomSize);
				canvas.drawLine(leftBottomMargin, h - offset , w - rightBottomMargin , h - offset,mPaint);
			}
		}
		
		
	}
	
	/**
	 * Half the stroke width, for example 3 gives 1.5.
	 */
	private float getOffset(float size){
		float offset = size/2;
		if (offset <= 0) {
			offset = 1;
		}
		return offset;
	}
}
