// Stand-in for uCrop 1.x's UCropView: a FrameLayout holding the GestureCropImageView with the
// OverlayView on top (built in code); the image view tells the overlay where the crop rectangle is.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {

	private final GestureCropImageView mGestureCropImageView;
	private final OverlayView mViewOverlay;

	public UCropView(Context context) {
		this(context, null);
	}

	public UCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureCropImageView = new GestureCropImageView(context);
		mViewOverlay = new OverlayView(context);
		mGestureCropImageView.mOverlayView = mViewOverlay;
		addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GestureCropImageView getCropImageView() {
		return mGestureCropImageView;
	}

	public OverlayView getOverlayView() {
		return mViewOverlay;
	}
}
