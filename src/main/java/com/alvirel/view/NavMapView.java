/*
 * Navigation map view that replaces the parent's start and end icons with fixed asset images,
 * ignoring the module type the parent uses to choose the start icon.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;

public class NavMapView extends CustomMapView {

	public NavMapView(Context context) {
		super(context);
	}

	public NavMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public BaseBitmapDescriptor getStartBitmapDescriptor(int baseModule) {
		BaseBitmapDescriptor startBitmap = new BaseBitmapDescriptor();
		// Loaded by asset file name rather than by drawable resource.
		startBitmap.asset("finals_Icon_start.png");
		return startBitmap;
	}

	@Override
	public BaseBitmapDescriptor getEndBitmapDescriptor(int baseModule) {
		BaseBitmapDescriptor endBitmap = new BaseBitmapDescriptor();
		endBitmap.asset("finals_Icon_end.png");
		return endBitmap;
	}
	
}
