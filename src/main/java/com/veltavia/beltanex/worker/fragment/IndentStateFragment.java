/*
 * Shows the progress of one delivery order as three steps (pickup or purchase, delivery, done)
 * plus a cancelled view, all driven by the order's numeric state code. The host activity passes an
 * OrderModel to infor, which stores it and calls changeState. changeState maps the state code to a
 * child fragment through setStep, updates the step indicator through changeView, then calls a
 * per-state handler that writes the status text and opens the wait-fee, return-trip or item-value
 * dialogs. One MyThread runnable on the main-looper handler re-posts itself every second and draws
 * a countdown or overtime clock from TotalTimeCount and mBaseTime; while mThread is non-null, the
 * handlers do not set that countdown up again. Dialogs created here are collected in mDialogLists
 * so onDestroy and the cancelled view can dismiss them together.
 */
package com.veltavia.beltanex.worker.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.veltavia.view.IndentCalculatorTimeAndBackDialog;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.feedback.SubscaleImageActivity;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.NavLocationUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.bean.PriceRuleItem;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.CollctionMoneyDialog;
import com.milanix.beltanex.worker.view.GoodMoneyTipDialog;

import finals.view.BaseValidateCodeDialog;
import finals.view.DialogNavNew;
import finals.view.FSwipeRefreshLayout;
import finals.view.OldValidateCodeDialog;
import finals.view.ValidateCodeDialog;

import java.util.ArrayList;
import java.util.List;

public class IndentStateFragment extends Fragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set by a cast in onCreate, so attaching this fragment to any other activity type throws a
	 * ClassCastException there.
	 */
	private FgbIndentInformationActivity mActivity;
	private BaseApplication mApp;
	/** task状态 **/
	private TextView indent_state_top_tv_left, indent_state_top_tv_middle,
			indent_state_top_tv_right;

	/** 奖励金额 **/
	private TextView indent_state_reward;
	/**
	 * Step headers; onClick lets the user revisit another step only when isClickableOne or
	 * isClickableTwo allows it for the current state.
	 */
	private View state_one, state_two, state_three;
	private TextView goto_tv, get_address_tv;
	private View indent_state_speed;
	/**
	 * Main status line; the state handlers, the ticking MyThread and the step clicks all write it,
	 * so the last writer wins unless mIsSwitching holds MyThread back.
	 */
	public TextView limit_time;
	private View indent_state_close;
	private View indent_state_tipview;

	/**
	 * Pull-to-refresh container; its refresh callback is this fragment's onRefresh, which asks the
	 * activity to reload the order.
	 */
	public FSwipeRefreshLayout mFSwipeRefreshLayout;
	private FImageLoader fImageLoader;
	private Button go_on_receive_order;
	private View root, apply_back_btn, navigation_btn, wait_calculate_time_btn;
	private View indent_cancel_layout;
	private TextView indent_cancel_text;
	private DialogNavNew mDialogNav;
	/**
	 * Child fragment last chosen by setStep; the other methods test its type before calling
	 * refreshData on it.
	 */
	public Fragment mCurrentFragment;
	private IndentStateDoneFragment mDoneFragment;
    private IndentStateDoneNewFragment mDoneNewFragment;
	private FIndentStateGetFragment mGetFragment;
	private IndentStateGiveFragment mGiveFragment;

	/**
	 * Created lazily in showDialog as one of two subclasses; the choice is made once, and later
	 * calls reuse that instance.
	 */
	private BaseValidateCodeDialog dialog_code;

	View linearlayout_top, bottom_view;

	View state_one_circle, state_two_circle, state_three_circle;
	View left_line, right_line;
	View order_message;
	/**
	 * Holds the dialogs created here (the red-bag dialog is not added) so onDestroy and
	 * changeView(3) can dismiss them in one loop.
	 */
	public ArrayList<Dialog> mDialogLists;
	/** 订单消息提醒 **/
	TextView message_count_tip;
	/** 拍照单提示 **/
	View take_pic_order_tips;
	public CollctionMoneyDialog mCollctionMoneyDialog;
	private GoodMoneyTipDialog mGoodMoneyTipDialog;// 物品价值弹框提示
	public OrderModel mOrderModel;

	private View bottom_back_time_navigation;
	private IndentCalculatorTimeAndBackDialog mIndentTimeAndBackDialog;
	/**
	 * Cleared by goodsWait when a wait timer starts, and set again when state 42 or 62 stops it.
	 */
	public boolean mCanBack = true;// 能否申请返程
	/**
	 * When true, hadGetGoods removes every pending handler callback and drops mThread so initTime
	 * builds a fresh delivery countdown; it is reset to false after that use.
	 */
	public boolean mIsSaved;
	public boolean mIsDirectShow = true;

	/**
	 * Caches the host activity, the application and an image loader before any view exists;
	 * onCreateView and every handler rely on these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FgbIndentInformationActivity) getActivity();
		mApp = (BaseApplication) getActivity().getApplication();
		fImageLoader = new FImageLoader(getActivity());
	}

	/**
	 * The inflated root is kept across view recreation. On reuse it is first detached from its old
	 * parent, because a view can have only one parent. The view references are then looked up
	 * again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so nothing is attached here; the FragmentManager adds the
		// returned view itself.
		if (root == null)
			root = inflater.inflate(R.layout.fgb_indent_state, null);
		ViewParent parent = root.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(root);
		}
		initView(root);
		initData();
		return root;
	}

	/**
	 * Binds every view field and registers this fragment as the click listener and the refresh
	 * listener. It must run before any state handler, because most handlers use these fields
	 * without null checks.
	 */
	private void initView(View v) {

		indent_cancel_layout = v.findViewById(R.id.indent_cancel_layout);
		indent_cancel_text = (TextView) v.findViewById(R.id.indent_cancel_text);
		mFSwipeRefreshLayout = (FSwipeRefreshLayout) v
				.findViewById(R.id.refresh_view_layout);
		mFSwipeRefreshLayout.setOnRefreshListener(this);

		indent_state_top_tv_left = (TextView) v
				.findViewById(R.id.indent_state_top_tv_left);
		indent_state_top_tv_middle = (TextView) v
				.findViewById(R.id.indent_state_top_tv_middle);
		indent_state_top_tv_right = (TextView) v
				.findViewById(R.id.indent_state_top_tv_right);

		state_one = v.findViewById(R.id.state_one);
		state_two = v.findViewById(R.id.state_two);
		state_three = v.findViewById(R.id.state_three);
		state_one.setOnClickListener(this);
		state_two.setOnClickListener(this);
		state_three.setOnClickListener(this);

		goto_tv = (TextView) v.findViewById(R.id.goto_tv);
		get_address_tv = (TextView) v.findViewById(R.id.get_address_tv);
		indent_state_speed = v.findViewById(R.id.indent_state_speed);
		indent_state_reward = (TextView) v
				.findViewById(R.id.indent_state_reward);
		limit_time = (TextView) v.findViewById(R.id.limit_time);
		indent_state_close = v.findViewById(R.id.indent_state_close);
		indent_state_close.setOnClickListener(this);
		indent_state_tipview = v.findViewById(R.id.indent_state_tipview);
		indent_state_tipview.setOnClickListener(this);
		bottom_back_time_navigation = v
				.findViewById(R.id.bottom_back_time_navigation);
		apply_back_btn = v.findViewById(R.id.apply_back_btn);
		apply_back_btn.setOnClickListener(this);
		wait_calculate_time_btn = v.findViewById(R.id.wait_calculate_time_btn);
		wait_calculate_time_btn.setOnClickListener(this);
		navigation_btn = v.findViewById(R.id.navigation_btn);
		navigation_btn.setOnClickListener(this);
		go_on_receive_order = (Button) v.findViewById(R.id.go_on_receive_order);
		go_on_receive_order.setOnClickListener(this);

		state_one_circle = v.findViewById(R.id.state_one_circle);
		state_two_circle = v.findViewById(R.id.state_two_circle);
		state_three_circle = v.findViewById(R.id.state_three_circle);

		left_line = v.findViewById(R.id.left_line);
		right_line = v.findViewById(R.id.right_line);
		order_message = v.findViewById(R.id.order_message);
		order_message.setOnClickListener(this);
		message_count_tip = (TextView) v.findViewById(R.id.message_count_tip);
		take_pic_order_tips = v.findViewById(R.id.take_pic_order_tips);
		linearlayout_top = v.findViewById(R.id.linearlayout_top);
		bottom_view = v.findViewById(R.id.bottom_view);
	}

	/**
	 * 设置子Fragment
	 * 
	 * @param tab
	 */
	public void setStep(int tab) {
		// After recreation the FragmentManager may already hold the child fragments. Re-adopting
		// them into the typed fields lets the existing instances be reused instead of adding
		// duplicates.
		if (getChildFragmentManager().getFragments() != null) {
			List<Fragment> rFragments = getChildFragmentManager().getFragments();
			for (int i = 0; i < rFragments.size(); i++) {
				if (rFragments.get(i) instanceof FIndentStateGetFragment) {
					mGetFragment = (FIndentStateGetFragment) rFragments.get(i);
				} else if (rFragments.get(i) instanceof IndentStateGiveFragment) {
					mGiveFragment = (IndentStateGiveFragment) rFragments
							.get(i);
				} else if (rFragments.get(i) instanceof IndentStateDoneFragment) {
					mDoneFragment = (IndentStateDoneFragment) rFragments
							.get(i);
				} else if(rFragments.get(i) instanceof IndentStateDoneNewFragment){
                    mDoneNewFragment = (IndentStateDoneNewFragment) rFragments
                            .get(i);
                }
			}
		}
		// Tab 0 is pickup or purchase, 1 is delivery and 2 is done. Any other value leaves
		// mCurrentFragment unchanged and skips changeView.
		if (tab == 0) {
			if (mGetFragment == null) {
				mGetFragment = new FIndentStateGetFragment();
			}
			mCurrentFragment = mGetFragment;
			changeView(tab);
		} else if (tab == 1) {
			if (mGiveFragment == null) {
				mGiveFragment = new IndentStateGiveFragment();
			}
			mCurrentFragment = mGiveFragment;
			changeView(tab);
		} else if (tab == 2) {
            // When the user config's milestone switch is 1, the done step uses
            // IndentStateDoneNewFragment; otherwise it uses IndentStateDoneFragment. changeView(2)
            // reads the same switch to hide the header and the bottom bar.
            if(mApp.getBaseUserInfoConfig().getMileStoneSwitch() == 1){
                if (mDoneNewFragment == null) {
                    mDoneNewFragment = new IndentStateDoneNewFragment();
                }
                mCurrentFragment = mDoneNewFragment;
            }else {
                if (mDoneFragment == null) {
                    mDoneFragment = new IndentStateDoneFragment();
                }
                mCurrentFragment = mDoneFragment;
            }
			changeView(tab);
		}
		// A replace happens only when the chosen fragment is not added yet, so the repeated
		// setStep calls from changeState with the same tab cost no transaction.
		// commitAllowingStateLoss lets the swap go through even after state has been saved, and
		// any exception is only logged.
		if (!mActivity.isFinishing()) {
			if (!mCurrentFragment.isAdded()) {
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.replace(R.id.indent_state_framelayout, mCurrentFragment);
				if(!mActivity.isFinishing()){
					try {
						ft.commitAllowingStateLoss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Every step change also refreshes the unread-chat badge.
		refreshUnReadCount();
	}

	/**
	 * Creates the dialog list only once. onCreateView can run again on the kept root, and dialogs
	 * registered earlier must stay in the list.
	 */
	private void initData() {
		if (mDialogLists == null)
			mDialogLists = new ArrayList<Dialog>();
	}

	/**
	 * 刷新消息
	 */
	public void refreshUnReadCount() {
		// The badge is hidden when chat is switched off in the city config or when the order
		// source is 3.
		if (mApp != null && !mApp.getBaseCityConfig().isShowUserChat()
				|| mOrderModel.getOrderSource() == 3) {
			message_count_tip.setVisibility(View.GONE);
			return;
		}
		int unread = 0;
		// The unread count is looked up by the ordering user's chat id and stays 0 when the app or
		// the order is missing.
		if (mApp != null && mOrderModel != null) {
			unread = mApp.getBaseAppConfig().getUnReadSingleChatMessageCount(
					mOrderModel.getUserJImId());
		}
		if (null != message_count_tip) {
			if (unread > 0) {
				// Counts above 99 are capped in the text (120 reads as 99+), 1 to 99 are shown
				// exactly, and 0 hides the badge.
				if (unread > 99) {
					message_count_tip.setText("您有99+条新消息");
				} else {
					message_count_tip.setText("您有 " + unread + "条新消息");
				}
				message_count_tip.setVisibility(View.VISIBLE);
			} else {
				message_count_tip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Copied from the order in infor. It selects buy or pickup wording, the value-tip dialog and
	 * the navigation target, and values 1 and 5 are handled as purchase orders throughout.
	 */
	int sendType = 0;

	/**
	 * Phase marker: 1 heading to pickup, 2 arrived at pickup, 3 delivering, 7 at the destination
	 * or finished. MyThread reads it to choose the overtime message, and it is saved and restored
	 * with the instance state.
	 */
	public int mType;

	/**
	 * Entry point for new order data. The label and sendType change only when a different
	 * OrderModel instance arrives (reference comparison), so passing the same object again only
	 * re-runs changeState. That call is skipped while the fragment is not added, because
	 * changeState touches views.
	 */
	public synchronized void infor(OrderModel orderModel) {
		if (this.mOrderModel != orderModel) {
			this.mOrderModel = orderModel;
			sendType = mOrderModel.getSendType();
			if (sendType == 1
					|| sendType == 5
					) {
				if (null != indent_state_top_tv_left)
					indent_state_top_tv_left.setText("购买");
			} else {
				if (null != indent_state_top_tv_left)
					indent_state_top_tv_left.setText("取货");
			}
		}
		if(isAdded())
			changeState();
	}

	/**
	 * Shows a toast and stops when no order is set. Otherwise it adjusts the chat and photo-order
	 * hints, then maps the state to a step and a handler: 3, 4, 41 and 42 go to step 0; 5, 6, 7,
	 * 8, 61 and 62 to step 1; 10 and 11 to step 2; 1 and -1 show the cancelled view. Any other
	 * code only updates the hints.
	 */
	public void changeState() {

		if (mOrderModel == null) {
			Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
			return;
		}
		if (mApp != null && !mApp.getBaseCityConfig().isShowUserChat()
				|| mOrderModel.getOrderSource() == 3) {
			order_message.setVisibility(View.GONE);
			message_count_tip.setVisibility(View.GONE);
		} else {
			order_message.setVisibility(View.VISIBLE);
			message_count_tip.setVisibility(View.VISIBLE);
		}

		if (OrderModel.isPictureOrder(mOrderModel.getSendType())) {//拍照单
			if (take_pic_order_tips != null) {
				take_pic_order_tips.setVisibility(View.VISIBLE);
			}
		} else {
			if (take_pic_order_tips != null) {
				take_pic_order_tips.setVisibility(View.GONE);
			}
		}

		int state = mOrderModel.getState();
		switch (state) {
			case 3:
				setStep(0);
				sureRuningMan(3);
				break;
			case 4:
				setStep(0);
				reached(4);
				break;
			case 42:
				setStep(0);
				reached(42);
				break;
			case 41:
				setStep(0);
				goodsWait(41);
				break;
			case 5:
				setStep(1);
				hadGetGoods();
				break;
			case 61:
				setStep(1);
				goodsWait(61);
				break;
			case 6: // 到达地点
				setStep(1);
				arriveDestination(6);
				break;
			case 62:
				setStep(1);
				arriveDestination(62);
				break;
			case 7:
				setStep(1);
				backWait(7);
				break;
			case 8:
				setStep(1);
				backWait(8);
				break;
			case 11:
			case 10:// 完成
				order_message.setVisibility(View.GONE);
				message_count_tip.setVisibility(View.GONE);
				setStep(2);
				finishTask();
				break;
			case 1:
			case -1: // 取消
				order_message.setVisibility(View.GONE);
				message_count_tip.setVisibility(View.GONE);
				cancelOrder();
				break;
		}

		// For a photo order on the delivery step that is not yet past isClickableTwo (for example
		// state 5 or 61), the countdown is stopped and the status line becomes a prompt; tapping
		// indent_state_tipview then opens the order photo.
		if (mCurrentFragment instanceof IndentStateGiveFragment) {
			if (!isClickableTwo(mOrderModel.getState())) {
				// 拍照单不能切换
				if (OrderModel.isPictureOrder(mOrderModel.getSendType())) {
					myHandler.removeCallbacks(mThread);
					String str = "<b><font color='#ff8a03'>" + "点击查看订单照片"
							+ "</font></b>";
					limit_time.setText(Html.fromHtml(str));
				}
			}
		}
	}

	/**
	 * Shows the cancelled layout and removes the pending tick. mThread itself is kept.
	 */
	public void cancelOrder() {
		changeView(3);
		myHandler.removeCallbacks(mThread);
	}

	/**
	 * Bound to the main looper, so MyThread's view updates run on the UI thread whichever thread
	 * posts it.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler(Looper.getMainLooper());

	private NavLocationUtils mNavLocationUtils = null;

	/**
	 * Created on first navigation and released in onDestroy.
	 */
	NavLocationUtils getNavLocationUtils() {
		if (mNavLocationUtils == null)
			mNavLocationUtils = new NavLocationUtils(mActivity);
		return mNavLocationUtils;
	}

	private void sureRuningMan(int cancelState) {
		if (mCurrentFragment instanceof FIndentStateGetFragment) {
			((FIndentStateGetFragment) mCurrentFragment).refreshData(
					mOrderModel, mActivity);
		}
		// Sets the phase to heading to pickup. It returns early when the ticker already exists, so
		// repeated refreshes in state 3 keep the running countdown and texts; only the child
		// fragment's data is refreshed.
		mType = 1;
		if (mThread != null)
			return;
		UpdateGotoTextView();
		updateAddressTextView(mOrderModel.getStAddress(), mOrderModel.getUserStartAddress());

		// When the expected arrival time is the string "-1", no deadline applies: the address is
		// shown and no countdown is started.
		if ("-1".equals(mOrderModel.getExpectedArriveTime())) {
			return;
		}
		// Seconds left until the expected arrival, measured against the server time in the order.
		// mBaseTime anchors it to the monotonic elapsedRealtime, so MyThread's later subtraction
		// is unaffected by changes to the wall clock.
		TotalTimeCount = FormatUtile.timeDifference(
				mOrderModel.getExpectedArriveTime(), mOrderModel.getSysTime());
		mBaseTime = SystemClock.elapsedRealtime();
		// Non-appointment orders, and appointment orders that Utility.isAppointmentTimeOut does
		// not report as timed out, count down to the expected arrival. Otherwise the else branch
		// counts down to the appointment time minus the configured lead minutes.
		if ("0".equals(mOrderModel.getIsSubscribe())
				|| ("1".equals(mOrderModel.getIsSubscribe()) && !Utility
						.isAppointmentTimeOut(mOrderModel, mApp))) {
			// Minutes are rounded up. For example, 125 s gives 2 with remainder 5, so the text
			// says 3 minutes; 120 s says exactly 2. Negative values are clamped to 0.
			int temp_total_time = TotalTimeCount > 0 ? TotalTimeCount : 0;
			// Send-get orders name the pickup point and purchase types 1 and 5 name the purchase
			// point. Any other type leaves mStr_limit_time as it was.
			if (OrderModel.IsSendGet(sendType)) {
				if (temp_total_time % 60 > 0) {
					mStr_limit_time = "请在<b><font color='#ff8a02'>"
							+ (temp_total_time / 60 + 1)
							+ "分钟</font></b>内到达取货地点";
				} else {
					mStr_limit_time = "请在<b><font color='#ff8a02'>"
							+ (temp_total_time / 60)
							+ "分钟</font></b>内到达取货地点";
				}
			} else if (1 == sendType
					|| 5 == sendType) {
				if (temp_total_time % 60 > 0) {
					mStr_limit_time = "请在<b><font color='#ff8a02'>"
							+ (temp_total_time / 60 + 1)
							+ "分钟</font></b>内到达购买地点";
				} else {
					mStr_limit_time = "请在<b><font color='#ff8a02'>"
							+ (temp_total_time / 60)
							+ "分钟</font></b>内到达购买地点";
				}
			}
		} else {
			// For example, an appointment 1800 s after the server time with a 10-minute lead gives
			// 1800 - 600 = 1200 s to count.
			TotalTimeCount = FormatUtile.timeDifference(
					mOrderModel.getSubscribeTime(), mOrderModel.getSysTime())
					- mApp.getBaseSystemConfig()
							.getSubscribeOrderAheadPushTime() * 60;
			mBaseTime = SystemClock.elapsedRealtime();
			mStr_limit_time = "请于<b><font color='#ff8a02'>"
					+ FormatUtile.getOrderTime(mOrderModel.getSysTime(),
							mOrderModel.getSubscribeTime(),mApp)
					+ "</font></b>到达";
		}
		// mThread is created once and reused. Removing it before posting keeps a single pending
		// tick chain; two chains would each re-post every second and double the updates.
		if (mThread == null) {
			mThread = new MyThread();
		}
		myHandler.removeCallbacks(mThread);
		myHandler.post(mThread);
	}

	private void reached(int cancelType) {

		// Covers arrival at the pickup or purchase point (states 4 and 42, and 41 through
		// goodsWait). It removes the pending tick but keeps mThread, so a later sureRuningMan will
		// not rebuild the countdown.
		myHandler.removeCallbacks(mThread);
		UpdateGotoTextView();
		updateAddressTextView(mOrderModel.getStAddress(), mOrderModel.getUserStartAddress());

		// benshi_time4 is the time from acceptance to arrival, and benshi_time42 is how far the
		// arrival passed the expected time. A positive value adds the overtime part to the text.
		int benshi_time4 = FormatUtile.timeDifference(
				mOrderModel.getState4Time(), mOrderModel.getAccepTime());// 到达时间与抢单时间相差时间
		int benshi_time42 = FormatUtile.timeDifference(
				mOrderModel.getState4Time(), mOrderModel.getExpectedArriveTime());// 到达时间与预计到达相差时间
		initReachedText(benshi_time42, benshi_time4);

		if (mCurrentFragment instanceof FIndentStateGetFragment) {
			((FIndentStateGetFragment) mCurrentFragment).refreshData(
					mOrderModel, mActivity);
		}
		// State 42 means the pickup wait has ended: the dialog switches to its finished view,
		// stops counting, and a return trip may be requested again.
		if(cancelType == 42 && mIndentTimeAndBackDialog != null) {
			mCanBack = true;
			mIndentTimeAndBackDialog.refreshView(1);
			mIndentTimeAndBackDialog.stopCount();
		}
		// The wait-fee button appears only for send-get orders in cities with the pickup wait fee
		// switched on. mCountType 41 marks it as a pickup wait, and goodsWait later changes it to
		// 43.
		if (OrderModel.IsSendGet(sendType)
				&& getCityPriceRuleItem(mOrderModel).getOpenState5WaitMoney() == 1) {
			mCountType = 41;
			wait_calculate_time_btn.setVisibility(View.VISIBLE);
		}

		// Once the navigation dialog is closed, mDialogShowing is cleared so the value tip may
		// appear.
		if (mDialogNav != null && !mDialogNav.isShowing()) {
			mDialogShowing = false;
		}
		// The activity keeps an already-clicked flag under the order id plus "picture". When that
		// flag is "1", the value tip is suppressed.
		String is_show = "";
		if(mActivity instanceof FgbIndentInformationActivity) {
			is_show = mActivity.getAlreadyClickValue(mOrderModel.getOrderID()+"picture");
		}
		if ((1 == sendType || 5 == sendType)
				&& !mDialogShowing && !"1".equals(is_show)) {
			showGoodMoneyTip(1);
		}

		mType = 2;
	}

	/**
	 * Builds the arrival text. For example, benshi_time4 = 3725 renders 01:02:05, and
	 * benshi_time42 = 125 appends an overtime of 00:02:05. A sendType that matches neither branch
	 * gets an empty prefix.
	 */
	private void initReachedText(int benshi_time42, int benshi_time4) {
		String strFormat1 = "";
		if (OrderModel.IsSendGet(sendType)) {
			strFormat1 = "已到达取货地点，耗时 ";
		} else if (1 == sendType
				|| 5 == sendType) {
			strFormat1 = "已到达购买地点，耗时  ";
		}

		if (benshi_time42 > 0) {
			String str = strFormat1
					+ "<b><font color='#ff8a02'>"
					+ formatTime(benshi_time4)
					+ "</font></b>"
					+ "（已超时 "
					+ "<b><font color='#ff8a02'>"
					+ formatTime(benshi_time42)
					+ "</font></b>"
					+ "）";
			limit_time.setText(Html.fromHtml(str));
		} else {
			String str = strFormat1
					+ "<b><font color='#ff8a02'>"
					+ formatTime(benshi_time4)
					+ "</font></b>";
			limit_time.setText(Html.fromHtml(str));
		}
	}

	/**
	 * Seconds remaining at the moment mBaseTime was taken. A negative value means the deadline had
	 * already passed.
	 */
	int TotalTimeCount = 0;
	long mBaseTime = 0;

	/**
	 * Handles state 5, goods picked up: it refreshes the delivery fragment, drops the wait dialog
	 * reference (the dialog stays in mDialogLists), hides the wait button and starts the delivery
	 * countdown.
	 */
	private void hadGetGoods() {
		if (mCurrentFragment instanceof IndentStateGiveFragment) {
			((IndentStateGiveFragment) mCurrentFragment).refreshData(
					mOrderModel, mActivity);
		}

		mIndentTimeAndBackDialog = null;
		wait_calculate_time_btn.setVisibility(View.GONE);
		navigation_btn.setEnabled(true);
		if (mIsSaved) {
			myHandler.removeCallbacksAndMessages(null);
			mThread = null;
			mIsSaved = false;
		}
		mType = 3;
		initTime();
	}

	/**
	 * Also clears mIsSwitching so MyThread writes the status line again. Like sureRuningMan, it
	 * does nothing more while mThread exists, so the delivery deadline replaces the old one only
	 * after mThread has been cleared, either through mIsSaved or StopRefresh.
	 */
	private void initTime() {
		UpdateGotoTextView();
		setEndAddressTxt();
		mIsSwitching = false;
		if (mThread != null)
			return;
		TotalTimeCount = FormatUtile.timeDifference(
				mOrderModel.getExpectedFinishTime(), mOrderModel.getSysTime());
		mBaseTime = SystemClock.elapsedRealtime();
		String str_action = "";
		// A passed deadline gets a fixed hurry-up message with no minutes. Otherwise minutes are
		// rounded up: 300 s shows 5 and 301 s shows 6.
		if (TotalTimeCount < 0) {
			str_action = "请尽快将物品送到收货人手中";
		} else if ((TotalTimeCount % 60) > 0) {
			str_action = "请务必在<b><font color='#ff8a02'>"
					+ (TotalTimeCount / 60 + 1)
					+ "分钟</font></b>内到达收货地点";
		} else {
			str_action = "请务必在<b><font color='#ff8a02'>"
					+ (TotalTimeCount / 60) + "分钟</font></b>内到达收货地点";
		}
		mStr_limit_time = str_action;
		if (mThread == null) {
			mThread = new MyThread();
		}
		myHandler.removeCallbacks(mThread);
		myHandler.post(mThread);
	}

	/**
	 * Besides running the ticks, a non-null value tells the handlers that a countdown is already
	 * set up.
	 */
	public MyThread mThread;

	/**
	 * Handles waiting at pickup (41) or at the destination (61). It opens the wait dialog first
	 * and then runs the matching arrival handler for the texts. waitType is the number of seconds
	 * already waited, from the state's start time to the server time; on a parse exception it
	 * stays 0, so the dialog counts from zero.
	 */
	private void goodsWait(int cancelType) {
		if (mCurrentFragment instanceof IndentStateGiveFragment) {
			((IndentStateGiveFragment) mCurrentFragment).refreshData(
					mOrderModel, mActivity);
		}
		if (cancelType == 41) {
			showTimeAndBackDialog(1, 41);
			reached(41);
		} else if(cancelType == 61){
			showTimeAndBackDialog(1, 61);
			arriveDestination(61);
		}
		int waitType = 0;
		if (cancelType == 41) {
			mCountType = 43;
			try {
				waitType = FormatUtile.timeDifference(
						mOrderModel.getSysTime(),
						mOrderModel.getState41Time()
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  else if(cancelType == 61) {
			mCountType = 63;
			try {
				waitType = FormatUtile.timeDifference(
						mOrderModel.getSysTime(),
						mOrderModel.getState61Time()
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mCanBack = false;
		// showTimeAndBackDialog creates nothing when the city's wait fees are off, so the dialog
		// may still be null here.
		if(mIndentTimeAndBackDialog != null) {
			mIndentTimeAndBackDialog.refreshView(0);
			mIndentTimeAndBackDialog.startCount(waitType);
		}
	}

	/**
	 * 到达地点
	 */
	private void arriveDestination(int cancelType) {
		// Covers arrival at the destination (states 6 and 62, and 61, 7 and 8 through other
		// handlers). The pending tick is removed and the phase becomes 7.
		mType = 7;
		myHandler.removeCallbacks(mThread);
		UpdateGotoTextView();
		setEndAddressTxt();
		// For sendType 17, the line shows the already paid base transport fee, inside the braces
		// passed to Utility.setFgbNewText, instead of the elapsed time.
		if(mOrderModel != null && mOrderModel.getSendType() == 17) {
			StringBuffer sb = new StringBuffer();
			sb.append("发件人已支付基础长途运输费{")
					.append(Utility.formate2FString(mOrderModel.getGoodsMoney()))
					.append("}元，请现场根据物品实际运输费用，联系下单人补充差价！并填写客运单");
			int textSize = mActivity.getResources().getDimensionPixelSize( R.dimen.content_13dp);
			Utility.setFgbNewText(mActivity, limit_time, sb.toString(), 1, textSize, R.color.redColor, 0);
		} else {
			// benshi_time6 is the time from pickup to arrival, and benshi_time62 is the overtime
			// against the expected finish. Only a positive overtime is added to the text.
			int benshi_time6 = FormatUtile.timeDifference(
					mOrderModel.getState6Time(), mOrderModel.getState5Time());// 到达时间与取货时间相差时间
			int benshi_time62 = FormatUtile.timeDifference(
					mOrderModel.getState6Time(), mOrderModel.getExpectedFinishTime());// 到达时间与预计到达相差时间
			if (benshi_time62 > 0) {
				String str = "已到达收货地点，耗时 "
						+ ("<b><font color='#ff8a02'>"
						+ formatTime(benshi_time6) + "</font></b>")
						+ ("（已超时 " + "<b><font color='#ff8a02'>"
						+ formatTime(benshi_time62) + "</font></b>" + "）");
				limit_time.setText(Html.fromHtml(str));

			} else {
				String str = "已到达收货地点，耗时 "
						+ ("<b><font color='#ff8a02'>"
						+ formatTime(benshi_time6) + "</font></b>");
				limit_time.setText(Html.fromHtml(str));
			}
		}


		if (mCurrentFragment instanceof IndentStateGiveFragment) {
			((IndentStateGiveFragment) mCurrentFragment).refreshData(
					mOrderModel, mActivity);
		}
		navigation_btn.setEnabled(true);
		wait_calculate_time_btn.setEnabled(true);
		// Only order type 0 gets the destination wait button (mCountType 61) and the return
		// button. The return button requires backtracking in the city rules and is hidden while
		// the order is in state 8.
		if (OrderModel.getOrderType(sendType) == 0) {
			if (getCityPriceRuleItem(mOrderModel).getOpenState10WaitMoney() == 1) {
				mCountType = 61;
				wait_calculate_time_btn.setVisibility(View.VISIBLE);
			}
			if (getCityPriceRuleItem(mOrderModel).getOpenBackTracking() == 1) {
				if( mOrderModel != null && mOrderModel.getState() == 8) {
					apply_back_btn.setVisibility(View.GONE);
				}else {
					apply_back_btn.setVisibility(View.VISIBLE);
				}
			} else {
				apply_back_btn.setVisibility(View.GONE);
			}
		}
		// State 62 ends the destination wait the same way 42 ends the pickup wait.
		if(cancelType == 62 && mIndentTimeAndBackDialog != null) {
			mCanBack = true;
			mIndentTimeAndBackDialog.refreshView(1);
			mIndentTimeAndBackDialog.stopCount();
		}
		// mDialogShowing is cleared as soon as any one of the three dialogs exists and is not
		// showing.
		if ((dialog_code != null && !dialog_code.isShowing()) || (mIndentTimeAndBackDialog != null && !mIndentTimeAndBackDialog.isShowing()) || (mDialogNav != null && !mDialogNav.isShowing())) {
			mDialogShowing = false;
		}

		// At the destination, purchase types 1 and 5 and type 17 get the value tip in its type 2
		// form.
		if ((1 == sendType || 5 == sendType || 17 == sendType)
				&& !mDialogShowing) {
			showGoodMoneyTip(2);
		}
	}

	public void getdistance(int distance) {
	}

	/**
	 * Marks which wait the fee button refers to: 41 or 61 when the button is shown, 43 or 63 once
	 * a wait is running.
	 */
	public int mCountType;

	/**
	 * Handles the return-trip states 7 and 8. It opens the return dialog, fills in the back money,
	 * runs the arrival handler, and then sets the dialog to mode 1 for state 7 or mode 2 for state
	 * 8.
	 */
	private void backWait(int currentType) {
		if (mCurrentFragment instanceof IndentStateGiveFragment) {
			((IndentStateGiveFragment) mCurrentFragment).refreshData(mOrderModel, mActivity);
		}
		if(currentType == 7 || currentType == 8) {
			showTimeAndBackDialog(0, currentType);
		}
		if(mIndentTimeAndBackDialog != null) {
			mIndentTimeAndBackDialog.setMoney(mOrderModel.getBackMoney() + "");
		}
		if (currentType == 7) {
			arriveDestination(7);
			if(mIndentTimeAndBackDialog != null) {
				mIndentTimeAndBackDialog.setMode(1);
			}
		} else if(currentType == 8){
			arriveDestination(8);
			if(mIndentTimeAndBackDialog != null) {
				mIndentTimeAndBackDialog.setMode(2);
			}
		}
	}

	/**
	 * 完成任务
	 */
	private void finishTask() {
        // Only the done fragment that setStep chose matches its instanceof check, so only that one
        // is refreshed.
        if (mCurrentFragment instanceof IndentStateDoneFragment) {
            ((IndentStateDoneFragment) mCurrentFragment).refreshData(
                    mOrderModel,
                    mActivity);
        }
        if (mCurrentFragment instanceof IndentStateDoneNewFragment) {
            ((IndentStateDoneNewFragment) mCurrentFragment).refreshData(
                    mOrderModel,
                    mActivity);
        }

		myHandler.removeCallbacks(mThread);
		mType = 7;
		goto_tv.setVisibility(View.GONE);
		//有红包奖励时显示红包弹框
		double money = 0.0;
        try {
            money = Double.parseDouble(mOrderModel.getRegbag());
        } catch (Exception e) {
            e.printStackTrace();
        }
		if(money > 0) {
            showOrderRedBagDialog();
		} else {
            hideOrderRedBagDialog();
        }
        String startTime = mOrderModel.getState10Time();
		String endTime = mOrderModel.getExpectedFinishTime();
        // diff is the finish time minus the expected finish, in seconds. 600 or more shows the
        // snail icon, 300 to 599 the runner, 0 to 299 the motorbike, and a negative value
        // (finished early) the rocket; for example, 420 s late shows the runner. If either time is
        // empty, the speed is reported as unknown.
        if (!TextUtils.isEmpty(startTime)&& !TextUtils.isEmpty(endTime)) {
			get_address_tv.setText("您此次跑腿速度");
			int diff = FormatUtile.timeDifference(startTime, endTime);
			if (diff >= 10 * 60) // 10分钟以上
				indent_state_speed
						.setBackgroundResource(R.drawable.indent_state_done_snail);
			else if (diff >= 5 * 60) // 5分钟
				indent_state_speed
						.setBackgroundResource(R.drawable.indent_state_done_run);
			else if (diff >= 0) // 0
				indent_state_speed
						.setBackgroundResource(R.drawable.indent_state_done_moto);
			else //提前完成
                indent_state_speed
                        .setBackgroundResource(R.drawable.indent_state_done_rocket);
			indent_state_speed.setVisibility(View.VISIBLE);
		} else {
			get_address_tv.setText("您此次跑腿速度 未知");
		}
		limit_time.setText(mOrderModel.getNotificationBar());

		indent_state_close.setVisibility(View.VISIBLE);
		indent_state_tipview.setVisibility(View.VISIBLE);

		// A verification-code dialog still open when the order finishes is closed.
		if (dialog_code != null && dialog_code.isShowing()) {
			dialog_code.dismiss();
		}
		// With return trips enabled, the wait and return dialog is destroyed once the order is
		// done.
		if (getCityPriceRuleItem(mOrderModel).getOpenBackTracking() == 1) {
			//在完成状态根据申请返程开关销毁返程弹窗
			destroyDialog();
		}
	}

	@Override
	public void onClick(View v) {

		// Every click needs the order, so clicks before the first infor only show a toast.
		if (mOrderModel == null) {
			Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
			return;
		}

		switch (v.getId()) {
		// Both buttons open the shared wait and return dialog, in type 0 (return) or type 1
		// (wait), for the current state.
		case R.id.apply_back_btn:
            showTimeAndBackDialog(0, mOrderModel.getState());
			break;
		case R.id.wait_calculate_time_btn:
			showTimeAndBackDialog(1, mOrderModel.getState());
			break;
		case R.id.indent_state_close:
			indent_state_tipview.setVisibility(View.GONE);
			break;
		case R.id.indent_state_tipview:
			// The photo opens only for photo orders on the delivery step before state 10. "_small"
			// in the URL is swapped for "_big", and an empty URL does nothing.
			if (OrderModel.isPictureOrder(mOrderModel.getSendType())
					&& mCurrentFragment instanceof IndentStateGiveFragment) {
				if (!isClickableTwo(mOrderModel.getState())) {
					String imageUrl = mOrderModel.getPhotoOrderImgUrl();
					Intent intent = new Intent(mActivity, SubscaleImageActivity.class);
					if (!TextUtils.isEmpty(imageUrl)) {
						intent.putExtra("ImageUrl", imageUrl.replace("_small", "_big"));
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.navigation_btn:
			// Photo orders have no destination address, so navigation is refused except in states
			// 3, 6 and 8.
			if (OrderModel.isPictureOrder(mOrderModel.getSendType())
					&& !(mOrderModel.getState() == 3|| mOrderModel.getState() == 8|| mOrderModel.getState() == 6)
					) {
				Utility.toastGolbalMsg(mActivity, "下单人没有填写收货地址，无法为您提供导航服务");
				return;
			}
			// The navigation dialog is built once. Its callbacks route to StartNavLocation with
			// false for an external map app or true for local navigation; with the no-tip setting
			// on, the dialog is skipped.
			if(mDialogNav == null) {
				mDialogNav = new DialogNavNew(mActivity);
				mDialogLists.add(mDialogNav);
				mDialogNav.setOnStartNavListener(new DialogNavNew.OnStartNavListener() {

					@Override
					public void onStartNav() {
						StartNavLocation(false);
					}

					@Override
					public void onStartLocalNav() {
						StartNavLocation(true);
					}

					@Override
					public void onSaveNavType() {
					}
				});
			}
			if (mApp.getBaseAppConfig().getNavIsNotTip()) {
				StartNavLocation(false);
			} else {
				mDialogNav.show();
				mDialogShowing = true;
			}
			break;
		case R.id.order_message:
			Utility.statistics(mActivity, IndentStateFragment.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(), "ToUserSingleChat");
			boolean isCallMe = Utility.isNoCallMe(mOrderModel.getCallMeWithTake(),
					mOrderModel.getPubPhone(),
					mOrderModel.getPubUserMobile());
			Utility.StartSingleChat(mActivity,mApp,"下单人",mOrderModel.getUserJImId()
					, "用户", ""
					,mOrderModel.getOrderSource(), isCallMe, mOrderModel.getPubUserMobile());
			refreshUnReadCount();
			break;
		case R.id.state_one:
			// Lets the user look back at the pickup step once the state is 5 or later, except 41
			// and 42. mIsSwitching stops MyThread from overwriting the fixed history text, and
			// mIsHistory makes the wait dialog open in its finished view. An unparsable fee counts
			// as 0 and hides the button.
			if (isClickableOne(mOrderModel.getState())
					|| isClickableTwo(mOrderModel.getState())) {
				mIsSwitching = true;
				setStep(0);
				float finish_wait_fee = 0;
				try {
					finish_wait_fee = Float.parseFloat(mOrderModel
							.getState5WaitMoney());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(getCityPriceRuleItem(mOrderModel).getOpenState5WaitMoney() == 1 && finish_wait_fee > 0) {
					wait_calculate_time_btn.setVisibility(View.VISIBLE);
					wait_calculate_time_btn.setEnabled(true);
                    mIsDirectShow = true;
					mIsHistory = true;
				} else {
					wait_calculate_time_btn.setVisibility(View.GONE);
				}
				navigation_btn.setEnabled(true);
				indent_state_close.setVisibility(View.GONE);
				indent_state_speed.setVisibility(View.GONE);
				indent_state_reward.setVisibility(View.GONE);
				UpdateGotoTextView();
				updateAddressTextView(mOrderModel.getStAddress(), mOrderModel.getUserStartAddress());
				limit_time.setText("取货成功，尽快前往收货地点");
				indent_state_tipview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.state_two:
			// From state 10 on, this shows the delivery step as history. In an earlier clickable
			// state (for example 5) it returns to the live view by clearing mIsSwitching and
			// re-running changeState.
			if (isClickableTwo(mOrderModel.getState())) {
				setStep(1);

				float two_finish_wait_fee = 0;
				try {
					two_finish_wait_fee = Float.parseFloat(mOrderModel
							.getState10WaitMoney());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(getCityPriceRuleItem(mOrderModel).getOpenState10WaitMoney() == 1 && two_finish_wait_fee > 0) {
					wait_calculate_time_btn.setVisibility(View.VISIBLE);
					wait_calculate_time_btn.setEnabled(true);
					mIsHistory = true;
				} else {
					wait_calculate_time_btn.setVisibility(View.GONE);
				}
				navigation_btn.setEnabled(true);
				wait_calculate_time_btn.setEnabled(false);
				UpdateGotoTextView();
				setEndAddressTxt();
				indent_state_close.setVisibility(View.GONE);
				indent_state_speed.setVisibility(View.GONE);
				indent_state_reward.setVisibility(View.GONE);
				limit_time.setText("送货完成，感谢使用跑腿");
				indent_state_tipview.setVisibility(View.VISIBLE);
			} else if (isClickableOne(mOrderModel.getState())) {
				mIsSwitching = false;
				wait_calculate_time_btn.setEnabled(true);
				navigation_btn.setEnabled(true);
				UpdateGotoTextView();
				setEndAddressTxt();
				changeState();
			}
			break;
		case R.id.state_three:
			// The done step can be revisited only in states that pass isClickableTwo.
			if (isClickableTwo(mOrderModel.getState())) {
				setStep(2);
				finishTask();
			}
			break;
		case R.id.go_on_receive_order:
			// With no other unfinished orders, it opens the main page at tab 0; otherwise it opens
			// the unfinished-orders list. The activity finishes in both cases.
			if(mApp.getBaseUserInfoConfig().getGoingOrderNum() == 0){ //没有其他未完成订单
				Intent intent = Utility.getMainIntent(mActivity);
				intent.putExtra("Page", 0);
				startActivity(intent);
				mActivity.finish();
			} else {
				startActivity(Utility.getUnFinishOrderIntent(mActivity));
				mActivity.finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * True for 5 and above except 41 and 42; for example, 5, 6 and 61 pass, while 4 and 42 do not.
	 */
	public boolean isClickableOne(int state) {
		return state >= 5 && state != 41 && state != 42;
	}

	/**
	 * True for 10 and above except 41, 42, 61 and 62; for example, 10 and 11 pass, while 5 through
	 * 8 and 61 do not.
	 */
	public boolean isClickableTwo(int state) {
		return state >= 10 && state != 61 && state != 62 && state != 41 && state != 42;
	}

	/**
	 * While true, MyThread keeps computing but leaves limit_time alone.
	 */
	private boolean mIsSwitching;

	/**
	 * Set when a past step with a charged wait fee is viewed. It is never reset in this class, so
	 * later wait dialogs open stopped.
	 */
	public boolean mIsHistory;

	/**
	 * The second address is wrapped in braces on its own line for Utility.setFgbNewText. When it
	 * is empty, only the first line is shown.
	 */
	private void updateAddressTextView(String up_destination, String down_desitination) {
        String address = up_destination;
        if (!TextUtils.isEmpty(down_desitination)) {
            down_desitination = "{" + down_desitination + "}";
            address = address + "\n" + down_desitination;
        }
        int textSize = mActivity.getResources().getDimensionPixelSize( R.dimen.content_11sp);
        Utility.setFgbNewText(mActivity, get_address_tv, address, 1, textSize, com.alvirel.chat.R.color.color_666666, 0);
    }

	/**
	 * The go-to label is hidden for sendType 5 and for photo orders.
	 */
	private void UpdateGotoTextView() {
		if (5 == sendType)
			goto_tv.setVisibility(View.GONE);
		else if( OrderModel.isPictureOrder(sendType))
			goto_tv.setVisibility(View.GONE);
		else
			goto_tv.setVisibility(View.VISIBLE);
	}

	public void UpdateOrderRedbagReward() {
		// Shows the red-bag amount in parentheses, styled as many times as Utility.getCount
		// reports for the ( ) pair.
		String reward = "，获得奖励(" + mOrderModel.getRegbag() + "元)！";
		int textSize = mActivity.getResources().getDimensionPixelOffset(com.alvirel.chat.R.dimen.content_txt_middle);
		int count = Utility.getCount(reward, "(", ")");
		Utility.setFgbNewText(mActivity, indent_state_reward, reward, count, textSize, R.color.orange, 0);
		indent_state_reward.setVisibility(View.VISIBLE);
	}

	// 状态描述
	private String mStr_limit_time;
	/**
	 * Set by success and clamped at zero.
	 */
	private double money;

	/**
	 * A Runnable posted on myHandler, not a separate thread. Each run computes the remaining time
	 * as TotalTimeCount minus the seconds elapsed since mBaseTime. For example, 3700 s with 100 s
	 * elapsed leaves 3600, shown as 01:00:00.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				int total = (int) ((SystemClock.elapsedRealtime() - mBaseTime) / 1000);
				int currentTime = TotalTimeCount - total;
				if (currentTime >= 0) {
					String str = "";

					str = mStr_limit_time
							+ "<br>"
							+ ("<b><font color='#ff8a02'>"
									+ " (剩余时间"
									+ format(currentTime / 60 / 60)
									+ ":"
									+ format(currentTime / 60 % 60)
									+ ":"
									+ format(currentTime % 60) + ")</font></b>");
					if (!mIsSwitching) {
						limit_time.setText(Html.fromHtml(str));
					}
				} else {
					// Past the deadline, the absolute overtime is shown, and the message is
					// replaced for good according to mType: the delivery phases 3 and 7 get a
					// hurry message, and the pickup phases 1 and 2 a contact-the-customer message.
					currentTime = -currentTime;
					String str = "";
					if (mType == 3 || mType == 7) {
						mStr_limit_time = "请尽快将物品送到收货人手中";
					}
					if (mType == 1 || mType == 2) {
						mStr_limit_time = "路上有状况，请主动联系客户说明情况";
					}
					str = mStr_limit_time
							+ "<br>"
							+ ("<b><font color='#ff8a02'>"
									+ " (已超时" + "</font>"
									+ "<font color='#ff8a02'>"
									+ format(currentTime / 60 / 60)
									+ ":"
									+ format(currentTime / 60 % 60)
									+ ":"
									+ format(currentTime % 60) + ")</font></b>");
					if (!mIsSwitching) {
						limit_time.setText(Html.fromHtml(str));
					}
				}
			} catch (Exception e) {
			}
			// Re-posts after one second even when the body threw. The chain ends only when
			// callbacks are removed from myHandler.
			myHandler.postDelayed(this, 1000);

		}
	}

	/**
	 * Formats seconds as hh:mm:ss. For example, 3725 gives temp 62, so 01:02:05; hours above 99
	 * simply get more digits.
	 */
	private String formatTime(int time) {
		int temp = time / 60;
		return format(temp / 60) + ":" + format(temp % 60) + ":"
				+ format(time % 60);
	}

	/**
	 * Pads single digits with a leading zero: 7 gives 07, and 12 stays 12.
	 */
	public static String format(int i) {
		return (i >= 10 ? "" : "0") + i;
	}

	/**
	 * 停止刷新
	 */
	public void StopRefresh() {
		// Besides stopping the spinner, it clears every pending tick and drops mThread, so the
		// next state handler builds a new countdown.
		StopSwipeRefresh();
		mThread = null;
		myHandler.removeCallbacksAndMessages(null);
	}

	public void StopSwipeRefresh() {
		if (mFSwipeRefreshLayout != null)
			mFSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Turns pull-to-refresh on or off; changeView calls this to disable refreshing on the
	 * milestone done view.
	 */
	public void setRefreshEnable(boolean enabled) {
		if (mFSwipeRefreshLayout != null)
			mFSwipeRefreshLayout.setRefreshable(enabled);
	}

	/**
	 * Set when a dialog is opened. While it is true, the value tips are not shown.
	 */
	public boolean mDialogShowing;

	/**
	 * Stores the returned amount, clamped at zero. For 42 or 62 it stops the wait counter, then
	 * redraws everything through changeState.
	 */
	public void success(double money, int cancelType) {

		if (money > 0.0)
			this.money = money;
		else
			this.money = 0.0;
		// 提交订单流水成功后停止计时
		if (cancelType == 42 || cancelType == 62) {
			if(mIndentTimeAndBackDialog != null) {
				mIndentTimeAndBackDialog.stopCount();
			}
		} 
		changeState();
	}

	/**
	 * 显示物品价值提醒
	 */
	private void showGoodMoneyTip(int statue) {
		// Skipped when there is no order or when the activity's isCache is set. statue 1 is used
		// at the purchase point and 2 at the destination.
		if (mOrderModel == null)
			return;

		if (mActivity.isCache) {
			return;
		}

		if (mGoodMoneyTipDialog == null) {
			mGoodMoneyTipDialog = new GoodMoneyTipDialog(mActivity);
			mDialogLists.add(mGoodMoneyTipDialog);
		}
		mGoodMoneyTipDialog.UpdateView(mOrderModel.getHelpBuyOperationInfo());
		mGoodMoneyTipDialog.setType(statue);
		mGoodMoneyTipDialog.show();
	}

	/**
	 * 显示代收款弹框
	 */
	public void showCollctionMoneyDialog() {
		// The dialog is reused and its data refreshed on every call. setModel runs only when this
		// call actually shows it.
		if (mOrderModel == null)
			return;
		if (mCollctionMoneyDialog == null) {
			mCollctionMoneyDialog = new CollctionMoneyDialog(mActivity);
			mDialogLists.add(mCollctionMoneyDialog);
		}
		mCollctionMoneyDialog.setFragment(this);
		mCollctionMoneyDialog.InitData(mOrderModel.getPayTypeNote() + "",
				mOrderModel.getCollctionReceiptQRCode(),
				mOrderModel.getOrderID());
		if (!mCollctionMoneyDialog.isShowing()) {
			mCollctionMoneyDialog.show();
			mCollctionMoneyDialog.setModel(mOrderModel);
		}
	}

	/** 显示等待计费和返程对话框 **/
	private void showTimeAndBackDialog(int type, int statue){
		// Type 0 is the return trip and type 1 the wait fee. One dialog instance serves both, and
		// initData switches its mode. Nothing is created when the city's matching switch is off,
		// so the field may remain null.
		PriceRuleItem mPriceRuleItem = getCityPriceRuleItem(mOrderModel);
		if (type == 0) {// 申请返程
			if (mPriceRuleItem.getOpenBackTracking() == 1
					) {
				if(mIndentTimeAndBackDialog == null) {
					mIndentTimeAndBackDialog = new IndentCalculatorTimeAndBackDialog(mActivity, mOrderModel, this);
					mDialogLists.add(mIndentTimeAndBackDialog);
				}
				mIndentTimeAndBackDialog.initData(type);
				mIndentTimeAndBackDialog.indent_dialog_tv_summary_1.setText(mPriceRuleItem.getBackTrackingText());
				if (!mIndentTimeAndBackDialog.isShowing())
					mIndentTimeAndBackDialog.show();
                mDialogShowing = true;
			}
		} else if(type == 1){//等待计费
			if(mPriceRuleItem.getOpenState5WaitMoney() == 1
					|| mPriceRuleItem.getOpenState10WaitMoney() == 1
					) {
				if(mIndentTimeAndBackDialog == null) {
					mIndentTimeAndBackDialog = new IndentCalculatorTimeAndBackDialog(mActivity, mOrderModel, this);
					// Tapping outside does not cancel the dialog, but only when the wait path is
					// the one that created it.
					mIndentTimeAndBackDialog.setCanceledOnTouchOutside(false);
					mDialogLists.add(mIndentTimeAndBackDialog);
				}
				mIndentTimeAndBackDialog.initData(type);
				// States 4, 41 and 42 show the pickup wait rule text; states 6, 61 and 62 show the
				// destination rule text.
				if(statue == 4
						|| statue == 41
						|| statue == 42
						) {
					mIndentTimeAndBackDialog.indent_dialog_tv_summary_1.setText(mPriceRuleItem.getState5WaitTimeRuleText());
				} else if(statue == 6
						|| statue == 61
						|| statue == 62
						) {
					mIndentTimeAndBackDialog.indent_dialog_tv_summary_1.setText(mPriceRuleItem.getState10WaitTimeRuleText());
				}
				// An ended wait (42 or 62), or a history view, opens the dialog in its finished
				// view with the counter stopped.
				if (statue == 42
						|| statue == 62
						) {
					mIndentTimeAndBackDialog.refreshView(1);
					mIndentTimeAndBackDialog.stopCount();
				} else if(mIsHistory) {
					mIndentTimeAndBackDialog.refreshView(1);
					mIndentTimeAndBackDialog.stopCount();
				}
				if (!mIndentTimeAndBackDialog.isShowing())
					mIndentTimeAndBackDialog.show();
                mDialogShowing = true;
			}
		}
	}

	/**
	 * Price rules are looked up by the order's city name in the city config.
	 */
	private PriceRuleItem getCityPriceRuleItem(OrderModel model) {
		return mApp.getBaseCityConfig().getPriceRuleItem(model.getCityName());
	}

	/**
	 * The order's point location is split on commas as start longitude, start latitude, end
	 * longitude, end latitude. Missing parts stay 0, and a parse error stops reading the remaining
	 * parts.
	 */
	private void StartNavLocation(boolean isLocal) {
		if (null == mOrderModel) {
			Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
			return;
		}

		double sEnd_longitude = 0;
		double sEnd_latitude = 0;

		String s_num[] = null;
		double eEnd_longitude = 0;
		double eEnd_latitude = 0;
		try {
			String mPointLocation = mOrderModel.getPointLocation();
			if (!TextUtils.isEmpty(mPointLocation)) {
				s_num = mPointLocation.split(",");
			}
			if (null != s_num) {
				if (s_num.length > 1)
					sEnd_latitude = Double.valueOf(s_num[1]);
				if (s_num.length > 0)
					sEnd_longitude = Double.valueOf(s_num[0]);
				if (s_num.length > 3)
					eEnd_latitude = Double.valueOf(s_num[3]);
				if (s_num.length > 2)
					eEnd_longitude = Double.valueOf(s_num[2]);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int order_state = mOrderModel.getState();
		LatLng mLatLng_start;
		LatLng mLatLng_end;
		String startAddress;
		String endAddress;
		LocationBean location = mApp.getLocationBean();
		// The start is always the current device location. The target is the end point for
		// sendType 5, the start point in states 3 and 8, and otherwise the end point.
		if (5 == sendType) {
			mLatLng_start = new LatLng(location.getLatitude(),
					location.getLongitude());
			startAddress = location.getAddress();
			mLatLng_end = new LatLng(eEnd_latitude, eEnd_longitude);
			endAddress = mOrderModel.getEnAddress();
		} else if (order_state == 3
				|| order_state == 8) {
			mLatLng_start = new LatLng(location.getLatitude(),
					location.getLongitude());
			startAddress = location.getAddress();
			mLatLng_end = new LatLng(sEnd_latitude, sEnd_longitude);
			endAddress = mOrderModel.getStAddress();
		} else {
			mLatLng_start = new LatLng(location.getLatitude(),
					location.getLongitude());
			startAddress = location.getAddress();
			mLatLng_end = new LatLng(eEnd_latitude, eEnd_longitude);
			endAddress = mOrderModel.getEnAddress();
		}
        int mapType = mApp.getBaseAppConfig().getNavMapType();
        int navType = mApp.getBaseAppConfig().getNavType();
        if (isLocal) {
            getNavLocationUtils().startLocalNav(mLatLng_start, mLatLng_end, mOrderModel.getCityName());
        } else {
            getNavLocationUtils().OpenNav(mapType, mLatLng_start,
                    startAddress, mLatLng_end,
                    endAddress, navType);
        }
	}

	public void showDialog() {
		if(mOrderModel == null)
			return;
		// The dialog class is chosen once: ValidateCodeDialog when the scan-sign switch is
		// non-zero and the order has no delivery note, otherwise OldValidateCodeDialog.
		if (dialog_code == null) {
			if (mApp.getBaseSystemConfig().getReceiverScanSignSwitch() != 0
					&& TextUtils.isEmpty(mOrderModel.getDriverDeliveryNote())) {
				dialog_code = new ValidateCodeDialog(mActivity);
			} else {
				dialog_code = new OldValidateCodeDialog(mActivity);
			}
			mDialogLists.add(dialog_code);
		}
		dialog_code.setOrderModel(mOrderModel);
		dialog_code.setFragment(this);
		dialog_code.UpdateTipText(2);
		// Input is cleared only when the dialog is not already showing, so a second call keeps
		// what was typed.
		if (!dialog_code.isShowing()) {
			dialog_code.Clean();
			dialog_code.show();
            mDialogShowing = true;
		}
	}

	public void showQRbackground(View view) {
		// The finish-order ad image is loaded only when one is configured.
		if (fImageLoader != null
				&& !TextUtils.isEmpty(mApp.getBaseUserInfoConfig()
						.getFinishOrderAdPic())) {
			fImageLoader.display(view, mApp.getBaseUserInfoConfig()
					.getFinishOrderAdPic());
		}
	}

	public void ContactsUser(int type) {
		if (null != mActivity)
			mActivity.ContactsUser(type);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads the order through the activity, and the fresh data comes back
		// via infor.
		if (mActivity instanceof FgbIndentInformationActivity) {
			mActivity.getDetail(false, false);
		}
	}

	@Override
	public void onDestroy() {
		// Tears down the wait and red-bag dialogs, navigation, the image loader and the code
		// dialog, then every listed dialog. Clearing the handler last keeps ticks from reaching
		// destroyed views.
		super.onDestroy();
		destroyDialog();
		hideOrderRedBagDialog();
		if (mFSwipeRefreshLayout != null)
			mFSwipeRefreshLayout.setRefreshable(false);
		if (mNavLocationUtils != null) {
			mNavLocationUtils.onDestroy();
			mNavLocationUtils = null;
		}
		if (fImageLoader != null)
			fImageLoader.onDestroy();
		if (dialog_code != null) {
			dialog_code.onDestroy();
			dialog_code.dismiss();
		}
		dialog_code = null;
		if (mDialogNav != null) {
			mDialogNav.dismiss();
			mDialogNav = null;
		}
		if (mDialogLists != null) {
			for (int i = 0; i < mDialogLists.size(); i++) {
				Dialog d = mDialogLists.get(i);
				if (d != null)
					d.dismiss();
			}
			mDialogLists.clear();
		}
		myHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Releases the shared wait and return dialog and drops the reference, so the next
	 * showTimeAndBackDialog builds a new one.
	 */
	public void destroyDialog() {

		if(mIndentTimeAndBackDialog != null) {
			mIndentTimeAndBackDialog.onDestroy();
			mIndentTimeAndBackDialog = null;
		}
	}

	/**
	 * For steps 0 to 2, the current step is selected and disabled, and the lines and circles show
	 * how far the order has progressed. Case 3 is the cancelled view; any other value only
	 * restores the defaults.
	 */
	private void changeView(int state) {
		switch (state) {
		case 0:
			setRefreshEnable(true);
			linearlayout_top.setVisibility(View.VISIBLE);
			bottom_view.setVisibility(View.VISIBLE);
			bottom_back_time_navigation.setVisibility(View.VISIBLE);
			mFSwipeRefreshLayout.setVisibility(View.VISIBLE);
			go_on_receive_order.setVisibility(View.GONE);
			indent_cancel_layout.setVisibility(View.GONE);

			state_one.setSelected(true);
			state_two.setSelected(false);
			state_three.setSelected(false);

			state_one.setEnabled(false);
			state_two.setEnabled(true);
			state_three.setEnabled(true);

			indent_state_top_tv_middle.setEnabled(false);
			indent_state_top_tv_right.setEnabled(false);
			state_two_circle.setEnabled(false);

			left_line.setSelected(false);
			right_line.setSelected(false);
			break;
		case 1:
			setRefreshEnable(true);
			linearlayout_top.setVisibility(View.VISIBLE);
			bottom_view.setVisibility(View.VISIBLE);
			bottom_back_time_navigation.setVisibility(View.VISIBLE);
			go_on_receive_order.setVisibility(View.GONE);
			state_one.setSelected(false);
			state_two.setSelected(true);
			state_three.setSelected(false);

			state_one.setEnabled(true);
			state_two.setEnabled(false);
			state_three.setEnabled(true);
			indent_state_top_tv_middle.setEnabled(true);
			indent_state_top_tv_right.setEnabled(false);
			state_two_circle.setEnabled(false);

			left_line.setSelected(true);
			right_line.setSelected(false);
			break;
		case 2:
            if(mApp.getBaseUserInfoConfig().getMileStoneSwitch() == 1){
                setRefreshEnable(false);
                linearlayout_top.setVisibility(View.GONE);
                bottom_view.setVisibility(View.GONE);
            }else {
                setRefreshEnable(true);
                linearlayout_top.setVisibility(View.VISIBLE);
                bottom_view.setVisibility(View.VISIBLE);
            }
			bottom_back_time_navigation.setVisibility(View.GONE);
			go_on_receive_order.setVisibility(View.GONE);
			state_one.setSelected(false);
			state_two.setSelected(false);
			state_three.setSelected(true);

			state_one.setEnabled(true);
			state_two.setEnabled(true);
			state_three.setEnabled(false);
			indent_state_top_tv_middle.setEnabled(true);
			indent_state_top_tv_right.setEnabled(true);
			state_two_circle.setEnabled(true);

			left_line.setSelected(true);
			right_line.setSelected(true);
			break;
		case 3:
			setRefreshEnable(true);
			linearlayout_top.setVisibility(View.VISIBLE);
			bottom_view.setVisibility(View.VISIBLE);
			indent_cancel_layout.setVisibility(View.VISIBLE);
			// The cancel text adds the rewards note when the order has one.
			if(TextUtils.isEmpty(mOrderModel.getRewardsNote())) {
				indent_cancel_text.setText("订单已取消");
			} else {
				indent_cancel_text.setText("订单已取消," + mOrderModel.getRewardsNote());
			}
			mFSwipeRefreshLayout.setVisibility(View.GONE);
			go_on_receive_order.setVisibility(View.VISIBLE);
			bottom_back_time_navigation.setVisibility(View.GONE);
			// Open dialogs are dismissed but stay in the list.
			if( mDialogLists != null) {
				for(int i = 0; i < mDialogLists.size(); i++) {
					Dialog d = mDialogLists.get(i);
					if( d != null && d.isShowing()) {
						d.dismiss();
					}
				}
			}
			sendRefreshReceive();
			break;
		default:
			setRefreshEnable(true);
			linearlayout_top.setVisibility(View.VISIBLE);
			bottom_view.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Sends the local "update_my_order" broadcast so order lists can reload after a cancellation.
	 */
	private void sendRefreshReceive() {
		// 刷新我的订单
		Intent filter = new Intent();
		filter.setAction("update_my_order");
		Utility.sendLocalBroadcast(mActivity, filter);
	}

	public void dismissCollectionDialog() {
		if (mCollctionMoneyDialog != null && mCollctionMoneyDialog.isShowing()) {
			mCollctionMoneyDialog.dismiss();
		}
	}

    /**
     * Not added to mDialogLists. It is closed through hideOrderRedBagDialog, which finishTask and
     * onDestroy call.
     */
    OrderRedBagDialog mOrderRedBagDialog;
    private void showOrderRedBagDialog() {
        if(mOrderRedBagDialog == null) {
            mOrderRedBagDialog = new OrderRedBagDialog(mActivity, this);
        }
        mOrderRedBagDialog.InitData(mOrderModel);
        mOrderRedBagDialog.show();
    }

    /**
     * Dismisses the dialog and drops the reference, so the next show builds a fresh one.
     */
    private void hideOrderRedBagDialog() {
        if(mOrderRedBagDialog != null) {
            mOrderRedBagDialog.dismiss();
        }
        mOrderRedBagDialog = null;
    }

    /**
     * Photo orders have no destination, so a fixed reminder replaces the address.
     */
    private void setEndAddressTxt() {
        if(mOrderModel != null) {
            if (OrderModel.isPictureOrder(mOrderModel.getSendType())) {// 拍照单
				updateAddressTextView("请提前确认收货地点和时间，尽快前往目的地", "");
            } else {
				updateAddressTextView(mOrderModel.getEnAddress(), mOrderModel.getUserDestination());
            }
        }
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		// Only mType is saved. The countdown and the order are rebuilt when infor is called again.
		if (outState != null) {
			try {
				outState.putInt("mType", mType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		// Restores mType so the overtime message matches the phase until the next state handler
		// sets it.
		if (savedInstanceState != null) {
			try {
				mType = savedInstanceState.getInt("mType");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onViewStateRestored(savedInstanceState);
	}

	public void scrollToBottom() {
	}

	public void scrollToTop() {
	}
}
