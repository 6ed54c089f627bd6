/*
 * Builds a titled section of help items. addViews clears the container and adds one
 * ServiceContentItemView per problem, attaching any child problems found in a SparseArray under
 * that problem's id. Home mode shows at most three items and reveals the "more" entry; other modes
 * show every item and hide it. Item taps and the "more" tap both go to one
 * onServiceItemClickListener, which must be set before addViews because each item receives it when
 * created.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class DriverServiceContentView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    TextView tv_title;
    LinearLayout content;
    View more_common_problem;
    onServiceItemClickListener mListener;

    public DriverServiceContentView(Context context) {
        this(context, null);
    }

    public DriverServiceContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        InitData();
    }

    /**
     * Clearing first ensures the inflated layout is this view's only child.
     */
    private void InitView(Context context) {
        mContext = context;
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_service_content, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            addView(view, params);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            content = (LinearLayout) view.findViewById(R.id.content);
            more_common_problem = view.findViewById(R.id.more_common_problem);
            more_common_problem.setOnClickListener(this);
        }
    }

    /**
     * In the layout editor, two sample problems are shown in home mode so the preview has content.
     */
    private void InitData() {
        if (isInEditMode()) {
            List<FeedBackMoreProModel> FeedBackMoreProModels = new ArrayList<>();
            FeedBackMoreProModel model = new FeedBackMoreProModel();
            model.setProblem("测试测试测试1");
            FeedBackMoreProModel model1 = new FeedBackMoreProModel();
            model1.setProblem("测试测试测试2");
            FeedBackMoreProModels.add(model);
            FeedBackMoreProModels.add(model1);
            SparseArray<ArrayList<FeedBackMoreProModel>> map = new SparseArray<>();
            addViews(FeedBackMoreProModels, map, true);
        }
    }

    /**
     * A null list returns early and keeps the items already shown; otherwise existing items are
     * replaced.
     */
    public void addViews(List<FeedBackMoreProModel> list, SparseArray<ArrayList<FeedBackMoreProModel>> map, boolean isHome) {
        if (list == null) return;
        content.removeAllViews();
        // getTotal also shows or hides the "more" entry as a side effect.
        int total = getTotal(list, isHome);
        for (int i = 0; i < total; i++) {
            FeedBackMoreProModel model = list.get(i);
            // A problem whose id has no entry in the map gets null here and so no child views.
            List<FeedBackMoreProModel> tmpList = map.get(model.getId());
            if (model != null) {
                ServiceContentItemView itemView = new ServiceContentItemView(mContext);
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (content != null) {
                    content.addView(itemView, params);
                    boolean showSplit;
                    // Every item but the last gets a split line, e.g. three items give lines under
                    // the first two.
                    if (i == total - 1) {
                        showSplit = false;
                    } else {
                        showSplit = true;
                    }
                    InitItem(itemView, model, tmpList, showSplit);
                }
            }
        }
    }

    /**
     * Home mode caps the count, e.g. five problems give 3; other modes use the full size.
     */
    private int getTotal(List<FeedBackMoreProModel> list, boolean isHome) {
        int total = 0;
        if (isHome) {
            total = list.size() > 3 ? 3 : list.size();
            more_common_problem.setVisibility(View.VISIBLE);
        } else {
            total = list.size();
            more_common_problem.setVisibility(View.GONE);
        }
        return total;
    }

    /**
     * The listener is handed to the item before its data and children are set, so it is in place
     * when those are filled.
     */
    private void InitItem(ServiceContentItemView itemView, FeedBackMoreProModel model, List<FeedBackMoreProModel> childList, boolean showSplit) {
        itemView.setListener(mListener);
        itemView.UpdateData(model);
        if (showSplit) {
            itemView.showSplitLine();
        }
        if (childList != null && childList.size() > 0) {
            itemView.addChildViews(childList);
        }
    }

    /**
     * A null or empty title keeps the previous text.
     */
    public void UpdateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    public void hideTitle(boolean hide) {
        if (hide) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
        }
    }

    public void setListener(onServiceItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(more_common_problem)) {
            if (mListener != null) mListener.onMoreClick();
        }
    }

    /**
     * onClick receives a single problem from an item; onMoreClick fires for the "more" entry.
     */
    public interface onServiceItemClickListener {
        void onClick(FeedBackMoreProModel model);

        void onMoreClick();
    }
}
