/*
 * Connects a WebView to its hosting Activity: page titles go to the AppBar, load progress drives
 * the ProgressBar, geolocation prompts open a LocationRequestDialog, and file-chooser requests
 * open a SelectorFileDialog. Picking an item either takes a photo under requestCode2 or opens the
 * gallery under requestCode, through SelectPhotoUtils. The Activity must forward its
 * onActivityResult and onRequestPermissionsResult calls here. Only then does the pending callback
 * (uploadMsg for openFileChooser, filePathCallback for onShowFileChooser) get a file URI or null,
 * after which it is cleared. onDestroy dismisses both dialogs.
 */
package com.milanix.beltanex.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvirel.dialog.LocationRequestDialog;
import com.alvirel.dialog.SelectorFileDialog;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

import java.io.File;

public class FWebChromeClient extends WebChromeClient {

    private Activity mActivity = null;
    private AppBar mAppbar = null;
    private ProgressBar progressBar = null;
    private LocationRequestDialog mLocationRequestDialog = null;
    /**
     * requestCode marks gallery results and requestCode2 marks camera results; getSelectUri
     * compares incoming codes against these two to decide how to build the URI.
     */
    int requestCode = 0;
    int requestCode2 = 0;
    /**
     * Pending chooser callbacks: each is set when a chooser opens and set back to null after
     * onActivityResult delivers one value to it.
     */
    private ValueCallback<Uri> uploadMsg;
    private String acceptType;
    private SelectorFileDialog mSelectorFileDialog = null;
    private SelectPhotoUtils selectPhotoUtils = null;
    ValueCallback<Uri[]> filePathCallback;


    /**
     * 初始化
     */
    public FWebChromeClient(Activity mActivity, AppBar mAppbar, ProgressBar progressBar,
                            int requestCode, int requestCode2) {
        this.mActivity = mActivity;
        this.mAppbar = mAppbar;
        this.progressBar = progressBar;
        this.requestCode = requestCode;
        this.requestCode2 = requestCode2;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mAppbar != null) {
            mAppbar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }

        // At 100 the bar is hidden, and any lower value makes it visible again, so a new page load
        // brings the bar back.
        if (newProgress == 100) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mLocationRequestDialog == null) {
            mLocationRequestDialog = new LocationRequestDialog(mActivity);
        }

        // Init runs on every prompt so the reused dialog answers the current origin and callback,
        // not those of an earlier request.
        mLocationRequestDialog.Init(origin, callback);
        mLocationRequestDialog.show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        UploadFile(uploadMsg, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        UploadFile(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        UploadFile(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView the chooser is handled here, so the stored filePathCallback
        // must later receive a value through onActivityResult.
        if (Build.VERSION.SDK_INT >= 21) {
            this.filePathCallback = filePathCallback;
            ShowChoseFileDialog();
        }
        return true;
    }

    /**
     * 上传照片  直接调用
     */
    public void UploadFile(ValueCallback<Uri> uploadMsg, String acceptType) {

        this.uploadMsg = uploadMsg;
        this.acceptType = acceptType;

        ShowChoseFileDialog();
    }

    /**
     * 显示选择图片和拍照的弹框
     */
    private void ShowChoseFileDialog() {
        if (mSelectorFileDialog == null) {
            mSelectorFileDialog = new SelectorFileDialog(mActivity, R.style.bottom_dialog_style);
        }

        // The listener is set again on each show; it only forwards the tapped position to
        // OnItemSelect.
        mSelectorFileDialog.setItemFileClickListener(new SelectorFileDialog.onItemSelectFileClicked() {
            @Override
            public void onItemFileSelected(int position) {
                OnItemSelect(position);
            }
        });

        mSelectorFileDialog.show();
    }

    /**
     * 处理图片选择
     */
    public void OnItemSelect(int position) {
        if (selectPhotoUtils == null) {
            selectPhotoUtils = new SelectPhotoUtils(mActivity);
        }

        // Position 0 takes a photo under requestCode2 and position 1 opens the gallery under
        // requestCode. Any other position is a cancel: it is passed to onActivityResult as
        // RESULT_CANCELED, so getSelectUri returns null and each pending callback receives null
        // and is cleared.
        if (position == 0) {
            selectPhotoUtils.TakePhoto(requestCode2, 1);
        } else if (position == 1) {
            selectPhotoUtils.OpenGallery(requestCode);
        } else {
            // 取消
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Results are forwarded only after a pick has created selectPhotoUtils; before that they are
     * dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (selectPhotoUtils != null) {
            selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (mLocationRequestDialog != null) {
            mLocationRequestDialog.dismiss();
        }
        // The dialogs are dropped as well as dismissed, so a later prompt or chooser creates new
        // ones.
        mLocationRequestDialog = null;
        if (mSelectorFileDialog != null) {
            mSelectorFileDialog.dismiss();
        }
        mSelectorFileDialog = null;
    }

    /**
     * 选择图片 返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (selectPhotoUtils != null) {
            // This runs before getSelectUri, which then reads isSave and getPhotoPath from the
            // same object.
            selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        }


        // Both callbacks may be pending; each gets its own URI and is set to null so it is
        // answered only once.
        if (uploadMsg != null) {
            Uri uri = getSelectUri(requestCode, resultCode);

            try {
                uploadMsg.onReceiveValue(uri);

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            uploadMsg = null;
        }

        if (Build.VERSION.SDK_INT >= 21 && filePathCallback != null) {
            Uri mDefaultUri = getSelectUri(requestCode, resultCode);

            try {
                if (mDefaultUri == null) {
                    // A missing file is delivered as null rather than as an empty array.
                    filePathCallback.onReceiveValue(null);
                } else {
                    filePathCallback.onReceiveValue(new Uri[]{mDefaultUri});
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            filePathCallback = null;
        }
    }

    @Nullable
    private Uri getSelectUri(int requestCode, int resultCode) {
        Uri uri = null;
        // A gallery result (requestCode) also needs isSave() to be true, while a camera result
        // (requestCode2) only needs selectPhotoUtils. Both paths pass the photo path to
        // getThumbUploadPath with 75 and wrap the returned path as a file URI. An empty returned
        // path, any other request code or a non-OK result gives null.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (selectPhotoUtils != null && selectPhotoUtils.isSave()) {

                BitmapUtil mBitmapUtil = new BitmapUtil();
                String path = selectPhotoUtils.getPhotoPath();
                String path2 = mBitmapUtil.getThumbUploadPath(mActivity, path, 75);

                if (!TextUtils.isEmpty(path2)) {
                    uri = Uri.fromFile(new File(path2));
                }
            }
        } else if (requestCode == requestCode2 && resultCode == Activity.RESULT_OK) {

            if (selectPhotoUtils != null) {
                BitmapUtil mBitmapUtil = new BitmapUtil();
                String path = selectPhotoUtils.getPhotoPath();
                String path2 = mBitmapUtil.getThumbUploadPath(mActivity, path, 75);

                if (!TextUtils.isEmpty(path2)) {
                    uri = Uri.fromFile(new File(path2));
                }
            }

        }
        return uri;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        // Console messages are passed through unchanged.
        return super.onConsoleMessage(consoleMessage);
    }
}
