/*
 * Captures one frame of the screen through a MediaProjection on a worker thread, saves it as a
 * JPEG, registers it with MediaStore and reports start, finish or failure to an
 * OnScreenCastCallback on the main thread. run optionally sleeps, then creates an ImageReader. It
 * points a mirroring virtual display at the reader's surface and waits up to 20 seconds on a latch
 * that the reader's listener releases when the first image arrives. It then converts that image
 * into a Bitmap. The isStop flag is shared with StopShotCast, which may run on another thread, and
 * run checks it between steps so that a stop aborts the capture. The reader and display are
 * released as soon as the frame is in memory, before the file is written.
 */
package com.alvirel.screen.thread;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;

import com.alvirel.screen.OnScreenCastCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
public class ScreenShotThread extends Thread
{
    /**
     * Main-looper handler; the image-available listener and every callback runnable run on the UI
     * thread, not on this one.
     */
    Handler mHandler = null;
    ImageReader mImageReader = null;
    MediaProjection mediaProjection = null;
    VirtualDisplay mDisplay = null;
    Image image = null;
    Uri saveFileUri = null;
    File saveFile = null;
    /**
     * Set by StopShotCast from another thread and at the end of run; run polls it between steps.
     */
    boolean isStop = false;
    /**
     * One-shot latch that run waits on; the listener counts it down and nulls it, so later frames
     * have no effect.
     */
    CountDownLatch mCountDownLatch = null;
    Context mContext = null;
    /**
     * Supplies capture width, height and density, the output path and the JPEG quality.
     */
    VideoRecordThread.VideoParams videoParams = null;
    Intent intent = null;
    /**
     * Delay in milliseconds before capture starts; zero or negative means no delay.
     */
    long SleepTime = 0;
    OnScreenCastCallback mCastCallback = null;

    public ScreenShotThread(Context context, MediaProjection mediaProjection, VideoRecordThread.VideoParams videoParams, OnScreenCastCallback castCallback, Intent intent, long sleep)
    {
        mContext = context;
        this.mediaProjection = mediaProjection;
        this.videoParams = videoParams;
        mCastCallback = castCallback;
        this.intent = intent;
        SleepTime = sleep;

        mHandler = new Handler(Looper.getMainLooper());
        isStop = false;
    }

    @Override
    public void run()
    {
        // StopShotCast interrupts this sleep; the InterruptedException is only logged, and the
        // isStop checks below then abort the run.
        if(SleepTime > 0)
        {
            try
            {
                Thread.sleep(SleepTime);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        onShotCastStart();

        // The frame size comes from videoParams, not from the real display; two buffered images
        // are enough because only the newest one is read.
        mImageReader = ImageReader.
                newInstance(videoParams.getWidth(), videoParams.getHeight(),
                        PixelFormat.RGBA_8888, 2);

        if(isStop)
        {
            ReleaseResource();
            return;
        }

        ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener()
        {

            @Override
            public void onImageAvailable(ImageReader imageReader)
            {
                // Runs on the main looper; the null check plus reset lets only the first frame
                // release the waiting thread.
                if (mCountDownLatch != null)
                {
                    mCountDownLatch.countDown();
                    mCountDownLatch = null;
                }
            }
        };
        if(mImageReader != null)
        {
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mHandler);
        }

        if(isStop)
        {
            ReleaseResource();
            return;
        }

        // Releases any earlier latch before replacing it, so no thread stays blocked on a stale
        // one.
        if(mCountDownLatch != null)
        {
            mCountDownLatch.countDown();
            mCountDownLatch = null;
        }

        // Created before the display exists, so the first frame, which can arrive immediately,
        // finds a latch to count down.
        mCountDownLatch = new CountDownLatch(1);
        Surface surface = null;
        if(mImageReader != null)
        {
            surface = mImageReader.getSurface();
        }

        if(surface != null)
        {
            try
            {
                mDisplay = mediaProjection.createVirtualDisplay("screen_mirror", videoParams.getWidth(), videoParams.getHeight(),
                        videoParams.getDensityDpi(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);

                if(mCountDownLatch != null)
                {
                    // Returns on the first frame or after 20 seconds; on timeout the code goes on
                    // and acquireLatestImage may yield null, which ends in the failure callback.
                    // An interrupt from StopShotCast lands in the catch below.
                    mCountDownLatch.await(20, TimeUnit.SECONDS);
                }
            }
            catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
        }

        if(isStop)
        {
            ReleaseResource();
            return;
        }

        ImageReader reader = mImageReader;
        if(reader != null && !isStop)
        {
            try
            {
                // Returns the newest frame and drops older ones, or null if none has arrived.
                image = reader.acquireLatestImage();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        Bitmap bitmap = null;
        if(image != null && !isStop)
        {
            try
            {
                final int width = image.getWidth();
                final int height = image.getHeight();
                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the image: with width 1080, pixelStride 4 and rowStride
                // 4352 the padding is 32 bytes, or 8 pixels. The temporary bitmap is then 1088
                // wide, so copyPixelsFromBuffer matches the buffer layout.
                int rowPadding = rowStride - pixelStride * width;
                Bitmap tmpBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                tmpBitmap.copyPixelsFromBuffer(buffer);
                // Crops the padding columns off; closing the image afterwards returns its buffer
                // to the reader.
                bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, width, height);
                image.close();
                image = null;
            }
            catch (Exception ex)
            {
                // The reader can be closed by a stop while the frame is read.
                ex.printStackTrace();
                bitmap = null;
            }
        }

        // Frees the reader and display before the slower file write and MediaStore work.
        ReleaseResource();

        Log.e("Finals", "创建图片完毕");
        saveFile = new File(videoParams.getDstPath());
        if (bitmap != null)
        {
            if(!isStop)
            {
                // SaveBitmap nulls saveFile if the file cannot be opened, which the check below
                // turns into a failure. When stopped, saving is skipped but saveFile stays set, so
                // finish is posted with a null uri.
                saveFileUri = SaveBitmap(bitmap, saveFile);
            }

            bitmap.recycle();
            if(saveFile != null)
            {
                onShotCastFinish();
            }
            else
            {
                onShotCastFail();
            }
        }
        else
        {
            onShotCastFail();
        }

        // Marks the run done; a later StopShotCast only sets the flag again and finds the
        // resources already null.
        isStop = true;
    }

    private void onShotCastFail()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(mCastCallback != null)
                {
                    // The message text is fixed; the callback gets no detail about which step
                    // failed.
                    mCastCallback.onScreenCastFail("截图失败");
                }
            }
        };

        mHandler.post(runnable);
    }

    private void onShotCastStart()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                if(mCastCallback != null)
                {
                    mCastCallback.onScreenCastStart();
                }
            }
        };

        mHandler.post(runnable);
    }

    private void onShotCastFinish()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // saveFileUri and saveFile are read when this runs on the main thread, not when it
                // is posted; path is the content uri string or null.
                String path = null;
                if(saveFileUri != null)
                {
                    path = saveFileUri.toString();
                }
                if(mCastCallback != null)
                {
                    mCastCallback.onScreenCastFinish(path, saveFile);
                }
            }
        };

        mHandler.post(runnable);
    }

    private void ReleaseResource()
    {
        // Reader first, then display; each reference is nulled, so calling this again after it
        // returns does nothing.
        if(mImageReader != null)
        {
            try
            {
                mImageReader.close();
            }
            catch (Exception ex2)
            {
                ex2.printStackTrace();
            }
            mImageReader = null;
        }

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

    public void StopShotCast()
    {
        // May be called from any thread: the flag makes run abort at its next check, and the
        // interrupt breaks a sleep or latch wait in progress.
        isStop = true;

        try
        {
            interrupt();
        }
        catch (Exception ex2)
        {
            ex2.printStackTrace();
        }

        ReleaseResource();
    }

    /**
     * Writes the bitmap as JPEG at the quality in videoParams; failures in compressing or closing
     * are only logged. If the file cannot be opened, the saveFile field is cleared and null is
     * returned. Returns the MediaStore uri, or null.
     */
    private Uri SaveBitmap(Bitmap bitmap, File saveFile)
    {
        FileOutputStream fos = null;
        Uri fileUri = null;
        if(saveFile != null)
        {
            try
            {
                fos = new FileOutputStream(saveFile);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                this.saveFile = null;
                return null;
            }
            if (fos != null)
            {
                try
                {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, videoParams.getQuality(), fos);
                }
                catch (Exception ex2)
                {
                    ex2.printStackTrace();
                }
                try
                {
                    fos.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }

            // After writing the file, this starts a viewer activity: the caller's intent if one
            // was given, otherwise a new intent with the ShowPhoto action. Both carry the absolute
            // path under the "Name" extra. FLAG_ACTIVITY_NEW_TASK is needed because the context
            // need not be an Activity. A failed start is only logged.
            if(mContext != null)
            {
                if(intent != null)
                {
                    try
                    {
                        intent.putExtra("Name", saveFile.getAbsolutePath());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    Intent sendPhotoTo = new Intent();
                    sendPhotoTo.setAction("com.alvirel.camera.ShowPhoto");
                    sendPhotoTo.putExtra("Name", saveFile.getAbsolutePath());
                    sendPhotoTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        mContext.startActivity(sendPhotoTo);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                Log.e("Finals", "截图完毕");
            }

            // The uri lookup runs whether or not compressing succeeded.
            fileUri = getFileUri(saveFile);

        }
        else
        {
            Log.e("Finals", "文件不存在");
        }

        return fileUri;
    }

    /**
     * Inserts a MediaStore row whose _data column is the file path, then queries that path for its
     * _ID and appends it to the external images uri, so id 42 gives .../images/media/42. If
     * several rows share the path, the first row returned is used. Any exception is logged and
     * null is returned.
     */
    private Uri getFileUri(File file)
    {
        Cursor filecursor = null;
        Uri fileUri = null;
        String path = file.getAbsolutePath();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Log.e("Finals", "开始插入图片");
        try
        {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", file.getName());
            values.put("description", "楠点截图");
            mContext.getContentResolver().insert(baseUri, values);

            Log.e("Finals", "插入图片完毕");

            String[] filtercolumn = {MediaStore.Images.Media._ID};
            filecursor = mContext.getContentResolver().query(baseUri, filtercolumn, "_data= ?", new String[]{ path }, null);
            if (filecursor != null && filecursor.moveToFirst())
            {
                fileUri = Uri.withAppendedPath(baseUri, "" + filecursor.getInt(filecursor.getColumnIndex(MediaStore.Images.Media._ID)));
            }
            else
            {
                fileUri = null;
                Log.e("Finals", "没有找到结果");
            }

            filecursor.close();
            filecursor = null;

            Log.e("Finals", "获取图片URI完毕");

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Reached with a non-null cursor only when the try exited before closing it.
            if(filecursor != null)
            {
                try
                {
                    filecursor.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                filecursor = null;
            }
        }
        return fileUri;
    }

    //设置回调  
    public void setScreenCastCallback(OnScreenCastCallback callback)
    {
        // Posted runnables read this field when they run, so a new callback also receives events
        // already posted.
        mCastCallback = callback;
    }
}
