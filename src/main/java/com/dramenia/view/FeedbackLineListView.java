/*
 * Shows feedback entries as a pull-to-refresh list with no divider, scroll bar or indicator, and
 * pulling allowed from both ends. Callers push data through updateFeedbackLineData, which copies
 * it into the view's own list; the private adapter reads that list on every bind. Rows are
 * highlighted through an optional callback that reports whether an entry has unread messages. The
 * callback should be set before data arrives, because rows are only re-evaluated on the next bind
 * or notifyDataSetChanged.
 */
package com.dramenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.FeedbackListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈<两条线><ListView>
 */
public class FeedbackLineListView extends PullToRefreshListView {
    /**
     * Backing list shared with the adapter; stays null in the layout editor because initView
     * returns before creating it.
     */
    List<FeedbackListItem> feedList;
    Context mContext;
    FeedbackLineAdapter mLineAdapter;
    GetPidUnReadMsgCountCallback mGetUnReadMagCountCallback;

    public FeedbackLineListView(Context context) {
        super(context);
        initView(context);
    }

    public FeedbackLineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setVerticalScrollBarEnabled(false);
        getRefreshableView().setDivider(null);
        setShowIndicator(false);
        setMode(PullToRefreshBase.Mode.BOTH);
        if (isInEditMode()) {
            return;
        }
        feedList = new ArrayList<FeedbackListItem>();
    }

    /** 设置查询未读消息回调 */
    public void setGetUnReadMagCountCallback(
            GetPidUnReadMsgCountCallback callback) {
        mGetUnReadMagCountCallback = callback;
    }

    /**
     * The first call creates and attaches the adapter, and later calls only notify it. Clearing
     * and refilling the same list object keeps the adapter's reference valid.
     */
    public void updateFeedbackLineData(List<FeedbackListItem> list) {
        if (feedList.size() > 0) {
            feedList.clear();
        }
        // Copies the caller's entries, so later changes to the argument list do not reach the
        // view.
        feedList.addAll(list);
        if (mLineAdapter == null) {
            mLineAdapter = new FeedbackLineAdapter();
            setAdapter(mLineAdapter);
        } else {
            notifyDataSetChanged();
        }

    }

    /**
     * Does nothing until updateFeedbackLineData has attached the adapter.
     */
    public void notifyDataSetChanged() {
        if (mLineAdapter != null) {
            mLineAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the live backing list; changes made through it show only after notifyDataSetChanged.
     */
    public List<FeedbackListItem> getFeedList() {
        return feedList;
    }

    private class FeedbackLineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return feedList.size();
        }

        @Override
        public Object getItem(int position) {
            return feedList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in for the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.feedback_order_list_item, null);
            }
            TextView textTime = (TextView) DeviceUtils.getHolderView(
                    convertView, R.id.feedback_order_time);
            TextView textState = (TextView) DeviceUtils.getHolderView(
                    convertView, R.id.feedback_order_name);
            View icon = DeviceUtils.getHolderView(convertView,
                    R.id.feedback_order_icon);
            View ll = DeviceUtils.getHolderView(convertView,
                    R.id.feedback_order_ll);
            // Recycled rows can carry the previous row's styling, so both branches set the row and
            // inner backgrounds. With 3 items, positions 0 and 1 get the item background and
            // position 2 gets the bottom background.
            if (position == feedList.size() - 1) {
                ll.setBackgroundDrawable(null);
                convertView
                        .setBackgroundResource(R.drawable.bg_feedback_online_bottom);
            } else {
                ll.setBackgroundResource(com.alvirel.chat.R.color.transparent);
                convertView
                        .setBackgroundResource(R.drawable.bg_feedback_online_item);
            }
            FeedbackListItem item = feedList.get(position);
            textTime.setText(item.AddTime);
            textState.setText(item.Opinion);
            // Without a callback, every row is drawn as having no unread messages.
            boolean isHasMsg = false;
            // 是否有未读消息
            if (mGetUnReadMagCountCallback != null) {
                isHasMsg = mGetUnReadMagCountCallback.isHasUnReadMsg(Long.valueOf(item.ID));
            }
            updateViewByMsg(textTime, textState, icon, isHasMsg);
            return convertView;
        }

        /**
         * Sets the selected state on all three views in both branches, so a recycled row never
         * keeps the previous entry's highlight.
         */
        private void updateViewByMsg(TextView textTime, TextView textState,
                                     View icon, boolean isHasMsg) {
            if (isHasMsg) {
                icon.setSelected(true);
                textTime.setSelected(true);
                textState.setSelected(true);
            } else {
                icon.setSelected(false);
                textTime.setSelected(false);
                textState.setSelected(false);
            }
        }

    }

    /**
     * Implemented by the host to say whether the entry with the given ID has unread messages; it
     * is queried once per row bind.
     */
    public interface GetPidUnReadMsgCountCallback {
        boolean isHasUnReadMsg(Long id);
    }

}
