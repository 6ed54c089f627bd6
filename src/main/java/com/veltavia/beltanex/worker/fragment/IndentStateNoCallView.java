/*
 * A LinearLayout that inflates the "no call" bottom panel into itself and exposes setters for its
 * two subtitle lines. Both constructors route to InitView, which looks the subtitles up once, and
 * setTitle1 and setTitle2 skip silently if a subtitle was not found in the layout.
 */
package com.veltavia.beltanex.worker.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

/**
 * 齐送订单状态页 - 底部 - 送达后未拨打电话 或是接货时未打电话
 */

public class IndentStateNoCallView extends LinearLayout {

    private TextView no_call_sub_title1, no_call_sub_title2;

    public IndentStateNoCallView(Context context) {
        this(context, null);
    }

    public IndentStateNoCallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children directly to this view
        // before the subtitles are looked up.
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_no_call_sender, this);
        no_call_sub_title1 = (TextView) findViewById(R.id.no_call_sub_title1);
        no_call_sub_title2 = (TextView) findViewById(R.id.no_call_sub_title2);
    }

    public void setTitle1(CharSequence text) {
        // findViewById returns null when the layout lacks the id, so the setter does nothing in
        // that case.
        if (no_call_sub_title1 != null) {
            no_call_sub_title1.setText(text);
        }
    }

    public void setTitle2(CharSequence text) {
        if (no_call_sub_title2 != null) {
            no_call_sub_title2.setText(text);
        }
    }
}
