/*
 * Shows a list of feedback problem texts. UpdateList replaces the backing list, hides the whole
 * view when the list is empty, and sets the ListView height to 38dp per row so every row is laid
 * out at once. Item clicks pass through a fixed internal listener to whatever listener was last
 * set with setOnItemClickListener, so it can be set or replaced at any time.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.common.DeviceUtils;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class DriverRelevantProblemView extends LinearLayout {

    Context mContext;

    ListView list_view;

    List<FeedBackMoreProModel> mModelList;

    RelevantProblemAdapter mAdapter;

    AdapterView.OnItemClickListener mOnItemClickListener;

    public DriverRelevantProblemView(Context context) {
        this(context, null);
    }

    public DriverRelevantProblemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        InitData();
    }

    /**
     * In the layout editor this returns after inflating, leaving mContext and list_view null.
     */
    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_relevant_problem, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isInEditMode()) return;
        mContext = context;
        list_view = (ListView) view.findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * The adapter is created even in the editor, where it gets a null context, but it is only
     * attached outside the editor.
     */
    private void InitData() {
        mModelList = new ArrayList<>();
        mAdapter = new RelevantProblemAdapter(mContext);
        if (isInEditMode()) return;
        list_view.setAdapter(mAdapter);
    }

    /**
     * A null list empties the rows but leaves visibility unchanged. A non-null list sets the
     * height from its size, e.g. 4 problems give 4 × 38dp, changed on the existing layout params
     * object.
     */
    public void UpdateList(List<FeedBackMoreProModel> list) {
        mModelList.clear();
        if (list != null) {
            mModelList.addAll(list);
            if (mModelList.size() == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                LayoutParams params = (LayoutParams) list_view.getLayoutParams();
                params.height = list.size() * DensityUtil.dip2px(mContext, 38);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Reads the outer mModelList directly, so whatever UpdateList puts there is what the rows show
     * after notifyDataSetChanged.
     */
    class RelevantProblemAdapter extends BaseAdapter {

        Context mContext;

        public RelevantProblemAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row is reused only if it carries a tag; otherwise a fresh row is inflated,
         * and the text view is fetched through DeviceUtils.getHolderView.
         */
        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null || contentView.getTag() == null) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.item_relevant_pro_list, null);
            }
            FeedBackMoreProModel model = mModelList.get(position);
            TextView text = (TextView) DeviceUtils.getHolderView(contentView, R.id.tv_content);
            text.setText(model.getProblem());
            return contentView;
        }
    }


}
