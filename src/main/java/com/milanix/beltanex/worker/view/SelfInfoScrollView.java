/*
 * Shows a horizontal strip of image icons, one per SelfInfoItem, inside a single horizontal
 * LinearLayout that is this scroll view's only child. Icons share the row's width by equal weight.
 * onMeasure sizes the row so that five icons fill the visible width and any extra icons extend it
 * for scrolling. Taps report the icon's index through an AdapterView.OnItemClickListener. In the
 * layout editor, six placeholder items are shown.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class SelfInfoScrollView extends HorizontalScrollView implements View.OnClickListener {

    List<SelfInfoItem> items;

    FImageLoader fImageLoader;
    AdapterView.OnItemClickListener mClickListener;

    /**
     * The number of icons that fit across the visible width.
     */
    int COL = 5;

    public SelfInfoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        items = new ArrayList<>();
        // Six placeholders, one more than COL, so the preview shows the strip overflowing.
        if (isInEditMode()) {
            items.add(new SelfInfoItem("", "测试数据"));
            items.add(new SelfInfoItem("", "测试数据"));
            items.add(new SelfInfoItem("", "测试数据"));
            items.add(new SelfInfoItem("", "测试数据"));
            items.add(new SelfInfoItem("", "测试数据"));
            items.add(new SelfInfoItem("", "测试数据"));
            UpdateBottomFunction(items, null);
        }
    }

    /**
     * 传递数据
     * 
     * @param items
     */
    public void UpdateBottomFunction(List<SelfInfoItem> items, FImageLoader pfImageLoader) {
        this.items = items;
        this.fImageLoader = pfImageLoader;
        // A HorizontalScrollView accepts only one direct child, so the old row is removed before
        // the new one is added.
        removeAllViews();

        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 lets each icon's width come from an equal split of the row width
        // that onMeasure sets.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < items.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The loader is optional. With null, icons stay empty except in the layout editor.
            if (pfImageLoader != null)
                pfImageLoader.display(iv, items.get(i).icon);

            if (isInEditMode()) {
                iv.setImageResource(R.drawable.self_info_gift);
            }
            iv.setOnClickListener(this);
            // The tag holds the index, which onClick reads back.
            iv.setTag(i);
            mainLayout.addView(iv, itemParams);
        }
        addView(mainLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count > 0) {
            View item = getChildAt(0);
            int itemcount = 0;
            if (item instanceof ViewGroup) {
                itemcount = ((ViewGroup) item).getChildCount();
            }
            int width = 0;
            // Example: a measured width of 500 with 8 icons gives 500/5*8 = 800, so each icon is
            // 100 wide and the strip scrolls by 300. With 3 icons the row is 500 and each icon is
            // about 166. The division comes first, so 503 also gives 800.
            if (itemcount >= COL)
                width = getMeasuredWidth() / COL * itemcount;
            else
                width = getMeasuredWidth();

            // EXACTLY forces the row to take this width instead of wrapping its content.
            width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            item.measure(width, heightMeasureSpec);
        } else {
            Log.e("Finals", "没有内容");
        }
    }

    static public class SelfInfoItem {
        /**
         * Passed to the image loader as the icon's source. action is not read in this class.
         */
        public String icon;
        public String action;

        public SelfInfoItem(String icon, String action) {
            this.icon = icon;
            this.action = action;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mListener) {
        mClickListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Falls back to 0 when the tag cannot be read as an Integer.
        int position = 0;
        try {
            position = (Integer) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mClickListener != null) {
            mClickListener.onItemClick(null, v, position, position);
        }
    }
}
