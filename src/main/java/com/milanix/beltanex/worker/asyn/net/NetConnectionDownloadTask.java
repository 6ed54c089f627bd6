/*
 * Fetches a URL into a caller-chosen local file through PostData or PostDataSyn, and keeps a
 * caller-supplied int that getRequestType hands back unchanged.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.io.File;

public class NetConnectionDownloadTask extends NetConnectionThread{

    int requestType = 0 ;//下载的文件类型

    public NetConnectionDownloadTask(Context context,
                                     FRequestCallBack mCallback,
                                     int type) {
        super(context, false, false, "", mCallback);
        requestType = type;
    }

    /**
     * 异步下载数据
     */
    public void PostData(String url, File downloadFile) {
        // Only the target file's absolute path varies here; the other arguments are the same fixed
        // values that PostDataSyn passes.
        super.PostData(url, 0, null,
                2, null,
                downloadFile.getAbsolutePath());
    }

    /**
     * 同步下载数据文件
     */
    public BaseNetConnection.ResponseCode PostDataSyn(String url, File downloadFile) {
        return super.PostDataSyn(url, 0, null,
                2, null,
                downloadFile.getAbsolutePath());
    }

    /**
     * 获取下载文件对象（同步下载后需要调用）
     */
    public String getDownloadFile() {
        // Returns the cacheFile field inherited from NetConnectionThread, not the File that was
        // passed to PostDataSyn.
        return cacheFile;
    }
    public int getRequestType() {
        return requestType;
    }
}
