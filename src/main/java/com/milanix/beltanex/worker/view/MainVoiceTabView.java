/*
 * A three-item tab bar whose items forward taps to the hosting MainVoiceActivity, and whose badges
 * show order counts capped at "9+". Items are found by resource names item_0 to item_2, and each
 * item's position in itemViews is the page index passed to setCurrentPager. setItem(int) works in
 * the other direction, marking which item appears selected. The view must be created with a
 * MainVoiceActivity context.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class MainVoiceTabView extends LinearLayout implements View.OnClickListener {


    MainVoiceActivity mActivity;
    BaseApplication mApp;
    ViewPager mViewPager;

    View rootView;
    TextView single_order_num, quick_order_num, trace_order_num;
    List<View> itemViews;

    public MainVoiceTabView(Context context) {
        this(context, null);
    }

    public MainVoiceTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // InitData must run first, because InitView adds to itemViews.
        InitData();
        InitView(context);
    }

    private void InitData() {
        itemViews = new ArrayList<>();
    }

    private void InitView(Context context) {
        removeAllViews();
        // A context that is not a MainVoiceActivity throws ClassCastException here; the null check
        // only catches a null context.
        mActivity = (MainVoiceActivity) context;
        if (mActivity == null) {
            return;
        }
        mApp = Utility.getBaseApplication(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_main_tab_view1, null);
        LayoutParams LP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, LP);

        for (int i = 0; i < 3; i++) {
            // Ids are resolved by name at runtime. A missing "item_i" yields id 0, findViewById
            // then finds nothing, and setOnClickListener on the next line fails.
            int id = getResources().getIdentifier("item_" + i, "id", mActivity.getPackageName());
            itemViews.add(findViewById(id));
            itemViews.get(i).setOnClickListener(this);
        }

        single_order_num = (TextView) rootView.findViewById(R.id.single_order_num);
        try {
            quick_order_num = (TextView) rootView.findViewById(R.id.quick_order_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        trace_order_num = (TextView) rootView.findViewById(R.id.trace_order_num);

    }

    /**
     * Zero hides the badge; any other value, negatives included, shows formatOrderNum's text.
     */
    public void UpdateSingleNum(int num) {
        if (num == 0) {
            if (single_order_num != null) {
                single_order_num.setVisibility(GONE);
            }
        } else {
            if (single_order_num != null) {
                single_order_num.setVisibility(VISIBLE);
                single_order_num.setText(formatOrderNum(num));
            }
        }
    }

    public void UpdateQuickNum(int num) {
        if (num == 0) {
            if (quick_order_num != null) {
                quick_order_num.setVisibility(GONE);
            }
        } else {
            if (quick_order_num != null) {
                quick_order_num.setText(formatOrderNum(num));
                quick_order_num.setVisibility(VISIBLE);
            }
        }
    }

    public void UpdateTraceNum() {
        // The going-order count is read from the config rather than passed in, and it is read
        // again for the text.
        if (mApp.getBaseUserInfoConfig().getGoingOrderNum() == 0) {
            if (trace_order_num != null) {
                trace_order_num.setVisibility(GONE);
            }
        } else {
            if (trace_order_num != null) {
                trace_order_num.setVisibility(VISIBLE);
                trace_order_num.setText(formatOrderNum(mApp.getBaseUserInfoConfig().getGoingOrderNum()));
            }
        }
    }

    private String formatOrderNum(int num) {
        // For example, 12 gives "9+" and 3 gives "3".
        return num > 9 ? "9+" : String.valueOf(num);
    }

    @Override
    public void onClick(View v) {
        setItem(v);
    }

    /**
     * Only forwards the tapped item's index to the activity; selection state is changed by
     * setItem(int).
     */
    private void setItem(View v) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (v.equals(itemViews.get(i))) {
                mActivity.setCurrentPager(i);
            }
        }
    }

    /**
     * Exactly the item at index is selected; an index outside 0 to 2 deselects all items.
     */
    public void setItem(int index) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (i == index) {
                itemViews.get(i).setSelected(true);
            } else {
                itemViews.get(i).setSelected(false);
            }
        }
    }


    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }
}
