/*
 * Shows four wheels that pick an opening start time and end time, each as an hour and a minute,
 * and reads or writes them as "HH:mm" strings. InitView inflates the layout, registers this view
 * for change and scroll events on every wheel, then builds adapters for both pairs. Each later
 * change or finished scroll rebuilds a pair's adapters only while neither wheel of that pair is
 * mid-scroll, tracked in isScrollings. Minute wheels move in steps of UnitInterval, so a minute
 * index times that step gives the minute.
 */
package com.veltavia.time.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.view.ChooseOpeningTimeHourAdapter;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class ChooseOpeningTimeView extends LinearLayout implements OnWheelChangedListener,
		OnWheelScrollListener {

	/**
	 * A new adapter replaces each of these on every update; the hour adapters' minValue is read
	 * back to turn a wheel index into an hour.
	 */
	ChooseOpeningTimeHourAdapter startHouradapter, startMiniAdapter, endHouradapter, endMiniAdapter;

	private WheelView wheelViews[];
	private Context context;

	/**
	 * Minute step; setTime divides by it and getStartMinute/getEndMinute multiply by it, so it
	 * must not be zero.
	 */
	int UnitInterval = 10;// 默认间隔时间

	public ChooseOpeningTimeView(Context context) {
		super(context);
		InitView(context);
	}

	public ChooseOpeningTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitView(context);
	}

	/***
	 * 初始化自定义控件
	 */
	private void InitView(Context context) {
		this.context = context;
		// Inflated without a parent and then added so that it fills this layout; the findViewById
		// calls below search the inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.view_choose_opening_timer, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wheelViews = new WheelView[4];
		wheelViews[0] = (WheelView) findViewById(R.id.start_hour);
		wheelViews[1] = (WheelView) findViewById(R.id.start_minute);
		wheelViews[2] = (WheelView) findViewById(R.id.end_hour);
		wheelViews[3] = (WheelView) findViewById(R.id.end_minute);

		wheelViews[0].addChangingListener(this);
		wheelViews[1].addChangingListener(this);
		wheelViews[2].addChangingListener(this);
		wheelViews[3].addChangingListener(this);

		wheelViews[0].addScrollingListener(this);
		wheelViews[1].addScrollingListener(this);
		wheelViews[2].addScrollingListener(this);
		wheelViews[3].addScrollingListener(this);
		//开始时间
		UpdateStartAdapter();
		//结束时间
		UpdateEndAdapter();
		
	}

	/***
	 * 更新结束时间的小时、分钟列表
	 */
	private void UpdateEndAdapter() {
		// Rebuilds the end pair from the current indexes, restoring an hour index in 0..23 and a
		// minute index in 0..50, or 0 when an index falls outside. On the first call from InitView
		// the adapter is still null, so the offset is 0.
		int minDays = 0;
		if (endHouradapter != null) {
			minDays = endHouradapter.minValue;
		}

		int iHour = minDays + wheelViews[2].getCurrentItem();
		if (iHour >= 0 && iHour <= 23) {
			setEndHourAdapter(0, 23, iHour - 0);
		} else {
			setEndHourAdapter(0, 23, 0);
		}

		
		int iMini = minDays + wheelViews[3].getCurrentItem();
		if (iMini >= 0 && iMini <= 50) {
			setEndMiniAdapter(0, 50, iMini - 0);
		} else {
			setEndMiniAdapter(0, 50, 0);
		}

	}
	
	/**
	 * Same rebuild as UpdateEndAdapter for the start pair.
	 */
	private void UpdateStartAdapter() {
		int minDays = 0;
		if (startHouradapter != null) {
			minDays = startHouradapter.minValue;
		}

		int iHour = minDays + wheelViews[0].getCurrentItem();
		if (iHour >= 0 && iHour <= 23) {
			setStartHourAdapter(0, 23, iHour - 0);
		} else {
			setStartHourAdapter(0, 23, 0);
		}

		// The hour wheel is positioned first because setStartMiniAdapter passes that hour index to
		// the minute adapter.
		int iMini = minDays + wheelViews[1].getCurrentItem();
		if (iMini >= 0 && iMini <= 50) {
			setStartMiniAdapter(0, 50, iMini - 0);
		} else {
			setStartMiniAdapter(0, 50, 0);
		}

	}

	private void setStartHourAdapter(int minValue, int maxValue, int curItem) {
		// "%2d" pads to width two with a space, so hour 9 shows as " 9点".
		startHouradapter = new ChooseOpeningTimeHourAdapter(context, minValue, maxValue, "%2d点");
		startHouradapter.setType(0);
		startHouradapter.setTextSize(14);
		wheelViews[0].setViewAdapter(startHouradapter);
		wheelViews[0].setCurrentItem(curItem);
	}

	private void setEndHourAdapter(int minValue, int maxValue, int curItem) {
		endHouradapter = new ChooseOpeningTimeHourAdapter(context, minValue, maxValue, "%2d点");
		endHouradapter.setType(0);
		endHouradapter.setTextSize(14);
		wheelViews[2].setViewAdapter(endHouradapter);
		wheelViews[2].setCurrentItem(curItem);
	}

	private void setStartMiniAdapter(int minValue, int maxValue, int curItem) {
		startMiniAdapter = new ChooseOpeningTimeHourAdapter(context, minValue, maxValue, "%2d分",
				UnitInterval);
		startMiniAdapter.setType(1);
		startMiniAdapter.setTextSize(14);
		// Reads the hour wheel, so this must run after the hour wheel has its position.
		startMiniAdapter.setHourCurrentItem(wheelViews[0].getCurrentItem());
		startMiniAdapter.setMinMinute(0);
		wheelViews[1].setViewAdapter(startMiniAdapter);
		wheelViews[1].setCurrentItem(curItem);
	}

	private void setEndMiniAdapter(int minValue, int maxValue, int curItem) {
		endMiniAdapter = new ChooseOpeningTimeHourAdapter(context, minValue, maxValue, "%2d分",
				UnitInterval);
		endMiniAdapter.setType(1);
		endMiniAdapter.setTextSize(14);
		endMiniAdapter.setHourCurrentItem(wheelViews[2].getCurrentItem());
		endMiniAdapter.setMinMinute(0);
		wheelViews[3].setViewAdapter(endMiniAdapter);
		wheelViews[3].setCurrentItem(curItem);
	}

	/**
	 * One flag per wheel in wheelViews order, true from scroll start until scroll finish.
	 */
	boolean isScrollings[] = { false, false, false, false };

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// The wheel is matched by equals against the stored array; a wheel not in the array leaves
		// every flag unchanged.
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
		}
		// Checked after every finish, including one from an end wheel, so the start pair is
		// rebuilt whenever both start wheels are idle.
		if (isScrollings[0] == false && isScrollings[1] == false) {
			// 更新时间开始
			UpdateStartAdapter();
		}
		if (wheel.equals(wheelViews[2])) {
			isScrollings[2] = false;
		} else if (wheel.equals(wheelViews[3])) {
			isScrollings[3] = false;
		}
		if (isScrollings[2] == false && isScrollings[3] == false) {
			// 更新时间结束
			UpdateEndAdapter();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// While a pair is being dragged no rebuild happens here; onScrollingFinished performs it
		// once the drag ends.
		if (isScrollings[0] == false && isScrollings[1] == false) {
			// 更新时间开始
			UpdateStartAdapter();
		}
		if (isScrollings[2] == false && isScrollings[3] == false) {
			// 更新时间结束
			UpdateEndAdapter();
		}
	}

	/***
	 * 返回开始时间 格式(xx:xx)
	 */
	public String getStartTime() {
		StringBuffer stringBuffer = new StringBuffer();
		// Zero-pads both parts, e.g. hour 7 and minute 30 give "07:30".
		int hour = startHouradapter.minValue + wheelViews[0].getCurrentItem();
		stringBuffer.append(hour >= 10 ? hour + "" : "0" + hour).append(":");
		int minuts = getStartMinute();
		stringBuffer.append(minuts >= 10 ? minuts + "" : "0" + minuts);
		return stringBuffer.toString();
	}

	/***
	 * 返回结束时间 格式(xx:xx)
	 */
	public String getEndTime() {
		StringBuffer stringBuffer = new StringBuffer();
		// The offset comes from the start hour adapter; both hour adapters are built with minValue
		// 0, so the hour equals the end wheel index.
		int hour = startHouradapter.minValue + wheelViews[2].getCurrentItem();
		stringBuffer.append(hour >= 10 ? hour + "" : "0" + hour).append(":");
		int minuts =getEndMinute();
		stringBuffer.append(minuts >= 10 ? minuts + "" : "0" + minuts);
		return stringBuffer.toString();
	}

	/**
	 * 获得开始时间分钟
	 */
	private int getStartMinute() {
		// Index times step, wrapped at 60; with step 10, index 3 gives 30 and index 6 gives 0.
		return (0 + wheelViews[1].getCurrentItem() * UnitInterval) % 60;
	}

	/**
	 * 获得结束时间分钟
	 */
	private int getEndMinute() {
		// 分钟
		return (0 + wheelViews[3].getCurrentItem() * UnitInterval) % 60;
	}

	/***
	 * 设置时间
	 * 
	 * @param startTime
	 *            开始
	 * @param endTime
	 *            结束
	 */
	public void setTime(String startTime, String endTime) {
		// Nothing changes unless both strings are non-empty. Each string is split on ":"; the hour
		// goes in directly as an index and the minute is divided by UnitInterval, rounding down,
		// so "08:35" selects hour index 8 and minute index 3 (30). A non-numeric part throws
		// NumberFormatException, which is caught and printed, and start wheels already moved keep
		// their new position.
		if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
			try {
				String[] startTimes = startTime.split(":");
				if (startTimes != null && startTimes.length>1) {
					int hour = Integer.parseInt(startTimes[0]);
					int mini = Integer.parseInt(startTimes[1]);
					wheelViews[0].setCurrentItem(hour);
					wheelViews[1].setCurrentItem(mini / UnitInterval);
				}

				String[] endTimes = endTime.split(":");
				if (endTimes != null && endTimes.length>1) {
					int hour = Integer.parseInt(endTimes[0]);
					int mini = Integer.parseInt(endTimes[1]);
					wheelViews[2].setCurrentItem(hour);
					wheelViews[3].setCurrentItem(mini / UnitInterval);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
