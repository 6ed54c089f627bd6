/*
 * Picks a duration on three wheels for days, hours and minutes, bounded by a minimum and maximum
 * in minutes given to setDuration. UpdateAdapter recomputes all three adapters so that only totals
 * inside the range and on the minute step can be chosen, optionally moving the wheels to a given
 * duration first. Day and hour wheels trigger it on change or finished scroll; the minute wheel
 * has no listeners. getTime and getTimeLength read the selection back as a label and as total
 * minutes.
 */
package com.veltavia.time.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class FgbAddTimeView extends LinearLayout implements OnWheelChangedListener,
		OnWheelScrollListener {

	FgbAddHourAdapter dayAdapter, hourAdapter, minuteAdapter;

	/**
	 * Bounds in minutes, one hour and 800 until setDuration replaces them.
	 */
	int miniInteger = 1 * 60;
	int maxInteger = 800;
	int UnitInterval = 10;// 默认间隔时间



	WheelView wheelViews[];
	Context context;

	public FgbAddTimeView(Context context) {
		super(context);
		InitView(context);
	}

	public FgbAddTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/***
	 * 初始化自定义控件
	 */
	private void InitView(Context context) {

		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_timer, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wheelViews = new WheelView[3];
		wheelViews[0] = (WheelView) findViewById(R.id.noon);
		wheelViews[1] = (WheelView) findViewById(R.id.hour);
		wheelViews[2] = (WheelView) findViewById(R.id.minute);
		wheelViews[0].addChangingListener(this);
		wheelViews[1].addChangingListener(this);
		wheelViews[0].addScrollingListener(this);
		wheelViews[1].addScrollingListener(this);
	}

	/***
	 * 更新最大，最小时间
	 * 
	 * @param currentTime
	 *            当前选中时长(分钟)，不大于0时保持当前选择
	 */
	private void UpdateAdapter(int currentTime) {
		// Ranges are derived top-down: days run from miniInteger/1440 to maxInteger/1440, hours
		// are limited only on the first and last day, and minutes are aligned to the minimum.
		// Example: low 90, high 800, step 10 gives day 0 only and hours 1..13.
		int minDays = miniInteger / 1440;
		int maxDays = maxInteger / 1440;
		setDayAdapter(minDays, maxDays);
		// A positive currentTime selects its day; the listeners pass -1 to keep the current
		// selection.
		if (currentTime>0) {
			wheelViews[0].setCurrentItem( (currentTime / 1440-dayAdapter.minValue));	
		} 
		
		int minHour = 0;
		int maxHour = 23;
		if (wheelViews[0].getCurrentItem() == 0) {
			minHour = (miniInteger - minDays * 60 * 24) / 60;
		} if(wheelViews[0].getCurrentItem() == dayAdapter.getItemsCount()-1){
			maxHour = (maxInteger - maxDays * 60 * 24) / 60;
		}
		setHourAdapter(minHour, maxHour);
		// A positive currentTime selects its hour; otherwise the old index is clamped to the new,
		// possibly shorter list.
		if(currentTime>0)
			 wheelViews[1].setCurrentItem((currentTime % 1440) / 60-hourAdapter.minValue);
		else if(wheelViews[1].getCurrentItem()>=hourAdapter.getItemsCount())
		{
			wheelViews[1].setCurrentItem(hourAdapter.getItemsCount()-1);
		}
			
		int minMinuter =0,maxMinuter = 0;
		// The first hour of the first day starts at the minimum's minute, e.g. 90 gives 30.
		if (wheelViews[0].getCurrentItem() == 0&&wheelViews[1].getCurrentItem() == 0) {
			minMinuter = miniInteger % 60;
		}else{
			// Minutes from the minimum to the top of the selected hour; the first minute shown
			// keeps the total a multiple of UnitInterval above the minimum. Example: low 95, step
			// 10, hour 2: 120 - 95 = 25, remainder 5, so minutes start at 5.
			int iAllincrMins = (wheelViews[0].getCurrentItem() + dayAdapter.minValue) * 24 * 60
					+ (wheelViews[1].getCurrentItem() + hourAdapter.minValue) * 60 - miniInteger;
			if(iAllincrMins%UnitInterval==0)
				minMinuter=iAllincrMins%UnitInterval;
			else {
				minMinuter=UnitInterval-iAllincrMins%UnitInterval;
			}
		}
		// The second adapter argument counts extra steps, not a minute. On the last hour of the
		// last day the steps reach the maximum's minute; elsewhere they stay below 60, e.g. first
		// minute 30 with step 10: 60 - 30 = 30, divisible, so 2 steps give 30, 40, 50.
		if (wheelViews[0].getCurrentItem() == dayAdapter.getItemsCount()-1&&wheelViews[1].getCurrentItem() == hourAdapter.getItemsCount()-1) {
			maxMinuter= (maxInteger % 60-minMinuter)/UnitInterval ;
		}else {
			int tMaxMinute=60-minMinuter;
			if(tMaxMinute%UnitInterval==0)
				maxMinuter=tMaxMinute/UnitInterval-1;
			else{
				maxMinuter=tMaxMinute/UnitInterval;
			}
		}
		setMinuteAdapter(minMinuter,minMinuter+maxMinuter);
		// A positive currentTime maps its minute to an index as (minute - first minute) / step.
		if(currentTime>0)
			wheelViews[2].setCurrentItem(((currentTime% 60)-minuteAdapter.minValue)/UnitInterval);
		else if(wheelViews[2].getCurrentItem()>=minuteAdapter.getItemsCount())
		{
			wheelViews[2].setCurrentItem(minuteAdapter.getItemsCount()-1);
		}
	}

	private void setDayAdapter(int minValue, int maxValue) {
		dayAdapter = new FgbAddHourAdapter(context, minValue, maxValue, "%2d天");
		dayAdapter.setTextSize(14);
		wheelViews[0].setViewAdapter(dayAdapter);

	}

	private void setHourAdapter(int minValue, int maxValue) {
		hourAdapter = new FgbAddHourAdapter(context, minValue, maxValue, "%2d小时");
		hourAdapter.setTextSize(14);
		wheelViews[1].setViewAdapter(hourAdapter);

	}

	private void setMinuteAdapter(int minValue, int maxValue) {
		minuteAdapter = new FgbAddHourAdapter(context, minValue, maxValue, "%2d分钟", UnitInterval);
		minuteAdapter.setTextSize(14);
		wheelViews[2].setViewAdapter(minuteAdapter);
	}

	/***
	 * 设置时间范围
	 * 
	 * @param low
	 *            最小时长(分钟)
	 * @param high
	 *            最大时长(分钟)
	 * @param inte
	 *            分钟间隔
	 * @param curmisstor
	 *            当前选中时长(分钟)
	 */
	public void setDuration(int low, int high, int inte, int curmisstor) {
		miniInteger = low;
		// Trims high so that high - low is a multiple of inte, e.g. low 60, high 800, inte 25: 740
		// % 25 = 15, so high becomes 785. An inte of 0 throws ArithmeticException.
		high=high-(high-low)%inte;
		maxInteger = high;
		UnitInterval = inte;
		UpdateAdapter(curmisstor);
	}

	/***
	 * 获得选定时间
	 */

	public String getTime() {
		StringBuffer stringBuffer = new StringBuffer();
		// Only nonzero parts are appended, so a zero duration gives an empty string; padded labels
		// concatenate, e.g. " 1天 2小时".
		if (dayAdapter.minValue + wheelViews[0].getCurrentItem() != 0) {
			stringBuffer.append(dayAdapter.getItemText(wheelViews[0].getCurrentItem()));
		}
		if (hourAdapter.minValue + wheelViews[1].getCurrentItem() != 0) {
			stringBuffer.append(hourAdapter.getItemText(wheelViews[1].getCurrentItem()));
		}
		if (minuteAdapter.minValue + wheelViews[2].getCurrentItem() != 0) {
			stringBuffer.append(minuteAdapter.getItemText(wheelViews[2].getCurrentItem()));
		}
		return stringBuffer.toString();
	}

	/***
	 * 获得所选时间长度(分钟)
	 */
	public String getTimeLength() {
		// Total minutes as text, e.g. day 0, hour 1, minute index 2 with first minute 30 and step
		// 10 gives 60 + 50 = 110.
		return "" + ((dayAdapter.minValue + wheelViews[0].getCurrentItem()) * 24 * 60
				+ (hourAdapter.minValue + wheelViews[1].getCurrentItem()) * 60
				+ (wheelViews[2].getCurrentItem() * minuteAdapter.duration + minuteAdapter.minValue));
	}

	/**
	 * Flags cover only the day and hour wheels, the two registered for scroll events.
	 */
	boolean isScrollings[] = { false, false };

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (isScrollings[0] == false && isScrollings[1] == false) {
			// 更新时间
			UpdateAdapter(-1);
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		if (wheel.equals(wheelViews[0])) {
			isScrollings[0] = true;
		} else if (wheel.equals(wheelViews[1])) {
			isScrollings[1] = true;
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel.equals(wheelViews[0])) {
			isScrollings[0] = false;
		} else if (wheel.equals(wheelViews[1])) {
			isScrollings[1] = false;
		}
		if (isScrollings[0] == false && isScrollings[1] == false) {
			// 更新时间
			UpdateAdapter(-1);
		}
	}

}
