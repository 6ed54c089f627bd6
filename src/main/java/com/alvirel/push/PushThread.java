/*
 * Makes one pass on a background thread that registers the current user's alias and city tag with
 * a push platform and then idles for a while. run builds the alias from the user ID and reads the
 * city, and when the network is up hands both to the subclass's setAliasAndTags, then waits up to
 * ten seconds on a one-shot latch that the subclass's result handling can count down. StopThread
 * clears isStart, interrupts the thread and releases the latch so a waiting run returns early.
 * RequestLocation posts work to the main thread through the shared Handler.
 */
package com.alvirel.push;

import android.os.Handler;
import android.os.Looper;

import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BaseApplicationFunction;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**用于链接推送<BR/>
 * @see CountDownLatch
 ***/
public abstract class PushThread extends Thread {
    /**
     * Checked before each step of run; once StopThread sets it false, a run in progress skips the
     * remaining steps.
     */
    public boolean isStart = true;
    /**主线程Handler*/
    protected Handler mHandler;

    protected BaseApplication mApp;

    /**等待设置别名和标签的结果*/
    protected CountDownLatch mCountDownLatch;

    protected NetConnectionThread.FRequestCallBack fRequestCallBack;

    /**
     * @param app 全局变量*/
    public PushThread(BaseApplication app) {
        mApp = app;
        isStart = true;
        // Bound to the main looper, so posted runnables execute on the UI thread whichever thread
        // built this object.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // Called with -1 at the start of every run, before the stop flag is checked.
        ShowErrorMessage(-1);
        if (isStart) {
            // Releases a latch left from an earlier wait so no thread stays blocked on it.
            CountDownLatch old = mCountDownLatch;
            if (old != null) {
                old.countDown();
                mCountDownLatch = null;
            }

            // For example, user ID 42 gives the alias "d_42".
            String id = "d_" + mApp.getBaseUserInfoConfig().getUserId();
            String city = mApp.getLocationBean().getCity();

            if (Utility.isNetworkConnected(mApp) && isStart) {
                old = mCountDownLatch;
                if (old != null)
                    old.countDown();

                // The new latch is stored before setAliasAndTags runs, so a result callback can
                // already find it and count it down.
                mCountDownLatch = new CountDownLatch(1);
                setAliasAndTags(id, city);
                try {
                    CountDownLatch latch = mCountDownLatch;
                    // await gives up after ten seconds even if nobody counts down, and its result
                    // is ignored.
                    if (latch != null)
                        latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    mCountDownLatch = null;
                }
            }

            if (isStart) {
                try {
                    // 30000 ms is a 30-second pause; an interrupt from StopThread ends it
                    // silently.
                    Thread.sleep(30000L);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**设置 标签和ID<BR/> */
    protected abstract void setAliasAndTags(final String id, final String city);

    protected abstract void ShowErrorMessage(int what);

    protected abstract void HideErrorMessage();

    /**停止一切可启动线程*/
    public void StopThread(){
        isStart = false;
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        interrupt();
        // Counting down also frees a run that reached await before the interrupt took effect.
        if (mCountDownLatch != null)
            mCountDownLatch.countDown();
        mCountDownLatch = null;
    }

    /**请求经纬度*/
    protected void RequestLocation(){
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable executes on the main thread, not when it is posted; a
                // null function means no location request is made.
                BaseApplicationFunction function = mApp.getBaseApplicationFunction();
                if (function != null)
                    function.RequestLocation();
            }
        };
        mHandler.post(run);
    }

    public void setFRequestCallBack(NetConnectionThread.FRequestCallBack fRequestCallBack) {
        this.fRequestCallBack = fRequestCallBack;
    }
}
