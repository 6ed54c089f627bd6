/*
 * Shows a full-width promotional image whose URL comes from the user's activity index settings,
 * with close, optional share and tap-to-open-web actions. onCreate wires the views, reads the
 * screen width, creates the image loader and share helper, and then loads the image. The load
 * callback resizes the content view to the image's aspect ratio, sets the image as its background
 * and caches the bitmap for sharing. Tapping the image opens a web page, and any result from that
 * page closes this screen.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.alvirel.comdialog.v2.BaseDialog;
import com.alvirel.comdialog.v2.CommonDialog;
import com.alvirel.comdialog.v2.CommonShareDialog;
import com.alvirel.comdialog.v2.ShareThreeDialogItemView;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;

import java.util.ArrayList;
import java.util.List;

public class HangZhouActivity extends BaseActivity implements
		View.OnClickListener {
	FAuthUtil mAuthUtil = null;

	FImageLoader fImageLoader = null;

	/**
	 * 屏幕的宽度
	 */
	private int ScreenWidth = 1920;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hangzhou);

		// InitView comes first because InitData sets the share button's visibility only when the
		// view exists. GetBitmap loads only when InitData has created the loader.
		InitView();
		InitWindow();
		InitData();
		GetBitmap();
	}

	View closeView;
	View shareView;
	View content;
	ScrollView scrollView;

	private void InitView() {
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);

		shareView = findViewById(R.id.share);
		shareView.setOnClickListener(this);
		
		scrollView= (ScrollView) findViewById(com.alvirel.chat.R.id.scrollview);

		content = findViewById(com.alvirel.chat.R.id.content);
		content.setOnClickListener(this);
	}

	private void InitWindow(){
		try {
			DisplayMetrics dm=new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			ScreenWidth=dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitData() {
		fImageLoader = new FImageLoader(this);

		mAuthUtil = new FAuthUtil(this, null);// 授权实例化
		mAuthUtil.InitData();

		// The share button shows only when this setting equals 1; any other value hides it.
		if (mApplication.getBaseUserInfoConfig().getActivityIndexBean()
				.getStartupPageShowShare() == 1) {
			if (shareView != null) {
				shareView.setVisibility(View.VISIBLE);
			}
		} else {
			if (shareView != null) {
				shareView.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 获取图片
	 */
	private void GetBitmap(){
		FImageLoader.BitmapLoadCallBack<View> callBack = new FImageLoader.BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View parentView, String imgUri, Bitmap loadedBitmap) {
				// The content view is sized before the bitmap becomes its background.
				extracted(loadedBitmap);
				resultBitmap=loadedBitmap;
				Drawable drawable = new BitmapDrawable(loadedBitmap);

				parentView.setBackgroundDrawable(drawable);
			}

			private void extracted(Bitmap loadedBitmap) {
				if (loadedBitmap != null) {
					try {
						float width=loadedBitmap.getWidth();
						float height=loadedBitmap.getHeight();
						// Height scales by the ratio of screen width to image width. For example,
						// a 540 x 960 image on a 1080-pixel screen gives 1080 / 540 * 960 = 1920
						// pixels. The operands are floats, so the ratio is not truncated.
						float mHeight=(ScreenWidth/width)*height;
						content.getLayoutParams().height=(int)mHeight;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onLoadStarted(View parentView, String image) {

			}

			@Override
			public void onLoadFailed(View parentView, String imgUri, Drawable failDrawable) {
			}
		};

		if (fImageLoader != null) {
			fImageLoader.display(
					content,
					mApplication.getBaseUserInfoConfig().getActivityIndexBean()
							.getStartupPageImg(), callBack);
		}
	}

	@Override
	protected void onDestroy() {

		if (fImageLoader != null) {
			fImageLoader.onDestroy();
			fImageLoader = null;
		}
		if (mAuthUtil != null) {
			mAuthUtil.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(content)) {
			Intent intent = new Intent(this, WebViewtActivity.class);
			intent.putExtra("title", "");
			intent.putExtra("url", FormatUtile.replaceWebUr(mApplication
					.getBaseUserInfoConfig().getActivityIndexBean()
					.getStartupPageUrl(),mApplication));
			// onActivityResult finishes this activity whatever result comes back.
			startActivityForResult(intent, 1);
		} else if (v.equals(closeView)) {
			finish();
		}else if(v.equals(shareView)){
			shareDialog();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	CommonShareDialog shareDialog;
	private void shareDialog() {
		// The dialog and its two items are built once and reused; only the click listener is
		// replaced on each call.
		if(shareDialog==null){
			shareDialog = new CommonShareDialog(this);
			List<ShareThreeDialogItemView.ShareThreeItem> list = new ArrayList<>();
			list.add(CommonShareDialog.getShareThreeItem(2));
			list.add(CommonShareDialog.getShareThreeItem(1));
			shareDialog.UpdateData(list);
		}
		CommonDialog.onCommonDialogClickListener listener = new CommonDialog.onCommonDialogClickListener() {
			@Override
			public void onClick(BaseDialog dialog, int id) {
				// Dialog item id 1 maps to share type 0 and id 2 to share type 1. Other ids do
				// nothing.
				if (id == 1) {
					shareImage(0);
				} else if (id == 2) {
					shareImage(1);
				}
			}
		};
		shareDialog.setOnCommonDialogClickListener(listener);
		shareDialog.show();
	}

	Bitmap resultBitmap = null;

	public void shareImage(final int type) {
		// Uses the bitmap cached by the first load when there is one. Otherwise it loads the same
		// image into the content view again and shares it when the load completes.
		if (resultBitmap != null) {
			mAuthUtil.shareImage( resultBitmap, "",type, null);
		} else {
			FImageLoader.BitmapLoadCallBack<View> callBack = new FImageLoader.BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View parentView, String imgUri, Bitmap loadedBitmap) {
					// This load also caches the bitmap, so a later share skips the reload.
					resultBitmap = loadedBitmap;
					mAuthUtil.shareImage( resultBitmap, "",type,
							null);
				}

				@Override
				public void onLoadStarted(View parentView, String image) {

				}

				@Override
				public void onLoadFailed(View parentView, String imgUri, Drawable failDrawable) {
					Utility.toastGolbalMsg(HangZhouActivity.this, "获取分享图片失败");
				}
			};

			if (fImageLoader != null) {
				fImageLoader
						.display(content,
								mApplication.getBaseUserInfoConfig().getActivityIndexBean().getStartupPageImg(), callBack);

			} else {
				Utility.toastGolbalMsg(this, "获取分享图片失败");
			}
		}
	}
}
