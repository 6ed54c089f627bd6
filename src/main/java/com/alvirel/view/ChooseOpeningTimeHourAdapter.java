/*
 * Numeric wheel adapter that labels each slot as a minute: the slot index plus the lower bound,
 * times the step, is added to a start minute and wrapped at 60, and the type decides how many
 * slots there are.
 */
package com.alvirel.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 数字滚轮的Adapter
 *
 */
public class ChooseOpeningTimeHourAdapter extends NumericWheelAdapter {
    private int minMinute;
    private int duration = 1;// 时间间隔
    private int mType;
    private int mHourCurrentItem;

    public ChooseOpeningTimeHourAdapter(Context context, int minValue,
                                        int maxValue, String string) {
        super(context, minValue, maxValue, string);
    }

    /**
     * duration 时间间隔
     */
    public ChooseOpeningTimeHourAdapter(Context context, int minValue,
                                        int maxValue, String string,int duration) {
        super(context, minValue, maxValue, string);
        this.duration = duration;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: start minute 5, lower bound 0, step 10, index 2 gives (5 + 20) % 60 = 25.
            int value = (minMinute + (minValue + index) * duration) % 60;
            return format != null ? String.format(format, value) : Integer
                    .toString(value);
        }
        return null;
    }

    public void setHourCurrentItem(int mHourCurrentItem) {
        this.mHourCurrentItem = mHourCurrentItem;
    }

    public void setMinMinute(int minute) {
        minMinute = minute;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    public int getItemsCount() {
        // Type 0 keeps the parent's count; any other type counts steps from the start minute up to
        // the upper bound, e.g. (55 - 5) / 10 + 1 = 6.
        if(mType==0){
            return super.getItemsCount();
        }else{
            return (maxValue - minMinute)/duration+1;
        }
    }

}
