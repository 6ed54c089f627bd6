/*
 * Day, hour and minute picker built from three wheels over a window from a minimum offset to a
 * maximum offset, both measured from one instant fixed at construction. setDuration sets the
 * window and calls UpdateAdapter, which rebuilds all three adapters from the current selections
 * and tries to keep those selections. The day and hour wheels trigger a rebuild when they change,
 * but only once neither is scrolling. getTime, getDate and getDayLeft read the selection back and
 * need UpdateAdapter to have run, because the hour adapter is null before it does.
 */
package com.alvirel.view;

import android.annotation.SuppressLint;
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
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimeView extends LinearLayout implements OnWheelChangedListener,
		OnWheelScrollListener {
	WheelView[] wheelViews;
	ArrayWheelAdapter<String> noonadapter;
	HourAdapter houradapter;
	HourAdapter miniAdapter;
	Context context;
	/**
	 * Labels for day offsets 0, 1 and 2; later offsets are built as the number followed by a
	 * days-later suffix.
	 */
	String[] noonStrings = new String[] { "今天", "明天", "后天" };
	Date currentDate;//当天凌晨时间
	Calendar mini;
	Calendar max;
	public boolean isSubscribe = true;
	int startDays = 0;
	/**
	 * Offsets in minutes from the reference instant to the earliest and latest pickable time;
	 * setDuration overwrites these defaults.
	 */
	int miniInteger = 60;
	int maxInteger = 800;
	private int mType;
	/**
	 * Reference instant; getInstance builds every calendar from it, so the window does not move
	 * while the picker stays open.
	 */
	long currentMinu = System.currentTimeMillis();
	int IsImmediatelylineUpOpen = 1;
	/**
	 * Scrolling flags for the day wheel and the hour wheel, in that order.
	 */
	boolean[] isScrollings = new boolean[] { false, false };
	/**
	 * Minute step of the minute wheel; setDuration replaces the default of 10.
	 */
	int UnitInterval=10;

	public TimeView(Context context) {
		super(context);
		InitView(context);
	}

	public TimeView(Context context, AttributeSet set) {
		super(context, set);
		InitView(context);
	}

	private void InitView(Context context) {
		this.context = context;
		currentMinu=System.currentTimeMillis();
		View contentView = LayoutInflater.from(context).inflate(
                R.layout.view_timer, null);
		addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		wheelViews = new WheelView[3];
		wheelViews[0] = (WheelView) findViewById(R.id.noon);
		wheelViews[1] = (WheelView) findViewById(R.id.hour);
		wheelViews[2] = (WheelView) findViewById(R.id.minute);
		// Only the day and hour wheels get listeners, so moving the minute wheel never rebuilds
		// the adapters.
		wheelViews[0].addChangingListener(this);
		wheelViews[1].addChangingListener(this);
		wheelViews[0].addScrollingListener(this);
		wheelViews[1].addScrollingListener(this);
		// Midnight of the reference day; getDayDuration counts day offsets from it.
		currentDate = getInstance().getTime();
		currentDate.setHours(0);
		currentDate.setMinutes(0);
		currentDate.setSeconds(0);
		mini = getInstance();
		max = getInstance();
		mini.add(Calendar.MINUTE, miniInteger);
		max.add(Calendar.MINUTE, maxInteger);
	}

	private void UpdateAdapter() {
		int temple = 0;
		// The day list runs from mini's day offset to max's day offset, inclusive; e.g. mini today
		// and max two days later gives offsets 0 to 2 and three items.
		int temp = getDayDuration(max);
		temp = temp + 1;
		startDays = getDayDuration(mini);
		String[] str = new String[temp - startDays];
		for (int i = startDays; i < temp; i++) {
			if (i < noonStrings.length) {
				str[i - startDays] = noonStrings[i];
			} else {
				str[i - startDays] = (i) + "天后";
			}
		}
		noonadapter = new ArrayWheelAdapter<String>(context, str);
		noonadapter.setTextSize(14);
		temple = wheelViews[0].getCurrentItem();
		// 重设日期滚轮前选中的日期项，分钟范围按它计算
		int dayItem = temple;
		wheelViews[0].setViewAdapter(noonadapter);
		// Keeps the earlier day choice, wrapped by modulo so it stays inside a shorter list.
		wheelViews[0].setCurrentItem(temple % noonadapter.getItemsCount());
		temp = 0;
		// On the first day the hours start at mini's hour, or one hour earlier when the immediate
		// option is on so that slot 0 becomes the immediate entry; e.g. mini 14:35 gives hours 13
		// to 23, with slot 1 being 14.
		if (wheelViews[0].getCurrentItem() == 0) {
			if(IsImmediatelylineUpOpen == 1){
				temp = mini.get(Calendar.HOUR_OF_DAY) - 1;
			}else{
				temp = mini.get(Calendar.HOUR_OF_DAY);
			}
		}
		int maximum = 23;
		// Only the last day is cut off at max's hour; every other day runs to 23.
		if(wheelViews[0].getCurrentItem() == noonadapter.getItemsCount()-1){
			maximum = max.get(Calendar.HOUR_OF_DAY);
		}
		temple = 0;
		// Turns the old hour slot back into an absolute hour and then into a slot of the new
		// range, falling back to slot 0 when that hour is no longer offered.
		if (houradapter != null) {
			temple = houradapter.minValue;
		}
		temple = wheelViews[1].getCurrentItem() + temple;
		if (temple >= temp&&temple<=maximum) {
			temple = temple - temp;
		} else {
			temple = 0;
		}
		setOurAdapter(temp, maximum, temple);
		// With the immediate entry chosen, the minute wheel gets two slots and is blanked further
		// down.
		if (wheelViews[0].getCurrentItem() == 0 && IsImmediatelylineUpOpen == 1&&wheelViews[1].getCurrentItem() == 0) {
			temp = 0;
			maximum = 1;
		} else {
			// Minute slots are counted in steps from t, which is mini's minute of the day. On the
			// first day, for the earliest real hour, start is moved to t; end is taken before that
			// move. Example with mini 14:35 and step 10: hour 15 gives slots ceil(25/10) = 3 to
			// ceil(85/10) - 1 = 8, shown as 05 to 55; hour 14 gives slots 0 to 2, shown as 35, 45
			// and 55.
			double start = (wheelViews[1].getCurrentItem() + houradapter.minValue) * 60
					+ dayItem * 24 * 60;
			double end = start + 60;
			double t = mini.get(Calendar.HOUR_OF_DAY) * 60
					+ mini.get(Calendar.MINUTE);
			if (wheelViews[0].getCurrentItem() == 0 && (wheelViews[1].getCurrentItem() == 1&&IsImmediatelylineUpOpen==1 ||wheelViews[1].getCurrentItem() == 0  )) {
				start = t;
			}
			temp = (int) Math.ceil((start - t)/(double)UnitInterval);
			maximum = (int) Math.ceil((end - t)/(double)UnitInterval) - 1;
			// In the last hour of the last day, the top slot is capped at max's minute instead of
			// the end of the hour.
			if(wheelViews[0].getCurrentItem() == noonadapter.getItemsCount()-1&&wheelViews[1].getCurrentItem()==houradapter.getItemsCount()-1){
				maximum = (int) Math.floor((start + (double)max.get(Calendar.MINUTE) - t) / (double)UnitInterval);
			}
		}
		temple = 0;
		// Remaps the old minute slot in the same way as the hour slot above.
		if (miniAdapter != null) {
			temple = miniAdapter.minValue;
		}
		temple = wheelViews[2].getCurrentItem() + temple;
		if (temple >= temp&&temple<=maximum) {
			temple = temple - temp;
		} else {
			temple = 0;
		}
		// The minute wheel is blanked only when the immediate option is on and both the day and
		// hour wheels sit on slot 0.
		boolean isEmpty = true;
		if(IsImmediatelylineUpOpen == 1){
			if(wheelViews[0].getCurrentItem() != 0 || wheelViews[1].getCurrentItem() != 0){
				isEmpty = false;
			}
		}else{
			isEmpty = false;
		}
		setMiniAdapter(temp, maximum, temple,isEmpty);
	}

	/**
	 * Counts whole days between this calendar's midnight and the reference midnight, as an
	 * absolute value; Calendar.getTime returns a new Date, so the calendar passed in is left
	 * unchanged.
	 */
	private int getDayDuration(Calendar mini) {
		Date date = mini.getTime();
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		int day = Math
				.abs((int) ((date.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24l)));
		return day;
	}

	private void setOurAdapter(int m, int mm, int position) {
		// The hour adapter's lower bound is the first hour, so slot plus minValue gives the hour
		// of the day, which getTime and getDate rely on.
		houradapter = new HourAdapter(context, m, mm, "%2d点");
		houradapter.setTextSize(14);
		houradapter.setIsImmediatelylineUpOpen(IsImmediatelylineUpOpen);
		houradapter.setDayCurrentItem(wheelViews[0].getCurrentItem());
		houradapter.setType(mType);
		wheelViews[1].setViewAdapter(houradapter);
		wheelViews[1].setCurrentItem(position);
	}

	private void setMiniAdapter(int m, int mm, int position, boolean isEmpty) {
		// Minute slots step by UnitInterval and count from mini's minute, which setMinMinute
		// supplies.
		miniAdapter = new HourAdapter(context, m, mm, "%2d分", UnitInterval);
		miniAdapter.setTextSize(14);
		miniAdapter.setDayCurrentItem(wheelViews[0].getCurrentItem());
		miniAdapter.setHourCurrentItem(wheelViews[1].getCurrentItem());
		miniAdapter.setType(mType);
		if (isEmpty) {
			miniAdapter.setItemEmpty(true);
		} else {
			miniAdapter.setItemEmpty(false);
		}
		miniAdapter.setMinMinute(mini.get(Calendar.MINUTE));
		wheelViews[2].setViewAdapter(miniAdapter);
		wheelViews[2].setCurrentItem(position);
	}

	public String getTime() {
		// When the immediate entry is chosen, returns the same type-based label as HourAdapter and
		// clears isSubscribe; otherwise it sets isSubscribe and builds the day label followed by a
		// zero-padded time such as 09:05.
		if (wheelViews[0].getCurrentItem() == 0 && wheelViews[1].getCurrentItem() == 0&& IsImmediatelylineUpOpen == 1) {
			String str = "立即下单";
			if (mType == 0||mType == 11||mType == 13) {
				str = "立即发货";
			} else if (mType == 3||mType == 12||mType == 14) {
				str = "立即取货";
			}  else if (mType == 1||mType == 5) {
				str = "立即购买";
			}else if (mType == 4) {
				str = "立即排队";
			}else if (mType == 7||mType == 8) {
				str = "立即前往";
			}else if (mType == 10||mType == 16) {
				str = "立即前往";
			}
			isSubscribe = false;
			return str;
		}
		isSubscribe = true;
		StringBuffer buffer = new StringBuffer();
		buffer.append(noonadapter.getItemText(wheelViews[0].getCurrentItem()))
				.append(" ");
		int hour = wheelViews[1].getCurrentItem() + houradapter.minValue;
		buffer.append(hour >= 10 ? hour + "" : ("0" + hour)).append(":");
		int minute = getMinute();
		buffer.append(minute >= 10 ? minute + "" : ("0" + minute));
		return buffer.toString();
	}

	@SuppressLint("SimpleDateFormat")
	public String getDayLeft() {
		// Types 4 and 7 drop the seconds; any failure while formatting leaves the result null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(mType == 4 || mType == 7){
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		String str = null;
		try {
			str = sdf.format(getDate());
		} catch (Exception e) {
		}
		return str;
	}

	public Date getDate() {
		// Adds startDays plus the day slot to the reference day, then sets the hour and minute
		// from the wheels; seconds and milliseconds stay zero from getInstance.
		Calendar dateCalendar = getInstance();
		dateCalendar.add(Calendar.DAY_OF_MONTH,
				startDays + wheelViews[0].getCurrentItem());
		dateCalendar.set(Calendar.HOUR_OF_DAY, wheelViews[1].getCurrentItem()
				+ houradapter.minValue);
		dateCalendar.set(Calendar.MINUTE, getMinute());
		return dateCalendar.getTime();
	}

	private int getMinute(){
		// Repeats UpdateAdapter's step arithmetic: the slot index plus the offset of the wheel's
		// first slot gives the number of steps from mini's minute. Example: mini 14:35, step 10,
		// hour 15, slot 0 gives 0 + ceil(25/10) = 3 steps, and (35 + 30) % 60 = 5.
		int m = mini.get(Calendar.MINUTE);
		int currentMiniute = wheelViews[2].getCurrentItem();
		int temp = (wheelViews[1].getCurrentItem() + houradapter.minValue) * 60
				+ wheelViews[0].getCurrentItem() * 24 * 60;
		int t = mini.get(Calendar.HOUR_OF_DAY) * 60
				+ mini.get(Calendar.MINUTE);
		if (wheelViews[0].getCurrentItem() == 0 && (wheelViews[1].getCurrentItem() == 1&&IsImmediatelylineUpOpen==1 ||wheelViews[1].getCurrentItem() == 0  )) {
			temp = t;
		}
		// The compound assignment narrows the double from Math.ceil back to an int.
		currentMiniute += Math.ceil((double)(temp - t)/(double)UnitInterval);
		return (m + currentMiniute*UnitInterval) % 60;
	}

	/**
	 * Must run before any read, because it is what first calls UpdateAdapter.
	 */
	public void setDuration(int mini, int max,int mType, int IsImmediatelylineUpOpen,int UnitInterval) {
		this.IsImmediatelylineUpOpen = IsImmediatelylineUpOpen;
		miniInteger = mini;
		maxInteger = max;
		this.mType = mType;
		this.UnitInterval = UnitInterval;
		Calendar minDate = this.getInstance();
		minDate.add(Calendar.MINUTE, mini);
		int minimum = minDate.get(Calendar.MINUTE);

		// Rounds mini's minute up to the next multiple of 5: 33 becomes 35, 37 becomes 40 and 30
		// stays; 56 to 59 give 60, which the lenient Calendar carries into the next hour.
		if(minimum % 10 != 0){
			if(minimum % 10 <= 5){
				minimum = minimum /10 * 10 +5;
			}else{
				minimum = minimum /10 * 10 +10;
			}
		}
		minDate.set(Calendar.MINUTE,minimum);
		this.mini = minDate;
		// Cuts the upper offset to a multiple of the step that is not above max; e.g. minute 35,
		// max 800 and step 10 give 835, floored to 830, then lowered to 800.
		int gap = (minDate.get(Calendar.MINUTE)+max)/UnitInterval * UnitInterval;
		if(gap > max){
			while(gap > max){
				gap = gap -UnitInterval;
			}
		}
		Calendar maxDate = this.getInstance();
		maxDate.add(Calendar.MINUTE, gap);
		// Floors the latest time's minute to a multiple of 10.
		maxDate.set(Calendar.MINUTE, maxDate.get(Calendar.MINUTE)/10*10);
		this.max = maxDate;
		UpdateAdapter();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// 在滚轮不在滚动时才生效
			if (isScrollings[0] || isScrollings[1]) {
			} else {
				UpdateAdapter();
			}
	}

	/**
	 * Each call returns a new calendar at the reference instant with seconds and milliseconds
	 * zeroed, so callers may shift it freely.
	 */
	public Calendar getInstance() {
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(currentMinu);
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);
		return instance;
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
		// Rebuilds once both the day and hour wheels have stopped, catching up on changes that
		// were skipped during scrolling.
		if (isScrollings[0] || isScrollings[1]) {
		} else {
			UpdateAdapter();
		}
	}

}
