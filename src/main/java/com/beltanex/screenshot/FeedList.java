package com.beltanex.screenshot;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of actions offered after a screenshot: an icon and a name per row.
 */
public class FeedList extends ListView {

    public static class FeedItem {
        String name;
        int iconRes;

        public FeedItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }
    }

    private final List<FeedItem> mItems = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics());
                tv.setPadding(pad, pad, pad, pad);
                tv.setCompoundDrawablePadding(pad);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            FeedItem item = mItems.get(position);
            tv.setText(item.name);
            tv.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            return tv;
        }
    };

    public FeedList(Context context) {
        this(context, null);
    }

    public FeedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public void UpdateData(List<FeedItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }
}
