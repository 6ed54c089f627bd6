/*
 * A header view for the main screen that inflates its own layout and fills it from settings held
 * by the application object: today's date and weekday, an online-time message, today's order count
 * and money, the avatar, a crown badge and an off-work panel. Two tab buttons switch a shared
 * frame between the user panel and the milestone panel. Each switch plays a layout animation, and
 * the tab buttons' enabled state is set again when that animation ends. Clicks open other
 * activities or start a location request whose callbacks re-enable the refresh button. The host
 * receives a refresh flag through OnTopViewCallback and must call onDestory to release resources.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.FragmentFirst;
import com.alvirel.activity.newres.MarqueeTextView;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.OfflineNavActivity;
import com.milanix.beltanex.worker.activity.SelfInfoActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetLocation;

import finals.XLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainVioceTopView extends LinearLayout implements View.OnClickListener {

	private Activity mActivity;

	MarqueeTextView TxtLocation;
	TextView online_time;
	XLinearLayout ll_user;
	TextView today_time;

	FrameLayout fl_user_custom;

	View ll_btn, btn_personal_info, btn_consum_panel;
	View RefreshLocation;

	/**
	 * Seconds the milestone panel stays up in showMilepost, which multiplies by 1000, so 3 gives a
	 * 3000 ms delay.
	 */
	int showTime = 3;

	View img_crown;
	CircleTextView user_head;

	MainMilepostNewView custom_view;

	View head_panel, myLocationView, no_working_img, no_working;
	TextView no_working_text;

	private BaseApplication mApp;

	FragmentFirst mFragmentFirst;

	/**
	 * Shared by resetLayoutAnimation, which replaces it only for types 0 and 1.
	 */
	Animation animation = null;

	/**
	 * Holds the latest location request so StopRequestLocation can stop it; each RequestLocation
	 * call replaces the reference.
	 */
	NetConnectionGetLocation netConnectionGetLocation;

	FImageLoader fimageLoader = null;

	TextView today_order_count;
	TextView today_money_count;

	/**
	 * 当前的背景图片地址
	 */
	String DriverHeadAreaBackGroundImgUrl = "";

	public MainVioceTopView(Context context) {
		this(context, null);
	}

	public MainVioceTopView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated with a null root, so width MATCH_PARENT and height WRAP_CONTENT
		// must be given here when it is added.
		removeAllViews();
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_main_voice_top, null);
		addView(view, new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

		// In the layout editor, stop after inflating: the context need not be an Activity there,
		// and the application object is not looked up.
		if (isInEditMode()) {
			return;
		}

		// Throws ClassCastException unless the view is created with an Activity context.
		mActivity = (Activity) context;
		mApp = Utility.getBaseApplication(getContext());

		today_time = (TextView) view.findViewById(R.id.today_time);
		online_time = (TextView) view.findViewById(R.id.online_time);

		fl_user_custom = (FrameLayout) view.findViewById(R.id.fl_user_custom);

		ll_btn = view.findViewById(R.id.ll_btn);

		btn_personal_info = view.findViewById(R.id.btn_personal_info);
		// Starts with the personal info tab selected, matching step 0 in setStep.
		btn_personal_info.setSelected(true);
		btn_personal_info.setOnClickListener(this);

		btn_consum_panel = view.findViewById(R.id.btn_consum_panel);
		btn_consum_panel.setOnClickListener(this);

		ll_user = (XLinearLayout) view.findViewById(R.id.ll_user);
		ll_user.setOnClickListener(this);

		head_panel = view.findViewById(R.id.head_panel);
		no_working_text = (TextView) view.findViewById(R.id.no_working_text);
		no_working_img = view.findViewById(R.id.no_working_img);

		today_order_count = (TextView) view.findViewById(R.id.today_order_count);
		today_money_count = (TextView) view.findViewById(R.id.today_money_count);

		img_crown = view.findViewById(R.id.img_crown);
		user_head = (CircleTextView) view.findViewById(R.id.user_head);

		user_head.setOnClickListener(this);

		myLocationView = view.findViewById(R.id.my_location);
		myLocationView.setOnClickListener(this);

		TxtLocation = (MarqueeTextView) view.findViewById(R.id.myself_location);
		RefreshLocation = view.findViewById(R.id.refresh_location);
		RefreshLocation.setOnClickListener(this);

		no_working = view.findViewById(R.id.no_working);
		custom_view = (MainMilepostNewView) view.findViewById(R.id.custom_view);
	}

	public void UpdateData() {

		// With the milestone switch at 1 the date line is hidden.
		if (mApp.getBaseUserInfoConfig().getMileStoneSwitch() == 1) {
			today_time.setVisibility(View.GONE);
		} else {
			today_time.setVisibility(View.VISIBLE);
			// Joins the date and weekday with one space, as getTime then getWeekOfDate return
			// them.
			StringBuffer uParam = new StringBuffer();
			uParam.append(getTime()).append(" ");
			uParam.append(getWeekOfDate());
			today_time.setText(uParam.toString());
		}

		String uVioceOrderMessage = mApp.getBaseAppConfig().getOnlineTime();
		if (!TextUtils.isEmpty(uVioceOrderMessage)) {
			online_time.setVisibility(View.VISIBLE);
			// Parsed as HTML, so the configured message may carry markup.
			online_time.setText(Html.fromHtml(uVioceOrderMessage));
		} else {
			online_time.setVisibility(View.GONE);

		}

		UpdateTodayMoney();

		changeHead();

		// The crown shows only for driver type 4.
		if (mApp.getBaseAppConfig().getDriverType() != 4) {
			img_crown.setVisibility(View.GONE);
		} else {
			img_crown.setVisibility(View.VISIBLE);
		}

		UpdateNoWorkBg();
	}

	public void UpdateTodayMoney() {
		// Concatenating with an empty string turns the configured values into text.
		today_order_count.setText("" + mApp.getBaseAppConfig().getTodayFinishNum());
		today_money_count.setText("" + mApp.getBaseAppConfig().getTotalFinishMoney());
	}

	public void changeHead() {
		String uHeadUrl = mApp.getBaseAppConfig().getDriverFace();
		// A null or empty URL falls back to the bundled default head image; otherwise the lazily
		// created loader fetches it.
		if (TextUtils.isEmpty(uHeadUrl)) {
			user_head.setImageResource(R.drawable.f_new_user_head);
		} else {
			getFimageLoader().display(user_head,
					mApp.getBaseAppConfig().getDriverFace());
		}
	}

	public void refreshCustomView(String ms) {
		if (custom_view != null) {
			custom_view.RefreshPanel(ms);
		}
	}

	public void setWorkState(int isOpen, boolean fresh) {
		// Any value other than 0 takes the on-work branch below.
		if (isOpen == 0) {// 下工
			if (mApp.getBaseUserInfoConfig().getMileStoneSwitch() == 1) {
				no_working.setVisibility(View.VISIBLE);
				head_panel.setVisibility(View.GONE);
			} else {
				head_panel.setVisibility(View.VISIBLE);
				no_working.setVisibility(View.GONE);
			}
			// Off work: the user panel is forced back, tabs are hidden, the personal tab is
			// selected and the host is told refreshing may resume.
			ll_user.setVisibility(View.VISIBLE);
			ll_btn.setVisibility(View.GONE);

			custom_view.setVisibility(View.INVISIBLE);

			btn_personal_info.setSelected(true);
			btn_consum_panel.setSelected(false);

			if (mCallback != null) {
				mCallback.setRefreshState(true);
			}
		} else {
			// 接单
			if (fresh && mApp.getBaseUserInfoConfig().getMileStoneSwitch() == 1
					&& mCallback != null) {
				mCallback.setRefreshState(true);
			}

			head_panel.setVisibility(View.VISIBLE);
			no_working.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the milestone panel for showTime seconds with both tabs disabled, then a runnable
	 * posted on head_panel returns to the user panel. It plays the left-in animation, whose end
	 * re-enables the tabs via setBtnClick(0).
	 */
	private void showMilepost() {
		setStep(1);
		setBtnClick(2);
		ll_user.setVisibility(View.INVISIBLE);
		custom_view.setVisibility(View.VISIBLE);
		custom_view.showTitle();
		head_panel.postDelayed(new Runnable() {
			@Override
			public void run() {
				setStep(0);
				resetLayoutAnimation(0);
				ll_user.setVisibility(View.VISIBLE);
				custom_view.setVisibility(View.INVISIBLE);
				if (mCallback != null) {
					mCallback.setRefreshState(true);
				}
			}
		}, showTime * 1000);
	}

	/**
	 * The tab for the panel on screen is disabled: 0 disables personal info and enables the other
	 * tab. 2 disables both, and any other value, such as 1, does the reverse of 0.
	 */
	private void setBtnClick(int type) {
		if (type == 0) {// 自己信息
			btn_consum_panel.setEnabled(true);
			btn_personal_info.setEnabled(false);
		} else if (type == 2) {// 里程碑
			btn_consum_panel.setEnabled(false);
			btn_personal_info.setEnabled(false);
		} else {
			btn_consum_panel.setEnabled(false);
			btn_personal_info.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields; a click on ll_user is consumed
		// without action.
		if (v.equals(RefreshLocation)) {
			RequestLocation();
		} else if (v.equals(myLocationView)) {
			// Without a network connection a toast is shown and the navigation screen is not
			// opened.
			if (!DeviceUtils.isHasNetWork(mActivity)) {
				Utility.toastGolbalMsg(mActivity, R.string.app_nonetwork);
				return;
			}
			Utility.statistics(mActivity, FragmentFirst.class.getSimpleName(),
					OfflineNavActivity.class.getSimpleName(), "ToOfflineNavActivity");
			Intent serIntent = new Intent(mActivity, OfflineNavActivity.class);
			serIntent.putExtra("Action", 1);
			mActivity.startActivity(serIntent);
		} else if (v.equals(btn_personal_info)) {
			// setBtnClick(0) runs now and again when the left-in animation ends.
			setStep(0);
			resetLayoutAnimation(0);
			setBtnClick(0);
			ll_user.setVisibility(View.VISIBLE);
			custom_view.setVisibility(View.INVISIBLE);
			if (mCallback != null) {
				mCallback.setRefreshState(true);
			}
		} else if (v.equals(btn_consum_panel)) {
			// While the milestone panel is shown the host is told to stop refreshing; returning to
			// the user panel sends true again.
			setStep(1);
			resetLayoutAnimation(1);
			setBtnClick(1);
			custom_view.setVisibility(View.VISIBLE);
			ll_user.setVisibility(View.INVISIBLE);
			custom_view.showTitle();
			custom_view.scrollToCurrent();
			if (mCallback != null) {
				mCallback.setRefreshState(false);
			}
		} else if (v.equals(user_head)) {
			Utility.statistics(mActivity, FragmentFirst.class.getSimpleName(),
					SelfInfoActivity.class.getSimpleName(), "ToMySelf");
			Intent uIntent = new Intent(mActivity, SelfInfoActivity.class);
			// Request code 1 delivers the result to the hosting activity's onActivityResult.
			mActivity.startActivityForResult(uIntent, 1);
		} else if (v.equals(ll_user)) {
			return;
		}
	}

	private void RequestLocation() {
		// The refresh button stays disabled and selected until one of the three callbacks below
		// resets it.
		RefreshLocation.setEnabled(false);
		RefreshLocation.setSelected(true);
		NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object result, BaseNetConnection.ResponseCode rc) {
				if (RefreshLocation != null) {
					RefreshLocation.setSelected(false);
					RefreshLocation.setEnabled(true);
				}

				// On success the location is uploaded and its address, read from the application's
				// location bean, is shown in a toast. FragmentFirst is notified if one was set.
				mApp.getBaseApplicationFunction().UploadLocation();

				Utility.toastGolbalMsg(mActivity, "定位成功 " + "当前位置"
						+ mApp.getLocationBean().getAddress());

				if (mFragmentFirst != null) {
					mFragmentFirst.setLocation();
				}
			}

			@Override
			public void onFailure(Object result, BaseNetConnection.ResponseCode rc) {
				if (RefreshLocation != null) {
					RefreshLocation.setSelected(false);
					RefreshLocation.setEnabled(true);
				}
				// The failure toast uses the message carried by the response code.
				Utility.toastGolbalMsg(mActivity, rc.getMessage());
			}

			@Override
			public void onCanceled(Object result) {
				if (RefreshLocation != null) {
					RefreshLocation.setSelected(false);
					RefreshLocation.setEnabled(true);
				}
			}
		};
		netConnectionGetLocation = new NetConnectionGetLocation(mActivity,
				callback);
		netConnectionGetLocation.execute("");
	}

	/**
	 * Does nothing when no request is pending; the reference is dropped after stopping.
	 */
	private void StopRequestLocation() {
		if (netConnectionGetLocation != null) {
			netConnectionGetLocation.StopThread();
			netConnectionGetLocation = null;
		}
	}

	/**
	 * Type 0 loads the left-in animation at 300 ms and type 1 the right-in one at 250 ms. Other
	 * values reuse the last loaded animation, so the first call must pass 0 or 1.
	 */
	private void resetLayoutAnimation(final int animaition_type) {

		if (animaition_type == 0) {// ==0代表自己信息在第一页
			animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.in_from_left);
			animation.setDuration(300);// 设置动画时间
		} else if (animaition_type == 1) {
			animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.in_from_right);
			animation.setDuration(250);// 设置动画时间
		}

		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Captured as final so the listener can reapply the button state for the same type
				// after the slide finishes.
				setBtnClick(animaition_type);
			}
		};

		animation.setInterpolator(new LinearInterpolator());// 设置插值器
		animation.setAnimationListener(al);
		LayoutAnimationController controller = new LayoutAnimationController(
				animation);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);// 设置控件显示的顺序
		// The controller animates the frame's children in normal order, and startLayoutAnimation
		// replays it immediately.
		fl_user_custom.setLayoutAnimation(controller);
		fl_user_custom.startLayoutAnimation();
	}

	/**
	 * Only 0 and 1 change the selection; any other value leaves both tabs as they were.
	 */
	private void setStep(int which) {
		if (which == 0) {
			btn_personal_info.setSelected(true);
			btn_consum_panel.setSelected(false);
		} else if (which == 1) {
			btn_personal_info.setSelected(false);
			btn_consum_panel.setSelected(true);
		}
	}

	/**
	 * Created on first use, and again after onDestory has cleared it.
	 */
	public FImageLoader getFimageLoader() {
		if (fimageLoader == null) {
			fimageLoader = new FImageLoader(mActivity);
		}
		return fimageLoader;
	}

	public void setFragmentFirst(FragmentFirst mFragmentFirst) {
		this.mFragmentFirst = mFragmentFirst;
	}

	public void setLocation() {
		String uAddress = mApp.getLocationBean().getAddress();
		// A null or empty address shows a fixed placeholder text.
		if (TextUtils.isEmpty(uAddress)) {
			TxtLocation.setText("未知区域");
		} else {
			StringBuilder builder = new StringBuilder();
			// With effects on (value 1), longitude and latitude come first, e.g. 116.4 and 39.9
			// give "坐标(116.4，39.9)" followed by the address.
			if (mApp.getBaseAppConfig().getIsEffectsOpen() == 1) {
				builder.append("坐标(");
				builder.append(mApp.getLocationBean().getLongitude());
				builder.append("，");
				builder.append(mApp.getLocationBean().getLatitude());
				builder.append(")");
			}
			builder.append(uAddress);
			TxtLocation.setText(builder.toString());
		}
	}

	private void UpdateNoWorkBg() {
		// The hint text shows only when non-empty.
		if (!TextUtils.isEmpty(mApp.getBaseUserInfoConfig()
				.getDriverHeadAreaBackGroudHint())) {
			no_working_text.setText(mApp.getBaseUserInfoConfig()
					.getDriverHeadAreaBackGroudHint());
			no_working_text.setVisibility(View.VISIBLE);
		} else {
			no_working_text.setVisibility(View.GONE);
		}

		// The image is reloaded only when the URL is non-empty and differs from the one loaded
		// last. An empty URL keeps the previous image.
		if (!TextUtils.isEmpty(mApp.getBaseUserInfoConfig()
				.getDriverHeadAreaBackGroudImgUrl())
				&& !TextUtils.equals(mApp.getBaseUserInfoConfig()
						.getDriverHeadAreaBackGroudImgUrl(),
						DriverHeadAreaBackGroundImgUrl)) {
			DriverHeadAreaBackGroundImgUrl = mApp.getBaseUserInfoConfig()
					.getDriverHeadAreaBackGroudImgUrl();
			getFimageLoader().display(no_working_img,
					DriverHeadAreaBackGroundImgUrl);
		}
	}

	/**
	 * 同步特效设置
	 */
	public void UpdateIsEffects() {
		// Starts or stops the location marquee to match the effects setting; 1 means on.
		if (mApp.getBaseAppConfig().getIsEffectsOpen() == 1) {
			if (TxtLocation != null) {
				TxtLocation.open();
			}
		} else {
			if (TxtLocation != null) {
				TxtLocation.close();
			}
		}
	}

	private String getTime() {
		long l = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(l);
		// The pattern zero-pads, so March 5 gives "03月05日". The fallback builds an unpadded
		// "3月5日", adding 1 because Calendar months start at 0.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		try {
			return format.format(calendar.getTime());
		} catch (Exception e) {
			return (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
		}
	}

	private String getWeekOfDate() {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
		// that starts with Sunday; e.g. Wednesday, 4, gives index 3.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek < 0) {
			dayOfWeek = 0;
		}
		return weekDaysName[dayOfWeek];
	}

	/**
	 * Receives true when the user panel is showing and false when the milestone panel takes over.
	 */
	public interface OnTopViewCallback {
		public void setRefreshState(boolean bool);
	}

	OnTopViewCallback mCallback;

	/**
	 * 销毁数据
	 */
	public void onDestory() {
		// Releases the milestone view, the marquee, the image loader and any pending location
		// request.
		if (custom_view != null) {
			custom_view.onDestory();
		}

		if (TxtLocation != null) {
			TxtLocation.onDestory();
		}

		if (fimageLoader != null) {
			fimageLoader.onDestroy();
			fimageLoader = null;
		}

		StopRequestLocation();
	}

	public OnTopViewCallback getCallback() {
		return mCallback;
	}

	/**
	 * Null is allowed; every use of the callback checks for it first.
	 */
	public void setCallback(OnTopViewCallback mCallback) {
		this.mCallback = mCallback;
	}
}
