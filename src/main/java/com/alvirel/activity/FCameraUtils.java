/*
 * Drives a full-screen camera preview on a SurfaceView, takes JPEG photos, and saves them as
 * files. The surface callbacks set up and tear down the camera. An accelerometer listener asks for
 * autofocus once the device has been held still for a while after moving. TakePhoto decodes the
 * JPEG into the shared bitmap field and reports it through PictureCallback. A later SavePicture
 * call writes that same bitmap to disk and reports the path. onCreate must run before the surface
 * exists, and onDestroy releases the camera, the sensor listener and the beep generator.
 */
package com.alvirel.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.milanix.beltanex.worker.activity.BaseActivity;

import com.alvirel.common.CommonLog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 相机辅助操作工具类
 */
public class FCameraUtils {
    /**
     * Surface the preview is drawn on; set in onCreate and needed before any camera call.
     */
    SurfaceView mCameraSurface;
    /**
     * Open camera, or null before the surface is created and after ReleaseCamera; every method
     * checks it for null before use.
     */
    Camera camera;
    SurfaceHolder surfaceHolder;
    /**
     * Last decoded photo; it stays until the next shot replaces it, so SavePicture always writes
     * the most recent one.
     */
    Bitmap bitmap = null;
    /**
     * Absolute path of the last file written; it is only updated on a successful save.
     */
    private String savePath;
    SensorControler sensorControler;
    /**
     * Beep generator, created on the first shutter event and reused for later shots until
     * onDestroy releases it.
     */
    ToneGenerator tone;
    BaseActivity activity;

    public FCameraUtils(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be called once with the preview surface before it is created, because the callback
     * registered here is what opens the camera.
     */
    public void onCreate(SurfaceView mCameraSurface) {
        this.mCameraSurface = mCameraSurface;
        surfaceHolder = this.mCameraSurface.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        SurfaceHolder.Callback cameraCallBack = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                InitCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                ChangeCameraSize(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                ReleaseCamera();
            }

        };
        surfaceHolder.addCallback(cameraCallBack);
        // The sensor controller is built here but stays idle until InitCamera calls Init after the
        // preview starts.
        sensorControler = new SensorControler(activity);
        CameraFocusListener cameraFoucusListener = new CameraFocusListener() {
            @Override
            public void onFocus() {
                AutoFocus();
            }
        };
        sensorControler.setCameraFocusListener(cameraFoucusListener);
    }

    /**
     * 自动聚焦
     */
    private void AutoFocus() {
        Camera.AutoFocusCallback cameraAutoFocusCallack = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera focusCamera) {
                // On a successful focus the one-shot preview callback is cleared; a failed focus
                // does nothing, and the sensor path will try again after the next move-then-still
                // cycle.
                if (success && camera != null) {
                    focusCamera.setOneShotPreviewCallback(null);
                }
            }
        };
        if (camera != null) {
            try {
                // autoFocus throws a RuntimeException when the camera is in a state that cannot
                // focus, for example before preview starts. It is caught so that a
                // sensor-triggered focus cannot crash the app.
                camera.autoFocus(cameraAutoFocusCallack);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放相机、传感器和提示音资源。
     */
    public void onDestroy() {
        // Releases the camera first, then unregisters the accelerometer, then frees the tone.
        // Nulling the tone lets a later shutter create a fresh one.
        ReleaseCamera();
        if (sensorControler != null) {
            sensorControler.onDestroy();
        }
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }

    /**
     * 初始化相机，在Surface创建时调用。
     */
    private void InitCamera(SurfaceHolder surfaceHolder) {
        try {
            // Camera.open() with no argument opens the first back-facing camera. Any failure here
            // or below is caught at the end, which leaves the preview blank rather than crashing.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            // Rotates the preview by 90 degrees for a portrait screen. setRotation further down
            // does the same for the saved JPEG.
            camera.setDisplayOrientation(90);

            Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> pictureSizeList = parameters
                    .getSupportedPictureSizes();
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);

            Camera.Size retSize = null;

            if (pictureSizeList != null) {
                int i;
                for (i = 0; i < pictureSizeList.size(); i++) {
                    Camera.Size size = pictureSizeList.get(i);

                    // Integer division picks the first size whose height is at least the screen
                    // height and under twice it. With a 1920-pixel screen, a 1080 size gives 0 and
                    // is skipped, while a 2448 size gives 1 and is chosen. If nothing matches, the
                    // driver's default picture size is kept.
                    if (size.height / displayMetrics.heightPixels == 1) {
                        retSize = size;
                        break;
                    }

                }
            }

            if (retSize != null) {
                parameters.setPictureSize(retSize.width, retSize.height);
            }
            parameters.setRotation(90);
            camera.setParameters(parameters);
            camera.startPreview();
            // Focus is left to the sensor controller, which starts tracking motion here only once
            // preview is running.
            camera.cancelAutoFocus();
            sensorControler.Init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Surface尺寸准备拍照参数，在Surface尺寸改变时调用。
     */
    private void ChangeCameraSize(int width, int height) {
        // Surface size changes can arrive after the camera failed to open or was released, so a
        // null camera is ignored.
        if (camera == null) {
            return;
        }
        // These values go only into this local Parameters object.
        Camera.Parameters parameters = camera.getParameters();

        parameters.setPictureFormat(PixelFormat.JPEG);
        parameters.setPreviewSize(width, height);

        parameters.setPreviewFrameRate(5);
        parameters.setPictureSize(width, height);
        parameters.setJpegQuality(80);
    }

    /**
     * 释放相机。
     */
    private synchronized void ReleaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if release threw, so every later method sees no camera and skips its
            // work.
            camera = null;
        }
    }

    /**
     * Does nothing when the camera is not open. Otherwise the shutter callback beeps, and the JPEG
     * callback passes the compressed bytes on to ProcessPicture.
     */
    public void TakePhoto() {
        if (camera != null) {
            Camera.PictureCallback cameraPicture = new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera camera) {
                    ProcessPicture(data);
                }
            };
            Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
                public void onShutter() {
                    if (tone == null) {
                        //发出提示用户的声音
                        tone = new ToneGenerator(
                                AudioManager.STREAM_MUSIC,
                                ToneGenerator.MAX_VOLUME);
                    }
                    // The ToneGenerator is created lazily on the first shutter at maximum volume
                    // on the music stream, then reused.
                    tone.startTone(ToneGenerator.TONE_PROP_BEEP2);
                }
            };
            camera.takePicture(shutterCallback, null, cameraPicture);
        }
    }

    private PictureCallback pictureCallback;

    public void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * 将数据转换成位图。
     *
     * @param data
     */
    private void ProcessPicture(byte[] data) {
        try {
            // If decoding returns null, the listener is still called with true and a null bitmap,
            // and SavePicture will later report failure.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(true, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    public void SavePicture() {
        if (bitmap != null) {
            if (saveToSDCard(bitmap, activity)) {
                if (pictureCallback != null) {
                    pictureCallback.onPictureSave(true, savePath);
                }
            } else {
                if (pictureCallback != null) {
                    pictureCallback.onPictureSave(false, null);
                }
            }
        } else {
            if (pictureCallback != null) {
                pictureCallback.onPictureSave(false, null);
            }
        }
    }

    /**
     * Names the file by the current time to the second plus ".jpg", so a second save within the
     * same second targets the same file name. It writes at JPEG quality 100 and records the
     * absolute path only after the stream has been closed without error.
     */
    private boolean saveToSDCard(Bitmap bitMap, Context context) {

        boolean ret = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        Date curDate = new Date();
        String strDate = sdf.format(curDate) + ".jpg";
        File file = new File(getRootFile(context), strDate);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);// 保存图像
            outputStream.flush();
            outputStream.close();
            ret = true;
            savePath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again when the try block failed before its own close; a repeat
            // close after success is harmless.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;

    }

    /**
     * Uses the public Pictures directory when external storage is mounted and the lookup does not
     * throw. Otherwise it falls back to the app's private files directory, so a directory is
     * always returned.
     */
    private File getRootFile(Context context) {
        File RootFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存在sd卡
            try {
                RootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } catch (Exception e) {
                RootFile = null;
            }
        } else {
            // 没有sd卡
            RootFile = null;
        }
        if (RootFile == null) {
            RootFile = context.getFilesDir();
        }
        return RootFile;
    }

    /**
     * 开始预览
     */
    public void StartPreview() {
        if (camera != null) {
            camera.startPreview();
        }
        // Focus is requested right away, because preview restarts after a shot without any motion
        // event; AutoFocus itself ignores a null camera.
        AutoFocus();
    }

    /**
     * 停止预览
     */
    public void StopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 自动聚焦的Listener，便于接收到感应器静止时回调处理
     */
    private interface CameraFocusListener {
        void onFocus();
    }

    /**
     * 用于重力感应器相关处理
     */
    private static class SensorControler {
        SensorEventListener sensorEventListener;
        SensorManager mSensorManager;
        Sensor mSensor;
        boolean canFocusIn = false;
        long lastStaticStamp;
        private CameraFocusListener mCameraFocusListener;
        private int mX, mY, mZ;
        /**
         * Motion state: NONE until the first reading after Init, then STATIC or MOVE.
         */
        private int STATUE = STATUS_NONE;

        public final static int STATUS_NONE = 0;
        public final static int STATUS_STATIC = 1;
        public final static int STATUS_MOVE = 2;

        /**
         * Stillness in milliseconds required after movement before focus fires.
         */
        public final static int DELEY_DURATION = 500;

        @SuppressWarnings("deprecation")
        public SensorControler(Context context) {
            mSensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        /**
         * 重置参数
         */
        private void restParams() {
            STATUE = STATUS_NONE;
            canFocusIn = false;
            mX = 0;
            mY = 0;
            mZ = 0;
        }

        /**
         * Params are reset on every call, so each camera start begins from STATUS_NONE. The
         * listener is created and registered only once, even if Init runs again.
         */
        public void Init() {
            restParams();
            if (sensorEventListener == null) {
                sensorEventListener = new SensorEventListener() {

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        Sensor sensor = event.sensor;
                        if (sensor == null) {
                            CommonLog.e("Finals", "不存在传感器数值");
                            return;
                        }
                        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                            // Axis values are truncated to whole m/s², so the sub-unit changes
                            // that make up sensor jitter are dropped.
                            int x = (int) event.values[0];
                            int y = (int) event.values[1];
                            int z = (int) event.values[2];
                            if (STATUE != STATUS_NONE) {
                                long nowStatic = SystemClock.elapsedRealtime();
                                int px = Math.abs(mX - x);
                                int py = Math.abs(mY - y);
                                int pz = Math.abs(mZ - z);
                                // Movement is judged by the distance between the current and
                                // previous readings. One axis changing by 1 gives 1.0 and counts
                                // as still. Two axes changing by 1 give about 1.414 and count as a
                                // move.
                                if (Math.sqrt(px * px + py * py + pz * pz) > 1.4) {
                                    // 活动
                                    STATUE = STATUS_MOVE;
                                } else {
                                    // The first still reading after a move starts the timer and
                                    // arms focus. Further still readings keep the original
                                    // timestamp.
                                    if (STATUE == STATUS_MOVE) {
                                        lastStaticStamp = nowStatic;
                                        // 由活动转为静止
                                        canFocusIn = true;
                                    }
                                    if (canFocusIn) {
                                        // Focus fires on the first still reading more than 500 ms
                                        // after the settle, then is disarmed until the next move.
                                        if (Math.abs(nowStatic - lastStaticStamp) > DELEY_DURATION) {
                                            // 静止超过延时，触发聚焦
                                            canFocusIn = false;
                                            if (mCameraFocusListener != null) {
                                                mCameraFocusListener.onFocus();
                                            }
                                        }
                                    }
                                    STATUE = STATUS_STATIC;
                                }
                            } else {
                                // The first reading after a reset only sets the baseline and the
                                // timestamp. No focus is armed, because no movement has been seen
                                // yet.
                                lastStaticStamp = SystemClock.elapsedRealtime();
                                STATUE = STATUS_STATIC;
                            }
                            mX = x;
                            mY = y;
                            mZ = z;
                        }
                    }
                };
                mSensorManager.registerListener(sensorEventListener, mSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // 注销传感器事件监听
        public void onDestroy() {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(sensorEventListener, mSensor);
            }
        }

        public void setCameraFocusListener(
                CameraFocusListener cameraFocusListener) {
            mCameraFocusListener = cameraFocusListener;
        }

    }

    /**
     * onPictureTaken is called only with true. onPictureSave carries the saved file's path on
     * success and null on failure.
     */
    public interface PictureCallback {
        void onPictureTaken(boolean isSuccess, Bitmap bitmap);

        void onPictureSave(boolean isSuccess, String path);
    }
}
