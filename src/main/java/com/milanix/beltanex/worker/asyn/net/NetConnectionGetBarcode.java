/*
 * Downloads an image from a URL to <filename>.jpg in a UU_SaveImgs folder. The folder sits under
 * the public DCIM directory when external storage is mounted and under the app's files directory
 * otherwise. getDownloadFile returns that target, or null before PostData has run.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.os.Environment;

import com.alvirel.net.NetConnectionThread;

import java.io.File;

public class NetConnectionGetBarcode extends NetConnectionThread {

	public NetConnectionGetBarcode(Context context,
			FRequestCallBack mCallback) {
		super(context, true, true, "正在获取图片，请稍候...", mCallback);
	}

	public  void PostData(String url, String filename) {
		InitSavePath(filename);
		super.PostData(url, 0, null,
				2, null,
				saveFile.getAbsolutePath());
	}

	File saveFile = null;
	private void InitSavePath( String filename) {
		File parentFile=null;
		// Any exception while using DCIM is swallowed and leaves parentFile null, which selects
		// the internal files directory instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				File dcimDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				if(!dcimDir.exists()){
					dcimDir.mkdir();
				}
				parentFile=dcimDir;
			} catch (Exception e) {
			}	
		}
		if(parentFile==null){
			parentFile=mContext.getFilesDir();
		}
		File file=new File(parentFile,"UU_SaveImgs");
		if(!file.exists()){
			file.mkdir();
		}
		
		saveFile = new File(file, filename + ".jpg");
	}

	public File getDownloadFile() {
		return saveFile;
	}
}
