/*
 * A four-wheel picker for the year, month, day and hour of a leave time. The adapters are built
 * with bounds of the current year to the next, 1 to 12, 1 to the days in the selected month, and 1
 * to 24. UpdateAdapter rebuilds all four: once at start, on any change while no wheel scrolls, and
 * when the last scrolling wheel stops, as tracked in isScrollings. setTime positions the wheels
 * from a "y-m-d-h" string. The getters format the selection as display text, as "yyyy-MM-dd
 * HH:00:00" for submitting, and as "yyyy-MM-dd-HH", which setTime parses back.
 */
package com.veltavia.time.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class ChooseLeaveView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {

    private Context context;
    private WheelView[] wheelViews;
    /**
     * There is one flag per wheel, in the same order as wheelViews.
     */
    boolean[] isScrollings = {false, false, false, false};
    FgbAddHourAdapter mYearAdapter;
    FgbAddHourAdapter mMonthAdapter;
    FgbAddHourAdapter mDayAdapter;
    FgbAddHourAdapter mHourAdapter;

    public ChooseLeaveView(Context context) {
        this(context, null);
    }

    public ChooseLeaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_choose_leave, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In the layout editor this returns before wheelViews is created, so the other methods
        // must not run there.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        wheelViews = new WheelView[4];
        wheelViews[0] = (WheelView) view.findViewById(R.id.select_year);
        wheelViews[1] = (WheelView) view.findViewById(R.id.select_month);
        wheelViews[2] = (WheelView) view.findViewById(R.id.select_day);
        wheelViews[3] = (WheelView) view.findViewById(R.id.select_hour);
        wheelViews[0].addChangingListener(this);
        wheelViews[1].addChangingListener(this);
        wheelViews[2].addChangingListener(this);
        wheelViews[3].addChangingListener(this);
        wheelViews[0].addScrollingListener(this);
        wheelViews[1].addScrollingListener(this);
        wheelViews[2].addScrollingListener(this);
        wheelViews[3].addScrollingListener(this);
        UpdateAdapter(-1);
    }

    public void UpdateAdapter(int type) {
        int currentYear = getCurrentYear();
        // getCurrentYear returns 0 on failure; then the year adapter keeps its previous value,
        // which on the first run is null.
        if (currentYear != 0) {
            mYearAdapter = new FgbAddHourAdapter(context, currentYear, currentYear+ 1, "%4d年");
            mYearAdapter.setTextSize(14);
            wheelViews[0].setViewAdapter(mYearAdapter);
        }
        mMonthAdapter = new FgbAddHourAdapter(context, 1, 12, "%2d月");
        mMonthAdapter.setTextSize(14);
        wheelViews[1].setViewAdapter(mMonthAdapter);

        // The day count follows the selected month and the year selected on the year wheel.
        int selectedYear = mYearAdapter != null ? wheelViews[0].getCurrentItem() + mYearAdapter.minValue : currentYear;
        // The month index is turned into a 1-based month; e.g. index 1 on year 2024 asks for
        // getDayOfMonth(2024, 2), which gives 29.
        int dayOfMonth = getDayOfMonth(selectedYear, wheelViews[1].getCurrentItem() + mMonthAdapter.minValue);
        mDayAdapter = new FgbAddHourAdapter(context, 1, dayOfMonth, "%2d日");
        mDayAdapter.setTextSize(14);
        wheelViews[2].setViewAdapter(mDayAdapter);
        // This keeps the day in range when the month shrinks; e.g. day 31 (index 30) moving to a
        // 30-day month gives 31 > 30, so the index becomes 29.
        if (wheelViews[2].getCurrentItem() + 1 > dayOfMonth) {
            wheelViews[2].setCurrentItem(dayOfMonth - 1);
        }
        mHourAdapter = new FgbAddHourAdapter(context, 1, 24, "%2d时");
        mHourAdapter.setTextSize(14);
        wheelViews[3].setViewAdapter(mHourAdapter);
    }


    @Override
    public void onScrollingStarted(WheelView wheel) {
        if (wheel.equals(wheelViews[0])) {
            isScrollings[0] = true;
        } else if (wheel.equals(wheelViews[1])) {
            isScrollings[1] = true;
        } else if (wheel.equals(wheelViews[2])) {
            isScrollings[2] = true;
        } else if (wheel.equals(wheelViews[3])) {
            isScrollings[3] = true;
        }

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel.equals(wheelViews[0])) {
            isScrollings[0] = false;
        } else if (wheel.equals(wheelViews[1])) {
            isScrollings[1] = false;
        } else if (wheel.equals(wheelViews[2])) {
            isScrollings[2] = false;
        } else if (wheel.equals(wheelViews[3])) {
            isScrollings[3] = false;
        }
        // The adapters are rebuilt only once all four wheels have stopped, so a finished scroll
        // catches up on the changes skipped during it.
        if (!isScrollings[0] && !isScrollings[1] && !isScrollings[2] && !isScrollings[3]) {
            UpdateAdapter(-1);
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes that arrive while any wheel is still scrolling are skipped; onScrollingFinished
        // rebuilds afterwards.
        if (!isScrollings[0] && !isScrollings[1] && !isScrollings[2] && !isScrollings[3]) {
            UpdateAdapter(-1);
        }
    }

    /**
     * Each part is turned into a wheel index by subtracting its adapter's minValue; e.g.
     * "2024-03-15-09" with a year minimum of 2024 gives indices 0, 2, 14 and 8. With isAdd the
     * hour index moves up by one, but only while it is below the hour adapter's maxValue minus 1.
     */
    public void setTime(String time, boolean isAdd) {
        String[] split = null;

        try {
            split = time.split("-");
            // Strings with fewer than four parts are ignored without notice.
            if (split != null && split.length > 3) {
                String str1 = split[0];
                String str2 = split[1];
                String str3 = split[2];
                String str4 = split[3];
                // All four parses happen before any wheel moves, so a bad number or a null time
                // leaves every wheel unchanged; the exception is only printed.
                int year = Integer.parseInt(str1) - mYearAdapter.minValue;
                int month = Integer.parseInt(str2) - mMonthAdapter.minValue;
                int day = Integer.parseInt(str3) - mDayAdapter.minValue;
                int hour = Integer.parseInt(str4) - mHourAdapter.minValue;
                wheelViews[0].setCurrentItem(year);
                wheelViews[1].setCurrentItem(month);
                wheelViews[2].setCurrentItem(day);
                if (isAdd && hour < mHourAdapter.maxValue - 1) {
                    hour++;
                }
                wheelViews[3].setCurrentItem(hour);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getShowTime() {
        StringBuffer buffer = new StringBuffer();
        // The adapter texts are joined with no separators, and a part is left out if its value is
        // 0.
        if (wheelViews[0].getCurrentItem() + mYearAdapter.minValue != 0) {
            buffer.append(mYearAdapter.getItemText(wheelViews[0].getCurrentItem()));
        }
        if (wheelViews[1].getCurrentItem() + mMonthAdapter.minValue != 0) {
            buffer.append(mMonthAdapter.getItemText(wheelViews[1].getCurrentItem()));
        }
        if (wheelViews[2].getCurrentItem() + mDayAdapter.minValue != 0) {
            buffer.append(mDayAdapter.getItemText(wheelViews[2].getCurrentItem()));
        }
        if (wheelViews[3].getCurrentItem() + mHourAdapter.minValue != 0) {
            buffer.append(mHourAdapter.getItemText(wheelViews[3].getCurrentItem()));
        }
        return buffer.toString();
    }

    public String getSubmitTime() {
        StringBuffer buffer = new StringBuffer();
        // Month, day and hour are zero-padded by hand; e.g. 2024, 3, 5, 9 gives "2024-03-05
        // 09:00:00".
        buffer
                .append(wheelViews[0].getCurrentItem() + mYearAdapter.minValue).append("-")
                .append(wheelViews[1].getCurrentItem() + mMonthAdapter.minValue >= 10 ? (wheelViews[1].getCurrentItem() + mMonthAdapter.minValue)+"" : "0" + (wheelViews[1].getCurrentItem() + mMonthAdapter.minValue)).append("-")
                .append(wheelViews[2].getCurrentItem() + mDayAdapter.minValue >= 10 ? (wheelViews[2].getCurrentItem() + mDayAdapter.minValue)+"" : "0" + (wheelViews[2].getCurrentItem() + mDayAdapter.minValue)).append(" ")
                .append(wheelViews[3].getCurrentItem() + mHourAdapter.minValue >= 10 ? (wheelViews[3].getCurrentItem() + mHourAdapter.minValue)+"" : "0" + (wheelViews[3].getCurrentItem() + mHourAdapter.minValue)).append(":00:00");
        return buffer.toString();
    }

    public String getCacheTime() {
        StringBuffer buffer = new StringBuffer();
        // This is the same padding as getSubmitTime, but with "-" before the hour and no seconds,
        // e.g. "2024-03-05-09", which is the form setTime reads.
        buffer
                .append(wheelViews[0].getCurrentItem() + mYearAdapter.minValue).append("-")
                .append(wheelViews[1].getCurrentItem() + mMonthAdapter.minValue >= 10 ? (wheelViews[1].getCurrentItem() + mMonthAdapter.minValue)+"" : "0" + (wheelViews[1].getCurrentItem() + mMonthAdapter.minValue)).append("-")
                .append(wheelViews[2].getCurrentItem() + mDayAdapter.minValue >= 10 ? (wheelViews[2].getCurrentItem() + mDayAdapter.minValue)+"" : "0" + (wheelViews[2].getCurrentItem() + mDayAdapter.minValue)).append("-")
                .append(wheelViews[3].getCurrentItem() + mHourAdapter.minValue >= 10 ? (wheelViews[3].getCurrentItem() + mHourAdapter.minValue)+"" : "0" + (wheelViews[3].getCurrentItem() + mHourAdapter.minValue));
        return buffer.toString();
    }

    public int getCurrentYear() {
        // The year comes from the device clock in the default time zone; 0 is returned if parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String format = sdf.format(new Date());
        int currentYear = 0;
        try {
            currentYear = Integer.valueOf(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentYear;
    }


    public int getDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // The month is 1-based, but Calendar months are 0-based, so day 0 of the next Calendar
        // month rolls back to the last day of the requested one; e.g. (2023, 2) sets March 0,
        // which is 28 February, so it returns 28.
        cal.set(year, month, 0);
        return cal.get(Calendar.DAY_OF_MONTH);
    }


}
