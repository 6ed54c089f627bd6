// Stand-in for xUtils 2's BitmapDisplayConfig: how BitmapUtils decodes one image (pixel format,
// and whether to keep the full size instead of fitting it to the screen).
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private boolean showOriginal;

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setShowOriginal(boolean showOriginal) {
		this.showOriginal = showOriginal;
	}

	public boolean isShowOriginal() {
		return showOriginal;
	}
}
