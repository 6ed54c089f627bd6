/*
 * Checks the camera permission. When it is not granted, it shows a non-cancellable tip dialog and
 * returns false. The dialog is built on first need and reused on later checks, and its button at
 * position 1 opens a settings screen through PermissionSetUtil. onDestroy dismisses and discards
 * the dialog, so the next failed check builds a new one.
 */
package com.milanix.beltanex.lib.util;

import android.Manifest;
import android.content.Context;
import android.support.v4.content.PermissionChecker;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;

public class CheckCameraPermission {
	Context mContext;
	CommonDialog mDialog;
	PermissionSetUtil mPermissionSetUtil;
	public CheckCameraPermission(Context context){
		this.mContext = context;
		this.mPermissionSetUtil = new PermissionSetUtil(context);
	}
	/**
	 * 拍照权限判定
	 */
	public boolean checkPermission() {
		// Starts at -1, so an exception from the check counts as not granted, because
		// PERMISSION_GRANTED is 0.
		int hasPermission = -1;
		try {
			hasPermission = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(hasPermission != PermissionChecker.PERMISSION_GRANTED){
			ShowTipDialog();
			return false;
		}else{
			return true;
		}
	}
	private void ShowTipDialog() {
		if (mDialog == null) {
			mDialog = new CommonDialog(mContext, 0);
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCommonTitle("获取相机权限");
			mDialog.setCommonContent("请开启相机权限，避免影响您正常接单");
			mDialog.setSureButtonText("马上设置");
			mDialog.setCancelButtonText("知道了");
			mDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
				@Override
				public void onClick(BaseDialog dialog, int position) {
					// Only position 1 opens the settings screen; every click dismisses the dialog.
					if (position == 1) {
						mPermissionSetUtil.OpenLocationSet();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
		mDialog.show();
	}
	public void onDestroy(){
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
