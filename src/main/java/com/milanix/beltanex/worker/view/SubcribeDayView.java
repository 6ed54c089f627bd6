/*
 * Builds a two-row, fourteen-cell day grid that starts on the Monday of the current week and marks
 * each day as expired, a rest day or bookable. UpdateDayView rebuilds every child view from
 * scratch. It tags each cell with its own Calendar and attaches the listener stored by
 * setOnDayClickListener, so the listener must be set before the update to reach the cells. The
 * built cells are kept in currentView, which updateDayState uses to keep at most one cell selected
 * after a click. Rest days can only apply within the current month.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubcribeDayView extends LinearLayout {
    private Context mContext;
    /**
     * Holds the fourteen cells built by the last UpdateDayView; it stays null until the first
     * update, which updateDayState checks for.
     */
    private View[] currentView;// 备选视图
    public List<Object> mList;
    /**
     * Applied to cells only while UpdateDayView runs; setting it later does not reach cells that
     * are already built.
     */
    OnClickListener mOnClickListener;

    public SubcribeDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public SubcribeDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public SubcribeDayView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * 初始化数据与布局方向
     *
     * @param context
     */
    private void initData(Context context) {
        this.mContext = context;
        mList = new ArrayList<Object>();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * selectday is a comma-separated list of day-of-month numbers, e.g. "3,15", compared as text
     * with each cell's day; matching days in the current month are shown as rest and disabled.
     */
    public void UpdateDayView(String selectday) {
        removeAllViews();

        final String[] days = selectday.split(",");
        // Ensures only the first bookable cell in the grid starts out selected.
        int isSelect = 0;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        Calendar calendar = getStartCalendar();
        // Indices 0-6 fill the top row and indices 7-13 fill the bottom row.
        currentView = new View[14];

        LinearLayout top = new LinearLayout(mContext);
        LinearLayout bottom = new LinearLayout(mContext);
        top.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams row = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Weight 1 on every cell makes the seven cells of a row split its width equally.
        LayoutParams cow = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);

        for (int index = 0; index < currentView.length; index++) {
            View currentDayView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_subcribe_day, null);
            // A clone is stored because calendar itself is advanced after every cell; a click
            // listener can read the cell's date from this tag.
            currentDayView.setTag(calendar.clone());

            TextView mTime = (TextView) currentDayView
                    .findViewById(R.id.subcribe_time);
            TextView mStatus = (TextView) currentDayView
                    .findViewById(R.id.subcribe_content);
            currentView[index] = currentDayView;

            if (mOnClickListener != null) {
                currentDayView.setOnClickListener(mOnClickListener);
            }

            if (index < 7) {
                top.addView(currentDayView, cow);
                if (index == 6) {
                    addView(top, row);
                }
            } else {
                bottom.addView(currentDayView, cow);
                if (index == currentView.length - 1) {
                    // A new LayoutParams is needed because row is already the top row's params, so
                    // adding a top margin to it would shift the top row as well.
                    row = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    row.topMargin = getResources().getDimensionPixelSize(
                            R.dimen.content_7dp);
                    addView(bottom, row);
                }
            }

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            mTime.setText(day + "");
            // 相对当前月份的偏移（含跨年）
            int monthOffset = (calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
                    + calendar.get(Calendar.MONTH) - now.get(Calendar.MONTH);
            // monthOffset counts whole months from today's month across year ends, e.g. a January
            // cell when now is December gives 1*12 + 0 - 11 = 1, so it is treated as a later month
            // and is bookable.
            if (monthOffset == 0) {
                // In the current month a cell is bookable only on or after today's date and only
                // when its day is not in the rest list.
                if (day >= now.get(Calendar.DAY_OF_MONTH)) {
                    boolean isCurrentStatus = true;
                    for (int i = 0; i < days.length; i++) {
                        if (days[i].equals(mTime.getText().toString())) {
                            isCurrentStatus = false;
                            break;
                        }
                    }
                    if (isCurrentStatus) {
                        currentDayView.setEnabled(true);
                        if (isSelect == 0) {
                            currentDayView.setSelected(true);
                            isSelect = 1;
                        }
                        mStatus.setText("可预约");
                    } else {
                        mTime.setTextColor(getResources().getColor(R.color.color_cccccc));
                        mStatus.setTextColor(getResources().getColor(R.color.color_cccccc));
                        currentDayView.setEnabled(false);
                        mStatus.setText("休息");

                    }
                } else {
                    mTime.setTextColor(getResources().getColor(R.color.color_cccccc));
                    mStatus.setTextColor(getResources().getColor(R.color.color_cccccc));
                    currentDayView.setEnabled(false);
                    mStatus.setText("已过期");
                }
            } else {
                // Cells from an earlier month can appear because the grid starts on this week's
                // Monday, and they are shown as expired. Cells from later months are bookable and
                // ignore the rest list.
                if (monthOffset < 0) {
                    mTime.setTextColor(getResources().getColor(R.color.color_cccccc));
                    mStatus.setTextColor(getResources().getColor(R.color.color_cccccc));
                    currentDayView.setEnabled(false);
                    mStatus.setText("已过期");

                } else {
                    currentDayView.setEnabled(true);
                    if (isSelect == 0) {
                        currentDayView.setSelected(true);
                        isSelect = 1;
                    }
                    mStatus.setText("可预约");
                }
            }

            // The last cell does not advance the calendar. Otherwise each step moves one day, and
            // after the month's last day it moves to the first of the next month, e.g. 31 January
            // becomes 1 February.
            if (index < currentView.length - 1) {
                if (day == calendar.getActualMaximum(Calendar.DATE)) {
                    // 获得当月天数，设为下个月的1日
                    calendar.set(Calendar.DATE, 1);
                    calendar.add(Calendar.MONTH, 1);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
    }

    /**
     * 外部设置监听
     */

    public void setOnDayClickListener(OnClickListener mListener) {
        this.mOnClickListener = mListener;
    }

    /**
     * Toggles the clicked cell and deselects every other cell, so at most one cell stays selected.
     * A view that is not in the grid clears all selections, and view must not be null.
     */
    public void updateDayState(View view) {

        if (currentView != null) {
            for (int index = 0; index < currentView.length; index++) {
                if (view.equals(currentView[index])) {
                    view.setSelected(!view.isSelected());
                } else {
                    currentView[index].setSelected(false);
                }
            }
        }
    }

    /**
     * Steps back six days on a Sunday; any other day is shifted by getFirstDayOfWeek() -
     * currentDay + 1. With a Sunday-first week (value 1) on a Wednesday (4), this gives -2 and
     * lands on Monday.
     */
    private Calendar getStartCalendar() {
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        int currentDay = date.get(Calendar.DAY_OF_WEEK);
        int startLength = 0;
        if (currentDay == Calendar.SUNDAY) {
            startLength = -6;
            date.add(Calendar.DAY_OF_MONTH, startLength);
        } else {
            startLength = date.getFirstDayOfWeek() - currentDay + 1;
            date.add(Calendar.DAY_OF_MONTH, startLength);
        }

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date.getTime());

        return startCalendar;
    }

}
