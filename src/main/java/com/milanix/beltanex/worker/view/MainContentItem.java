/*
 * A tile that inflates item_main_content and fills its icon, title and "new" marker from a
 * MainVoiceContentView.ContentItem. UpdateData first applies the local icon resource and then, if
 * an FImageLoader has been set through setFimageLoader, loads the remote icon and marker images
 * over them. The loader must be set before UpdateData, or the remote images are skipped.
 * UpdatePushTip and refreshUnReadCount only toggle the icon's selected state and the unread dot.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

public class MainContentItem extends LinearLayout {

    View icon, msg_tip, user_hall_new;
    TextView tv_title;

    public MainContentItem(Context context) {
        this(context,null);
    }

    public MainContentItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();

        View view = LayoutInflater.from(context).inflate(R.layout.item_main_content, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        icon = view.findViewById(R.id.icon);
        msg_tip = view.findViewById(R.id.msg_tip);
        user_hall_new = view.findViewById(R.id.user_hall_new);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    private int ViewTag;

    public void UpdateData(MainVoiceContentView.ContentItem item) {
        if (item != null) {
            ViewTag = item.getViewTag();
            tv_title.setText(item.getTitle());
            // Only tag 0 greys the title, and no branch restores the color, so a tile updated
            // again keeps the grey.
            if (item.getViewTag() == 0) {
                tv_title.setTextColor(getContext().getResources().getColor(
                        R.color.color_b1b1b1));
            }
            // The local resource is set first, so an icon still shows when there is no loader or
            // no URL.
            icon.setBackgroundResource(item.getIconResource());

            // Only the value 1 shows the marker; any other value hides it.
            if (item.getIsNewAlways() == 1) {
                user_hall_new.setVisibility(View.VISIBLE);
            } else {
                user_hall_new.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getIconUrl()) && fimageLoader != null) {
                fimageLoader.display(icon, item.getIconUrl());
            }
            if (!TextUtils.isEmpty(item.getNewIcon()) && fimageLoader != null) {
                fimageLoader.display(user_hall_new, item.getNewIcon());
            }
        }
    }

    public void UpdatePushTip(boolean isShow) {
        icon.setSelected(isShow);
    }

    public void refreshUnReadCount(int count) {
        // A count of zero or below hides the dot.
        if (count > 0) {
            msg_tip.setVisibility(View.VISIBLE);
        } else {
            msg_tip.setVisibility(View.GONE);
        }
    }

    FImageLoader fimageLoader;

    public void setFimageLoader(FImageLoader fimageLoader) {
        this.fimageLoader = fimageLoader;
    }

    /**
     * Returns 0 until UpdateData has been given a non-null item.
     */
    public int getViewTag() {
        return ViewTag;
    }
}
