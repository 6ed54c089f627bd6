// Stand-in for xUtils 2's BitmapGlobalConfig: the settings BitmapUtils instances share per disk
// cache folder (an empty or null path means the app's cache folder "xBitmapCache"): the folder,
// the downloader for http(s) images and an in-memory cache of decoded bitmaps.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.lidroid.xutils.bitmap.download.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapGlobalConfig {

	private static final Map<String, BitmapGlobalConfig> instances = new HashMap<String, BitmapGlobalConfig>();

	private final File diskCacheDir;
	private Downloader downloader;
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private BitmapGlobalConfig(File diskCacheDir) {
		this.diskCacheDir = diskCacheDir;
	}

	public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
		String path = TextUtils.isEmpty(diskCachePath)
				? new File(context.getCacheDir(), "xBitmapCache").getAbsolutePath() : diskCachePath;
		BitmapGlobalConfig config = instances.get(path);
		if (config == null) {
			config = new BitmapGlobalConfig(new File(path));
			instances.put(path, config);
		}
		return config;
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public File getDiskCacheDir() {
		return diskCacheDir;
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return memoryCache;
	}
}
