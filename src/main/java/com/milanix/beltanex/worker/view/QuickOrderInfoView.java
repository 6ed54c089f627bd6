/*
 * Shows the summary block of an order: goods type, freight money, distance, pickup timing and a
 * readable expected finish time. UpdateData fills everything in one pass from an OrderModel. It
 * stores the model first because getSendTime reads the expected finish time from it. The
 * goods-type text and its divider line are shown or hidden together.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class QuickOrderInfoView extends LinearLayout {
	
	Context mContext;
	OrderModel mOrderModel;
	
	TextView tv_order_type;
	View trans_line;
	TextView tv_good_type;
	TextView tv_order_money;
	
	TextView tv_order_distance;
	TextView tv_get_time;
	TextView tv_get_type;
	TextView tv_send_time;

	public QuickOrderInfoView(Context context) {
		this(context, null);
	}

	public QuickOrderInfoView(Context context,
			@Nullable AttributeSet attrs) {
		super(context, attrs);
		
		InitView(context);
	}

	private void InitView(Context context) {
		this.removeAllViews();
		View view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_info, null);
		this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// Previews stop before the view lookups, which leaves mContext and the TextView fields
		// null.
		if(isInEditMode())  return;
		
		mContext = context;
		
		tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
		trans_line = view.findViewById(R.id.trans_line);
		tv_good_type = (TextView) view.findViewById(R.id.tv_good_type);
		tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);
		
		tv_order_distance = (TextView) view.findViewById(R.id.tv_order_distance);
		tv_get_time = (TextView) view.findViewById(R.id.tv_get_time);
		tv_get_type = (TextView) view.findViewById(R.id.tv_get_type);
		tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);
	}

	public void UpdateData(OrderModel orderModel){
		if(orderModel == null) return;
		mOrderModel = orderModel;
		
		setGoodType(tv_good_type, trans_line, orderModel.getGoodsType());
		
		// The freight amount is wrapped in braces, so 12.5 becomes "¥{12.5}" and getCount finds
		// one braced part. That part is drawn at 16dp in bold.
		String money = "¥{"+mOrderModel.getFreightMoney()+"}";
		int color = R.color.color_444444;
		int count = Utility.getCount(money, "{", "}");
		Utility.setFgbNewText(mContext, tv_order_money, money, count,
				DensityUtil.dip2px(mContext, 16), color, Typeface.BOLD);
		
		String mileage = mOrderModel.getDistance();

		if(!TextUtils.isEmpty(mileage)){
			// Braces carried in the distance text are removed because this view shows it as plain
			// text.
			if(mileage.indexOf("{") != -1 || mileage.indexOf("}") != -1){
				mileage = mileage.replace("{", "").replace("}", "");
			}
		}
 		tv_order_distance.setText(mileage);
 		
 		// getIsSubscribe must be non-null. Only "1" marks a scheduled pickup and shows the stored
 		// subscribe time; any other value shows a fixed hurry-up text and the immediate-pickup
 		// label.
 		if(orderModel.getIsSubscribe().equals("1")){
 			tv_get_time.setText(orderModel.getSubscribeTime());
 			tv_get_type.setText("预约取货");
 		}else{
 			tv_get_time.setText("请尽快前往");
 			tv_get_type.setText("实时取货");
 		}
 		
 		tv_send_time.setText(getSendTime());
		
	}
	
	/**
	 * Builds the expected-finish label. It is " HH:mm" on the same calendar date, the day word
	 * plus the time for one or two days ahead, and otherwise "MM-dd HH:mm". For example, a finish
	 * tomorrow at 09:30 gives a difference of about 1.4 days, so index 1 and "明天 09:30".
	 */
	private String getSendTime(){
		String[] day_array = {"今天","明天","后天"};
		// index starts at 1 and is replaced only after a successful parse. When parsing fails it
		// is never read, because isToday stays true.
		int index = 1;
		boolean isToday = true;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		GregorianCalendar cal1 = new GregorianCalendar();
		GregorianCalendar cal2 = new GregorianCalendar();
		
		try {
			final Date now = new Date(System.currentTimeMillis());
			// A missing or differently formatted finish time throws here. The catch leaves cal2 at
			// the current time and isToday true, so the label shows the current hour and minute.
			final Date date = sdf.parse(mOrderModel.getExpectedFinishTime());
			cal1.setTime(now);
			cal2.setTime(date);
			
			if(cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)
					|| cal1.get(Calendar.DAY_OF_YEAR) != cal2.get(Calendar.DAY_OF_YEAR)){
				isToday = false;
			}
			// now is moved to local midnight after cal1 has already copied it, so the difference
			// below counts from the start of today. Milliseconds are not cleared.
			now.setHours(0);
			now.setMinutes(0);
			now.setSeconds(0);
			final long time = cal2.getTimeInMillis() - now.getTime();
			// Integer division truncates toward zero, so past times get an extra minus one. For
			// example, 6 hours before today's midnight is -0.25 days, which truncates to 0 and
			// then becomes -1. Any index of 0 or below falls through to the month-day format.
			if(time<0){
				index = (int) (time / (1000 * 60 * 60 * 24)) - 1;
			}else{
				index = (int) (time / (1000 * 60 * 60 * 24));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		StringBuffer buff = new StringBuffer();
		if(isToday){
			buff.append(" "+String.format("%02d:%02d", cal2.get(Calendar.HOUR_OF_DAY),cal2.get(Calendar.MINUTE)));
		}else{
			// An index of 3 or more also uses the month-day format. For example, a finish 3 days
			// and 2 hours after today's midnight gives index 3.
			if(index > 0 && index < day_array.length){
				buff.append(day_array[index]);
				buff.append(" "+String.format("%02d:%02d", cal2.get(Calendar.HOUR_OF_DAY),cal2.get(Calendar.MINUTE)));
			}else{
				buff.append(String.format("%02d-%02d", cal2.get(Calendar.MONTH)+1,cal2.get(Calendar.DAY_OF_MONTH)));
				buff.append(" "+String.format("%02d:%02d", cal2.get(Calendar.HOUR_OF_DAY),cal2.get(Calendar.MINUTE)));
			}
		}
		return buff.toString();
	}
	
	private void setGoodType(TextView tv, View trans_line, String text){
		if(!TextUtils.isEmpty(text)){
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
			trans_line.setVisibility(View.VISIBLE);
		}else{
			tv.setVisibility(View.GONE);
			trans_line.setVisibility(View.GONE);
		}
	}

}
