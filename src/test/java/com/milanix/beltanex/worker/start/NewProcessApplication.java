package com.milanix.beltanex.worker.start;

import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.milanix.beltanex.worker.BaseApplication;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app as each test runs it: in a process of its own, which ends with the test. Robolectric keeps static fields and threads
 * between tests, so an earlier test's screens would answer this test's local broadcasts, and its requests still under way would
 * report to this test, both failing against that test's stopped backend; FileProvider would keep the paths of that test's data
 * folder.
 */
public class NewProcessApplication extends BaseApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** The process ends: the requests still under way end with it (their answers are dropped), its local receivers and cached paths are gone. */
    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end)
            Thread.yield();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
