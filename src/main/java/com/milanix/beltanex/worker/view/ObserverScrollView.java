/*
 * A ScrollView that forwards every scroll-position change to one optional listener after the
 * framework has handled it. Setting a new listener replaces the old one, and null removes it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 监听滚动高度，onScrollChanged实时回调滚动位置
 */
public class ObserverScrollView extends ScrollView {
    private OnScrollChangedListener mOnScrollChangedListener;

    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll state is already updated when the listener is
        // called.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.setonScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(
            OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    /**
     * OnScrollChanged接口
     */
    public interface OnScrollChangedListener {
        /**
         * Receives the new horizontal and vertical scroll offsets followed by the previous ones.
         */
        void setonScrollChanged(int l, int t, int oldl, int oldt);
    }
}
