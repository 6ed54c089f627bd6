/*
 * Records the screen to a video through a MediaProjection, using a ScreenMediaRecorder or a
 * ScreenVideoRecorder chosen at construction. run initializes the recorder, points a mirroring
 * virtual display at the recorder's input surface, and starts recording only if that display was
 * created. StopRecord, called from another thread, releases recorder and display and can report
 * the output file. Start and finish callbacks are posted to the main looper. VideoParams carries
 * the size, density, bit rate, frame value, output path and JPEG quality used here and by
 * ScreenShotThread.
 */
package com.alvirel.screen.thread;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.alvirel.screen.onRecordScreenCallback;
import com.alvirel.screen.thread.util.ScreenMediaRecorder;
import com.alvirel.screen.thread.util.ScreenRecorder;
import com.alvirel.screen.thread.util.ScreenVideoRecorder;

import java.io.File;

@TargetApi(21)
public class VideoRecordThread extends Thread
{
    MediaProjection mediaProjection = null;
    ScreenRecorder screenRecorder = null;
    VideoParams videoParams = null;
    VirtualDisplay mDisplay = null;
    Context mContext;
    onRecordScreenCallback mRecordScreenCallback;
    Handler mHandler;

    public VideoRecordThread(Context context, MediaProjection mediaProjection, VideoParams videoParams, boolean hardcodec, onRecordScreenCallback callback)
    {
        mContext = context;
        this.mediaProjection = mediaProjection;
        this.videoParams = videoParams;
        // hardcodec true selects ScreenMediaRecorder, false ScreenVideoRecorder; the rest of the
        // class uses only the shared ScreenRecorder type.
        if(hardcodec)
        {
            screenRecorder = new ScreenMediaRecorder(videoParams);
        }
        else
        {
            screenRecorder = new ScreenVideoRecorder(videoParams);
        }

        mRecordScreenCallback = callback;

        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initRecorder()
    {
        if(screenRecorder != null)
        {
            screenRecorder.Init();
        }
    }

    /**
     * run and ReleaseResource both synchronize on this thread object. A StopRecord issued during
     * setup therefore waits until recording has started and cannot free the recorder halfway
     * through.
     */
    @Override
    public synchronized void run()
    {
        onRecordStart();
        initRecorder();
        try
        {
            Surface surface = null;
            if (screenRecorder != null)
            {
                surface = screenRecorder.getSureface();
            }
            if(surface != null)
            {
                mDisplay = mediaProjection.createVirtualDisplay("MainScreen", videoParams.getWidth(), videoParams.getHeight(),
                            videoParams.getDensityDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
            }
        }
        catch (Exception ex)
        {
            // On failure only the display is freed; the recorder stays until StopRecord releases
            // it.
            releaseDisplay();
            ex.printStackTrace();
        }
        // Without a display the recorder would receive no frames, so recording starts only when
        // both exist.
        if (screenRecorder != null && mDisplay != null)
        {
            screenRecorder.StartRecord();
        }
    }

    public void StopRecord(boolean finish)
    {
        // With finish false the stop is silent; with true the finish callback is also posted.
        ReleaseResource();

        if(finish)
        {
            onRecordStop();
        }
    }

    private void onRecordStop()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(mRecordScreenCallback != null)
                {
                    // The File is built from the configured path; its existence is not checked.
                    mRecordScreenCallback.onScreenRecordFinish(new File(videoParams.getDstPath()));
                }
            }
        };
        mHandler.post(runnable);
    }

    private void onRecordStart()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(mRecordScreenCallback != null)
                {
                    mRecordScreenCallback.onScreenRecordStart();
                }
            }
        };
        mHandler.post(runnable);
    }

    private synchronized void ReleaseResource()
    {
        if(screenRecorder != null)
        {
            screenRecorder.release();
            // Nulled so that a repeated stop skips the recorder release.
            screenRecorder = null;
        }

        releaseDisplay();
    }

    private void releaseDisplay()
    {
        if(mDisplay != null)
        {
            try
            {
                mDisplay.release();
            }
            catch (Exception ex)
            {

                ex.printStackTrace();
            }
            mDisplay = null;
        }
    }

    /**
     * Value holder set once in the constructor, with no setters. Width, height and densityDpi size
     * the virtual displays, and quality is the 0–100 JPEG quality passed to Bitmap.compress.
     */
    public static class VideoParams
    {
        private int mWidth = 0;
        private int mHeight = 0;
        private int mBitRate = 0;
        private int mFrame = 0;
        private String mDstPath = "";
        private int densityDpi = 0;
        private int quality = 100;

        public VideoParams(int mWidth, int mHeight, int mBitRate, int mFrame, String mDstPath, int dpi, int qulity)
        {
            super();
            this.mWidth = mWidth;
            this.mHeight = mHeight;
            this.mBitRate = mBitRate;
            this.mFrame = mFrame;
            this.mDstPath = mDstPath;
            densityDpi = dpi;
            this.quality = qulity;
        }

        public int getWidth()
        {
            return mWidth;
        }

        public int getHeight()
        {
            return mHeight;
        }

        public int getBitRate()
        {
            return mBitRate;
        }

        public int getFrame()
        {
            return mFrame;
        }

        public String getDstPath()
        {
            return mDstPath;
        }

        public int getDensityDpi()
        {
            return densityDpi;
        }

        public int getQuality()
        {
            return quality;
        }
    }
}
