package com.beltanex.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.alvirel.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Builds the image shared from a screenshot: the shot with the QR code on a white strip below it.
 */
public class ScreenShotUtils {

    /**
     * Saves the image as a JPEG in the app folder and returns its path, or "" when there is no
     * screenshot or saving fails. With addToGallery the media scanner is told about the file.
     */
    public static String saveShareView(Activity activity, Bitmap shot, boolean addToGallery, Bitmap qrImage) {
        if (shot == null) {
            return "";
        }
        int strip = qrImage == null ? 0 : qrImage.getHeight();
        Bitmap result = Bitmap.createBitmap(shot.getWidth(), shot.getHeight() + strip, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(shot, 0, 0, null);
        if (qrImage != null) {
            canvas.drawBitmap(qrImage, (shot.getWidth() - qrImage.getWidth()) / 2f, shot.getHeight(), null);
        }
        File file = new File(FileUtils.getAppFile(activity), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            result.recycle();
        }
        if (addToGallery) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getAbsolutePath();
    }
}
