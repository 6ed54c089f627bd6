// Stand-in for xUtils 2's BitmapUtils: shows an image on a view. The address is a local file
// (a path or file:// URI), a file of the app's assets (assets/name, as in xUtils) or http(s),
// fetched once through the shared config's Downloader into the disk cache folder. Decoding runs on
// a background task; results go to the callback (by default an ImageView gets the bitmap as its
// image, other views as their background) and into the memory cache. A view's older pending load
// is dropped when it is given a new one.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final Context context;
	private final BitmapGlobalConfig globalConfig;
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	private final Map<View, LoadTask<?>> tasks = new WeakHashMap<View, LoadTask<?>>();
	private int loadingImage, loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
		this.globalConfig = BitmapGlobalConfig.getInstance(context, null);
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		defaultDisplayConfig.setBitmapConfig(config);
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
		display(container, uri, displayConfig, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig,
			BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
		BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultCallBack<T>();
		LoadTask<?> old = tasks.remove(container);
		if (old != null) {
			old.cancel(false);
		}
		if (uri == null || uri.length() == 0) {
			cb.onLoadFailed(container, uri, failedDrawable());
			return;
		}
		String key = uri + "#" + config.getBitmapConfig() + "#" + config.isShowOriginal();
		Bitmap cached = globalConfig.getMemoryCache().get(key);
		if (cached != null) {
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (loadingImage != 0) {
			setDrawable(container, context.getResources().getDrawable(loadingImage));
		}
		cb.onLoadStarted(container, uri, config);
		LoadTask<T> task = new LoadTask<T>(container, uri, key, config, cb);
		tasks.put(container, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Drops every pending load; their callbacks are not called. */
	public void cancel() {
		for (LoadTask<?> task : new ArrayList<LoadTask<?>>(tasks.values())) {
			task.cancel(false);
		}
		tasks.clear();
	}

	private Drawable failedDrawable() {
		return loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
	}

	static void setDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private class LoadTask<T extends View> extends AsyncTask<Void, Void, Bitmap> {
		final T container;
		final String uri, key;
		final BitmapDisplayConfig config;
		final BitmapLoadCallBack<T> callBack;
		BitmapLoadFrom from = BitmapLoadFrom.URI;

		LoadTask(T container, String uri, String key, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
			this.container = container;
			this.uri = uri;
			this.key = key;
			this.config = config;
			this.callBack = callBack;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				File file;
				if (uri.startsWith("http://") || uri.startsWith("https://")) {
					file = new File(globalConfig.getDiskCacheDir(), md5(uri));
					if (file.exists()) {
						from = BitmapLoadFrom.DISK_CACHE;
					} else if (!download(file)) {
						return null;
					}
				} else if (uri.startsWith("assets/")) {
					return decode(uri);
				} else {
					file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
				}
				return decode(file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private boolean download(File file) throws Exception {
			Downloader downloader = globalConfig.getDownloader();
			if (downloader == null) {
				return false;
			}
			file.getParentFile().mkdirs();
			File tmp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			long length;
			try {
				length = downloader.downloadToStream(uri, out);
			} finally {
				out.close();
			}
			return length >= 0 && tmp.renameTo(file);
		}

		private Bitmap decode(String path) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			options.inSampleSize = 1;
			if (!config.isShowOriginal()) {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
						|| options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
					options.inSampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = config.getBitmapConfig();
			return decodeFile(path, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (tasks.get(container) != this) {
				return;
			}
			tasks.remove(container);
			if (bitmap != null) {
				globalConfig.getMemoryCache().put(key, bitmap);
				callBack.onLoadCompleted(container, uri, bitmap, config, from);
			} else {
				callBack.onLoadFailed(container, uri, failedDrawable());
			}
		}
	}

	private class DefaultCallBack<T extends View> extends BitmapLoadCallBack<T> {
		@Override
		public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
		}

		@Override
		public void onLoadFailed(T container, String uri, Drawable drawable) {
			if (drawable != null) {
				setDrawable(container, drawable);
			}
		}
	}

	/**
	 * Reads an assets/ address from the app's assets, any other path through a plain FileInputStream
	 * (BitmapFactory.decodeFile's own file handling fails under Robolectric on JDK 17).
	 */
	Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try (InputStream in = path.startsWith("assets/") ? context.getAssets().open(path.substring(7))
				: new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
