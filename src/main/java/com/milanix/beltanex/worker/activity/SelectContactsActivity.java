/*
 * Shows the address book from AddressBookActivity, but on Android 6.0 and later it first checks
 * READ_CONTACTS. Contacts are then loaded through GetContactData only when the permission is
 * granted. On older versions it loads them directly through the parent. Permission results are
 * forwarded to the helper so that its callback can run.
 */
package com.milanix.beltanex.worker.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alvirel.util.PermissionUtils;
import com.normevia.contact.AddressBookActivity;

public class SelectContactsActivity extends AddressBookActivity {

	/**
	 * 权限工具类
	 */
	PermissionUtils permissionUtils;
	/**
	 * 检查的权限列表
	 */
	String[] usePermissions = { Manifest.permission.READ_CONTACTS };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void InitTitle(String title) {
		super.InitTitle(title);
	}

	@Override
	protected void UpdateContacts() {
		// From Android 6.0, contacts need the runtime permission, so loading goes through the
		// check; older versions use the parent's loading directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			CheckPermission();
		} else {
			super.UpdateContacts();
		}

	}

	private void CheckPermission() {
		// The helper and its callback are created once and reused for each later update.
		if (permissionUtils == null) {
			permissionUtils = new PermissionUtils(this);
			permissionUtils
					.setOnPermissionCallback(new com.alvirel.common.PermissionUtils.onPermissionCallback() {

						@Override
						public void onCallback(boolean isGrant) {
							// Contacts are loaded only when the permission was granted.
							if (isGrant) {
								GetContactData();
							}
						}
					});
		}
		// Checks the permission with request code 1 and, when needed, asks for it; the callback
		// above receives the outcome.
		permissionUtils.CheckPermission(1, usePermissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Without this forwarding the helper would never learn the user's answer, and contacts
		// would not load.
		if (permissionUtils != null) {
			permissionUtils.onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
