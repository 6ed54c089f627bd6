// Stand-in for the customer-service SDK's list inside a PullToRefreshLayout: a scroll that stops at
// the last item counts as a pull up, while pull-loading is enabled.
package com.qiyukf.unicorn.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView {

    private boolean pullLoadEnabled = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && pullLoadEnabled && getCount() > 0
                        && getLastVisiblePosition() == getCount() - 1 && getParent() instanceof PullToRefreshLayout) {
                    ((PullToRefreshLayout) getParent()).pulledUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }
}
