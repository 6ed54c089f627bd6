package com.alvirel.uuchat.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose front (last child) slides left to uncover the delete panel (first child) at the right.
 */
public class SwipeDeleteLayout extends FrameLayout {

    public enum Status {
        Close, Open, Draging
    }

    public interface OnSwipeLayoutListener {
        void onStartOpen(SwipeDeleteLayout layout);

        void onOpen(SwipeDeleteLayout layout);

        void onStartClose(SwipeDeleteLayout layout);

        void onClose(SwipeDeleteLayout layout);

        void onDraging(SwipeDeleteLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    private Status mStatus = Status.Close;
    private OnSwipeLayoutListener mListener;
    private boolean mCanDel = true;

    public SwipeDeleteLayout(Context context) {
        this(context, null);
    }

    public SwipeDeleteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDeleteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mCanDel && child == getFront();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getRange(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchSwipeEvent(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (xvel < 0 || (xvel == 0 && getFront().getLeft() < -getRange() / 2)) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    private View getFront() {
        return getChildAt(getChildCount() - 1);
    }

    private int getRange() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View back = getChildAt(0);
            int w = right - left;
            back.layout(w - back.getMeasuredWidth(), 0, w, back.getMeasuredHeight());
            int frontLeft = mStatus == Status.Open ? -getRange() : 0;
            View front = getFront();
            front.layout(frontLeft, 0, frontLeft + front.getMeasuredWidth(), front.getMeasuredHeight());
        }
    }

    private void dispatchSwipeEvent(int left) {
        Status last = mStatus;
        mStatus = left == 0 ? Status.Close : (left == -getRange() ? Status.Open : Status.Draging);
        if (mListener == null) {
            return;
        }
        mListener.onDraging(this);
        if (last == mStatus) {
            return;
        }
        if (mStatus == Status.Close) {
            mListener.onClose(this);
        } else if (mStatus == Status.Open) {
            mListener.onOpen(this);
        } else if (last == Status.Close) {
            mListener.onStartOpen(this);
        } else {
            mListener.onStartClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public void open(boolean animate) {
        moveFront(-getRange(), animate);
    }

    public void close(boolean animate) {
        moveFront(0, animate);
    }

    private void moveFront(int left, boolean animate) {
        View front = getFront();
        if (front == null) {
            return;
        }
        if (animate && mDragHelper.smoothSlideViewTo(front, left, 0)) {
            postInvalidateOnAnimation();
        } else {
            front.offsetLeftAndRight(left - front.getLeft());
            dispatchSwipeEvent(left);
            mStatus = left == 0 ? Status.Close : Status.Open;
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setCanDel(boolean canDel) {
        mCanDel = canDel;
    }

    public void setSwipeLayoutListener(OnSwipeLayoutListener listener) {
        mListener = listener;
    }
}
