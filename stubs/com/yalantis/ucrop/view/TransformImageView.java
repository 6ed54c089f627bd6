// Stand-in for uCrop 1.x's TransformImageView: an ImageView drawn through one Matrix (scale,
// rotation, translation). setImageUri decodes the image (down-sampled to the max bitmap size,
// turned upright by its EXIF orientation) and reports load, scale and rotation to the listener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.InputStream;

public class TransformImageView extends ImageView {

	public interface TransformImageListener {
		void onLoadComplete();

		void onLoadFailure(Exception e);

		void onRotate(float currentAngle);

		void onScale(float currentScale);
	}

	protected final Matrix mCurrentImageMatrix = new Matrix();
	protected Bitmap mBitmap;
	private TransformImageListener mListener;
	private int mMaxBitmapSize;

	public TransformImageView(Context context) {
		this(context, null);
	}

	public TransformImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setTransformImageListener(TransformImageListener listener) {
		mListener = listener;
	}

	/** 0 or less means the screen diagonal. */
	public void setMaxBitmapSize(int maxBitmapSize) {
		mMaxBitmapSize = maxBitmapSize;
	}

	public void setImageUri(Uri imageUri) {
		InputStream in = null;
		try {
			int maxSize = mMaxBitmapSize;
			if (maxSize <= 0) {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				maxSize = (int) Math.hypot(metrics.widthPixels, metrics.heightPixels);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = getContext().getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(in, null, options);
			BitmapLoadUtils.close(in);
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContext().getContentResolver().openInputStream(imageUri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			BitmapLoadUtils.close(in);
			if (bitmap == null) {
				throw new IllegalArgumentException("Cannot decode " + imageUri);
			}
			in = getContext().getContentResolver().openInputStream(imageUri);
			int degrees = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			degrees = degrees == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: degrees == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: degrees == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			if (degrees != 0) {
				Matrix rotate = new Matrix();
				rotate.postRotate(degrees);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
			}
			mBitmap = bitmap;
			setImageBitmap(bitmap);
			onImageLaidOut();
			if (mListener != null) {
				mListener.onLoadComplete();
			}
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onLoadFailure(e);
			}
		} finally {
			BitmapLoadUtils.close(in);
		}
	}

	/** Called when a new image is set; subclasses place it. */
	protected void onImageLaidOut() {
	}

	protected float getCurrentScale() {
		float[] values = new float[9];
		mCurrentImageMatrix.getValues(values);
		return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
	}

	protected float getCurrentAngle() {
		float[] values = new float[9];
		mCurrentImageMatrix.getValues(values);
		return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
	}

	/** Shows mCurrentImageMatrix and tells the listener the new scale and angle. */
	protected void applyImageMatrix() {
		setImageMatrix(mCurrentImageMatrix);
		if (mListener != null) {
			mListener.onScale(getCurrentScale());
			mListener.onRotate(getCurrentAngle());
		}
	}
}
