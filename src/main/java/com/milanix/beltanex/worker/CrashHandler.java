package com.milanix.beltanex.worker;

import android.util.Log;

/**
 * 全局异常捕获：记入日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(BaseApplication application) {
    }

    public void Init() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("Finals", "uncaughtException", ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
