/*
 * Lets the user pick a new head picture from the gallery or camera, crop it, give a reason and
 * upload both. SelectPhotoUtils drives the picking: the gallery reports under request 2 and the
 * camera under request 1, both lead to the same crop call, and a request 3 result puts the
 * helper's photo path into imagePath. Submit runs Check, which validates the path and reason
 * before StartUploadImage posts them with NetConnectionUploadImage; success sets RESULT_OK and
 * finishes. The helper's state is saved and restored across recreation so a pending camera or crop
 * result can still be handled.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;

import finals.AppBar;

public class ChangeHeadPicActivity extends BaseActivity implements View.OnClickListener {

    private AppBar mAppBar;

    ScrollView scorll_view;
    private View pic_from_album;
    private View pic_from_camera;

    EditText edit_reason;
    View submit;
    SelectPhotoUtils selectPhotoUtils;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != selectPhotoUtils) {
            selectPhotoUtils.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_head);
        InitView();
        InitData(savedInstanceState);
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("修改头像");
        AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int tag, View topView) {
                if (tag == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
        scorll_view = (ScrollView) findViewById(R.id.scorll_view);
        // Starts the form scrolled to the top.
        scorll_view.smoothScrollTo(0, 0);
        pic_from_album = findViewById(R.id.pic_from_album);
        pic_from_album.setOnClickListener(this);
        pic_from_camera = findViewById(R.id.pic_from_camera);
        pic_from_camera.setOnClickListener(this);
        edit_reason = (EditText) findViewById(R.id.edit_reason);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void InitData(Bundle savedInstanceState) {
        // Rebuilds the helper only when the saved bundle holds its state; otherwise it is created
        // lazily on the first photo click.
        if (savedInstanceState != null && SelectPhotoUtils.CanRestoreInstance(savedInstanceState)) {
            selectPhotoUtils = new SelectPhotoUtils(this);
            selectPhotoUtils.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(pic_from_album)) {
            if (null == selectPhotoUtils) {
                selectPhotoUtils = new SelectPhotoUtils(this);
            }
            // Request code 2 is matched in onActivityResult, which then starts cropping.
            selectPhotoUtils.OpenGallery(2);
        } else if (v.equals(pic_from_camera)) {
            if (null == selectPhotoUtils) {
                selectPhotoUtils = new SelectPhotoUtils(this);
            }
            // Request code 1 is matched in onActivityResult, which then starts cropping.
            selectPhotoUtils
                    .TakePhoto(1, 12);
        } else if (v.equals(submit)) {
            Check();
        }
    }


    /**
     * Empty until a request 3 result arrives; Check refuses to submit while it is empty.
     */
    String imagePath = "";

    private void Check() {
        if (TextUtils.isEmpty(imagePath)) {
            Utility.toastGolbalMsg(this, "请先选择头像");
            return;
        }

        String reason = edit_reason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            Utility.toastGolbalMsg(this, "请输入修改头像的原因");
            return;
        }

        // Spaces are removed before counting, so "a b" counts as 2; 100 characters pass and 101
        // are rejected.
        if (reason.replaceAll(" ", "").length() > 100) {
            Utility.toastGolbalMsg(this, "修改头像原因不得大于100字");
            return;
        }
        StartUploadImage(imagePath, reason);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to the helper, which issued the photo requests, before the default handling.
        if (null != selectPhotoUtils) {
            selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees every result first, including cancelled ones; the switch below acts only
        // on RESULT_OK.
        if (null != selectPhotoUtils) {
            selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://照相
                    if (null != selectPhotoUtils) {
                        // Camera and gallery both lead to the same crop call; case 3 then reads
                        // the helper's photo path.
                        selectPhotoUtils.StartCropImage(1, 1, 3);
                    }
                    break;
                case 2://相册
                    if (null != selectPhotoUtils) {
                        selectPhotoUtils.StartCropImage(1, 1, 3);
                    }
                    break;
                case 3:
                    if (null != selectPhotoUtils) {
                        imagePath = selectPhotoUtils.getPhotoPath();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void StartUploadImage(String ImagePath, String reason) {
        // Cancels any earlier upload first, so repeated submits leave only one request running.
        StopUploadImage();
        NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object worker) {

            }

            @Override
            public void onFailure(Object worker, BaseNetConnection.ResponseCode code) {
                // Falls back to a generic failure text when the response code has no message.
                if (TextUtils.isEmpty(code.getMessage())) {
                    Utility.toastGolbalMsg(ChangeHeadPicActivity.this, "上传失败");
                } else {
                    Utility.toastGolbalMsg(ChangeHeadPicActivity.this, code.getMessage());
                }
            }

            @Override
            public void onSuccess(Object worker, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(ChangeHeadPicActivity.this, "上传成功");
                // The caller receives RESULT_OK only after a successful upload.
                setResult(RESULT_OK);
                finish();
            }
        };
        netConnectionUploadImage = new NetConnectionUploadImage(this, mFRequestCallBack);
        netConnectionUploadImage.setReason(reason);
        netConnectionUploadImage.PostData(9, "0", ImagePath);
    }

    NetConnectionUploadImage netConnectionUploadImage = null;

    /**
     * Clears the field after stopping, so a later submit or onDestroy does not stop the same
     * request again.
     */
    private void StopUploadImage() {
        if (null != netConnectionUploadImage) {
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running upload before the activity is destroyed.
        StopUploadImage();
        super.onDestroy();
    }
}
