package com.alvirel.record.v2;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alvirel.common.FUtils;

/**
 * Records to a file the caller gives and reports on the main thread by message code. Code 0 means
 * started, 1 is a timer tick, 2 is finished, 3 is cancelled or too short, and 4 means the limit
 * was reached.
 */
public class FMediaRecorder {

    protected boolean isRecording = false;
    Handler handler;
    MediaRecorder mMediaRecorder;
    long currentTime = 0;
    float volume = 0;
    /**
     * limitTime is in seconds; minTime is in milliseconds.
     */
    int limitTime = 60;
    private int minTime = 1000;
    Context context;
    OnCompleteRecord onCompleteRecord = null;
    TimerThread timerThread;
    String file;

    public FMediaRecorder(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ProcessMessage(msg);
            }
        };
    }

    private void ProcessMessage(Message msg) {
        long mTime = 0;
        switch (msg.what) {
            case 0:
                if (onCompleteRecord != null)
                    onCompleteRecord.onStartRecord();
                break;
            case 1:
                mTime = SystemClock.elapsedRealtime() - currentTime;
                // Milliseconds left. This goes negative past the limit. For example, with limit 60
                // at 12300 ms elapsed it is 47700.
                long curTime = limitTime * 1000 - mTime;
                if (onCompleteRecord != null)
                    onCompleteRecord.onUpdateVolume(volume, limitTime * 1000, curTime);
                break;
            case 2:
                // Elapsed time is measured when the message is handled, not when stop() ran.
                mTime = SystemClock.elapsedRealtime() - currentTime;
                if (onCompleteRecord != null)
                    onCompleteRecord.OnStopRecord(Math.round((mTime / 1000f)), false, file);
                break;
            case 3:
                if (onCompleteRecord != null)
                    onCompleteRecord.onCancel();
                break;
            case 4:
                stopRecordPlayer(false);
                break;
        }
    }

    public void startRecord(String file) {
        // Ends any earlier session first. That session may queue its own stop or cancel message,
        // which the removal below then discards.
        stopRecordPlayer(false);
        try {
            InitMedia();
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(file);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            currentTime = SystemClock.elapsedRealtime();
            isRecording = true;
            timerThread = new TimerThread(this, handler, currentTime, limitTime);
            timerThread.start();
            this.file = file;

            // Clears messages left from an earlier session, including a delayed code 3, before
            // announcing the start.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            isRecording = false;
            if (onCompleteRecord != null)
                onCompleteRecord.onError("录音失败");
            FUtils.Toast(context, "录音失败");
            ReleaseRecordPlayer();

            e.printStackTrace();
        }
    }

    private void InitMedia() {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecordPlayer(false);
                    }

                }
            });
        }
    }

    public void stopRecordPlayer(boolean isCancel) {
        // Clearing isRecording first means repeated calls report the end at most once.
        if (isRecording) {
            isRecording = false;
            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // A too-short recording that was not cancelled is reported as a cancel after 1200 ms.
            // A startRecord within that time removes it.
            if (isShortTime() && isCancel == false) {
                handler.sendEmptyMessageDelayed(3, 1200);
            } else {
                if (isCancel) {

                    handler.sendEmptyMessage(3);
                } else {

                    handler.sendEmptyMessage(2);
                }

            }
        }
        // The timer thread is stopped even when no recording was active.
        StopTimeThread();
    }

    private void StopTimeThread() {
        if (timerThread != null) {
            timerThread.onDestroy();
            timerThread = null;
        }
    }

    private void ReleaseRecordPlayer() {

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.reset();
                mMediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder = null;
        }
    }

    public void onDestroy() {
        stopRecordPlayer(false);
        ReleaseRecordPlayer();
        // Removes queued messages, so a pending stop or cancel report is dropped.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public boolean isRecording() {
        return isRecording;
    }

    private float getVoiceLevel() {
        if (isRecording) {

            try {

                if (mMediaRecorder != null) {
                    int value = mMediaRecorder.getMaxAmplitude();
                    // getMaxAmplitude returns at most 32767 and resets on each call. Dividing by
                    // 2000 and clamping means 500 gives 0.25 and anything from 2000 up gives 1.0.
                    volume = value / 2000f;
                    if (volume > 1)
                        volume = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When not recording, the last sampled value is returned.
        return volume;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public boolean isShortTime() {
        long currentActiveTime = SystemClock.elapsedRealtime();
        // Measured from the start of the last recording. Before any recording, currentTime is 0.
        if (currentActiveTime - currentTime < minTime) {
            return true;
        } else return false;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setOnCompleteRecord(OnCompleteRecord onCompleteRecord) {
        this.onCompleteRecord = onCompleteRecord;
    }

    public interface OnCompleteRecord {
        /**
         * 开始
         */
        void onStartRecord();

        /**
         * 更新声音大小
         *
         * @param volume
         * @param time
         * @param leftTime
         */
        void onUpdateVolume(float volume, long time, long leftTime);

        /**
         * 结束当前录音
         *
         * @param time
         * @param isCancel
         */
        void OnStopRecord(float time, boolean isCancel, String file);

        /**
         * 取消
         */
        void onCancel();

        void onError(String msg);
    }

    /**
     * Each loop sends a tick, sleeps 100 ms, samples the volume, then checks the limit. isRun is
     * checked between steps, so onDestroy stops it promptly.
     */
    private static class TimerThread extends Thread {
        FMediaRecorder mediaRecorder;
        Handler handler;
        long startTime;
        int limitTime;

        public TimerThread(FMediaRecorder mediaRecorder, Handler handler, long startTime, int limitTime) {
            this.mediaRecorder = mediaRecorder;
            this.handler = handler;
            this.startTime = startTime;
            this.limitTime = limitTime;
        }

        boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                if (handler != null)
                    handler.sendEmptyMessage(1);
                if (isRun == false)
                    break;

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isRun == false)
                    break;
                if (mediaRecorder != null)
                    mediaRecorder.getVoiceLevel();
                if (isRun == false)
                    break;
                long currentTime = SystemClock.elapsedRealtime() - startTime;

                // Integer seconds with a strict comparison. With limit 60, this fires once 61000
                // ms have elapsed.
                if ((currentTime / 1000) > limitTime && isRun) {
                    isRun = false;
                    if (handler != null)
                        handler.sendEmptyMessage(4);
                    break;
                }

            }
            super.run();
        }

        public void onDestroy() {
            isRun = false;
            // Interrupting wakes the sleep early. The exception is caught, and the isRun check
            // then ends the loop.
            interrupt();
        }
    }

}
