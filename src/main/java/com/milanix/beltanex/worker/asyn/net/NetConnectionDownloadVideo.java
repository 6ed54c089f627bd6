/*
 * Downloads the video that a DownloadObject describes into the app's download directory as
 * <resourceName>.mp4, resuming from a matching .tmp file when one exists. The callbacks move the
 * object's state: 1 when work starts, 2 on cancel, 3 on success and 4 on failure. Progress is
 * stored as a percent. Each change is announced by a local broadcast with the DOWNLOAD_TASK action
 * and no extras. PostData must run first, because it stores the object that doInBackground and the
 * other callbacks read.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.alvirel.common.FileUtils;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import finals.download.DownloadObject;

import java.io.File;

public class NetConnectionDownloadVideo extends NetConnectionThread {

    public static final String DOWNLOAD_TASK = "com.alvirel.app.downloadvideo";

    public NetConnectionDownloadVideo(Context context,
                                      FRequestCallBack mCallback) {
        super(context, false, false, "", mCallback);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    DownloadObject downloadObject;
    LocalBroadcastManager mLocalBroadcastManager;
    long refreshTime = 0;
    public void PostData(DownloadObject downloadObject) {
        this.downloadObject = downloadObject;
        File file = new File(FileUtils.getDownloadFile(mContext),
                downloadObject.getResourceName() + ".mp4");
        super.PostData(downloadObject.getResourceUrl(), 0, null,
                2, null, file.getAbsolutePath());

    }

    @Override
    protected void onCancelled() {
        if (downloadObject != null) {
            downloadObject.setState(2);
        }
        Intent broadcast = new Intent(DOWNLOAD_TASK
        );
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.sendBroadcast(broadcast);
        }
        super.onCancelled();
    }

    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... params) {
        if (downloadObject != null) {
            downloadObject.setState(1);
        }
        Intent broadcast = new Intent(DOWNLOAD_TASK
        );
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.sendBroadcast(broadcast);
        }

        // 需要断点后再下载
        File file = new File(FileUtils.getDownloadFile(mContext),
                downloadObject.getResourceName() + ".mp4" + ".tmp");
        if (file.exists()) {
            setSeekSize(file.length());
            setNeedSeek(true);
        }
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(BaseNetConnection.ResponseCode result) {
        if (IsResultSuccess(result)) {
            if (downloadObject != null) {
                downloadObject.setState(3);
            }
        } else {
            if (downloadObject != null) {
                downloadObject.setState(4);
            }
        }
        Intent broadcast = new Intent(DOWNLOAD_TASK
        );
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.sendBroadcast(broadcast);
        }
        // Once the object is cleared, a later onCancelled or onProgressUpdate only broadcasts,
        // because both skip the state and percent updates when it is null.
        downloadObject = null;
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (values.length > 1) {
            // Only updates whose second value is 1 are used, and values[0] is stored as the
            // percent.
            int isSuccess = values[1];
            if (isSuccess == 1) {
                if (downloadObject != null) {
                    downloadObject.setPercent(values[0]);
                }
                // Broadcasts are limited to one per more than 150 ms. With refreshTime at 10,000,
                // an update at 10,100 sends nothing and one at 10,151 broadcasts. The first update
                // broadcasts once elapsedRealtime exceeds 150, since refreshTime starts at 0.
                long current = SystemClock.elapsedRealtime();
                if (Math.abs(current - refreshTime) > 150) {
                    refreshTime = current;
                    Intent broadcast = new Intent(DOWNLOAD_TASK
                    );
                    if (mLocalBroadcastManager != null) {
                        mLocalBroadcastManager.sendBroadcast(broadcast);
                    }
                }
            }
        }
    }
}
