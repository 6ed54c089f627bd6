/*
 * A CircleImageView subtype that passes each of the three standard view constructors through to
 * its parent and adds no behaviour of its own.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.common.view.CircleImageView;

public class HeadView extends CircleImageView {
	
	public HeadView(Context context) {
		super(context);
	}
	
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
