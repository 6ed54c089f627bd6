/*
 * Shows the current group task name from the user info config and hides itself once that task's
 * time window has passed. UpdateGroupTask estimates the server's current time. While that time
 * lies inside the start–end window, it shows the view and starts a 20-second repeating tick that
 * counts down the remaining seconds. Callers run InitGroupTaskName to set the text, onResume to
 * check again, and onDestroy to stop the tick.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public class GroupTaskView extends TextView {
    BaseApplication mApplication;

    Handler mHandler;
    Runnable updateGroupTask = new Runnable() {
        @Override
        public void run() {
            // Counts down by the 20 seconds between runs and reposts itself on each run until its
            // callbacks are removed.
            timeLeft = timeLeft - 20;
            if (timeLeft < 0) {
                setVisibility(GONE);
            }
            mHandler.postDelayed(updateGroupTask, 20 * 1000);
        }
    };

    /**
     * Seconds left in the group task window, set by UpdateGroupTask.
     */
    long timeLeft = 0;

    public GroupTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitApplication();
    }

    private void InitApplication() {
        if (isInEditMode())
            return;
        mApplication = Utility.getBaseApplication(getContext());
        // The handler is bound to the main thread so the runnable can change visibility. In the
        // layout editor this is skipped and mHandler stays null.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void InitGroupTaskName() {
        if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getGroupTaskName())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(mApplication.getBaseUserInfoConfig().getGroupTaskName());
        }
    }

    public void UpdateGroupTask() {
        if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getGroupTaskName())) {
            if (mHandler != null) {
                mHandler.removeCallbacks(updateGroupTask);
            }
            return;
        }
        String groupTaskStartTime = mApplication.getBaseUserInfoConfig().getGroupTaskStartTime();
        String groupTaskEndTime = mApplication.getBaseUserInfoConfig().getGroupTaskEndTime();
        String sysTime = mApplication.getBaseUserInfoConfig().getSysTime();
        long startTimeMill = FormatUtile.getStringToDate(groupTaskStartTime);
        long endTimeMill = FormatUtile.getStringToDate(groupTaskEndTime);
        // Server time is estimated as the parsed server time plus the time elapsed since the
        // recorded request time. For example, server time 10:00:00 with 30 s elapsed gives
        // 10:00:30.
        long selfLeft = SystemClock.elapsedRealtime() - mApplication.getBaseUserInfoConfig().getSelfInforRequestTime();
        long sysTimeMill = FormatUtile.getStringToDate(sysTime);
        long sysTimeLeft = selfLeft + sysTimeMill;
        if (sysTimeLeft - startTimeMill >= 0 && sysTimeLeft - endTimeMill <= 0) {
            // With an end of 10:05:00 this gives timeLeft 270. Each tick subtracts 20, so the
            // value reaches -10 after 14 runs (about 280 s), and the view then hides.
            long timeMill = endTimeMill - sysTimeLeft;
            timeLeft = timeMill / 1000;
            setVisibility(VISIBLE);
            if (mHandler != null) {
                // Removing first keeps a single pending tick when this runs repeatedly, for
                // example on every onResume.
                mHandler.removeCallbacks(updateGroupTask);
                mHandler.postDelayed(updateGroupTask, 20 * 1000);
            }
        } else {
            setVisibility(GONE);
            if (mHandler != null) {
                mHandler.removeCallbacks(updateGroupTask);
            }
        }
    }

    public void onResume(){
        UpdateGroupTask();
    }

    public void onDestroy(){
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
