/*
 * Shows one help article's title and body with "useful" and "useless" buttons. A tap reports a
 * code to onSubmitListener (2 for useful, 1 for useless) without changing selection; UpdateResult
 * sets selection from the same codes, and isFeedback reports whether either button is selected.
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

import com.milanix.beltanex.worker.R;

public class DriverServiceDetailView extends LinearLayout implements View.OnClickListener {

    Context mContext;

    TextView tv_title;

    TextView tv_content;

    View layout_useful;

    View layout_useless;

    onSubmitListener mSubmitListener;

    public DriverServiceDetailView(Context context) {
        this(context, null);
    }

    public DriverServiceDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    /**
     * In the layout editor this returns after inflating, so the text and button fields stay null.
     */
    private void InitView(Context context) {
        removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_service_detail, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);
        if (isInEditMode()) return;
        mContext = context;
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        layout_useful = view.findViewById(R.id.layout_useful);
        layout_useful.setOnClickListener(this);
        layout_useless = view.findViewById(R.id.layout_useless);
        layout_useless.setOnClickListener(this);
    }

    /**
     * Null or empty values keep the previous text.
     */
    public void UpdataData(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    /**
     * 1 selects "useless", 2 selects "useful", and any other value clears both, the same codes
     * onClick sends.
     */
    public void UpdateResult(int isUse) {
        if (isUse == 1) {
            layout_useful.setSelected(false);
            layout_useless.setSelected(true);
        } else if (isUse == 2) {
            layout_useful.setSelected(true);
            layout_useless.setSelected(false);
        } else {
            layout_useful.setSelected(false);
            layout_useless.setSelected(false);
        }
    }

    /**
     * True once UpdateResult has been given 1 or 2.
     */
    public boolean isFeedback() {
        return layout_useful.isSelected() || layout_useless.isSelected();
    }

    /**
     * Selection is not changed here; it changes only through UpdateResult.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(layout_useful)) {
            if (mSubmitListener != null) {
                mSubmitListener.onClick(2);
            }
        } else if (v.equals(layout_useless)) {
            if (mSubmitListener != null) {
                mSubmitListener.onClick(1);
            }
        }
    }

    public void setSubmitListener(onSubmitListener submitListener) {
        mSubmitListener = submitListener;
    }

    public interface onSubmitListener {
        void onClick(int isUse);
    }


}
