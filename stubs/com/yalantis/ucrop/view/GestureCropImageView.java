// Stand-in for uCrop 1.x's GestureCropImageView (with its CropImageView base folded in): the image
// under a crop rectangle of the target aspect ratio (0 = the image's own), moved by drag, scaled
// by pinch and turned by a two-finger twist. After each gesture the image is animated back so it
// covers the whole rectangle; cropImage() returns the covered part at source resolution, shrunk
// to the max result size if one is set.
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {

	final RectF mCropRect = new RectF();
	OverlayView mOverlayView;
	private float mTargetAspectRatio;
	private float mMinScale = 1, mMaxScaleMultiplier = 10;
	private int mMaxResultImageSizeX, mMaxResultImageSizeY;
	private long mImageToWrapCropBoundsAnimDuration = 500;
	private boolean mScaleEnabled = true, mRotateEnabled = true;
	private ValueAnimator mWrapAnimator;
	private float mLastAngle = Float.NaN;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public GestureCropImageView(Context context) {
		this(context, null);
	}

	public GestureCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float maxScale = mMinScale * mMaxScaleMultiplier;
				if (getCurrentScale() * factor > maxScale) {
					factor = maxScale / getCurrentScale();
				}
				mCurrentImageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyImageMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mCurrentImageMatrix.postTranslate(-distanceX, -distanceY);
				applyImageMatrix();
				return true;
			}
		});
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		mScaleEnabled = scaleEnabled;
	}

	public void setRotateEnabled(boolean rotateEnabled) {
		mRotateEnabled = rotateEnabled;
	}

	public void setMaxScaleMultiplier(float maxScaleMultiplier) {
		mMaxScaleMultiplier = maxScaleMultiplier;
	}

	public void setImageToWrapCropBoundsAnimDuration(long duration) {
		mImageToWrapCropBoundsAnimDuration = duration;
	}

	public void setMaxResultImageSizeX(int maxResultImageSizeX) {
		mMaxResultImageSizeX = maxResultImageSizeX;
	}

	public void setMaxResultImageSizeY(int maxResultImageSizeY) {
		mMaxResultImageSizeY = maxResultImageSizeY;
	}

	public float getTargetAspectRatio() {
		return mTargetAspectRatio;
	}

	/** 0 or less uses the image's own aspect ratio. */
	public void setTargetAspectRatio(float targetAspectRatio) {
		mTargetAspectRatio = targetAspectRatio;
		onImageLaidOut();
	}

	public void cancelAllAnimations() {
		if (mWrapAnimator != null) {
			mWrapAnimator.cancel();
		}
	}

	/** Turns the image by deltaAngle degrees about the crop rectangle's centre. */
	public void postRotate(float deltaAngle) {
		cancelAllAnimations();
		mCurrentImageMatrix.postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
		applyImageMatrix();
		wrapCropBounds(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		onImageLaidOut();
	}

	/** Recomputes the crop rectangle and fits the image to cover it. */
	@Override
	protected void onImageLaidOut() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		cancelAllAnimations();
		float margin = 16 * getResources().getDisplayMetrics().density;
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
		float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
		float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : (float) mBitmap.getWidth() / mBitmap.getHeight();
		if (width / height > ratio) {
			width = height * ratio;
		} else {
			height = width / ratio;
		}
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		mCropRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
		if (mOverlayView != null) {
			mOverlayView.setCropRect(mCropRect);
		}
		mMinScale = Math.max(width / mBitmap.getWidth(), height / mBitmap.getHeight());
		mCurrentImageMatrix.reset();
		mCurrentImageMatrix.postScale(mMinScale, mMinScale);
		mCurrentImageMatrix.postTranslate(centerX - mBitmap.getWidth() * mMinScale / 2,
				centerY - mBitmap.getHeight() * mMinScale / 2);
		applyImageMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			cancelAllAnimations();
		}
		if (mScaleEnabled) {
			mScaleDetector.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		if (mRotateEnabled && event.getPointerCount() == 2) {
			float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
			if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				mCurrentImageMatrix.postRotate(angle - mLastAngle, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				applyImageMatrix();
			}
			mLastAngle = angle;
		} else {
			mLastAngle = Float.NaN;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			wrapCropBounds(true);
		}
		return true;
	}

	/** Scales up and shifts the image (animated if asked) until it covers the crop rectangle. */
	private void wrapCropBounds(boolean animate) {
		if (mBitmap == null || mCropRect.isEmpty()) {
			return;
		}
		final Matrix target = new Matrix(mCurrentImageMatrix);
		double angle = Math.toRadians(getCurrentAngle());
		float cos = (float) Math.abs(Math.cos(angle)), sin = (float) Math.abs(Math.sin(angle));
		float neededScale = Math.max((mCropRect.width() * cos + mCropRect.height() * sin) / mBitmap.getWidth(),
				(mCropRect.width() * sin + mCropRect.height() * cos) / mBitmap.getHeight());
		if (getCurrentScale() < neededScale) {
			float factor = neededScale / getCurrentScale();
			target.postScale(factor, factor, mCropRect.centerX(), mCropRect.centerY());
		}
		Matrix inverse = new Matrix();
		target.invert(inverse);
		float[] corners = { mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top,
				mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom };
		inverse.mapPoints(corners);
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < corners.length; i += 2) {
			minX = Math.min(minX, corners[i]);
			maxX = Math.max(maxX, corners[i]);
			minY = Math.min(minY, corners[i + 1]);
			maxY = Math.max(maxY, corners[i + 1]);
		}
		float dx = minX < 0 ? minX : maxX > mBitmap.getWidth() ? maxX - mBitmap.getWidth() : 0;
		float dy = minY < 0 ? minY : maxY > mBitmap.getHeight() ? maxY - mBitmap.getHeight() : 0;
		target.preTranslate(dx, dy);
		if (target.equals(mCurrentImageMatrix)) {
			return;
		}
		if (!animate || mImageToWrapCropBoundsAnimDuration <= 0) {
			mCurrentImageMatrix.set(target);
			applyImageMatrix();
			return;
		}
		final float[] from = new float[9], to = new float[9], now = new float[9];
		mCurrentImageMatrix.getValues(from);
		target.getValues(to);
		cancelAllAnimations();
		mWrapAnimator = ValueAnimator.ofFloat(0, 1);
		mWrapAnimator.setDuration(mImageToWrapCropBoundsAnimDuration);
		mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				for (int i = 0; i < 9; i++) {
					now[i] = from[i] + (to[i] - from[i]) * f;
				}
				mCurrentImageMatrix.setValues(now);
				applyImageMatrix();
			}
		});
		mWrapAnimator.start();
	}

	/** The part of the image inside the crop rectangle, or null when no image is loaded. */
	public Bitmap cropImage() {
		if (mBitmap == null || mCropRect.isEmpty()) {
			return null;
		}
		cancelAllAnimations();
		wrapCropBounds(false);
		float scale = getCurrentScale();
		float width = mCropRect.width() / scale, height = mCropRect.height() / scale;
		float shrink = 1;
		if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
			shrink = Math.min(1, Math.min(mMaxResultImageSizeX / width, mMaxResultImageSizeY / height));
		}
		int outWidth = Math.max(1, Math.round(width * shrink)), outHeight = Math.max(1, Math.round(height * shrink));
		Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.scale(outWidth / mCropRect.width(), outHeight / mCropRect.height());
		canvas.translate(-mCropRect.left, -mCropRect.top);
		canvas.drawBitmap(mBitmap, mCurrentImageMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
}
