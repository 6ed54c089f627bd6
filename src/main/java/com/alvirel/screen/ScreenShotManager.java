/*
 * Drives screen capture through MediaProjection for both screenshots and screen recordings. The
 * caller first opens the consent screen with startScreenShot and then passes the returned Intent
 * to InitMediaProjection. Only after that does isInit return true, and StartShotCast or
 * StartRecord can hand the projection to a worker thread. Each start picks a target directory,
 * names the file by the current time, stops the previous worker of its kind and starts a new one
 * with the display size and density read in the constructor. onDestory stops the workers and the
 * projection, so capturing again needs a new consent.
 */
package com.alvirel.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alvirel.screen.thread.ScreenShotThread;
import com.alvirel.screen.thread.VideoRecordThread;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 截屏 录屏 管理
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotManager
{

    Application context = null;
    public MediaProjectionManager mediaProjectionManager = null;

    public MediaProjection mediaProjection = null;
    /**
     * Display size in pixels taken at construction; it is not refreshed on rotation.
     */
    public int  WindowWidth,WindowHeight;
    public int densityDpi;


    Handler mHandler;
    ScreenShotThread  mScreenShotThread;

    SimpleDateFormat mDateFormat;

    File RootFile;//存放路径

    OnScreenCastCallback mCastCallback;
    public ScreenShotManager(Application mContext)
    {
        this.context = mContext;
        mHandler=new Handler(Looper.getMainLooper());

        // Timestamp to the second used as the file name, so two captures in the same second get
        // the same name.
        mDateFormat=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);

        WindowManager WM= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        WM.getDefaultDisplay().getMetrics(metrics);
        WindowWidth=metrics.widthPixels;
        WindowHeight=metrics.heightPixels;
        densityDpi=metrics.densityDpi;

        try
        {
            // Left null if the service cannot be obtained, and each later use checks for that.
            mediaProjectionManager= (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void startScreenShot(Activity activity,int requestCode)
    {
        Intent captureIntent = null;
        if(mediaProjectionManager!=null)
        captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        // requestCode comes back to the activity's onActivityResult together with the Intent for
        // InitMediaProjection.
        if(captureIntent!=null)
            activity.startActivityForResult(captureIntent, requestCode);
    }

    public void InitMediaProjection(Intent intent)
    {
        if(mediaProjectionManager!=null&&intent!=null)
        mediaProjection=mediaProjectionManager.getMediaProjection(Activity.RESULT_OK,intent);

    }


    /**
     * 截屏，file 为空时使用默认目录
     *
     * @param result
     * @param data
     */
    public void StartShotCast(int result,Intent data,File file,long shotTime)
    {

        // Type 0 selects the Screenshots folder when file is null.
        InitRoorFile(file,0);
        File audioFile=getSavePictureFile();


        // Only one screenshot worker runs at a time, and the earlier one is stopped before the new
        // one is built.
        if(mScreenShotThread!=null)
        {
            mScreenShotThread.StopShotCast();
        }
        VideoRecordThread.VideoParams mCastVideo;
        int orientation = context.getResources().getConfiguration().orientation;
        // In landscape the stored width and height are passed swapped, so a stored 1080 by 1920
        // becomes 1920 by 1080.
        if (orientation==Configuration.ORIENTATION_LANDSCAPE) {//截取旋转屏

            mCastVideo=new VideoRecordThread.VideoParams(WindowHeight,WindowWidth,0,0,
                    audioFile.getAbsolutePath(),densityDpi,result);
        }else
        {
            mCastVideo=new VideoRecordThread.VideoParams(WindowWidth,WindowHeight,0,0,
                    audioFile.getAbsolutePath(),densityDpi,result);

        }
        // The worker receives the current callback, and later setScreenCastCallback calls reach it
        // through mScreenShotThread.
        mScreenShotThread = new ScreenShotThread(context,mediaProjection,mCastVideo,mCastCallback,data,shotTime);
        mScreenShotThread.start();
    }
    VideoRecordThread mRecordThread;

    /**
     * 录屏，resultFile 为空时使用默认目录
     *
     * @param resultFile
     * @param showMouse
     * @param mCallback
     */
    public void StartRecord(File resultFile, int width,int height,int xPoint,int yPoint,boolean showMouse, onRecordScreenCallback mCallback)
    {
        InitRoorFile(resultFile,1);
        File videoFile=getSaveVideoFile();
        // Stops an earlier recording without its finish notice before the new one starts.
        StopRecord(false);
        VideoRecordThread.VideoParams mCastVideo=new VideoRecordThread.VideoParams(width,height,yPoint,xPoint,
                videoFile.getAbsolutePath(),densityDpi,100);//这里默认100
        mRecordThread = new VideoRecordThread(context,mediaProjection,mCastVideo,showMouse,mCallback);
        mRecordThread.start();

    }

    public void StopRecord()
    {
        // Passes true, so the recording callback hears of the finish.
        StopRecord(true);
    }

    public void StopRecord(boolean notifyFinish)
    {
        if(mRecordThread!=null)
        {
            mRecordThread.StopRecord(notifyFinish);
        }
    }


    public void setScreenCastCallback(OnScreenCastCallback callback)
    {
        this.mCastCallback=callback;
        // Also updates a screenshot worker that is already running.
        if(mScreenShotThread!=null)
            mScreenShotThread.setScreenCastCallback(callback);

    }




    /**
     * Stops both workers without a finish notice and drops the callback; the projection stays
     * usable until onDestory.
     */
    public void DestroyThread()
    {
        if(mScreenShotThread!=null)
        {
            mScreenShotThread.StopShotCast();
            mScreenShotThread=null;
        }

        if(mRecordThread!=null)
        {
            mRecordThread.StopRecord(false);
        }
        mCastCallback=null;
    }

    public void onDestory()
    {

        DestroyThread();
        if(mediaProjection!=null)
        {
            mediaProjection.stop();
            mediaProjection=null;
        }

    }

    public boolean isInit()
    {
        return mediaProjection!=null&&mediaProjectionManager!=null;
    }

    
    
    public File getSavePictureFile()
    {
        String filename=mDateFormat.format(new Date());
        return new File(RootFile,filename+".png");
    }
    public File getSaveVideoFile()
    {
        String filename=mDateFormat.format(new Date());
        return new File(RootFile,filename+".mp4");
    }
    
    

    /**
     * Type 0 picks Screenshots and any other type picks ScreenRecord under the public Pictures
     * directory, while a given resultFile is used as is and not created. If external storage is
     * not mounted, RootFile keeps its earlier value, and the files directory is used only when
     * that value is null.
     */
    private void InitRoorFile(File resultFile,int type)
    {
        if(resultFile!=null)
        {
            RootFile = resultFile;
            return;
        }


        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File Picture = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if(type==0)
                RootFile = new File(Picture, "Screenshots");
                else
                    RootFile = new File(Picture, "ScreenRecord");
            }catch (Exception e)
            {
                RootFile=null;

            }
        }

        if(RootFile==null)
        {
            RootFile=context.getFilesDir();
        }

        if (!RootFile.exists())
        {
            // mkdir creates only the last level, so the parent must already exist.
            RootFile.mkdir();
        }
    }
}
