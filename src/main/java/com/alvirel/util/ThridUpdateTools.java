/*
 * Checks for, downloads and installs an app update through the Baidu auto-update SDK. CheckUpdate
 * stores whatever the SDK check callback returns, and CanUpdate reports whether update info has
 * arrived. StartDownload passes that info to the download call, whose callbacks broadcast
 * progress, install the file and exit the app, or show an error and exit after a delay. Calls need
 * the order CheckUpdate, then CanUpdate returning true, then StartDownload, because StartDownload
 * passes mAppUpdateInfo as stored.
 */
package com.alvirel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

/**
 * 第三方（百度）SDK更新方式
 */
public class ThridUpdateTools {

	Context mContext;
	AppUpdateInfo mAppUpdateInfo;
	AppUpdateInfoForInstall mAppUpdateInfoForInstall = null;
	BaseApplication mApp;
	Handler mHandler = null;

	public ThridUpdateTools(Context context) {
		mContext = context;
		mApp = Utility.getBaseApplication(mContext);
		// Uses the main looper, so the delayed exit posted from onFail runs on the UI thread
		// whatever thread the SDK calls back on.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void CheckUpdate() {
		CPCheckUpdateCallback mCPCheckUpdateCallback = new CPCheckUpdateCallback() {
			@Override
			public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo,
					AppUpdateInfoForInstall appUpdateInfoForInstall) {
				// CanUpdate returns false until this callback has run with non-null info.
				mAppUpdateInfo = appUpdateInfo;
				mAppUpdateInfoForInstall = appUpdateInfoForInstall;
			}
		};
		BDAutoUpdateSDK.cpUpdateCheck(mContext, mCPCheckUpdateCallback);
	}

	public boolean CanUpdate() {
		return mAppUpdateInfo != null;
	}

	public void StartDownload() {
		BDAutoUpdateSDK.cpUpdateDownload(mContext, mAppUpdateInfo,
				new CPUpdateDownloadCallback() {
					// Shared by onFail's delayed scheduling; the exit happens only if the
					// application object was found.
					Runnable mClose = new Runnable() {

						@Override
						public void run() {
							if (mApp != null)
								mApp.Exit();
						}
					};

					@Override
					public void onStart() {
						// 开始下载新版本

					}

					@Override
					public void onPercent(int percent, long rcvLen, long fileSize) {
						// 新版本下载进度

						Intent intent = new Intent("com.alvirel.app.update");
						// Progress goes out as a local broadcast with action
						// "com.alvirel.app.update" and an int extra "Progress".
						intent.putExtra("Progress", percent);
						Utility.sendLocalBroadcast(mContext, intent);
					}

					@Override
					public void onDownloadComplete(String savePath) {
						// 新版本下载完成，返回下载文件所在路径
						if (TextUtils.isEmpty(savePath)) {

						}
						// If the SDK install throws, the code falls back to an ACTION_VIEW intent
						// for the file with the APK MIME type. NEW_TASK is added because mContext
						// need not be an activity. If that also fails, a toast asks the user to
						// update from the app store.
						try {
							BDAutoUpdateSDK.cpUpdateInstall(mContext, savePath);
						} catch (Exception e) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(
									Uri.parse("file://" + savePath),
									"application/vnd.android.package-archive");
							try {
								mContext.startActivity(intent);
							} catch (Exception ex) {
								ex.printStackTrace();
								Utility.toastGolbalMsg(mContext,
										"从第三方SDK更新失败，请从应用商店下载更新");
							}
							e.printStackTrace();
						}
						// The exit runs after the install attempt whatever its outcome.
						if (mApp != null) {
							mApp.Exit();
						}
					}

					@Override
					public void onFail(Throwable error, String content) {
						// 下载失败，提示后延迟退出
						String msg = "";
						// The text comes from the throwable and falls back to the unknown-error
						// text. content is not used.
						if (error != null) {
							msg = error.getMessage();
						}
						if (TextUtils.isEmpty(msg))
							msg = "未知错误";
						Utility.toastGolbalMsg(mContext, msg);
						// Removing before posting means repeated failures leave a single exit,
						// 2000 ms after the latest failure.
						mHandler.removeCallbacks(mClose);
						mHandler.postDelayed(mClose, 2000);
					}

					@Override
					public void onStop() {
						// 停止下载
					}

				});
	}

	public void onDestory() {

	}
}
