/*
 * Lists the top-level feedback problems. Each row shows an icon and a name, with that problem's
 * children added under it as tappable lines. updateProData supplies the top-level list and a
 * SparseArray of child lists keyed by problem id, then attaches or refreshes FeedbackPageAdapter.
 * getView looks up each row's children by the problem's id and rebuilds them every time, and a tap
 * on a child sends its id and text to the GoProblemDetailCallback. The icon loader is created on
 * first use, and onDestroy releases it.
 */
package com.dramenia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.callback.GoProblemDetailCallback;
import com.alvirel.common.DeviceUtils;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ===============Javadoc===============
 * 功能描述：整个问题反馈主要的ListView
 * ===============Javadoc===============
 */

public class FeedBackPageListView extends ListView {
    /*上下文对象*/
    Context mContext;
    /*Pro数据*/
    List<FeedBackMoreProModel> moreList;
    /*Child数据*/
    SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList;
    /*问题详情接口*/
    GoProblemDetailCallback problemDetailCallback;
    /*存放的adapter*/
    FeedbackPageAdapter mPageAdapter;
    /*图片加载器*/
    FImageLoader fImageLoader;

    public FeedBackPageListView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBackPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setDividerHeight(0);
        setDivider(null);
        setHeaderDividersEnabled(false);
        setVerticalScrollBarEnabled(false);
        // In the layout editor both collections stay unset, so no data can be bound there.
        if (isInEditMode()) return;
        moreList = new ArrayList<>();
        moreItemList = new SparseArray<>();
    }

    /**
     * 更新问题数据
     *
     * @param data
     */
    public void updateProData(List<FeedBackMoreProModel> data, SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList) {
        if (moreList.size() > 0) {
            moreList.clear();
        }
        // The top-level list is copied, but the child map is kept by reference, so the caller's
        // later changes to it show on the next redraw.
        moreList.addAll(data);
        // When a different map is passed in, the old one is emptied before it is dropped, which
        // also empties it for anyone else still holding it.
        if (this.moreItemList != moreItemList && this.moreItemList.size() > 0) {
            this.moreItemList.clear();
        }
        this.moreItemList = moreItemList;
        // The first call attaches the adapter; every later call only notifies it.
        if (mPageAdapter == null) {
            mPageAdapter = new FeedbackPageAdapter();
            setAdapter(mPageAdapter);
        } else {
            mPageAdapter.notifyDataSetChanged();
        }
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
     * The loader is created on first use and again after onDestroy. It stays null if there is no
     * context.
     */
    private FImageLoader getImageLoader() {
        if (fImageLoader == null && mContext != null) {
            fImageLoader = new FImageLoader(mContext);
        }
        return fImageLoader;
    }

    /**
     * 关闭的时候这里释放图片的资源
     */
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            // Clearing the field lets getImageLoader build a new loader if rows are drawn again
            // after release.
            fImageLoader = null;
        }
    }

    /**
     * 根据点击问题的下标 获取相应的数据集合
     * @param position
     * @return
     */
    public ArrayList<FeedBackMoreProModel> getMoreList(int position) {
        // Goes from the position to its model and then looks up that model's id in the child map.
        // It returns null for an out-of-range position or when the id has no child list; no header
        // offset is applied.
        FeedBackMoreProModel mMroProModel = getFeedBackMoreProModel(position);
        if (mMroProModel == null) return null;
        if (moreItemList == null) return null;
        return moreItemList.get(mMroProModel.getId());
    }

    /**
     * 根据点击的问题 获取相应的Model对象
     * @param position
     * @return
     */
    public FeedBackMoreProModel getFeedBackMoreProModel(int position) {
        if (moreList == null) return null;
        // With three problems, positions 0 to 2 return a model, and -1 or 3 return null.
        if (position < 0 || position >= moreList.size()) return null;
        return moreList.get(position);
    }


    private class FeedbackPageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return moreList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model; callers use getFeedBackMoreProModel for
            // the model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_more_item, null);
                // On first inflation, the child container's original background is stored as a tag
                // under its own id, so the last row can get it back after a reused view was made
                // transparent.
                View itemsLayout = DeviceUtils.getHolderView(convertView, R.id.feedback_items_ll);
                itemsLayout.setTag(R.id.feedback_items_ll, itemsLayout.getBackground());
            }
            FeedBackMoreProModel proModel = moreList.get(position);
            //显示图片
            View feedback_item_icon = DeviceUtils.getHolderView(convertView, R.id.feedback_item_icon);
            // A problem without an icon address gets the fixed running-man drawable, and all
            // others are loaded through the lazily created loader.
            if (TextUtils.isEmpty(proModel.getIcon())) {
                feedback_item_icon.setBackgroundResource(R.drawable.icon_feedback_runman);
            } else {
                getImageLoader().display(feedback_item_icon, proModel.getIcon());
            }

            ((TextView) DeviceUtils.getHolderView(convertView, R.id.feedback_item_name)).setText(proModel.getProblem());
            //展开的子成员 如果不是最后一个就去背景色
            ViewGroup layout = (ViewGroup) DeviceUtils.getHolderView(convertView, R.id.feedback_items_ll);
            // Only rows other than the last get the transparent child background. The last row's
            // child area gets back the background it was inflated with.
            if (position != moreList.size() - 1) {
                layout.setBackgroundResource(com.alvirel.chat.R.color.transparent);
            } else {
                layout.setBackgroundDrawable((Drawable) layout.getTag(R.id.feedback_items_ll));
            }
            // Children are found by the parent's id, not by row position, and a missing entry
            // gives null, so no child lines are added.
            List<FeedBackMoreProModel> child = moreItemList.get(proModel.getId());
            addChildViews(layout, child);
            //最后一项使用底部背景，其余为白色
            if (position == moreList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.bg_feedback_order_bottom);
            } else {
                convertView.setBackgroundColor(0xFFFFFFFF);
            }
            return convertView;
        }

        /**
         * 得到子项
         *
         * @param layout
         * @param child
         */
        private void addChildViews(ViewGroup layout, List<FeedBackMoreProModel> child) {
            // Reused rows still hold the previous problem's child lines, so they are removed and
            // new ones are inflated every time.
            layout.removeAllViews();
            if (child == null) return;
            for (int i = 0; i < child.size(); i++) {
                FeedBackMoreProModel model = child.get(i);
                View childView = LayoutInflater.from(mContext).inflate(R.layout.feedback_child_item_new, null);
                ((TextView) childView.findViewById(R.id.child_textview)).setText(model.getProblem());
                layout.addView(childView);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedBackMoreProModel model = null;
                        try {
                            // The model comes from the view's tag, which is set just below, before
                            // any click can arrive; a tag of another type is caught and ignored.
                            model = (FeedBackMoreProModel) v.getTag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (model != null && problemDetailCallback != null) {
                            problemDetailCallback.goProblemDetail(model.getId(), model.getProblem());
                        }

                    }
                });
                childView.setTag(model);
            }
        }
    }
}
