/*
 * Adds no behaviour of its own; each of its three constructors passes its arguments unchanged to
 * the matching TouchImageView constructor.
 */
package com.ixrivio;

import android.content.Context;
import android.util.AttributeSet;

public class FScaleImageView extends TouchImageView {

	public FScaleImageView(Context context) {
		super(context);
	}

	public FScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FScaleImageView(Context context, AttributeSet attrs, int theme) {
		super(context, attrs, theme);
	}

}
