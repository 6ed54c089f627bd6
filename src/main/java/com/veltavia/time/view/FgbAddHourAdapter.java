/*
 * Numeric wheel adapter whose labels step by duration instead of one: item i shows minValue + i *
 * duration, e.g. minValue 5, duration 10, index 2 shows 25.
 */
package com.veltavia.time.view;

import android.content.Context;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FgbAddHourAdapter extends NumericWheelAdapter {
	int duration = 1;

	public FgbAddHourAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, minValue, maxValue, format);
	}

	public FgbAddHourAdapter(Context context, int minValue, int maxValue, String format,
			int duration) {
		super(context, minValue, maxValue, format);
		this.duration = duration;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside the item count yield null; a null format falls back to the plain number.
		if (index >= 0 && index < getItemsCount()) {

			int value = minValue + index * duration;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}
}
