/*
 * Builds a vertical calendar: a header row of seven weekday labels starting on Monday, followed by
 * a SubcribeDayView day grid. Nothing is built until updateTimeView is called. Tapping a day whose
 * tag is a Calendar formats its date, opens a ContractTimeDialog showing it, and updates the day's
 * state in the grid. Only one dialog is kept at a time, and onDestroy dismisses it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import java.util.Calendar;

public class ContractTimeView extends LinearLayout {
    private Context mContext;

    ContractTimeDialog mContractTimeDialog;
    public ContractTimeView(Context context) {
        super(context);
        initView(context);
    }

    public ContractTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        setOrientation(VERTICAL);
    }

    public void updateTimeView() {
        // Clearing first stops repeated calls from stacking extra headers and grids.
        removeAllViews();
        addWeekView();
        addDayView();
    }

    private void addWeekView() {
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.content_45dp));
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        // Weekday labels from Monday to Sunday; each gets weight 1, so the seven take equal
        // columns.
        String daySting[] = {"一", "二", "三", "四", "五", "六", "日"};
        LayoutParams dayLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0; i < daySting.length; i++) {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.color_cccccc));
            textView.setTextSize(12);
            textView.setText(daySting[i]);
            linearLayout.addView(textView, dayLayoutParams);
        }
        addView(linearLayout, layoutParams);
    }

    private void addDayView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final SubcribeDayView subcribeDayView = new SubcribeDayView(mContext);
        subcribeDayView.setOnDayClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Days with no tag are ignored. A tag that is not a Calendar throws
                // ClassCastException, which is caught and logged.
                if (view.getTag() != null) {
                    try {
                        Calendar calendar = (Calendar) view.getTag();
                        String timeStr = getFormatTime(calendar);
                        showTimeDialog(timeStr);
                        subcribeDayView.updateDayState(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        subcribeDayView.UpdateDayView("28,9,21");
        addView(subcribeDayView, layoutParams);
    }

    /**
     * MONTH is zero-based, so 1 is added: month 0 is written as 1月. Numbers are not zero-padded.
     */
    private String getFormatTime(Calendar calendar) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(calendar.get(Calendar.YEAR) + "年");
        stringBuilder.append((calendar.get(Calendar.MONTH) + 1) + "月");
        stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH) + "日");
        return stringBuilder.toString();
    }

    private void showTimeDialog(String timeStr)
    {
        // Any dialog already open is dismissed before a new one replaces it.
        hideTimeDialog();
        mContractTimeDialog=new ContractTimeDialog(mContext);
        mContractTimeDialog.updateTime(timeStr);
        mContractTimeDialog.setOnContractTimeSelect(new ContractTimeDialog.OnContractTimeSelect() {
            @Override
            public void onTimeSelect(String selectId) {

            }
        });
        mContractTimeDialog.show();
    }

    private void hideTimeDialog()
    {
        if(mContractTimeDialog!=null)
        {
            mContractTimeDialog.dismiss();
            // Clearing the reference makes later calls do nothing until a new dialog is shown.
            mContractTimeDialog=null;
        }
    }

    /**
     * Dismisses any dialog still open; nothing else is released.
     */
    public void onDestroy()
    {
        hideTimeDialog();
    }
}
