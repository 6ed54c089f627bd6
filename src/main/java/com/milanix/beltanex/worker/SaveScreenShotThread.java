/*
 * Builds a share image on a background thread and reports the outcome on the main thread. run
 * decodes the picture at path, renders qrCode as a QR bitmap, and passes both to
 * ScreenShotUtils.saveShareView, keeping the returned string in result. The thread then posts what
 * 0 for an empty result or 1 otherwise to a main-looper Handler, which hides the progress dialog
 * and calls the callback. start shows that dialog. The callback must be set before the work ends,
 * otherwise the outcome is only logged.
 */
package com.milanix.beltanex.worker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.dialog.BaseProgressDialog;
import com.beltanex.screenshot.ScreenShotUtils;
import com.milanix.beltanex.lib.util.Utility;

public class SaveScreenShotThread extends Thread {
    Activity context;
    BaseProgressDialog mDialog;
    Handler mHandler;
    onSaveScreenShotThreadCallback mCallback;
    String path;
    String qrCode;
    String result;

    public interface onSaveScreenShotThreadCallback {
        void onScreenShotFail();

        void onScreenShotSuccess(String str);
    }

    public SaveScreenShotThread(Activity context, String path, String qrCode) {
        this.context = context;
        this.path = path;
        this.qrCode = qrCode;
        // Bound to the main looper so that dismissing the dialog and invoking the callback happen
        // on the UI thread, whichever thread sends the message.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SaveScreenShotThread.this.HideDialog();
                switch (msg.what) {
                    case 0:
                        if (SaveScreenShotThread.this.mCallback != null) {
                            SaveScreenShotThread.this.mCallback.onScreenShotFail();
                            break;
                        } else {
                            Log.i("Finals", "mCallback== NULL");
                            break;
                        }
                    case 1:
                        if (SaveScreenShotThread.this.mCallback != null) {
                            SaveScreenShotThread.this.mCallback.onScreenShotSuccess(SaveScreenShotThread.this.result);
                            break;
                        } else {
                            Log.i("Finals", "mCallback== NULL");
                            break;
                        }
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public synchronized void start() {
        super.start();
        // The dialog is shown on the caller's thread right after the worker is launched.
        ShowDialog();
    }

    @Override
    public void run() {
        // A failed decode or QR render leaves null, and the work still goes on; only
        // saveShareView's returned string decides success.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap QRImage = null;
        try {
            QRImage = Utility.createQRImage(this.context, this.qrCode, 10);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // result is written before the message is posted, so the handler reads the finished value.
        this.result = ScreenShotUtils.saveShareView(this.context, bitmap, false, QRImage);
        if (TextUtils.isEmpty(this.result)) {
            this.mHandler.sendEmptyMessage(0);
        } else {
            this.mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Hides the dialog and drops the callback. The thread keeps running, but its result no longer
     * reaches the callback.
     */
    public void StopThread() {
        HideDialog();
        // A callback cleared here turns the later message into a log line.
        this.mCallback = null;
    }

    public void setOnSaveScreenShotThreadCallback(onSaveScreenShotThreadCallback callback) {
        this.mCallback = callback;
    }

    public void ShowDialog() {
        HideDialog();
        this.mDialog = new BaseProgressDialog(this.context, "正在获取图片,请稍后。。。");
        this.mDialog.show();
    }

    /**
     * Dropping the reference lets ShowDialog create a new dialog. A second call only logs.
     */
    public void HideDialog() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            this.mDialog = null;
            return;
        }
        Log.i("Finals", "mDialog== NULL");
    }
}
