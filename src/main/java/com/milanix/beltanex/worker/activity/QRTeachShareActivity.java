/*
 * Shows a tutorial image for sharing a QR code, loaded from assets. Tapping the image or pressing
 * back marks the tutorial as seen with setQRTeachClick(true) before the page closes. The image
 * loader is created in InitView and released in onDestroy.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.view.View;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

/**
 * 二维码分享教程页面
 */
public class QRTeachShareActivity extends BaseActivity {

    private View qr_share_teach;
    FImageLoader fImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrteach_share);
        InitView();
    }

    private void InitView() {
        qr_share_teach = findViewById(R.id.qr_share_teach);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish here and in onBackPressed, so both ways of leaving
                // record that the tutorial was seen.
                mApplication.getBaseSystemConfig().setQRTeachClick(true);
                finish();
            }
        };
        qr_share_teach.setOnClickListener(onClickListener);
        fImageLoader = new FImageLoader(this);
        fImageLoader.display(qr_share_teach, "assets/qr_share_teach.png");
    }

    @Override
    public void onBackPressed() {
        mApplication.getBaseSystemConfig().setQRTeachClick(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a page destroyed before InitView created the loader.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }

}
