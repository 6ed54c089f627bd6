/*
 * File helpers built on java.io. A string write, a file copy and a bitmap save each write a
 * sibling "<target>.tmp" file first, then rename it onto the target. The class also reads a file
 * into a String, checks a path's existence and size, and picks app directories, falling back to
 * the internal files directory. Errors are printed and reported as false, null or 0 and not
 * thrown. The methods share no state.
 */
package com.alvirel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * @param str      文件的内容
     * @param fileName 文件的名字
     * @return 成功与否
     */
    public static boolean WriteStringToFile(String str, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // An empty string is refused, so this cannot truncate a file to zero bytes.
        if (TextUtils.isEmpty(str))
            return false;
        // getBytes uses the platform default charset, so text read back through readFileContent is
        // decoded with the same charset.
        byte[] buff = str.getBytes();

        FileOutputStream os = null;
        File file = new File(fileName);
        // For "a/b.json", the bytes go to "a/b.json.tmp", and the target changes only after the
        // whole buffer is written.
        File file_temp = new File(file.getAbsolutePath() + ".tmp");
        boolean flag = false;
        try {
            os = new FileOutputStream(file_temp);
            os.write(buff);
            os.flush();
            // The stream is closed before the rename so the temp file is complete when it takes
            // the target's name. The second close in finally has no effect on an already closed
            // stream.
            os.close();
            file_temp.renameTo(file);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public static String readFileContent(File file) {
        // Null comes back both for a missing file and for a read error.
        if (null == file || !file.exists()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The file is read in 40 KB chunks, and the whole content is held in memory.
        byte[] byteBuffer = new byte[40 * 1024];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            int readLength;
            while ((readLength = fis.read(byteBuffer)) != -1) {
                baos.write(byteBuffer, 0, readLength);
            }
            fis.close();
            baos.close();
            // The bytes are decoded with the platform default charset.
            return baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取Finals的缓存路径
     */
    public static File getAppFile(Context context) {
        File file = null;
        try {
            // getFilesDir is used when it exists, or after mkdir creates it, and is writable.
            file = context.getFilesDir();
            if (file != null) {
                if (!file.exists()) {
                    file.mkdir();
                }
                if (file.exists() && file.canWrite()) {
                    return file;
                } else {
                    file = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null) {
            // If that check fails or throws, getFilesDir is returned anyway, so the result is not
            // guaranteed to be writable.
            file = context.getFilesDir();
        }
        return file;
    }

    /**
     * 获取下载路径
     */
    public static File getDownloadFile(Context context) {
        File file = null;
        // The external downloads directory is tried only when external storage is MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    if (!file.exists()) {
                        // mkdir creates only the last path element, so a missing parent leaves the
                        // directory absent and the method falls back to internal storage.
                        file.mkdir();
                    }
                    if (file.exists() && file.canWrite()) {
                        return file;
                    } else {
                        file = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (file == null) {
            file = context.getFilesDir();
        }
        return file;
    }

    /**
     * @param filePath 文件路径
     * @return 是否存在
     */
    public static boolean isFileExit(String filePath) {
        // An empty path gives false, and a path with nothing on disk gives false.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * @param orientation sd卡公共路径
     * @return 对应的公共目录,未挂载时为应用文件目录
     */
    public static File getExternalFile(Context context, String orientation) {
        // orientation is a public directory name such as Environment.DIRECTORY_PICTURES. This
        // method does not create the returned directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStoragePublicDirectory(orientation);
        } else {
            return context.getFilesDir();
        }
    }

    /**
     * @param filename 文件的绝对路径
     * @return 文件大小
     */
    public static long getFileSize(String filename) {
        // An empty name, a missing file and a read failure all return 0, the same as an empty
        // file.
        long size = 0;
        if (TextUtils.isEmpty(filename)) {
            return size;
        }
        File file = new File(filename);
        if (!file.exists()) {
            return size;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // available() returns an int, so the reported size never exceeds Integer.MAX_VALUE.
            size = fis.available();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * @param origFile 原文件的路径
     * @param desFile  目标文件的路径
     * @return 是否复制成功
     */
    public static boolean CopyFile(String origFile, String desFile) {
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        boolean flag = false;
        try {
            // A null or missing source throws here, and the method returns false. A missing
            // destination parent makes the temp stream throw.
            fileIn = new FileInputStream(origFile);
            File file_temp = new File(desFile + ".tmp");
            fileOut = new FileOutputStream(file_temp);
            // Copying goes through a 40 KB buffer into "<desFile>.tmp".
            byte[] buffer = new byte[40 * 1024];
            int read;
            while ((read = fileIn.read(buffer)) != -1) {
                fileOut.write(buffer, 0, read);
            }
            // Both streams are closed before the rename so the temp file is fully written when it
            // takes the destination name.
            fileOut.close();
            fileIn.close();
            File file_dest = new File(desFile);
            file_temp.renameTo(file_dest);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileIn != null)
                    fileIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileOut != null)
                    fileOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String path, int qualify) {
        FileOutputStream bos = null;
        try {
            File temp_file = new File(path + ".tmp");
            bos = new FileOutputStream(temp_file);
            // The suffix picks the format. ".webp" or ".WEBP" gives WEBP, and PNG below API 14.
            // ".png" or ".PNG" gives PNG. Any other suffix, including ".Png", gives JPEG.
            if (path.endsWith(".webp") || path.endsWith(".WEBP")) {
                if (Build.VERSION.SDK_INT >= 14)
                    bitmap.compress(Bitmap.CompressFormat.WEBP, qualify, bos);
                else
                    bitmap.compress(Bitmap.CompressFormat.PNG, qualify, bos);
            } else if (path.endsWith(".png") || path.endsWith(".PNG"))
                bitmap.compress(Bitmap.CompressFormat.PNG, qualify, bos);
            else {
                // qualify goes to Bitmap.compress as 0 to 100; PNG ignores it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, qualify, bos);
            }
            bos.close();
            File file_dest = new File(path);
            temp_file.renameTo(file_dest);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;

    }

}
