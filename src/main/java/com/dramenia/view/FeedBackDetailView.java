/*
 * Shows one problem's title and its answer text, built from an inflated layout. The two text
 * fields are looked up once in initView, and updateDetail then fills them in.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * ===============Javadoc===============
 * 功能描述：问题详情页面
 * ===============Javadoc===============
 */

public class FeedBackDetailView extends LinearLayout {

    TextView feedback_detail_name;
    TextView feedback_detail_content;
    Context mContext;

    public FeedBackDetailView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBackDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated without a parent and then added to fill this layout completely.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_feedback_detail, null);
        feedback_detail_content = (TextView) mView.findViewById(R.id.feedback_detail_content);
        feedback_detail_name = (TextView) mView.findViewById(R.id.feedback_detail_name);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);
        if (isInEditMode()) return;
    }

    /**
     * 刷新详情数据
     *
     * @param name
     * @param detail
     */
    public void updateDetail(String name, String detail) {
        if (feedback_detail_name == null || feedback_detail_content == null) return;
        // An empty name leaves both texts as they were, so the earlier detail stays on screen.
        if (TextUtils.isEmpty(name)) return;
        feedback_detail_name.setText(name);
        // When there is no answer text, a fixed message saying nobody has replied yet is shown in
        // its place.
        if (TextUtils.isEmpty(detail)) {
            feedback_detail_content.setText("您的问题暂时无人回复");
        } else {
            feedback_detail_content.setText(detail);
        }
    }
}
