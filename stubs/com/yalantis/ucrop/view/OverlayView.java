// Stand-in for uCrop 1.x's OverlayView: dims everything outside the crop rectangle (or outside its
// inscribed oval) and draws the crop frame and grid over it, as configured.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

	private final RectF mCropRect = new RectF();
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDimmedColor = 0x8c000000, mCropFrameColor = 0xffffffff, mCropGridColor = 0x80ffffff;
	private int mCropFrameStrokeWidth = 2, mCropGridStrokeWidth = 1, mCropGridRowCount = 2, mCropGridColumnCount = 2;
	private boolean mOvalDimmedLayer, mShowCropFrame = true, mShowCropGrid = true;

	public OverlayView(Context context) {
		this(context, null);
	}

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	void setCropRect(RectF cropRect) {
		mCropRect.set(cropRect);
		invalidate();
	}

	public void setDimmedColor(int dimmedColor) {
		mDimmedColor = dimmedColor;
	}

	public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
		mOvalDimmedLayer = ovalDimmedLayer;
	}

	public void setShowCropFrame(boolean showCropFrame) {
		mShowCropFrame = showCropFrame;
	}

	public void setCropFrameColor(int color) {
		mCropFrameColor = color;
	}

	public void setCropFrameStrokeWidth(int width) {
		mCropFrameStrokeWidth = width;
	}

	public void setShowCropGrid(boolean showCropGrid) {
		mShowCropGrid = showCropGrid;
	}

	public void setCropGridRowCount(int rowCount) {
		mCropGridRowCount = rowCount;
	}

	public void setCropGridColumnCount(int columnCount) {
		mCropGridColumnCount = columnCount;
	}

	public void setCropGridColor(int color) {
		mCropGridColor = color;
	}

	public void setCropGridStrokeWidth(int width) {
		mCropGridStrokeWidth = width;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCropRect.isEmpty()) {
			return;
		}
		mPath.reset();
		if (mOvalDimmedLayer) {
			mPath.addOval(mCropRect, Path.Direction.CW);
		} else {
			mPath.addRect(mCropRect, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(mPath, Region.Op.DIFFERENCE);
		canvas.drawColor(mDimmedColor);
		canvas.restore();
		if (mShowCropGrid) {
			mPaint.setColor(mCropGridColor);
			mPaint.setStrokeWidth(mCropGridStrokeWidth);
			for (int i = 1; i <= mCropGridRowCount; i++) {
				float y = mCropRect.top + mCropRect.height() * i / (mCropGridRowCount + 1);
				canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mPaint);
			}
			for (int i = 1; i <= mCropGridColumnCount; i++) {
				float x = mCropRect.left + mCropRect.width() * i / (mCropGridColumnCount + 1);
				canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mPaint);
			}
		}
		if (mShowCropFrame) {
			mPaint.setColor(mCropFrameColor);
			mPaint.setStrokeWidth(mCropFrameStrokeWidth);
			canvas.drawRect(mCropRect, mPaint);
		}
	}
}
