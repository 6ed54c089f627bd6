/*
 * Shows a floating red-packet countdown badge that can be dragged within its parent and opens the
 * packet screen when tapped. startCount cancels any running tick and shortens the requested
 * seconds by the time already elapsed according to stored clock values. It then posts a runnable
 * on the main looper that redraws and decrements the count once per second until it drops below
 * zero, when the view hides itself. Dragging moves the view by rewriting its FrameLayout margins,
 * and only drags are consumed, so short taps still reach onClick.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

/**
 * 功能描述:红包倒计时悬浮框
 */
public class BagCountDownView extends LinearLayout implements View.OnClickListener ,View.OnTouchListener{
    TextView tv_time;
    Handler mHandler;
    BaseApplication mApplication;
    /**
     * Seconds still to show; each tick of MyThread decrements it.
     */
    int countTime;
    Context mContext;
    MyThread mThread;

    public BagCountDownView(Context context) {
        this(context, null);
    }

    public BagCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_bag_count_down, null);
        addView(mView, new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.content_52dp), getResources().getDimensionPixelOffset(R.dimen.content_46dp)));
        // In the layout editor, setup stops here and leaves mHandler null, which is why onDestroy
        // checks it.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        mApplication = Utility.getBaseApplication(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        tv_time = (TextView) mView.findViewById(R.id.tv_time);
        setOnTouchListener(this);
        this.setOnClickListener(this);
    }

    public void UpdateTime(int second) {
        tv_time.setText(formatTime(second));
    }

    public void startCount(int count) {
        onDestroy();
        this.countTime = count;
        getRealCountTime();
        if (mThread == null) {
            mThread = new MyThread();
        }
        mHandler.removeCallbacks(mThread);
        mHandler.post(mThread);
    }

    /**
     * 获取真实的计数时间
     */
    private void getRealCountTime() {
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long lastElapsedTime = mApplication.getBaseSystemConfig().getElapsedRealtime();
        // Elapsed milliseconds: the time since the stored elapsedRealtime, plus the gap between
        // the stored server time and the parsed user sysTime. Example: a count of 60 with pastTime
        // 15000 leaves 60 - 15 = 45 seconds. A pastTime of 70000 gives 70 >= 60, so it is reset to
        // 0 and the full 60 is kept, as it is for any negative result.
        int pastTime = (int) (elapsedRealTime - lastElapsedTime + mApplication.getBaseSystemConfig().getRemoteServerTime() - FormatUtile.getTime(mApplication.getBaseUserInfoConfig().getSysTime()));
        if (pastTime < 0) {
            pastTime = 0;
        }
        int curCountTime = countTime;
        if (pastTime / 1000 >= curCountTime) {
            pastTime = 0;
        }
        countTime = countTime - (pastTime / 1000);
    }

    /**
     * 停止计时
     */
    private void StopCount() {
        mHandler.removeCallbacksAndMessages(null);
        setVisibility(View.GONE);
    }

    /**
     * For 125 seconds, minute is 2 and second is 5; each part goes through
     * IndentStateFragment.format, and the two are joined by a colon.
     */
    public static String formatTime(int time) {
        int minute = time / 60;
        int second = time % 60;
        return new StringBuffer().append(IndentStateFragment.format(minute)).append(":").append(IndentStateFragment.format(second)).toString();
    }

    /**
     * 在onDestroy()中记得回收资源
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        Utility.openCountDownPacket(mContext, 1, "");
    }
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // A count of 3 displays 3, 2, 1 and 0 a second apart. The tick after 0 finds -1 and
            // calls StopCount, which hides the view.
            if (countTime >= 0) {
                tv_time.setText(formatTime(countTime));
                countTime--;
                mHandler.postDelayed(this, 1000);
            } else {
                StopCount();
                //收起悬浮框
            }
        }
    }
    private boolean isMove=true;
    private float mLastX = 0F;
    private float mLastY=0F;
    private float mStartX=0F;
    private float mStartY=0F;
    boolean isCanMove=true;
    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!isCanMove){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                // Each gesture starts as a non-drag, so returning false on DOWN lets the view's
                // own click handling see the press.
                isMove=false;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    UpdateLocation((int) dx, (int) dy);
                    // Only the whole-pixel part of dx is added, so the fractional remainder
                    // carries into the next move's delta instead of being lost.
                    mLastX += (int) dx;
                    mLastY += (int) dy;
                    isMove=true;
                }else{
                    isMove=false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                final int touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
                // On release, travel beyond the paging touch slop counts as a drag, and returning
                // true keeps onClick from firing.
                if ((Math.abs(event.getRawX() - mStartX) > touchSlop) || (Math.abs(event.getRawY() - mStartY) > touchSlop)) {
                    isMove=true;
                } else {
                    isMove=false;
                }

                break;
        }
        return isMove;
    }

    private void UpdateLocation(float dx, float dy) {
        // The parent must be a ViewGroup and the layout params must be FrameLayout.LayoutParams,
        // or these casts throw.
        int pHeight = ((ViewGroup) getParent()).getHeight();
        int pWidth = ((ViewGroup) getParent()).getWidth();

        int top = (int) (getTop() + dy);//目前top到父界面的高度
        if (top <= 0) {
            top = 0;
        } else if (top + getHeight() >= pHeight) {
            top = pHeight - getHeight();
        }
        int left = (int) (getLeft() + dx);
        // The position is clamped to the parent. With a 1000px-wide parent and a 100px view, a
        // left of 950 becomes 900, and the right margin then works out to 1000 - 100 - 900 = 0.
        if (left <= 0) {
            left = 0;
        } else if (left + getWidth() >= pWidth) {
            left = pWidth - getWidth();
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, pWidth - getWidth() - left, pHeight - top - getHeight());
        setLayoutParams(params);
    }
}
