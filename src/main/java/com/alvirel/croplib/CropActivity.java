/*
 * Loads an image from the Uri in the starting intent into a uCrop gesture view, lets the user pan,
 * scale and rotate it in 90-degree steps, then writes the cropped bitmap back to that same Uri.
 * onCreate sets the layout, then InitView finds the views and registers listeners, then
 * setImageData reads the intent. Within setImageData, processOptions configures the overlay and
 * gesture view before the image Uri is set, and aspect ratio and size limits are applied
 * afterwards. The load callback fades the crop view in; the save button crops, compresses and
 * returns the Uri through setResult, while cancel or a save failure returns RESULT_CANCELED.
 */
package com.alvirel.croplib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.OutputStream;

public class CropActivity extends Activity implements TransformImageView.TransformImageListener, View.OnClickListener {

    public static final String IMAGE_PATH = "image-path";
    /**
     * The result stores the float from getTargetAspectRatio under this key.
     */
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";

    /**
     * Used by CropAndSaveImage; with PNG, a lossless format, Bitmap.compress ignores the quality
     * value.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG; // default compression format
    private int mCompressQuality = 90; // 0 - 100

    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private View rotateLeftView, rotateRightView, cancelView, saveView;

    /**
     * Serves as both the image source and the save destination.
     */
    Uri mOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucrop);
        // Must run after setContentView so findViewById can resolve the views, and before
        // setImageData, which dereferences mGestureCropImageView.
        InitView();
        setImageData(getIntent());
    }

    /**
     * Initializes view and callbacks.
     */
    private void InitView() {
        mUCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        // Registering here lets onLoadComplete start the fade-in once the image has loaded.
        mGestureCropImageView.setTransformImageListener(this);

        cancelView = findViewById(R.id.discard);
        cancelView.setOnClickListener(this);
        rotateLeftView = findViewById(R.id.rotateLeft);
        rotateLeftView.setOnClickListener(this);
        rotateRightView = findViewById(R.id.rotateRight);
        rotateRightView.setOnClickListener(this);
        saveView = findViewById(R.id.save);
        saveView.setOnClickListener(this);
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void setImageData(Intent intent) {
        // Because this Uri is also the output, saving overwrites the image that was loaded.
        mOutputUri = intent.getParcelableExtra("Finals.InputUri");

        // Runs before setImageUri, so the views are configured before loading begins.
        processOptions(intent);

        if (mOutputUri != null) {
            try {
                mGestureCropImageView.setImageUri(mOutputUri);
            } catch (Exception e) {
                // finish does not return early; the remaining extras below are still read.
                finish();
            }
        } else {
            finish();
        }

        if (intent.getBooleanExtra("Finals.AspectRatioSet", false)) {
            float x = intent.getFloatExtra("Finals.AspectRatioX", 0);
            float y = intent.getFloatExtra("Finals.AspectRatioY", 0);
            // Both parts must be positive: 16 and 9 give 16 / 9 ≈ 1.78, while any zero or negative
            // part sends 0 instead.
            if (x > 0 && y > 0) {
                mGestureCropImageView.setTargetAspectRatio(x / y);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        }

        if (intent.getBooleanExtra("Finals.MaxSizeSet", false)) {
            int x = intent.getIntExtra("Finals.MaxSizeX", 0);
            int y = intent.getIntExtra("Finals.MaxSizeY", 0);
            // If either size is missing or non-positive, the view's limits are left unchanged.
            if (x > 0 && y > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(x);
                mGestureCropImageView.setMaxResultImageSizeY(y);
            }
        }
    }

    /**
     * This method reads the crop options from the incoming intent
     * and setups {@link OverlayView} and {@link GestureCropImageView} properly.
     */
    @SuppressWarnings("deprecation")
    private void processOptions(Intent intent) {

        // Gestures options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("Finals.MaxBitmapSize", 0));
        // Falls back to a 10x scale limit and a 500 ms wrap-to-bounds animation.
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("Finals.MaxScaleMultiplier", 10));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("Finals.ImageToCropBoundsAnimDuration", 500));

        // Crop image view options
        mOverlayView.setDimmedColor(intent.getIntExtra("Finals.DimmedLayerColor", getResources().getColor(R.color.ucrop_color_default_dimmed)));
        // Each overlay option falls back to a fixed default or a library resource; the grid
        // defaults to 2 rows and 2 columns.
        mOverlayView.setOvalDimmedLayer(intent.getBooleanExtra("Finals.OvalDimmedLayer", false));
        mOverlayView.setShowCropFrame(intent.getBooleanExtra("Finals.ShowCropFrame", true));
        mOverlayView.setCropFrameColor(intent.getIntExtra("Finals.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("Finals.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));
        mOverlayView.setShowCropGrid(intent.getBooleanExtra("Finals.ShowCropGrid", true));
        mOverlayView.setCropGridRowCount(intent.getIntExtra("Finals.CropGridRowCount", 2));
        mOverlayView.setCropGridColumnCount(intent.getIntExtra("Finals.CropGridColumnCount", 2));
        mOverlayView.setCropGridColor(intent.getIntExtra("Finals.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("Finals.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Scaling and rotation are always enabled, whatever the intent holds.
        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(true);
    }

    /**
     * 裁剪方法
     **/
    private void CropAndSaveImage() {
        // Declared outside the try so the finally block can close it on every path.
        OutputStream outputStream = null;
        try {
            Bitmap bitmap = mGestureCropImageView.cropImage();
            // A null crop sets no result and leaves the activity open.
            if (bitmap != null) {
                outputStream = getContentResolver().openOutputStream(mOutputUri);
                bitmap.compress(mCompressFormat, mCompressQuality, outputStream);
                // Recycled right after compressing, since nothing reads the pixels afterwards.
                bitmap.recycle();
                Bundle bundle = new Bundle();
                // The result intent's action is the output Uri string.
                Intent intent = new Intent(mOutputUri.toString());
                intent.putExtras(bundle);
                intent.putExtra(IMAGE_PATH, mOutputUri.toString());
                intent.putExtra(ORIENTATION_IN_DEGREES, mGestureCropImageView.getTargetAspectRatio());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            // Covers failures opening the stream as well as cropping or compressing.
            setResult(RESULT_CANCELED);
            finish();
        } finally {
            BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * 图片加载完成后淡入显示裁剪视图
     */
    @Override
    public void onLoadComplete() {
        // Finds the same view as mUCropView, through R.id.ucrop.
        View mUCropPhotoView = findViewById(R.id.ucrop);
        Animation mUcropPhotoViewAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ucrop_fade_in);
        mUcropPhotoViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes visible only when the fade begins.
                mUCropView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mUCropPhotoView.startAnimation(mUcropPhotoViewAnimation);
    }

    /**
     * A load failure is ignored, leaving the activity open with no result set.
     */
    @Override
    public void onLoadFailure(Exception e) {

    }

    @Override
    public void onRotate(float currentAngle) {

    }

    @Override
    public void onScale(float currentScale) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops running animations, such as the wrap-to-bounds animation, once the activity is no
        // longer visible.
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched against the four view references stored by InitView.
        if (view.equals(cancelView)) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.equals(saveView)) {
            CropAndSaveImage();
        } else if (view.equals(rotateLeftView)) {
            if (mGestureCropImageView != null) {
                // Rotation is relative to the current angle, so two left taps turn the image 180
                // degrees.
                mGestureCropImageView.postRotate(-90);
            }
        } else if (view.equals(rotateRightView)) {
            if (mGestureCropImageView != null) {
                mGestureCropImageView.postRotate(90);
            }
        }
    }
}
