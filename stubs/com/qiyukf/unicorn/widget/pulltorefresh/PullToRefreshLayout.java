// Stand-in for the customer-service SDK's pull-to-load layout: when its PullableListView is pulled
// past its end it asks the listener to load more, once, until setState ends that load.
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void loadMore();
    }

    private OnRefreshListener listener;
    private boolean loading;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends the pending load, whatever its outcome (0 loaded, 1 failed, 2 nothing more). */
    public void setState(int state) {
        loading = false;
    }

    void pulledUp() {
        if (!loading && listener != null) {
            loading = true;
            listener.loadMore();
        }
    }
}
