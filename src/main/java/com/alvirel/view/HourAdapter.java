/*
 * Numeric wheel adapter used for both the hour and the minute wheel. It shows each slot as a value
 * wrapped at 60 and can blank every slot. On the first day it turns slot 0 of a step-1 wheel into
 * an "immediate" label chosen by the type.
 */
package com.alvirel.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 数字滚轮的Adapter
 */
public class HourAdapter extends NumericWheelAdapter {
    int duration = 1;// 判断是到小时还是到分钟
    boolean isEmpty = false;// 分钟是空的
    int minMinute;
    private int mType;
    int IsImmediatelylineUpOpen = 1;//是否允许立即排队
    int mHourCurrentItem;
    int mDayCurrentItem;

    public HourAdapter(Context context, int minValue,
                       int maxValue, String string) {
        super(context, minValue, maxValue, string);
    }

    public HourAdapter(Context context, int minValue,
                       int maxValue, String string, int i) {
        super(context, minValue, maxValue, string);
        duration = i;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // The label replaces the number only when all four hold: the step is 1, this is slot
            // 0, the day wheel is on its first item, and the immediate option equals 1.
            if (duration == 1 && index == 0 && mDayCurrentItem == 0&&IsImmediatelylineUpOpen==1) {
                String str = "立即下单";
                // Types with no branch here keep the first, generic label.
                if (mType == 0||mType == 11||mType == 13) {
                    str = "立即发货";
                } else if (mType == 3||mType == 12||mType == 14) {
                    str = "立即取货";
                } else if (mType == 1||mType == 5) {
                    str = "立即购买";
                }else if (mType == 4) {
                    str = "立即排队";
                }else if (mType == 7||mType == 8) {
                    str = "立即前往";
                }else if (mType == 10||mType == 16) {
                    str = "立即前往";
                }
                return str;
            } else {
                // When blanked, every numeric slot shows an empty string, but the slot count does
                // not change.
                if (isEmpty) {
                    return "";
                }
                // Example for minutes: start minute 35, lower bound 3, step 10, index 0 gives (35
                // + 30) % 60 = 5; for hours the start minute stays 0, so hours below 60 pass
                // through unchanged.
                int value = (minMinute + (minValue + index) * duration) % 60;
                return format != null ? String.format(format, value) : Integer
                        .toString(value);
            }
        }
        return null;
    }

    public void setHourCurrentItem(int mHourCurrentItem) {
        this.mHourCurrentItem = mHourCurrentItem;
    }

    public void setDayCurrentItem(int day) {
        mDayCurrentItem = day;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setItemEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setIsImmediatelylineUpOpen(int IsImmediatelylineUpOpen) {
        this.IsImmediatelylineUpOpen = IsImmediatelylineUpOpen;
    }

    public void setMinMinute(int minute) {
        minMinute = minute;
    }
}
