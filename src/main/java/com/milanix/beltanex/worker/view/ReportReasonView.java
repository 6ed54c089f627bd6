/*
 * Shows one row per reason string, each inflated from item_report_reason, and lets the user pick
 * one of them. Each row is its own click target. A click marks that row selected, clears every
 * other row and calls the OnCheckListener. getCurrent and getCurrentString read the choice back by
 * scanning the rows' selected state, so nothing is selected until setReason has built the rows.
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

public class ReportReasonView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the LayoutInflater in setReason.
     */
    Context context;

    OnCheckListener onCheckListener;
    String[] reasons;
    /**
     * Holds the rows in the same order as reasons, so index i here matches reasons[i]. It serves
     * as both the set of click targets and the store of the selection.
     */
    View[] allCheckbox;

    public ReportReasonView(Context context) {
        this(context, null);
    }

    public ReportReasonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setReason(String[] mReasons) {
        this.reasons = mReasons;
        allCheckbox = new View[mReasons.length];
        for (int i = 0; i < mReasons.length; i++) {
            ViewGroup convertView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.item_report_reason, null);

            TextView item_reason = (TextView) convertView.findViewById(R.id.item_reason);
            item_reason.setText(reasons[i]);
            allCheckbox[i] = convertView;
            allCheckbox[i].setOnClickListener(this);
            // Each row is full width and takes its fixed height from the recharge_item_height
            // dimension.
            addView(convertView,new LayoutParams(LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.recharge_item_height)));
        }
    }

    @Override
    public void onClick(View v) {
        selectCurrent(v);
    }

    private void selectCurrent(View v) {
        if (allCheckbox != null) {
            for (int i = 0; i < allCheckbox.length; i++) {
                // The match is by identity against the stored rows. A view that is not in the
                // array leaves every row cleared and fires no callback.
                if (v == allCheckbox[i]) {
                    allCheckbox[i].setSelected(true);
                    if (onCheckListener != null) {
                        onCheckListener.onCheck();
                    }
                } else {
                    allCheckbox[i].setSelected(false);
                }
            }
        }
    }

    public int getCurrent() {
        if (allCheckbox != null) {
            // Returns the index of the first selected row. It returns -1 when no row is selected
            // or when setReason has not run.
            for (int i = 0; i < allCheckbox.length; i++) {
                if (allCheckbox[i].isSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getCurrentString() {
        int i = getCurrent();
        // Turns the -1 from getCurrent into an empty string.
        if (i < 0 || i >= reasons.length) {
            return "";
        }
        return reasons[i];
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheck();
    }
}
