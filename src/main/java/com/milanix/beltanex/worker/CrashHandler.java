package com.milanix.beltanex.worker;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 全局异常捕获：写入崩溃日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    BaseApplication mApplication;
    Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(BaseApplication application) {
        this.mApplication = application;
    }

    public void Init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("Finals", "uncaughtException", ex);
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mApplication.getFilesDir(), "crash.log"), true));
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
