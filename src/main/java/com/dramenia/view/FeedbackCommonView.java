/*
 * Shows the common problems as a row of inflated items inside feedback_top_ll. initData rebuilds
 * the items from a copied list and tags each item with its index. A tap is passed to an
 * AdapterView.OnItemClickListener with that index as position, a null parent and id 0. The
 * listener can then use getFeedBackCommonProModel to turn the position back into the model.
 */
package com.dramenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.feedback.FeedBackCommonProModel;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackCommonView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    LinearLayout topItemsView;
    List<FeedBackCommonProModel> mDatas;
    AdapterView.OnItemClickListener itemClickListener = null;

    public FeedbackCommonView(Context context) {
        super(context);
        initView(context);
    }

    public FeedbackCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        View mView = LayoutInflater.from(context).inflate(R.layout.view_feedback_top, null);
        mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mView);
        topItemsView = (LinearLayout) mView.findViewById(R.id.feedback_top_ll);
        // The layout editor gets two sample problems so the preview shows items.
        if (isInEditMode()) {
            FeedBackCommonProModel proModel1 = new FeedBackCommonProModel();
            proModel1.setProblem("测试1");
            FeedBackCommonProModel proModel2 = new FeedBackCommonProModel();
            proModel2.setProblem("测试2");
            List<FeedBackCommonProModel> proModels = new ArrayList<>();
            proModels.add(proModel1);
            proModels.add(proModel2);
            initData(proModels);
        }
    }


    /**
     * 设置数据
     *
     * @param mList
     */
    public void initData(List<FeedBackCommonProModel> mList) {
        // Old item views are removed first, so calling initData again replaces the items instead
        // of adding to them.
        if (topItemsView != null) {
            topItemsView.removeAllViews();
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mDatas.clear();
        // A null list leaves mDatas empty, so no items are shown.
        if (mList != null) {
            mDatas.addAll(mList);
        }
        for (int i = 0; i < mDatas.size(); i++) {
            FeedBackCommonProModel proModel = mDatas.get(i);
            View mView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_top, null);
            TextView textview = (TextView) mView.findViewById(R.id.feedback_top_text);
            textview.setText(proModel.getProblem());
            mView.setOnClickListener(this);
            // The index stored here is the position that onClick passes to the listener.
            mView.setTag(i);
            topItemsView.addView(mView);
        }
    }

    /**
     * 监听点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }


    @Override
    public void onClick(View v) {
        // A missing or non-integer tag fails the cast, is caught and leaves -1, so the click is
        // ignored.
        int tag = -1;
        try {
            tag = (int) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tag >= 0 && itemClickListener != null) {
            itemClickListener.onItemClick(null, v, tag, 0);
        }
    }

    /**
     * 获取点击问题的Model
     *
     * @param position
     * @return
     */
    public FeedBackCommonProModel getFeedBackCommonProModel(int position) {
        // Never returns null: with two items, position 1 returns the stored model, and position 5
        // or -1 returns a new empty one.
        FeedBackCommonProModel proModel = new FeedBackCommonProModel();
        if (mDatas != null && mDatas.size() > 0) {
            if (position >= 0 && position < mDatas.size()) {
                proModel = mDatas.get(position);
            }
        }
        return proModel;
    }
}
