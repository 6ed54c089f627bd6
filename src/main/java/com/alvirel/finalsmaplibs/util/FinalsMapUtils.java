/*
 * Helpers for the map library: constant marker icon file names, a navigation type enum and two
 * file-system helpers. CopyCustomerStyle asks getDownloadFile for a target directory and copies an
 * asset there, so the directory chosen by getDownloadFile decides where a copied style ends up.
 */
package com.alvirel.finalsmaplibs.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 一些工具类
 *
 */

public class FinalsMapUtils {

    /**
     * Finals自定义Marker的图标文件名
     */
    public static final String StartMarkerIcon = "finals_Icon_start.png";
    public static final String EndMarkerIcon = "finals_Icon_end.png";
    public static final String LineNodeMarkerIcon = "finals_Icon_line_node.png";

    /**
     * 外部定制的style 从assets里面拷贝到文件系统上
     *
     * @param context
     * @param assetsFileName assets中的文件名
     * @param saveFileName   保存到文件系统上的文件名
     * @param forceCopy      为true时即使文件已存在也重新拷贝
     */
    public static File CopyCustomerStyle(Context context, String assetsFileName, String saveFileName, boolean forceCopy) {
        File saveFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File downloadPathDir = getDownloadFile(context);
            String fileName = saveFileName;

            saveFile = new File(downloadPathDir, fileName);

            if (forceCopy || !saveFile.exists()) {
                is = context.getAssets().open(assetsFileName);
                File tmp = new File(downloadPathDir, fileName + ".tmp");

                fos = new FileOutputStream(tmp);

                byte[] buffer = new byte[20 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                // Both streams are closed before the rename; the finally block closes them again
                // so they are also released when an exception skips these lines.
                is.close();
                fos.close();
                tmp.renameTo(saveFile);
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return saveFile;
    }

    /**
     * Prefers the app's external Downloads directory when storage is mounted and the directory
     * exists (it is created if missing) and can be written. In any other case, including an
     * exception inside the try, it falls back to context.getFilesDir().
     */
    public static File getDownloadFile(Context context) {
        File externalFilesDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDir != null && !externalFilesDir.exists()) {
                    externalFilesDir.mkdir();
                }
                if (!externalFilesDir.exists())
                    externalFilesDir = null;
                if (!externalFilesDir.canWrite())
                    externalFilesDir = null;
            } catch (Exception ignored) {

            }
        }

        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }

        return externalFilesDir;
    }

    /**
     * 导航类型
     */
    public enum NAVTYPE {
        WALKING,
        DRIVING,
        BIKING
    }
}
