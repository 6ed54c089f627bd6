/*
 * Activity that captures one photo and returns the saved file's path to its caller. FCameraUtils
 * runs the preview on the SurfaceView and reports capture and save results through a
 * PictureCallback. CameraPanel step 1 is the live preview, and step 2 reviews the captured bitmap
 * in an FScaleImageView. Panel codes map to capture, leave, retake and save. A successful save
 * returns RESULT_OK with a "Path" extra, and the "Type" extra picks the mask image and prompt
 * texts.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.ixrivio.FScaleImageView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;

public class FCameraActivity extends BaseActivity {
    FCameraUtils cameraUtils;
    View info_mask;
    ImageView mask_bg;
    TextView title;
    TextView subTitle;
    FScaleImageView preview_view;
    SurfaceView surfaceView;
    CameraPanel cameraPanel;
    FImageLoader fImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // InitView must run first because InitData writes into mask_bg, title and subTitle, which
        // InitView looks up.
        InitView();
        InitData();
    }

    private void InitView() {
        mask_bg = (ImageView) findViewById(R.id.mask_bg);
        surfaceView = (SurfaceView) findViewById(R.id.camera);
        cameraUtils = new FCameraUtils(this);
        cameraUtils.onCreate(surfaceView);
        // The callback reads cameraPanel and preview_view when it fires, so assigning them later
        // in this method works as long as no picture arrives first.
        cameraUtils.setPictureCallback(new FCameraUtils.PictureCallback() {
            @Override
            public void onPictureTaken(boolean result, Bitmap bitmap) {
                // On success the preview is stopped and the panel moves to step 2. Zoom left over
                // from an earlier review is reset before the new bitmap is shown over the hidden
                // surface. On failure only a toast appears and step 1 remains.
                if (result) {
                    cameraUtils.StopPreview();
                    cameraPanel.setStep(2);
                    preview_view.resetZoom();
                    preview_view.setVisibility(View.VISIBLE);
                    preview_view.setImageBitmap(bitmap);
                    surfaceView.setVisibility(View.GONE);
                } else {
                    Utility.toastGolbalMsg(FCameraActivity.this, "拍摄失败");
                }
            }

            @Override
            public void onPictureSave(boolean result, String path) {
                // On failure the activity stays in step 2, so the user can try saving again or
                // cancel back to the preview.
                if (result) {
                    Intent intent = new Intent();
                    intent.putExtra("Path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utility.toastGolbalMsg(FCameraActivity.this, "保存失败");
                }
            }
        });
        info_mask = findViewById(R.id.info_mask);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.sub_title);
        preview_view = (FScaleImageView) findViewById(R.id.preview_view);
        cameraPanel = (CameraPanel) findViewById(R.id.camera_panel);
        // Starts in live-preview mode, matching the visible surface.
        cameraPanel.setStep(1);
        cameraPanel.setOnFunctionClick(new CameraPanel.onFunctionClick() {
            @Override
            public void onItemClick(int idx) {
                if (idx == 1) {
                    TakePhoto();
                } else if (idx == 2) {
                    finish();
                } else if (idx == 3) {
                    BackToStep1();
                } else if (idx == 4) {
                    SaveData();
                }
            }
        });
    }

    /**
     * Reverses a successful capture: hides the review image, shows the surface, restarts the
     * preview and sets the panel back to step 1.
     */
    private void BackToStep1() {
        preview_view.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        cameraUtils.StartPreview();
        cameraPanel.setStep(1);
    }

    private void SaveData() {
        cameraUtils.SavePicture();
    }

    private void TakePhoto() {
        cameraUtils.TakePhoto();
    }

    private void InitData() {
        fImageLoader = new FImageLoader(this);
        // Types 1 to 4 each choose a mask drawable and prompts; 1 and 4 share their prompt texts
        // but use different masks. A missing or other value gives a transparent mask and empty
        // texts.
        int type = getIntent().getIntExtra("Type", 0);
        switch (type) {
            case 1:
                mask_bg.setImageResource(R.drawable.camera_bg1);
                title.setText("请您正面入框拍摄");
                subTitle.setText("保证拍摄形象的清晰完整");
                break;
            case 2:
                mask_bg.setImageResource(R.drawable.camera_bg2);
                title.setText("请将身份证正面入框拍摄");
                subTitle.setText("保证证件信息的清晰完整");
                break;
            case 3:
                mask_bg.setImageResource(R.drawable.camera_bg3);
                title.setText("请将身份证背面入框拍摄");
                subTitle.setText("保证证件信息的清晰完整");
                break;
            case 4:
                mask_bg.setImageResource(R.drawable.camera_bg4);
                title.setText("请您正面入框拍摄");
                subTitle.setText("保证拍摄形象的清晰完整");
                break;
            default:
                mask_bg.setImageResource(android.R.color.transparent);
                title.setText("");
                subTitle.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back during review returns to the live preview instead of leaving; in step 1 the default
        // back handling applies.
        if (cameraPanel.getStep() == 2) {
            BackToStep1();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera helper and the image loader before the activity is torn down; the
        // loader reference is cleared after release.
        if (cameraUtils != null) {
            cameraUtils.onDestroy();
        }
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        super.onDestroy();
    }
}
