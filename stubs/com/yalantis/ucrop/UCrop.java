// Stand-in for the app's modified uCrop 1.x builder: UCrop.of(source) collects the crop options as
// "Finals.*" extras and start(...) opens com.alvirel.croplib.CropActivity for a result; that
// activity crops the source image and writes the result back over the source Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.alvirel.croplib.CropActivity;

public class UCrop {

	private final Intent mCropIntent = new Intent();

	private UCrop(Uri source) {
		mCropIntent.putExtra("Finals.InputUri", source);
	}

	public static UCrop of(Uri source) {
		return new UCrop(source);
	}

	public UCrop withAspectRatio(float x, float y) {
		mCropIntent.putExtra("Finals.AspectRatioSet", true);
		mCropIntent.putExtra("Finals.AspectRatioX", x);
		mCropIntent.putExtra("Finals.AspectRatioY", y);
		return this;
	}

	public UCrop withMaxResultSize(int width, int height) {
		mCropIntent.putExtra("Finals.MaxSizeSet", true);
		mCropIntent.putExtra("Finals.MaxSizeX", width);
		mCropIntent.putExtra("Finals.MaxSizeY", height);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		activity.startActivityForResult(getIntent(activity), requestCode);
	}

	public void start(Activity activity, Fragment fragment, int requestCode) {
		fragment.startActivityForResult(getIntent(activity), requestCode);
	}

	private Intent getIntent(Context context) {
		mCropIntent.setClass(context, CropActivity.class);
		return mCropIntent;
	}
}
