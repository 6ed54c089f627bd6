/*
 * Shows a grid of tappable service entries for a delivery worker, inside a frame inflated from a
 * layout. Construction inflates the frame, and only in the layout editor it fills the grid with
 * six preview entries. Callers pass a list to UpdateContent, which keeps the list and rebuilds
 * rows of up to four cells, capped at eight entries. Each cell stores its list index as a tag, so
 * onClick can look the entry up in the same list and hand it to the listener. The image loader is
 * optional and must be set before UpdateContent for icons to load.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员 功能模块
 */
public class DriverServiceTopView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    LinearLayout content;
    /**
     * The list last passed to UpdateContent; onClick indexes into it with the cell tag, so it has
     * to match what is on screen.
     */
    List<DriverServiceItem> serviceItemList;
    /**
     * Optional; while it is null, cells show titles only and no icons are loaded.
     */
    FImageLoader fImageLoader;

    public interface OnItemClickListener {
        void onItemClick(int position, DriverServiceItem item);
    }

    OnItemClickListener mClickListener;

    public DriverServiceTopView(Context context) {
        this(context, null);
    }

    public DriverServiceTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        InitData();
    }

    private void InitView(Context context) {
        this.mContext = context;
        removeAllViews();
        // Inflated with a null parent, so the layout's own root params are ignored and the
        // MATCH_PARENT/WRAP_CONTENT params below apply when it is added.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.view_driver_service_top, null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mRootView != null) {
            addView(mRootView, layoutParams);
            // Container that every row is added to; it stays null if inflation returned null.
            content = (LinearLayout) mRootView.findViewById(R.id.content);
        }
    }

    private void InitData() {
        // Sample entries for the layout editor preview only; at runtime the grid stays empty until
        // UpdateContent is called.
        if (isInEditMode()) {
            List<DriverServiceItem> list = new ArrayList<>();
            list.add(new DriverServiceItem("", "修改手机号", ""));
            list.add(new DriverServiceItem("", "请假", ""));
            list.add(new DriverServiceItem("", "新手指南", ""));
            list.add(new DriverServiceItem("", "抢单秘籍", ""));
            list.add(new DriverServiceItem("", "测试", ""));
            list.add(new DriverServiceItem("", "测试", ""));
            UpdateContent(list);
        }
    }

    public void UpdateContent(List<DriverServiceItem> serviceItemList) {
        // A null list is ignored, and the current grid and stored list stay as they were.
        if (serviceItemList == null) {
            return;
        }
        this.serviceItemList = serviceItemList;
        RefreshList(serviceItemList);
    }

    private void RefreshList(List<DriverServiceItem> serviceItemList) {
        content.removeAllViews();
        int size = serviceItemList.size();
        //最多显示8个，每行4个
        int columns = 8;
        // Example: 6 entries give ListSize 6 and rows 6/4 + 1 = 2; 10 entries are capped to 8,
        // which gives exactly 2 full rows.
        int ListSize = size > columns ? columns : serviceItemList.size();
        int rows = (ListSize / 4) + (ListSize % 4 == 0 ? 0 : 1);
        // Each row's height and top margin come from dimension resources. Cells have weight 1
        // against a weight sum of 4, so cells in a short last row keep a quarter of the width.
        LinearLayout.LayoutParams itemParentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.waitline_height));
        itemParentParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.finals_order_leftp), 0, 0);
        LinearLayout.LayoutParams itemParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams.weight = 1f;
        for (int i = 0; i < rows; i++) {
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setGravity(Gravity.BOTTOM);
            mLinearLayout.setWeightSum(4);
            mLinearLayout.setOrientation(HORIZONTAL);
            for (int j = 0; j < 4; j++) {
                int oderPosition = i * 4 + j;
                // Ends the last row early when entries run out, e.g. at index 6 with 6 entries.
                if (oderPosition >= ListSize) {
                    break;
                }
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_service, null);
                mLinearLayout.addView(itemView, itemParams);
                // The tag is the entry's index in serviceItemList, and onClick reads it back.
                itemView.setTag(oderPosition);
                itemView.setOnClickListener(this);
                InitItem(itemView, serviceItemList.get(oderPosition));
            }
            if (content != null) {
                content.addView(mLinearLayout, itemParentParams);
            }
        }
    }

    private void InitItem(View itemView, DriverServiceItem serviceItem) {
        View imageview = itemView.findViewById(R.id.icon);
        if (fImageLoader != null && serviceItem != null) {
            fImageLoader.display(imageview, serviceItem.getIcon());
        }
        TextView name = (TextView) itemView.findViewById(R.id.title);
        if (serviceItem != null) {
            name.setText(serviceItem.getName());
        }
    }

    @Override
    public void onClick(View v) {
        int tag = -1;
        DriverServiceItem item = null;
        try {
            // A missing tag or an index outside the stored list throws here. The exception is
            // logged and item stays null, so the listener is not called.
            tag = (int) v.getTag();
            item = serviceItemList.get(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null && mClickListener != null) {
            mClickListener.onItemClick(tag, item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setfImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }

    /**
     * Drops the loader reference, so later refreshes show titles without icons.
     */
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader = null;
        }
    }

    /**
     * Holder for one entry: an icon source handed to the image loader, a display name, and an
     * action string that this view does not read.
     */
    public static class DriverServiceItem {
        String Icon;
        String Name;
        String Action;

        public DriverServiceItem(String icon, String name, String action) {
            Icon = icon;
            Name = name;
            Action = action;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String action) {
            Action = action;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }
    }
}
