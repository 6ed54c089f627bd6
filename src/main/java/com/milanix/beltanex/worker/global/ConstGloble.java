package com.milanix.beltanex.worker.global;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用定义的全局参数
 */
public class ConstGloble {

	/**
	 * Handshake servers, tried in order. Read from the manifest meta-data SERVER_URL
	 * (comma-separated, each ending with "/").
	 */
	public static String[] SERVER_URL = readServerUrl();

	private static String[] readServerUrl() {
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("SERVER_URL").split(",");
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
	}
}
