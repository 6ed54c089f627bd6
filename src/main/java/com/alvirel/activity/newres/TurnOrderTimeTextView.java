/*
 * Countdown label for an order being transferred. StartCount turns the model's remaining transfer
 * seconds into a live count, disables the sibling start_running and give_other buttons and makes
 * the list item unclickable. run ticks once a second on the handler until zero, then hides the
 * label and re-enables the buttons and the item. Detaching from the window stops the ticks.
 */
package com.alvirel.activity.newres;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.DoneModel;

public class TurnOrderTimeTextView extends TextView implements Runnable {

    private long times = 0;
    Handler myHandler;
    TextView startRunning, give_other;
    View itemRoot;

    public TurnOrderTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData();
    }

    private void InitData() {
        myHandler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StopCount();
    }

    public void StartCount(DoneModel model, View v) {
        itemRoot = v;
        // getLastUpdateTime must be on the elapsedRealtime clock; for example, 300 seconds
        // remaining, recorded 40 seconds ago, gives times = 260.
        long interval = (SystemClock.elapsedRealtime() - model.getLastUpdateTime()) / 1000;

        if (interval < 0) {
            interval = 0;
        }

        this.times = model.getTransferOrderRemainingTime() - interval;

        startRunning = (TextView) DeviceUtils.getHolderView((ViewGroup) getParent(), R.id.start_running);

        give_other = (TextView) DeviceUtils.getHolderView((ViewGroup) getParent(), R.id.give_other);

        if (times > 0) {
            setCanSeeOrderDetial(false);
            setVisibility(View.VISIBLE);
            // Clears any tick left from an earlier bind, so a reused view does not count down
            // twice as fast.
            myHandler.removeCallbacks(this);
            myHandler.post(this);
        } else {
            setVisibility(View.GONE);
            startRunning.setEnabled(true);
            give_other.setEnabled(true);
            StopCount();
        }
    }

    @Override
    public void run() {
        if (times > 0) {
            times--;
            // Minutes are rounded up: times 259 shows 5, and times 120 shows 2.
            setText(new StringBuffer("转单中...(").append("" + (times / 60 + (times % 60 > 0 ? 1 : 0))).append("分钟后无人接单可再次转单)"));
            startRunning.setEnabled(false);
            give_other.setEnabled(false);
            myHandler.postDelayed(this, 1 * 1000);
        } else {
            setVisibility(View.GONE);
            startRunning.setEnabled(true);
            give_other.setEnabled(true);
            StopCount();
        }
    }

    public void StopCount() {
        // Makes the item clickable again and drops every pending tick.
        setCanSeeOrderDetial(true);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    private void setCanSeeOrderDetial(boolean canSee) {
        if (itemRoot != null) {
            itemRoot.setClickable(canSee);
        }
    }
}
