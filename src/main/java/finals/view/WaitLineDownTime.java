/*
 * A compound view that shows an order's waiting or service timer, its overtime charge and its
 * order info, all inflated from one layout. setOrderModel stores the order and maps its state and
 * send type to a display mode, which setType applies. Depending on the mode, the view shows static
 * info, a countdown run by DownTimeThread, or an elapsed-time count run by UpTimeThread. Both
 * runnables tick on one main-looper Handler and rebuild the count from
 * SystemClock.elapsedRealtime, mBaseTime and TotalTimeCount, which the start methods reset.
 * setTime draws each count and, at billing points, refreshes the charge through
 * setWaitlineMoneyAdd, sharing ruleTime with it; the owner must call onDestroy to drop pending
 * ticks.
 */
package finals.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.fragment.WaitLineStart;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.CollctionMoneyDialog;

/**
 * 等待倒计时
 */
public class WaitLineDownTime extends LinearLayout implements View.OnClickListener {

	View rootView;
	TextView waitline_tip;
	View waitline_time;
	LinearLayout time_day_ll;
	TextView time_day_01;
	LinearLayout time_hour_ll;
	TextView time_hour_01;
	LinearLayout time_minute_ll;
	TextView time_minute_01;
	LinearLayout time_second_ll;
	TextView time_second_01;
	View waitline_info;
	View order_working;
	TextView waitline_money_add;
	View order_complite;
	TextView waitline_money;
	TextView waitline_total_time;
	TextView waitline_note;
	TextView waitlineInfoTime;
	TextView help_to_pay;
	View orderNoTimeInfo;
	WaitLineAddTimeView addTimeView;
	View addTimeTipView;
	/**
	 * elapsedRealtime snapshot taken when a timer starts; each tick derives whole elapsed seconds
	 * from it, so late or skipped posts do not make the display drift.
	 */
	long mBaseTime = 0;

	private DownTimeThread downThread;
	private UpTimeThread upThread;
	/**
	 * Count from the previous countdown tick; startDownTime seeds it with the starting count.
	 */
	private int lastDownCount;

	Context context;
	BaseApplication mApp;

	WaitLineActivity waitAtivity;

	OrderModel mOrderModel;

	WaitLineStart startFragment;

	CollctionMoneyDialog mCollctionMoneyDialog;
	/**
	 * 倒计时时长
	 */
	int TotalTimeCount = 0;
	/**
	 * Billing block length in minutes, parsed by setWaitlineMoneyAdd; while it is 0 the
	 * billing-point check in setTime never fires.
	 */
	int ruleTime = 0;

	/**
	 * Assigned only in the countdown branch of setType; DownTimeThread plays reminders only when
	 * it equals 0.
	 */
	private int mType = -1;

	/**
	 * Bound to the main looper so that both timers update views on the UI thread; because they
	 * share it, each start method removes both runnables before posting one.
	 */
	Handler mHandler;

	FImageLoader fImageLoader;

	public WaitLineDownTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mHandler = new Handler(Looper.getMainLooper());
		// In the layout editor preview, stop before casting the application context and inflating.
		if (isInEditMode()) {
			return;
		}

		mApp = (BaseApplication) context.getApplicationContext();
		// Stays null when the host is not a WaitLineActivity, in which case reminders and the
		// detail reload at zero are skipped.
		if (context instanceof WaitLineActivity) {
			waitAtivity = (WaitLineActivity) context;
		}
		fImageLoader = new FImageLoader(context);
		InitView();
	}

	private void InitView() {
		try {
			// Inflated with no parent, so the root gets explicit MATCH_PARENT params below before
			// it is added.
			rootView = LayoutInflater.from(context).inflate(
					R.layout.wait_line_time, null);
			waitline_tip = (TextView) rootView.findViewById(R.id.waitline_tip);
			waitline_time = rootView.findViewById(R.id.waitline_time);
			time_day_ll = (LinearLayout) rootView.findViewById(R.id.time_day_ll);
			time_day_01 = (TextView) rootView.findViewById(R.id.time_day_01);
			time_hour_ll = (LinearLayout) rootView.findViewById(R.id.time_hour_ll);
			time_hour_01 = (TextView) rootView.findViewById(R.id.time_hour_01);
			time_minute_ll = (LinearLayout) rootView.findViewById(R.id.time_minute_ll);
			time_minute_01 = (TextView) rootView.findViewById(R.id.time_minute_01);
			time_second_ll = (LinearLayout) rootView.findViewById(R.id.time_second_ll);
			time_second_01 = (TextView) rootView.findViewById(R.id.time_second_01);
			waitline_info = rootView.findViewById(R.id.waitline_info);
			order_working = rootView.findViewById(R.id.order_working);
			waitline_money_add = (TextView) rootView
					.findViewById(R.id.waitline_money_add);
			order_complite = rootView.findViewById(R.id.order_complite);
			waitline_money = (TextView) rootView
					.findViewById(R.id.waitline_money);
			waitline_total_time = (TextView) rootView
					.findViewById(R.id.waitline_total_time);

			waitline_note = (TextView) rootView.findViewById(R.id.waitline_note);
			waitlineInfoTime = (TextView) rootView.findViewById(R.id.waitline_info_total_time);
			help_to_pay = (TextView) rootView.findViewById(R.id.help_to_pay);
			help_to_pay.setOnClickListener(this);
			orderNoTimeInfo = rootView.findViewById(R.id.bangbang_notime_info);
			addTimeView = (WaitLineAddTimeView) rootView.findViewById(R.id.add_time_view);
			addTimeTipView = rootView.findViewById(R.id.waitline_addtime_tip);

			rootView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			this.addView(rootView);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置当前状态
	 *
	 * @param type
	 *             -1：无计时的普通订单页面，0：倒计时，1：计时结束，2：延长时间正计时，
	 *             3：显示合计，5：显示服务/排队时间
	 */
	public void setType(int type, int sendtype) {
		// Each call first resets visibility to one baseline, so a branch only needs to reveal its
		// own parts.
		waitline_info.setVisibility(View.VISIBLE);
		waitlineInfoTime.setVisibility(View.GONE);
		order_working.setVisibility(View.GONE);
		order_complite.setVisibility(View.GONE);
		orderNoTimeInfo.setVisibility(View.GONE);
		help_to_pay.setVisibility(View.GONE);

		// Send types 6 and 16 share one label; every other send type gets the default label.
		if (sendtype == 6) {
			help_to_pay.setText("收取服务费用");
		} else if (sendtype == 9) {
			help_to_pay.setText("收取跑腿费用");
		} else if (sendtype == 16) {
			help_to_pay.setText("收取服务费用");
		} else {
			help_to_pay.setText("收取代排队费用");
		}

		// Type values not listed here, such as 4, get only the reset above and the special note.
		switch (type) {
			case 5: // 显示服务/排队时间
				if (sendtype == 6) {
					waitline_tip.setText("服务时间");
				} else if (sendtype == 16) {
					waitline_tip.setText("服务时间");
				} else {
					waitline_tip.setText("排队时间");
				}
				waitline_time.setSelected(true);
				// Draws all zeros as a countdown layout, so the hour group stays visible with no
				// timer running.
				setTime(0, true);
				showAddTimeView();
				showWaitlineInfoTime();
				break;
			case 0:// 倒计时剩余时间
				mType = 0;
				if(sendtype == 6) {
					waitline_tip.setText("距离服务结束时间");
				} else if (sendtype == 16) {
					waitline_tip.setText("距离服务结束时间");
				} else {
					waitline_tip.setText("剩余排队时间");
				}
				// When reached through setOrderModel, this branch runs only when the same
				// difference is positive, so the countdown starts above zero.
				startDownTime(FormatUtile.timeDifference(mOrderModel.getSubscribeEndTime(), mOrderModel.getSysTime()));
				// The collect button appears only for pay type "1" with getPayComplete() equal to
				// 0; the inner check overrides the first VISIBLE.
				if ("1".equals(mOrderModel.getPayType())) {
					help_to_pay.setVisibility(View.VISIBLE);
					if (mOrderModel.getPayComplete() == 0) {
						help_to_pay.setVisibility(View.VISIBLE);
					} else  {
						help_to_pay.setVisibility(View.GONE);
					}
				}
				showAddTimeView();
				showWaitlineInfoTime();
				break;
			case -1: // 无计时的普通订单
				waitline_info.setVisibility(View.GONE);
				orderNoTimeInfo.setVisibility(View.VISIBLE);
				setBangBangNoTimePage();
				break;
			case 1:// 计时结束
				if(sendtype == 6) {
					waitline_tip.setText("服务时间结束");
				} else if (sendtype == 16) {
					waitline_tip.setText("服务时间结束");
				} else {
					waitline_tip.setText("排队时间结束");
				}
				stopChronometer();
				if ("1".equals(mOrderModel.getPayType())) {
					help_to_pay.setVisibility(View.VISIBLE);
					if (mOrderModel.getPayComplete() == 0) {
						help_to_pay.setVisibility(View.VISIBLE);
					} else  {
						help_to_pay.setVisibility(View.GONE);
					}
				}
				showAddTimeView();
				showWaitlineInfoTime();
				break;
			case 2:// 延长时间正计时
				if (sendtype == 6) {
					waitline_tip.setText("服务延长时间");
				} else if (sendtype == 16) {
					waitline_tip.setText("服务延长时间");
				} else {
					waitline_tip.setText("排队延长等待");
				}
				order_working.setVisibility(View.VISIBLE);
				// A non-negative difference starts the count-up from that many seconds; otherwise
				// the charge is computed for 0 seconds and a static zero is drawn.
				if (FormatUtile.timeDifference(mOrderModel.getSysTime(), mOrderModel.getState9Time()) >= 0) {
					setWaitlineMoneyAdd(FormatUtile.timeDifference(mOrderModel
							.getSysTime(), mOrderModel.getState9Time()), mOrderModel
							.getCityName());
					startUpTime();
				}else{
					setWaitlineMoneyAdd(0,mOrderModel.getCityName());
					setTime(0,false);
				}
				break;
			case 3:// 显示合计
				waitline_info.setVisibility(View.GONE);
				order_complite.setVisibility(View.VISIBLE);
				setTotalMoney();
				break;
		}
		// The special note is refreshed for every type, including ones the switch does not handle.
		setSpecialNote();
	}

	private void showWaitlineInfoTime(){
		if(mOrderModel == null){
			return;
		}
		String content="· 总排队时长"+mOrderModel.getQueueTotalTime()+" ·";
		int textSize = (int) getContext().getResources().getDimension(R.dimen.content_txt_small);
		int textColor = Color.parseColor("#999999");
		Utility.setText(waitlineInfoTime,content,1,content.length()-1,textSize,textColor);
		waitlineInfoTime.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置延长时间界面
	 */
	private void showAddTimeView(){
		if(mOrderModel == null){
			return;
		}
		// The extension list is shown only when the total added time is positive; otherwise the
		// tip view takes its place.
		if(mOrderModel.getQueueTotalAddTime() > 0){
			addTimeView.setOrderId(mOrderModel.getOrderID());
			addTimeView.setVisibility(View.VISIBLE);
			addTimeTipView.setVisibility(View.GONE);
		}else{
			addTimeView.setVisibility(View.GONE);
			addTimeTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置合计
	 */
	private void setTotalMoney() {
		if(mOrderModel == null){
			return;
		}
		waitline_money.setText(mOrderModel.getQueueTotalMoney());
		// Send types 6 and 16 get their own label; every other type uses the queue label.
		if (6 == mOrderModel.getSendType() || 16 == mOrderModel.getSendType()) {
			waitline_total_time.setText("帮帮时间：" + mOrderModel.getQueueTotalTime());
		}else{
			waitline_total_time.setText("排队时间：" + mOrderModel.getQueueTotalTime());
		}
	}

	/**
	 * 设置备注栏目
	 */
	private void setSpecialNote() {
		if (mOrderModel == null) {
			return;
		}
		if (!TextUtils.isEmpty(mOrderModel.getSpecialNote())) {
			waitline_note.setText(mOrderModel.getSpecialNote());
			waitline_note.setVisibility(View.VISIBLE);
		} else {
			waitline_note.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置普通订单的等待页面
	 */
	private void setBangBangNoTimePage() {
		if (mOrderModel == null) {
			return;
		}
		final ImageView icon = (ImageView) orderNoTimeInfo.findViewById(R.id.bangbang_notime_icon);
		final TextView title = (TextView) orderNoTimeInfo.findViewById(R.id.bangbang_notime_title);
		final TextView content = (TextView) orderNoTimeInfo.findViewById(R.id.bangbang_notime_content);
		final TextView priceContent = (TextView) orderNoTimeInfo.findViewById(R.id.bangbang_price_content);
		final View priceLayout = orderNoTimeInfo.findViewById(R.id.price_ll);
		final TextView price = (TextView) orderNoTimeInfo.findViewById(R.id.price);
		String name = "";

		// The name is the text before the first full-width colon, so a note "A：B" gives "A", and a
		// note with no colon is used whole.
		try {
			if (!TextUtils.isEmpty(mOrderModel.getNote())) {
				name = mOrderModel.getNote().split("：")[0];
			}
		}catch (Exception e){
		}

		// Send type 9 replaces any name taken from the note with a fixed label.
		if(mOrderModel.getSendType() == 9){
			name = "帮我找";
		}

		if (mOrderModel.getState() == 10 || mOrderModel.getState() == 11) {// 已完成订单
			icon.setImageResource(R.drawable.icon_bangbang_complite);
			title.setVisibility(View.VISIBLE);
			title.setText("订单已完成");
			title.setTextColor(getContext().getResources().getColor(R.color.bangbang_tip_green));
			int size = (int) getContext().getResources().getDimension(R.dimen.content_text_big);
			int color = getContext().getResources().getColor(R.color.orange);
			String totalGet="";
			// Service type 3 shows the freight money; other types show the queue total, prefixed
			// with the name.
			if(mOrderModel.getServiceType() == 3){ //代购
				totalGet = "跑腿服务费：" + mOrderModel.getFreightMoney() + "元";
			}else{
				totalGet = name + "跑腿服务费收入：" + mOrderModel.getQueueTotalMoney() + "元";
			}
			// The span passed runs from just after the colon to just before the trailing 元, so it
			// covers only the amount.
			Utility.setText(content, totalGet, totalGet.indexOf("：") + 1, totalGet.length() - 1, size, color);
			if(mOrderModel.getServiceType() == 3 && mOrderModel.getGoodsMoney() != 0){
				priceContent.setVisibility(View.VISIBLE);
				String pc = "用户已支付商品费：" + Utility.formate2FString(mOrderModel.getGoodsMoney()) + "元";
				Utility.setText(priceContent, pc, pc.indexOf("：") + 1, pc.length() - 1, size, color);
			}else{
				priceContent.setVisibility(View.GONE);
			}
			priceLayout.setVisibility(View.GONE);
		}else{ // 未完成订单
			// A non-empty icon URL is loaded through the image loader; otherwise a bundled default
			// icon is used.
			if (!TextUtils.isEmpty(mOrderModel.getOrderDetailIcon())) {
				if(fImageLoader != null)
				fImageLoader.display(icon, mOrderModel.getOrderDetailIcon());
			}else{
				icon.setImageResource(R.drawable.icon_bangbang_others);
			}
			// The title appears only when a name was found and the service type is not 3.
			if (!TextUtils.isEmpty(name) && mOrderModel.getServiceType() != 3){
				title.setVisibility(View.VISIBLE);
				title.setText(name);
				title.setTextColor(getContext().getResources().getColor(R.color.bangbang_tip_black));
			}else{
				title.setVisibility(View.GONE);
			}
			int size = (int) getContext().getResources().getDimension(R.dimen.content_text_small);
			int color = getContext().getResources().getColor(R.color.bangbang_tip_gray);
			String con = "费用请根据实际情况与客户沟通协商后线下收取";
			if(mOrderModel.getServiceType() == 3){ //代购
				con = "如果客户未线上支付足额商品费用，请线下收取";
				// For service type 3, a non-zero goods amount fills the price row, formatted by
				// Utility.formate2FString.
				if(mOrderModel.getGoodsMoney() != 0){
					priceLayout.setVisibility(View.VISIBLE);
					price.setText(Utility.formate2FString(mOrderModel.getGoodsMoney()));
				}else{
					priceLayout.setVisibility(View.GONE);
				}
			}else{
				priceLayout.setVisibility(View.GONE);
			}
			Utility.setText(content,con,0,con.length(),size,color);
			priceContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 启动倒计时
	 */
	private void startDownTime(int totalCount) {
		if (mOrderModel == null) {
			return;
		}
		waitline_time.setSelected(true);
		// Seeding lastDownCount with the start means a countdown that starts at 600 or less never
		// passes the "above 600" test, so only the end reminder can play.
		TotalTimeCount = totalCount;
		lastDownCount = totalCount;
		mBaseTime = SystemClock.elapsedRealtime();
		// Draws the starting value at once, so the display is not blank during the first second.
		setTime(TotalTimeCount, true);
		if (downThread == null) {
			downThread = new DownTimeThread();
		}
		mHandler.removeCallbacks(downThread);
		mHandler.removeCallbacks(upThread);
		// The first tick comes one second later; each tick then reposts itself.
		mHandler.postDelayed(downThread, 1000);
	}

	/**
	 * 停止倒计时
	 */
	private void stopChronometer() {
		mHandler.removeCallbacks(downThread);
		mHandler.removeCallbacks(upThread);
		waitline_time.setSelected(false);
		time_hour_01.setText(0 + "");
		time_minute_01.setText(0 + "");
		time_second_01.setText(0 + "");
	}

	/**
	 * 启动正计时
	 */
	private void startUpTime() {
		waitline_time.setSelected(true);
		// For counting up, TotalTimeCount holds the seconds already spent in the extension when
		// the timer starts, and each tick adds to it.
		TotalTimeCount = FormatUtile.timeDifference(mOrderModel.getSysTime(),mOrderModel.getState9Time());
		mBaseTime = SystemClock.elapsedRealtime();
		setTime(TotalTimeCount, false);
		if (upThread == null) {
			upThread = new UpTimeThread();
		}
		mHandler.removeCallbacks(downThread);
		mHandler.removeCallbacks(upThread);
		mHandler.postDelayed(upThread, 1000);
	}

	/**
	 * 正计时
	 */
	public class UpTimeThread implements Runnable {
		@Override
		public void run() {
			// Integer division floors the value, so 2500 ms since mBaseTime counts as 2 seconds.
			int countTime = (int) ((SystemClock.elapsedRealtime() - mBaseTime) / 1000);
			// With TotalTimeCount 120 and 5 seconds elapsed, this shows 125.
			int count = TotalTimeCount + countTime;
			setTime(count, false);
			// Reposts without limit until a start method, stopChronometer or onDestroy removes it.
			mHandler.postDelayed(this, 1000);
		}
	}

	/**
	 * 设置时间
	 *
	 * @param count
	 *            时间值
	 * @param isDown
	 *            是否是倒计时
	 */
	private void setTime(int count, boolean isDown) {
		// For 90061 seconds: totalMinute 1501, totalday 1, minutes left in the day 61, hour 1,
		// minute 1, second 1.
		int totalMinute = count / 60;
		int totalday = totalMinute / (60 * 24);
		// Despite its name, day holds the minutes left within the current day, not a day count.
		int day = totalMinute % (60 * 24);
		int hour = day / 60;
		int minute = day % 60;
		int second = count % 60;
		if (totalday > 0) {
			time_day_ll.setVisibility(View.VISIBLE);
			time_day_01.setText(totalday + "");
		}else{
			time_day_ll.setVisibility(View.GONE);
		}
		time_hour_01.setText(hour + "");
		// A countdown always shows the hour group, even at zero; a count-up hides it until an hour
		// has passed.
		if (isDown) {
			time_hour_ll.setVisibility(View.VISIBLE);
		} else {
			if (hour > 0) {
				time_hour_ll.setVisibility(View.VISIBLE);
			} else {
				time_hour_ll.setVisibility(View.GONE);
			}
		}

		time_minute_01.setText(minute + "");

		time_second_01.setText(second + "");

		// For example, with ruleTime 30 and count 61, (61 − 1) % 30 is 0 and second is 1, so the
		// charge text is recomputed.
		if(ruleTime > 0 && (count - second)%ruleTime ==0 && second ==1){ //计费点
			setWaitlineMoneyAdd(count,mOrderModel.getCityName());
		}
	}

	/**
	 * 倒计时
	 */
	public class DownTimeThread implements Runnable {

		@Override
		public void run() {
			// The count is recomputed from elapsed time, so the checks below compare against the
			// previous tick's count to catch the 600 and 0 crossings even when a value is skipped.
			int countTime = (int) ((SystemClock.elapsedRealtime() - mBaseTime) / 1000);
			int count = TotalTimeCount - countTime;
			if (waitAtivity != null && mType == 0 && mOrderModel != null) {
				// 剩余10分钟及到点时播放提醒
				if (lastDownCount > 600 && count <= 600 && count > 0) {
					// Reminder kind 1 marks the ten-minute crossing.
					waitAtivity.startPlayerService(
							mOrderModel.getOrderType(),
							mOrderModel.getSendType(),
							mOrderModel.getState(),
							1);
				} else if(count <= 0){
					// The runnable is not reposted once count reaches 0, so this end reminder
					// plays once per countdown run.
					waitAtivity.startPlayerService(mOrderModel.getOrderType(),
							mOrderModel.getSendType(), mOrderModel.getState(),2);
				}
			}
			lastDownCount = count;

			// Like the reminder, this check uses count <= 0, so the tip is still set when a tick
			// lands past zero.
			if (startFragment != null && count <= 0) {
				startFragment.setTopTips("请尽快联系客户，确认是否需要继续排队");
			}

			// While time remains, the countdown keeps redrawing; at zero it stops, and the
			// activity is asked to reload the order details.
			if (count > 0) {
				setTime(count, true);
				mHandler.postDelayed(this, 1000);
			} else {
				stopChronometer();
				if (waitAtivity != null) {
					waitAtivity.getDetail(false, false);
				}
			}
		}
	}

	/**
	 * Pads a one-character value with a leading zero, so "7" becomes "07"; longer values are
	 * returned unchanged.
	 */
	public static String format(String time) {
		if (time.length() <= 1) {
			time = "0" + time;
		}
		return time;
	}

	/**
	 * 设置排队溢价
	 * @param seconds 计时秒数
	 */
	private void setWaitlineMoneyAdd(int seconds,String cityName) {
		// The rule is read from the city's price config on each call; the code below treats it as
		// "minutes per block|price per block".
		String aqueueOvertimeMoneyRule = mApp.getBaseCityConfig().getPriceRuleItem(cityName).getQueueOvertimeMoneyRule();
		// This text stays in place when there is no model, the rule is empty, or parsing fails.
		String text = "未知";
		if (mOrderModel != null && !TextUtils.isEmpty(aqueueOvertimeMoneyRule)) {
			String[] queueOvertimeMoneyRule = null;
			try {
				// The pipe is escaped because split takes a regular expression.
				queueOvertimeMoneyRule = aqueueOvertimeMoneyRule.split("\\|");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (queueOvertimeMoneyRule != null) {
				try {
					// ruleTime is assigned before the calculation, so setTime sees the new block
					// length even if the price part fails to parse.
					ruleTime = Integer.valueOf(queueOvertimeMoneyRule[0]);
					// With the rule "30|5" and 3700 seconds, the 100 seconds past two full blocks
					// add one block: 3700/60 = 61, 61/30 = 2, plus 1 is 3 blocks, giving 15元. A ruleTime
					// of 0 or a non-numeric part throws inside the try, so the text stays "未知".
					int time = seconds % (ruleTime * 60) > 0 ? (seconds / 60 / ruleTime + 1) : (seconds / 60 / ruleTime);
					// The money is the number of started blocks times the per-block price in the
					// second part of the rule.
					int money = time * Integer.valueOf(queueOvertimeMoneyRule[1]);
					text = money + "元";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		waitline_money_add.setText(text);
	}

	/**
	 * orderModel must be non-null because it is read at once; for states not listed below, only
	 * the model is stored and the view is left as it was.
	 */
	public void setOrderModel(OrderModel orderModel) {
		this.mOrderModel = orderModel;
		int sendType = orderModel.getSendType();
		int orderState = orderModel.getState();
		switch (orderState) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 41:
			case 42:
				// Because && binds tighter than ||, an untimed order is send type 6 or 16 with
				// getHelpWithTime() equal to 0, or any order of send type 8.
				if (sendType == 6 && mOrderModel.getHelpWithTime() == 0
						|| sendType == 16 && mOrderModel.getHelpWithTime() == 0
						|| sendType == 8) { //普通订单
					setType(-1, sendType);
				} else {
					setType(5, sendType);
				}
				break;
			case 6:
			case 61:
			case 62:
				// A positive remaining time starts the countdown; otherwise the view shows the
				// ended state.
				if (FormatUtile.timeDifference(mOrderModel.getSubscribeEndTime(), mOrderModel.getSysTime()) > 0) {
					setType(0, sendType);
				}else{
					setType(1, sendType);
				}
				break;
			case 9:
				setType(2, sendType);
				break;
			case 10:
			case 11:
				if (sendType == 6 && mOrderModel.getHelpWithTime() == 0
						|| sendType == 16 && mOrderModel.getHelpWithTime() == 0 || sendType == 8
						|| sendType == 9) { //普通订单
					setType(-1, sendType);
				} else {
					setType(3, sendType);
				}
				break;
		}

	}

	/**
	 * The fragment set here receives a top tip from DownTimeThread once the countdown reaches
	 * zero.
	 */
	public void setStartFragment(WaitLineStart startFragment) {
		this.startFragment = startFragment;
	}

	public void onDestroy() {
		// Removes the pending ticks of both timers; without this call, a running timer keeps
		// reposting itself every second.
		mHandler.removeCallbacksAndMessages(null);
		if(fImageLoader != null){
			fImageLoader.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the collect button is routed here.
		if (v.equals(help_to_pay)) {
			if(mCollctionMoneyDialog == null){
				// The dialog is created once, on first click, with the host activity.
				mCollctionMoneyDialog = new CollctionMoneyDialog(waitAtivity);
			}
			// The dialog data is reloaded on every click so it reflects the current model, while
			// setModel runs only when the dialog is newly shown.
			mCollctionMoneyDialog.InitData("" + mOrderModel.getPayTypeNote(),
					mOrderModel.getCollctionReceiptQRCode(),mOrderModel.getOrderID());
			if (!mCollctionMoneyDialog.isShowing()) {
				mCollctionMoneyDialog.show();
				mCollctionMoneyDialog.setModel(mOrderModel);
			}
		}
	}
}
