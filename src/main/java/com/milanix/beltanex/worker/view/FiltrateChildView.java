/*
 * Builds a vertical list of selectable address rows for one group of a filter screen, inflating
 * one row per bean. AddViews replaces all rows and records the group's position. Each row's check
 * icon carries its bean index as a tag, and the row's clickable area carries the icon. A click
 * toggles the bean's own select flag, redraws that icon and reports the group position with the
 * new state. Selection is therefore held in the beans, not in the view.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.bean.FiltrateBean;

import java.util.List;

public class FiltrateChildView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    /**
     * The same list instance the caller passed; clicks change the select flags of its beans in
     * place.
     */
    List<FiltrateBean.GroupAddressListBean> beanList;
    /**
     * Position of this group in the caller's list; every click reports this value, not the child
     * index.
     */
    int mListPosition;
    OnMyClickListener onMyClickListener;

    public interface OnMyClickListener {
        void onClick(int ListPosition, boolean isSelect);
    }

    public FiltrateChildView(Context context) {
        this(context, null);
    }

    public FiltrateChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        this.mContext = context;
        setOrientation(VERTICAL);
    }

    public void AddViews(List<FiltrateBean.GroupAddressListBean> beanList, int mListPosition) {
        removeAllViews();
        this.beanList = beanList;
        this.mListPosition = mListPosition;
        // An empty list leaves no rows and sets the view GONE.
        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_filtrate2, null);
                if (view != null) {
                    InitChildView(view, beanList.get(i), i);
                    addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void InitChildView(View view, FiltrateBean.GroupAddressListBean bean, int i) {
        TextView content = (TextView) view.findViewById(R.id.tv_item_select_text);
        content.setText(bean.getAddressName());
        View mIcon = view.findViewById(R.id.view_item_select);
        UpdateIcon(mIcon, bean.isSelect());
        // Tag chain: click_layout holds the icon view, and the icon holds the Integer index;
        // onClick unpacks both.
        mIcon.setTag(i);
        View click_layout = view.findViewById(R.id.click_layout);
        click_layout.setTag(mIcon);
        click_layout.setOnClickListener(this);
    }


    private void UpdateIcon(View view, boolean isSelect) {
        if (view == null)
            return;
        if (isSelect) {
            view.setBackgroundResource(R.drawable.icon_filtrate_check_true);
        } else {
            view.setBackgroundResource(R.drawable.icon_filtrate_check_false);
        }
    }

    @Override
    public void onClick(View v) {
        int itemTag = -1;
        FiltrateBean.GroupAddressListBean bean = null;
        View itemView = null;
        try {
            itemView = (View) v.getTag();
            // If either tag is missing or has the wrong type, the exception is logged and itemTag
            // stays -1, so the click is ignored.
            itemTag = (int) itemView.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemTag != -1) {
            try {
                // An index past the end of the current list is also logged and ignored.
                bean = beanList.get(itemTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                // Flips the flag, so a selected bean becomes unselected and the other way round;
                // the listener receives the new value.
                boolean mSelect = !bean.isSelect();
                bean.setSelect(mSelect);
                UpdateIcon(itemView, mSelect);
                if (onMyClickListener != null) {
                    onMyClickListener.onClick(mListPosition, mSelect);
                }
            }
        }
    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

}
