/*
 * Builds a grid of plugin entries inside this LinearLayout and routes a tap on each cell to the
 * listener of the matching PluginItem. UpdateView clears the old children, inflates one cell per
 * item into fixed-height rows of four, and stores each cell in allFunction at the same index its
 * item has in array. onClick relies on that shared index to map a tapped view back to its item.
 * The constructor stores the context through InitView, and UpdateView uses that context to inflate
 * the cells.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.chat.R;

import java.util.List;

/**
 * 类描述：拓展信息框
 */
public class PlugInExtraPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Cells per row, and also the weight sum of every row, so a weight-1 cell takes a quarter of
     * the width even in a partial last row.
     */
    public static final int ROW = 4;

    /**
     * 插件图标
     */
    View[] allFunction;
    List<PluginItem> array;
    Context context;

    public PlugInExtraPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public void InitView(Context context) {
        this.context = context;
    }

    public void UpdateView(List<PluginItem> plugInList) {
        removeAllViews();
        array = plugInList;
        allFunction = new View[plugInList.size()];
        int size = plugInList.size();
        // Rounds the row count up: 6 items give 6/4 = 1 plus 1 for the remainder 2, so 2 rows; 8
        // items give exactly 2 rows; an empty list gives 0 rows and adds nothing.
        int rowSize = size / ROW + (size % ROW == 0 ? 0 : 1);

        // Zero width with weight 1 lets each row split its width by weight rather than by the
        // cells' own sizes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.finalschat_plugin_item_height));

        for (int r = 0; r < rowSize; r ++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setWeightSum(ROW);
            for (int i = 0; i < ROW; i++) {
                int position = r * ROW + i;
                // Ends the last row early when items run out; with 6 items, row 1 holds positions
                // 4 and 5, and the unused weight leaves the rest blank.
                if (position >= plugInList.size()) {
                    break;
                }
                ViewGroup gridItem = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.finalschat_item_plugin_panel, null);
                // The index in allFunction equals the index in plugInList, which is what onClick
                // uses to find the item for a tapped view.
                allFunction[position] = gridItem;
                allFunction[position].setOnClickListener(this);
                InitItem(gridItem, plugInList.get(position));
                linearLayout.addView(gridItem, layoutParams);
            }
            addView(linearLayout, layoutParamsRow);
        }
    }


    /**
     * Sets the icon background and the label; a missing child view or a null item leaves that part
     * unset instead of throwing.
     */
    private void InitItem(ViewGroup viewItem, PluginItem item) {
        View view = viewItem.findViewById(R.id.icon);
        if (view != null && item != null) {
            view.setBackgroundResource(item.ResourceDrawable);
        }

        TextView textView = (TextView) viewItem.findViewById(R.id.function);
        if (textView != null && item != null) {
            textView.setText(item.functionName);
        }
    }

    /**
     * 扩展点击事件，按照加入的数据顺序排列，会触发相应的点击事件
     */

    @Override
    public void onClick(View v) {
        // Scans allFunction for the tapped view and forwards the tap to the listener at the same
        // index in array; a view not found, or an item without a listener, is ignored.
        if (allFunction != null) {
            for (int i = 0; i < allFunction.length; i++) {
                if (v.equals(allFunction[i])) {
                    if (array != null) {
                        // Relies on the list given to UpdateView not having shrunk since, because
                        // array holds that same list reference.
                        PluginItem pluginItem = array.get(i);
                        if (pluginItem.listener != null)
                            pluginItem.listener.onClick(v);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Label text, drawable resource id and optional tap listener for one panel cell; the setters
     * only change the fields, so a panel already built shows the new values only after UpdateView
     * runs again.
     */
    public static class PluginItem {
        String functionName;
        int ResourceDrawable;
        public View.OnClickListener listener;

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public int getResourceDrawable() {
            return ResourceDrawable;
        }

        public void setResourceDrawable(int resourceDrawable) {
            ResourceDrawable = resourceDrawable;
        }

        public PluginItem(String functionName, int ResourceDrawable, View.OnClickListener l) {
            this.functionName = functionName;
            this.ResourceDrawable = ResourceDrawable;
            listener = l;
        }
    }

}
