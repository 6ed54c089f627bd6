/*
 * Plays a sound that is identified by a URL. Each URL maps to an .mp3 file in the folder returned
 * by FileUtils.getDownloadFile, named from MD5Utils.string2MD5 of the URL. If that file exists it
 * is played, otherwise it is downloaded first. Playback is posted to a main-thread handler one
 * second later, and each new post clears earlier pending ones. StopPlayAudio cancels pending
 * playback and any download and stops the player; onDestory does the same and also releases the
 * player, after which posted playback finds no player and does nothing.
 */
package com.alvirel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alvirel.common.FileUtils;
import com.alvirel.common.MD5Utils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.record.AudioPlayer;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionDownloadTask;

import com.alvirel.common.CommonLog;

import java.io.File;

public class AudioPlayerUtils {
    BaseApplication mApp;
    Context context;

    private AudioPlayer mAudioPlayer;
    Handler mHandler;
    NetConnectionDownloadTask netConnectionDownloadTask;
    /**
     * Value of SystemClock.elapsedRealtime, in milliseconds, when the current download was
     * started; the success callback measures against it.
     */
    long startTime = 0;

    public AudioPlayerUtils(Context context) {
        this.context = context;
        mApp = Utility.getBaseApplication(this.context);
        mAudioPlayer = new AudioPlayer(this.context);
        mHandler = new Handler(Looper.getMainLooper());
    }

    //播放声音
    public void PlayAudio(String type, String businessType, String objectID, String packageKey) {
        // The URL is looked up in the application's voice address list by the four keys; a null or
        // empty result is only logged and nothing plays.
        final String url = mApp.getVoiceAddressList().getVoiceAddressItem(type, businessType, objectID, packageKey);
        if (!TextUtils.isEmpty(url)) {
            File file = getTargetResource(url);
            if (file != null && file.exists()) {
                PlayMusic(file.getAbsolutePath());
            } else {
                // Downloads into the same cache path that the lookup checked.
                DownloadFile(url, file);
            }
        } else {
            CommonLog.i("URL 不存在");
        }
    }

    //播放声音
    public void PlayAudio(String url) {
        if (!TextUtils.isEmpty(url)) {
            File file = getTargetResource(url);
            if (file != null && file.exists()) {
                PlayMusic(file.getAbsolutePath());
            } else {
                DownloadFile(url, file);
            }
        } else {
            CommonLog.i("URL 不存在");
        }
    }

    private void PlayMusic(final String absolutePath) {
        if (mHandler != null) {
            // Clearing every queued callback first collapses rapid calls: path A at 0 ms and B at
            // 500 ms leaves only B, played at 1,500 ms.
            mHandler.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mAudioPlayer != null) {
                        mAudioPlayer.PlayAudio(absolutePath);
                    }
                }
            };
            mHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * The same URL always yields the same file, and the result is never null; it may point to a
     * file that does not exist yet.
     */
    private File getTargetResource(String post_url) {
        String fileName = MD5Utils.string2MD5(post_url);

        File mFileCacheRoot = FileUtils.getDownloadFile(context);

        return new File(mFileCacheRoot, fileName + ".mp3");
    }

    private void DownloadFile(final String url, File downloadFile) {
        // A request made while a download is running is dropped, not queued: its file is not
        // fetched and nothing plays.
        if (netConnectionDownloadTask == null) {
            NetConnectionThread.FRequestCallBack NetCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onSuccess(Object task, BaseNetConnection.ResponseCode resp) {
                    if (task == netConnectionDownloadTask) {
                        String downloadPath = netConnectionDownloadTask.getDownloadFile();

                        long diffTime = Math.abs(SystemClock.elapsedRealtime() - startTime);
                        // Plays only if the download finished within 5,000 ms of its start;
                        // started at 10,000 ms and finished at 16,000 ms gives a difference of
                        // 6,000, so nothing plays.
                        if (diffTime < 5 * 1000) {
                            PlayMusic(downloadPath);
                        }
                    }
                    // Clearing the field lets the next DownloadFile call start a new download.
                    netConnectionDownloadTask = null;
                }

                @Override
                public void onFailure(Object task, BaseNetConnection.ResponseCode errorResp) {
                    netConnectionDownloadTask = null;
                }

                @Override
                public void onCanceled(Object task) {
                    netConnectionDownloadTask = null;
                }
            };

            netConnectionDownloadTask = new NetConnectionDownloadTask(context, NetCallBack, 0);
            netConnectionDownloadTask.PostData(url, downloadFile);
            startTime = SystemClock.elapsedRealtime();
        }
    }

    private void StopDownloadFile() {
        if (netConnectionDownloadTask != null) {
            // After the field is cleared, a late onSuccess from the stopped task no longer matches
            // the current task, so it plays nothing.
            netConnectionDownloadTask.StopThread();
            netConnectionDownloadTask = null;
        }
    }

    public void onDestory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.StopSpeaking();
            mAudioPlayer.onDestory();
            mAudioPlayer = null;
        }

        StopDownloadFile();
    }

    /**
     * Unlike onDestory, keeps the player so later PlayAudio calls still work.
     */
    public void StopPlayAudio() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        StopDownloadFile();

        if (mAudioPlayer != null) {
            mAudioPlayer.StopSpeaking();
        }
    }
}
