/*
 * Footer of the feedback pages: a line of help text and a button that calls
 * OnContactClickListener.onContactService when tapped. updateBottomInfo switches both texts
 * between a contact-customer-service variant and an online-feedback variant.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * ===============Javadoc===============
 * 功能描述：问题反馈的底部
 * ===============Javadoc===============
 */

public class FeedbackBottomView extends LinearLayout {

    TextView feedback_info;
    TextView feedback_btn;
    Context mContext;
    OnContactClickListener mOnContactClickListener;

    public FeedbackBottomView(Context context) {
        super(context);
        InitView(context);
    }

    public FeedbackBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.feedback_include_bottom, null);
        addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // In the layout editor the method stops here, so both text fields stay null and
        // updateBottomInfo does nothing.
        if (isInEditMode()) return;

        feedback_info = (TextView) mView.findViewById(R.id.feedback_service_info);
        feedback_btn = (TextView) mView.findViewById(R.id.feedback_service_btn);
        // The listener is read at click time, so it can be set before or after the layout is
        // built.
        feedback_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnContactClickListener != null) {
                    mOnContactClickListener.onContactService();
                }
            }
        });
    }

    /**
     * 更新按钮的文案
     *
     * @param isNun
     */
    public void updateBottomInfo(boolean isNun) {
        if (feedback_info == null || feedback_btn == null) return;
        // true selects the "contact customer service online" wording, and false selects the
        // "online feedback" wording.
        if (isNun) {
            feedback_info.setText("如需更多帮助，请在线联系客服");
            feedback_btn.setText("联系客服");
        } else {
            feedback_info.setText("如需更多帮助，请点击在线反馈");
            feedback_btn.setText("在线反馈");
        }
    }

    /**
     * 设置button的点击事件
     * @param onContactClickListener
     */
    public void setOnContactClickListener(OnContactClickListener onContactClickListener) {
        mOnContactClickListener = onContactClickListener;
    }

    /**
     * 在线反馈接口
     */
    public interface OnContactClickListener {
        void onContactService();
    }
}
