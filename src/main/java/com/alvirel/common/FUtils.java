/*
 * Static helpers for Android code. They show toasts, cache a row's child views in the row's tag,
 * route local broadcasts through LocalBroadcastManager, URL-encode and URL-decode strings, run a
 * quick JSON shape check, and tell whether the current process is the app's main process. Bad
 * input is skipped without an error, and failures are printed and not thrown. The only shared
 * state is the SparseArray that getHolderView keeps in each parent view's tag.
 */
package com.alvirel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class FUtils {

    /**
     * Any duration other than LENGTH_SHORT shows a long toast, so passing 5000 gives LENGTH_LONG.
     * Exceptions from makeText or show are printed and dropped.
     */
    public static void Toast(Context context, CharSequence text, int duration) {
        try {
            if (duration == Toast.LENGTH_SHORT) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Toast(Context context, String text) {
        Toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 获取viewHolder的View值(提供效率)
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getHolderView(View parent, int viewId) {
        // 当前的getTag中
        SparseArray<View> viewTags = (SparseArray<View>) parent.getTag();
        // 源为空
        // 创建用于缓存tag的sparseArray
        if (viewTags == null) {
            // The parent's tag becomes the cache, so the tag must be null or a SparseArray here;
            // any other tag object makes the cast above throw ClassCastException.
            viewTags = new SparseArray<View>();
            parent.setTag(viewTags);
        }
        // 通过Id查找对应的view。
        View result = viewTags.get(viewId);
        // 为空
        if (result == null) {
            // 查找view
            result = parent.findViewById(viewId);
            // 将找到的view缓存
            viewTags.put(viewId, result);
        }
        // The cast is unchecked, so a wrong T fails at the caller's assignment, not here. An id
        // that is not found stores null, and that null triggers a fresh findViewById on every
        // later call.
        return (T) result;
    }

    /**
     * 获取Finals的缓存路径
     */
    @Deprecated
    public static File getAppFile(Context context) {
        return FileUtils.getAppFile(context);
    }

    /**
     * 获取下载路径
     */
    @Deprecated
    public static File getDownloadFile(Context context) {
        return FileUtils.getDownloadFile(context);
    }


    /**
     * A null context makes this a silent no-op; the receiver and filter are passed on unchecked.
     */
    public static void RegisterLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager localBroadcastManager = null;
        if (context != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    /**
     * A null context or a null receiver skips the call.
     */
    public static void UnRegisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager localBroadcastManager = null;
        if (context != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Only receivers registered through LocalBroadcastManager in this process, such as those added
     * by RegisterLocalReceiver, get the intent. A null context or intent drops it without notice.
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager localBroadcastManager = null;
        if (context != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        if (localBroadcastManager != null && intent != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Both null and "" return "". Other text uses the one-argument encode with the platform
     * default charset.
     */
    public static String URLEncoder(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return URLEncoder.encode(url);
    }

    public static String URLDecoder(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A null charset sends the overload below into its default-charset branch.
        return URLDecoder(url, null);
    }

    /**
     * With "UTF-8", "a b&c" becomes "a+b%26c". An unknown charset name throws, and the exception
     * is printed and "" returned.
     */
    public static String URLEncoder(String url, String charset) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String code = "";
        try {
            if (!TextUtils.isEmpty(charset)) {
                code = URLEncoder.encode(url, charset);
            } else {
                code = URLEncoder.encode(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * A malformed escape such as "%zz" or an unknown charset is caught and gives "", the same
     * result as empty input.
     */
    public static String URLDecoder(String url, String charset) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String code = "";
        try {
            if (!TextUtils.isEmpty(charset)) {
                code = URLDecoder.decode(url, charset);
            } else {
                code = URLDecoder.decode(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only the first and last characters are checked, with no parsing. "{oops}" gives true, "
        // {}" with a leading space gives false, and "[" alone gives false.
        if ((text.startsWith("{") && text.endsWith("}")) || (text.startsWith("[") && text.endsWith("]"))) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是在主进程里面
     */
    public static boolean inMainProcess(Context context) {
        // The main process name comes from the manifest's application entry. A process declared
        // with its own process name differs from it, so the comparison returns false there.
        String mainProcessName = context.getApplicationInfo().processName;
        String processName = getProcessName();
        if (TextUtils.isEmpty(processName)) {
            Log.e("Finals", "当前进程为NULL");
            // If the name cannot be read, the method assumes the main process.
            return true;
        }
        return TextUtils.equals(mainProcessName, processName);
    }

    private static String getProcessName() {
        BufferedReader reader = null;
        String processName = null;
        try {
            // For an app process, the first argument in /proc/<pid>/cmdline is its process name,
            // and the arguments are separated by NUL characters.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            // trim drops trailing characters at or below a space, which includes NUL padding. An
            // IOException leaves processName null.
            processName = reader.readLine().trim();
        } catch (IOException throwable) {
            // 读取失败时返回null
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }
}
