package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:网页请求的文件上传，文件以multipart发送到网页给出的地址，回复只读State和Msg
 */
public class NetConnectionUploadFile extends NetConnectionThread {

	public NetConnectionUploadFile(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在上传，请稍候...", callback);
	}

	public void PostData(String url, String[] paths) {
		super.PostData();
		List<File> files = new ArrayList<File>();
		for (String path : paths)
			files.add(new File(path));
		super.PostData(url, 1, new ArrayList<BaseNetConnection.NameValue>(), 0, files);
	}
}
