/*
 * Shows the child problems of one feedback category as a plain list and reports a tapped child to
 * a GoProblemDetailCallback. A caller hands the children to updateView, which copies them into
 * childList and then creates or refreshes the inner ClassifyAdapter. The adapter builds every row
 * straight from childList, so list and adapter always show the same data. Taps go through
 * onItemClick, which maps the row back into childList and passes that child's id and problem text
 * to the callback.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  ===============Javadoc===============
 *  功能描述：问题的时候如果存在child数据就会进入这里show
 *  ===============Javadoc===============
 */

public class FeedBackClassifyView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Kept so the adapter can inflate rows with the same context the view was built with.
     */
    Context mContext;
    /**
     * Owned by this view; only updateView replaces its contents, and the adapter reads it
     * directly.
     */
    List<FeedBackMoreProModel> childList;
    /*问题详情接口*/
    GoProblemDetailCallback problemDetailCallback;
    /**
     * Created on the first updateView and reused afterwards, so later updates only notify it.
     */
    ClassifyAdapter mClassifyAdapter;//存放的adapter

    public FeedBackClassifyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeedBackClassifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setHeaderDividersEnabled(false);
        setDividerHeight(0);
        setOnItemClickListener(this);
        setOnItemClickListener(this);
        // In the layout editor the method stops here, so childList is never created in that mode.
        if (isInEditMode()) return;
        childList = new ArrayList<>();
    }

    /**
     * 设置问题详情页面
     *
     * @param problemDetailCallback
     */
    public void setProblemDetailCallback(GoProblemDetailCallback problemDetailCallback) {
        this.problemDetailCallback = problemDetailCallback;
    }

    /**
     * The children are copied into childList, so later changes to the caller's list do not show
     * until updateView is called again.
     */
    public void updateView(List<FeedBackMoreProModel> child) {
        if (childList.size() > 0) {
            childList.clear();
        }
        childList.addAll(child);
        setClassifyAdapter();
    }

    /**
     * The first call attaches a new adapter; every later call only tells the existing one that
     * childList changed.
     */
    private void setClassifyAdapter() {
        if (mClassifyAdapter == null) {
            mClassifyAdapter = new ClassifyAdapter();
            setAdapter(mClassifyAdapter);
        } else {
            mClassifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows take the first positions, so subtracting them gives the childList index:
        // with one header, tapping position 1 gives index 0, and tapping the header gives -1,
        // which is ignored.
        position -= this.getHeaderViewsCount();
        if (problemDetailCallback != null && position >= 0) {
            FeedBackMoreProModel proModel = childList.get(position);
            problemDetailCallback.goProblemDetail(proModel.getId(), proModel.getProblem());
        }
    }

    private class ClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated layout, and only the text and background are reset
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_parent_item, null);
            }
            View layout = convertView.findViewById(R.id.feedback_parent_ll);
            TextView name = (TextView) convertView.findViewById(R.id.feedback_item_name);
            name.setText(childList.get(position).getProblem());
            // With three children, rows 0 and 1 get the transparent background and row 2 has its
            // background removed.
            if (position != childList.size() - 1) {
                layout.setBackgroundResource(com.alvirel.chat.R.color.transparent);
            } else {
                layout.setBackgroundDrawable(null);
            }
            return convertView;
        }
    }
}
