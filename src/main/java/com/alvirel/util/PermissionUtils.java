/*
 * Makes the common PermissionUtils available in this package, passing the activity straight to it.
 */
package com.alvirel.util;

import android.app.Activity;

/**
 * 权限适配
 */
public class PermissionUtils extends com.alvirel.common.PermissionUtils {

	public PermissionUtils(Activity activity) {
		super(activity);
	}
}
