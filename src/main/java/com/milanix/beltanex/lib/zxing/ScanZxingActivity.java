package com.milanix.beltanex.lib.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：从相机预览识别，识别结果以 "codeUrl" 返回给调用者。
 * 传入 "Standard"（域名）时只接受该域名下的链接。
 */
public class ScanZxingActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
        Camera.PreviewCallback {
    static final int REQUEST_CAMERA_PERMISSION = 2;

    SurfaceView scan_surface;
    View back_button;
    Camera mCamera;
    SurfaceHolder mHolder;
    HandlerThread mDecodeThread;
    Handler mDecodeHandler;
    Handler mMainHandler;
    boolean isDecoding = false;
    boolean isFinished = false;
    String standard;
    MultiFormatReader mReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_zxing);
        standard = getIntent().getStringExtra("Standard");
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader = new MultiFormatReader();
        mReader.setHints(hints);

        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        scan_surface = (SurfaceView) findViewById(R.id.scan_surface);
        mHolder = scan_surface.getHolder();
        mHolder.addCallback(this);

        mMainHandler = new Handler();
        mDecodeThread = new HandlerThread("ScanZxing");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(back_button)) {
            finish();
        }
    }

    // --------------------------------------- 相机 ---------------------------------------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            OpenCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CloseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenCamera();
            } else {
                Utility.toastGolbalMsg(this, "请开启相机权限");
            }
        }
    }

    private void OpenCamera() {
        if (mCamera != null || isFinished) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                Utility.toastGolbalMsg(this, "打开相机失败");
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            CloseCamera();
            Utility.toastGolbalMsg(this, "打开相机失败");
        }
    }

    private void CloseCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
    }

    /**
     * 每次只解一帧，上一帧没解完时丢弃新帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (isDecoding || isFinished || data == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        isDecoding = true;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = Decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                DecodeFinish(text);
            }
        });
    }

    // --------------------------------------- 识别 ---------------------------------------

    private String Decode(LuminanceSource source) {
        try {
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /**
     * 只接受 Standard 域名下的链接；没有 Standard 时接受任何内容
     */
    static boolean isAccept(String text, String standard) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(standard)) {
            return true;
        }
        return standard.equalsIgnoreCase(Uri.parse(text).getHost());
    }

    private void DecodeFinish(final String text) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                isDecoding = false;
                if (isFinished) {
                    return;
                }
                if (isAccept(text, standard)) {
                    isFinished = true;
                    Intent intent = new Intent();
                    intent.putExtra("codeUrl", text);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        isFinished = true;
        CloseCamera();
        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
        }
        super.onDestroy();
    }
}
