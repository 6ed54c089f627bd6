/*
 * Full-screen dialog that shows a QR code generated from a URL over an optional background image,
 * with a button that saves that QR bitmap to the device gallery. The bitmap field holds the code
 * currently shown. refreshQR replaces it only when the URL changes, and the save action writes
 * whichever bitmap is current. RefreshRewardInfo fills the explanation text from mApp's user
 * config.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.common.FileUtils;
import com.alvirel.util.FImageLoader;
import com.alvirel.uuchat.util.MessageUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

import java.io.File;

public class InviteShareQRDialog extends BaseDialog implements View.OnClickListener{

    FImageLoader fImageLoader;
    String urlString;
    Bitmap bitmap;
    Activity mActivity;
    View qrView;
    View backView;
    View saveView;
    String bg;
    TextView invite_reward_explain;

    public InviteShareQRDialog(Activity context, String urlString, FImageLoader fImageLoader, String bg) {
        super(context);
        mActivity = context;
        this.urlString = urlString;
        this.fImageLoader = fImageLoader;
        this.bg = bg;
        // The content must be set before InitView, which looks up views in it.
        setContentView(R.layout.dialog_invite_share_qr);
        initWindow();
        InitView();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void InitView(){
        // refreshQR uses the same generation call, so both paths produce codes the same way.
        bitmap = Utility.createQRImage(mActivity, urlString, 10);
        qrView= findViewById(R.id.qr);
        qrView.setBackgroundDrawable( new BitmapDrawable(bitmap));

        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        invite_reward_explain = (TextView) findViewById(R.id.invite_reward_explain);

        saveView = findViewById(R.id.save);
        saveView.setOnClickListener(this);

        View bgView = findViewById(R.id.bg);
        // Without a loader or a background URL, the layout's own background remains.
        if(fImageLoader != null && !TextUtils.isEmpty(bg)){
            fImageLoader.display(bgView, bg);
        }
    }

    public void RefreshRewardInfo(int iWorkOrUserOrWorker){
        String currentRewardInfo = "";
        // 0 selects the user reward text and any other value selects the driver one; an empty
        // result keeps the current text.
        if(iWorkOrUserOrWorker == 0){
            currentRewardInfo = mApp.getBaseUserInfoConfig().getUserRegisterRewardInfo();
        }else{
            currentRewardInfo = mApp.getBaseUserInfoConfig().getDriverRegisterRewardInfo();
        }
        if(!TextUtils.isEmpty(currentRewardInfo)){
            invite_reward_explain.setText(currentRewardInfo);
        }
    }

    public void refreshQR(String newUrlString) {

        // newUrlString must not be null; an unchanged URL skips regenerating the bitmap.
        if(!newUrlString.equals(this.urlString)){
            this.urlString = newUrlString;
            bitmap = Utility.createQRImage(mActivity, this.urlString, 10);
            qrView.setBackgroundDrawable( new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(backView)){
            dismiss();
        }else if(v.equals(saveView)){
            File destDir = null;
            try {
                // If the public DCIM lookup throws or returns null, the download location from
                // FileUtils is used instead.
                destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (destDir == null) {
                destDir = FileUtils.getDownloadFile(mActivity);
            }
            // Every save uses the same file name in that directory.
            File imgFile = new File(destDir, "qr.jpg");
            if(MessageUtil.saveBtpToFile(mActivity, bitmap, imgFile.getAbsolutePath(),100)){
                try {
                    // The media scanner broadcast lets gallery apps see the new file; if it
                    // throws, the save still counts as a success.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + imgFile.getAbsolutePath());
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utility.toastGolbalMsg(mActivity, "保存成功");
            }else{
                Utility.toastGolbalMsg(mActivity, "保存失败,请检查存储权限后重试");
            }
        }
    }

}
