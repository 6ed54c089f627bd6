/*
 * Downloads the update package from the configured update URL into a fixed file in the download
 * directory, and relays progress to this process as local broadcasts.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alvirel.common.FileUtils;
import com.alvirel.net.NetConnectionThread;

import java.io.File;

/**
 * <p>Title:下载 </p>
 * 
 */
public class NetConnectionDownloadApp extends NetConnectionThread {

	//本地广播
	LocalBroadcastManager mLocalBroadcastManager;

	public NetConnectionDownloadApp(Context cxt,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(cxt, false, false, "请稍后。。。", callback);
		
		mLocalBroadcastManager=LocalBroadcastManager.getInstance(cxt);
	}
	
	
	public  void PostData()
	{
		// A fixed file name, so every download uses the same path.
		File file=new File(FileUtils.getDownloadFile(mContext),"apk.apk");
		super.PostData(mApplication.getBaseSystemConfig().getUpdateUrl(), 0, null, 2, null,
				file.getAbsolutePath());
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Progress goes out as a local broadcast on "com.alvirel.app.update" with the "Progress"
		// extra. Only receivers in this process get it.
		Intent intent=new Intent("com.alvirel.app.update");
		intent.putExtra("Progress", progress[0]);
		// The broadcast is skipped if no manager was obtained, but the base progress handling
		// below still runs.
		if(mLocalBroadcastManager!=null)
			mLocalBroadcastManager.sendBroadcast(intent);
		
		super.onProgressUpdate(progress);
	}

}
