/*
 * Shows one image, taken from the "ImageUrl" intent extra, in a scalable image view and closes
 * when the image is tapped. The loader's callbacks show a progress dialog while loading and
 * dismiss it on success or failure. onDestroy dismisses the dialog and releases the loader.
 */
package com.alvirel.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alvirel.chat.R;
import com.alvirel.dialog.BaseProgressDialog;
import com.alvirel.util.FImageLoader;
import com.ixrivio.FScaleImageView;
import com.milanix.beltanex.worker.activity.BaseActivity;

public class SubscaleImageActivity extends BaseActivity implements View.OnClickListener {
	private FScaleImageView imageView;
	String ImageUrl;
	FImageLoader fImageLoader;
	BaseProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scaleview);
		InitView();
		InitData();
	}

	private void InitView() {
		imageView = (FScaleImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(this);
	}

	private void InitData() {
		// The dialog is created before display is called, because onLoadStarted shows it as soon
		// as loading begins.
		mProgressDialog = new BaseProgressDialog(this, "正在加载。。。");
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		fImageLoader = new FImageLoader(this);
		FImageLoader.BitmapLoadCallBack callback = new FImageLoader.BitmapLoadCallBack() {

			@Override
			public void onLoadStarted(View view, String imageUri) {
				if (mProgressDialog != null)
					mProgressDialog.show();
			}

			@Override
			public void onLoadCompleted(View view, String imageUri, Bitmap loadedImage) {
				imageView.setImageBitmap(loadedImage);
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			}

			@Override
			public void onLoadFailed(View view, String imageUri, Drawable failDrawable) {
				// This callback does not put failDrawable on the view; it only closes the dialog.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			}

		};
		fImageLoader.display(imageView, ImageUrl, callback);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(imageView)) {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Both references are nulled after release, so the callbacks' null checks skip a dialog
		// that has already been torn down.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog=null;
		}
		if(fImageLoader!=null){
			fImageLoader.onDestroy();
			fImageLoader=null;
		}
		super.onDestroy();
	}
}
