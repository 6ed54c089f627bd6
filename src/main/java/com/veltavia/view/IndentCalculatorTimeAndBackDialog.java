/*
 * Shows a dialog that leads a worker through either a return-trip request or a wait-time count for
 * an order, sharing its flow state with an IndentStateFragment through that fragment's public
 * fields. initData lays out the starting buttons, and setMode and refreshView later re-label and
 * re-tag them; every clickable view carries an Integer tag that onClick dispatches on. startCount
 * records a base time and the main-thread Handler re-posts run each second to redraw the elapsed
 * time, until stopCount cancels it and renders the wait time and fee. Each server action goes
 * through StartOperateOrder, which cancels any request still running before posting a new one and
 * sends the result to whichever activity hosts the dialog.
 */
package com.veltavia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

/**
 * 计时计费、返程 dialog
 * 
 */
public class IndentCalculatorTimeAndBackDialog extends Dialog implements
		View.OnClickListener, Runnable {

	/** 图片 */
	private ImageView indent_dialog_iv;
	/** 标题 */
	private TextView indent_dialog_tv_title;
	/** 简介1 */
	public TextView indent_dialog_tv_summary_1;
	/** 简介2 */
	public TextView indent_dialog_tv_summary_2;
	/** 简介3 */
	public TextView indent_dialog_tv_summary_3;
	/** 大按钮 */
	private Button indent_dialog_btn_big;
	/** 小按钮 左 */
	private Button indent_dialog_btn_small_left;
	/** 小按钮 右 */
	private Button indent_dialog_btn_small_right;

	/** 计时时长 */
	int time = 0;
	/** 计时时是开始计时的系统时间 */
	long mBaseTime = 0;

	/**
	 * Bound to the main looper in the constructor, so run, which updates views, always executes on
	 * the UI thread.
	 */
	Handler mHandler;

	/** 输入价格 */
	public String moneyString = "0";

	/** IndentStateFragment */
	private IndentStateFragment mIndentStateFragment;

	/** EndWaitDialog */
	private EndWaitDialog mEndWaitDialog;

	/** mOrderModel */
	private OrderModel mOrderModel;
	/** 运行模式 1：申请返程 2：同意 */
	private int mode;
	private Context mContext;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public IndentCalculatorTimeAndBackDialog(Context context,
			OrderModel orModel, IndentStateFragment state) {
		super(context, R.style.fgbDialogWait);
		this.mContext = context;
		mOrderModel = orModel;
		mIndentStateFragment = state;
		mHandler = new Handler(Looper.getMainLooper());
		setContentView(R.layout.fgb_indent_time_back_dialog);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		indent_dialog_iv = (ImageView) findViewById(R.id.indent_dialog_iv);

		indent_dialog_tv_title = (TextView) findViewById(R.id.indent_dialog_tv_title);

		indent_dialog_tv_summary_1 = (TextView) findViewById(R.id.indent_dialog_tv_summary_1);

		indent_dialog_tv_summary_2 = (TextView) findViewById(R.id.indent_dialog_tv_summary_2);

		indent_dialog_tv_summary_3 = (TextView) findViewById(R.id.indent_dialog_tv_summary_3);

		// The listener is attached now, but clicks are ignored until setMode gives this view tag
		// 7, because onClick returns early for untagged views.
		indent_dialog_tv_summary_3.setOnClickListener(this);

		indent_dialog_btn_big = (Button) findViewById(R.id.indent_dialog_btn_big);

		indent_dialog_btn_small_left = (Button) findViewById(R.id.indent_dialog_btn_small_left);

		indent_dialog_btn_small_right = (Button) findViewById(R.id.indent_dialog_btn_small_right);

		indent_dialog_btn_big.setOnClickListener(this);
		indent_dialog_btn_small_left.setOnClickListener(this);
		indent_dialog_btn_small_right.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 * 
	 * @param type
	 *            0：申请返程 1：开始计时/结束计时
	 */
	public void initData(int type) {

		// Type 0 shows two small buttons tagged 4 (contact) and 5 (apply); type 1 shows only the
		// big button tagged 0 (start counting). Any other type leaves the layout file's defaults.
		if (type == 0) {

			indent_dialog_tv_title.setText("申请返程");
			indent_dialog_iv.setImageResource(R.drawable.indent_back);

			indent_dialog_tv_summary_2.setVisibility(View.INVISIBLE);

			indent_dialog_btn_big.setVisibility(View.GONE);

			indent_dialog_btn_small_left.setVisibility(View.VISIBLE);
			indent_dialog_btn_small_left.setText("联系下单人");

			indent_dialog_btn_small_right.setVisibility(View.VISIBLE);
			indent_dialog_btn_small_right.setText("申请返程");

			indent_dialog_btn_small_left.setTag(4);
			indent_dialog_btn_small_right.setTag(5);
		} else if (type == 1) {
			indent_dialog_tv_title.setText("等待计时");
			indent_dialog_iv.setImageResource(R.drawable.indent_calculator_time);

			indent_dialog_tv_summary_2.setVisibility(View.INVISIBLE);

			indent_dialog_btn_big.setVisibility(View.VISIBLE);
			indent_dialog_btn_big.setText("开始计时");
			indent_dialog_btn_big.setTag(0);

			indent_dialog_btn_small_left.setVisibility(View.GONE);
			indent_dialog_btn_small_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置模式
	 * 
	 * @param mode

	 */
	public void setMode(int mode) {
		// Re-tags the right button from 5 to 6, so after this call it cancels the return instead
		// of submitting it again.
		this.mode = mode;

		StringBuffer spBuffer = new StringBuffer();
		spBuffer.append("<font color='#ff8a02'>");
		spBuffer.append("本单返程费 ");
		// Html.fromHtml turns the font tag into a colour span; moneyString is inserted as-is, so
		// any markup in it is also parsed.
		spBuffer.append(" " + moneyString + " ");
		spBuffer.append("元");
		spBuffer.append("</font>");
		String resultStr = spBuffer.toString();
		Spanned result = Html.fromHtml(resultStr);
		indent_dialog_tv_summary_2.setText(result);
		indent_dialog_tv_summary_2.setVisibility(View.VISIBLE);

		indent_dialog_tv_summary_3.setTag(7);

		indent_dialog_btn_small_right.setText("取消返程");
		indent_dialog_btn_small_right.setTag(6);

		if (mode == 1) {

			indent_dialog_tv_summary_1.setText("已提交返程申请,请等待下单人确认");
		} else if (mode == 2) {

			indent_dialog_tv_summary_1.setText("对方已同意返程,请将物品原路送回");
		}
	}

	@Override
	public void onClick(View v) {

		Object tagObject = v.getTag();
		// 未设置操作标记的控件不处理
		if (!(tagObject instanceof Integer)) {
			return;
		}
		// Tags map to actions: 0 start, 1 end, 2 restart, 3 next step, 4 contact, 5 apply for
		// return, 6 cancel return, 7 fee text. refreshView, initData and setMode change which tag
		// a button carries.
		int tag = (Integer) tagObject;
		switch (tag) {
		case 0:// 开始计时
			// Order state 4 becomes count type 41 and state 6 becomes 61; with any other state
			// mCountType keeps its previous value and is still sent.
			if (mOrderModel.getState() == 4) {
				mIndentStateFragment.mCountType = 41;
			} else if (mOrderModel.getState() == 6) {
				mIndentStateFragment.mCountType = 61;
			}
			mIndentStateFragment.mDialogShowing = true;
			StartOrStopCount();
			break;
		case 1:// 结束计时
			mIndentStateFragment.mDialogShowing = true;
			mIndentStateFragment.mIsDirectShow = false;
			if (mOrderModel == null) {
				return;
			}
			// This dialog is hidden while EndWaitDialog is shown; stopCount later dismisses
			// EndWaitDialog and shows this one again.
			IndentCalculatorTimeAndBackDialog.this.dismiss();

			// States 41 or 43 map to 42, and 61 or 63 map to 62.
			if (mOrderModel.getState() == 41
					|| mOrderModel.getState() == 43) {
				mIndentStateFragment.mCountType = 42;
			} else if (mOrderModel.getState() == 61
					|| mOrderModel.getState() == 63) {
				mIndentStateFragment.mCountType = 62;
			}

			if (mEndWaitDialog == null) {
				// Created once and reused; it is also added to the fragment's dialog list on
				// creation only, so repeated clicks do not add duplicates.
				mEndWaitDialog = new EndWaitDialog(mContext);
				mIndentStateFragment.mDialogLists.add(mEndWaitDialog);
			}
			mEndWaitDialog.setDialog(IndentCalculatorTimeAndBackDialog.this);
			mEndWaitDialog.show();
			break;
		case 2:// 重新计时
			mIndentStateFragment.mDialogShowing = true;
			// Setting mCanBack here is what lets onBackPressed close the dialog from now on.
			mIndentStateFragment.mCanBack = true;
			if (mOrderModel == null) {
				return;
			}
			// States 41 or 42 map to 43, and 61 or 62 map to 63; the request is then sent with
			// that count type.
			if (mOrderModel.getState() == 41
					|| mOrderModel.getState() == 42) {
				mIndentStateFragment.mCountType = 43;
			} else if (mOrderModel.getState() == 61
					|| mOrderModel.getState() == 62) {
				mIndentStateFragment.mCountType = 63;
			}

			StartOrStopCount();
			break;
		// 继续下一步
		case 3:
			mIndentStateFragment.mDialogShowing = false;
			IndentCalculatorTimeAndBackDialog.this.dismiss();
			break;
		// 联系下单人
		case 4:
			if (mOrderModel == null) {
				return;
			}
			int sendType = mOrderModel.getSendType();// 发单类型
			int contactsuserType = 2;

			// Send types 1 and 5 give contact type 1; every other send type, including 0, gives 2.
			if (1 == sendType || 5 == sendType) {
				contactsuserType = 1;
			} else {
				contactsuserType = 2;
			}
			if (mIndentStateFragment != null) {
				mIndentStateFragment.ContactsUser(contactsuserType);
			}
			break;
		// 申请返程
		case 5:
			// The second summary line is shown before the request returns, so whatever text it
			// already holds becomes visible even if the request fails.
			indent_dialog_tv_summary_2.setVisibility(View.VISIBLE);
			changeOrder();

			mIndentStateFragment.mDialogShowing = true;
			break;
		// 取消返程
		case 6:
			IndentCalculatorTimeAndBackDialog.this.dismiss();
			mIndentStateFragment.destroyDialog();
			break;
		// 返程费用
		case 7:
			// Acts only after setMode has been called with a nonzero mode.
			if (mode != 0) {
				mIndentStateFragment.showDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 开始/结束 计时
	 */
	public void StartOrStopCount() {
		mIndentStateFragment.mDialogShowing = true;

		// Without a network a toast is shown and nothing is sent; mDialogShowing has already been
		// set true.
		if (!DeviceUtils.isHasNetWork(mContext)) {
			Utility.toastGolbalMsg(mContext, mContext.getResources()
					.getString(R.string.app_nonetwork));
			return;
		}

		if (mOrderModel == null) {
			return;
		}

		// The operation code is the fragment's mCountType, which onClick sets just before calling
		// here.
		OperateReq req = new OperateReq(mOrderModel.getOrderID(),
				mIndentStateFragment.mCountType, "", mOrderModel.getState(), 1);
		StartOperateOrder(req, mOrderModel);
	}

	/**
	 * 开始计时
	 * 
	 * @param time
	 */
	public void startCount(int time) {
		this.time = time;
		mBaseTime = SystemClock.elapsedRealtime();
		// Removing first means calling startCount again restarts from the new base instead of
		// running two update loops at once.
		mHandler.removeCallbacks(this);
		mHandler.post(this);
	}

	@Override
	public void run() {
		// Example: with time 30 and 95 seconds elapsed, currTime is 125, giving minute 2 and
		// second 5, shown as 02:05.
		long currTime = time + (int) ((SystemClock.elapsedRealtime() - mBaseTime) / 1000);
		// The minute is taken modulo 60, so only minutes and seconds of the total appear.
		int minute = (int) ((currTime / 60) % 60);
		int second = (int) (currTime % 60);

		StringBuffer sb = new StringBuffer();
		sb.append(IndentStateFragment.format(minute)).append(":")
				.append(IndentStateFragment.format(second));
		String timeStr = "已等待 " + sb.toString();
		int textSize = (int) mContext.getResources().getDimension(
				R.dimen.btn_txt_big);
		int timeColor = mContext.getResources().getColor(R.color.theme_bg);
		// Index 4 is the length of the prefix (three characters plus a space), so the size and
		// colour arguments cover only the time digits.
		Utility.setText(indent_dialog_tv_summary_2, timeStr, 4,
				timeStr.length(), textSize, timeColor);
		// Re-posting itself keeps the display updating once a second until removeCallbacks or
		// removeCallbacksAndMessages clears it.
		mHandler.postDelayed(this, 1000);

	}

	/**
	 * 设置费用
	 * 
	 * @param money
	 */
	public void setMoney(String money) {
		this.moneyString = money;
	}

	/**
	 * 结束等待计时，设置等待费用
	 */
	public void stopCount() {
		if (mEndWaitDialog != null && mEndWaitDialog.isShowing()) {
			// Brings this dialog back if the end-wait confirmation, opened from tag 1, is still on
			// screen.
			mEndWaitDialog.dismiss();
			this.show();
		}
		// Passing null removes every pending callback and message, which stops the run loop.
		mHandler.removeCallbacksAndMessages(null);// 移除计时
		setWaitMoney();// 设置等待时间和费用
	}

	/**
	 * 设置等待时间和费用
	 */
	private void setWaitMoney() {
		boolean needPay = true;// 是否需要支付待估费
		String needPayStr = "";// 待估费
		// State 42 or a history view reads the state5 fee fields; otherwise the state10 fields are
		// used. An offline flag of 2 means a fee is due.
		try {
			if (mIndentStateFragment.mOrderModel.getState() == 42
					|| mIndentStateFragment.mIsHistory) {
				needPay = mIndentStateFragment.mOrderModel
						.getState5WaitMoneyOffline() == 2 ? true : false;// 是否需要支付待估费
				needPayStr = mIndentStateFragment.mOrderModel
						.getState5WaitMoney();
			} else {
				needPay = mIndentStateFragment.mOrderModel
						.getState10WaitMoneyOffline() == 2 ? true : false;// 是否需要支付待估费
				needPayStr = mIndentStateFragment.mOrderModel
						.getState10WaitMoney();
			}
		} catch (Exception e) {
		}
		int waitTime = 0;
		try {
			if (mIndentStateFragment.mOrderModel.getState() == 42
					|| mIndentStateFragment.mIsHistory) {
				// With mIsDirectShow set, the wait is the gap between the two stored state times,
				// rounded up to minutes; otherwise the model's stored wait times are used. Tag 1
				// clears mIsDirectShow before this runs.
				if (mIndentStateFragment.mIsDirectShow) {
					waitTime = FormatUtile
							.timeDifference(
									mIndentStateFragment.mOrderModel
											.getState42Time(),
									mIndentStateFragment.mOrderModel
											.getState41Time());
					waitTime = formatWaitTime(waitTime);
				} else {
					waitTime = mIndentStateFragment.mOrderModel
							.getState5WaitTimes();
				}
			} else {
				if (mIndentStateFragment.mIsDirectShow) {
					waitTime = FormatUtile
							.timeDifference(
									mIndentStateFragment.mOrderModel
											.getState62Time(),
									mIndentStateFragment.mOrderModel
											.getState61Time());
					waitTime = formatWaitTime(waitTime);
				} else {
					waitTime = mIndentStateFragment.mOrderModel
							.getState10WaitTimes();
				}
			}
		} catch (Exception e) {
		}
		String waitStr = "等待" // 等待
				+ waitTime // 等待时间
				+ "分钟，需收取等待费" // 需收费
				+ needPayStr // 费用
				+ "元"; // 元
		// Example: wait 5 and fee 10 give the text 等待5分钟，需收取等待费10元; here the first 分 is at 3, the
		// first 费 at 11 so the end index is 12, and 元 is at 14. The 2 passed below is where the
		// minute number starts.
		int timeStartIndex = waitStr.indexOf("分");
		int timeEndIndex = waitStr.indexOf("费") + 1;
		int moneyEndIndex = waitStr.indexOf("元");
		int textSize = (int) mContext.getResources().getDimension(
				R.dimen.btn_txt_big);
		Utility.setNewText(mContext, indent_dialog_tv_summary_2, waitStr, 2,
				timeStartIndex, timeEndIndex, moneyEndIndex, textSize);
		// The third summary line picks one of two string resources according to needPay.
		if (!needPay) {
			indent_dialog_tv_summary_3.setText(getContext().getResources()
					.getString(R.string.no_pay_money));
		} else {
			indent_dialog_tv_summary_3.setText(getContext().getResources()
					.getString(R.string.need_pay_money));
		}
	}

	private int formatWaitTime(int seconds) {
		// Rounds seconds up to whole minutes: 120 gives 2, 121 gives 3, and 0 gives 0.
		return (seconds % 60 > 0) ? seconds / 60 + 1 : seconds / 60;
	}

	/** NetConnectionOperateOrder */
	NetConnectionOperateOrder connectionOperateOrder;

	/**
	 * 更改订单状态
	 */
	public void changeOrder() {

		if (!DeviceUtils.isHasNetWork(mContext)) {
			Utility.toastGolbalMsg(mContext, mContext.getResources()
					.getString(R.string.app_nonetwork));
			return;
		}

		if (mOrderModel == null) {
			return;
		}

		// Unlike StartOrStopCount, this sends the fragment's mType as the operation code.
		OperateReq req = new OperateReq(mOrderModel.getOrderID(),
				mIndentStateFragment.mType, "", mOrderModel.getState(), 1);
		StartOperateOrder(req, mOrderModel);
	}

	/**
	 * 重置界面
	 * 
	 * @param mode
	 *            0：重新计时/结束计时 1：继续下一步
	 */
	public void refreshView(int mode) {
		// Mode 0 shows restart (tag 2) and end (tag 1); mode 1 shows only the next-step button
		// (tag 3). Other values change nothing.
		switch (mode) {
		case 0:
			indent_dialog_btn_big.setVisibility(View.GONE);
			indent_dialog_btn_small_left.setVisibility(View.VISIBLE);
			indent_dialog_btn_small_right.setVisibility(View.VISIBLE);
			indent_dialog_btn_small_left.setText("重新计时");
			indent_dialog_btn_small_right.setText("结束计时");
			indent_dialog_btn_small_left.setTag(2);
			indent_dialog_btn_small_right.setTag(1);
			indent_dialog_tv_summary_2.setVisibility(View.VISIBLE);
			break;
		case 1:
			indent_dialog_btn_big.setVisibility(View.VISIBLE);
			indent_dialog_btn_big.setText("继续下一步");
			indent_dialog_btn_big.setTag(3);
			indent_dialog_btn_small_left.setVisibility(View.GONE);
			indent_dialog_btn_small_right.setVisibility(View.GONE);
			indent_dialog_tv_summary_2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is refused with a toast until mCanBack is true, which onClick sets when restarting
		// the count.
		if (mIndentStateFragment.mCanBack) {
			super.onBackPressed();
		} else {
			Utility.toastGolbalMsg(mContext, "请结束计时后,点击继续下一步退出");
		}
	}

	/**
	 * Stops the timer and dismisses both dialogs; meant to be called when the owner is torn down.
	 */
	public void onDestroy() {

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);// 移除计时
		}

		if (mEndWaitDialog != null) {
			mEndWaitDialog.dismiss();
		}
		IndentCalculatorTimeAndBackDialog.this.dismiss();
	}

	/**
	 * 操作订单
	 * 
	 * @param req
	 *            --操作
	 * @param order
	 *            --订单内容
	 */
	@SuppressWarnings("rawtypes")
	private void StartOperateOrder(OperateReq req, OrderModel order) {
		// Stops and clears any earlier request first, so only the newest request's callbacks have
		// a connection to read.
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object t, BaseNetConnection.ResponseCode responseCode) {
				if (connectionOperateOrder != null) {
					// When the context is an FgbIndentInformationActivity that is not finishing,
					// it receives the rewards and state. Otherwise a WaitLineActivity that is not
					// finishing gets the model, and any other context gets nothing.
					// Short-circuiting means the Activity cast runs only when the instanceof check
					// has passed.
					if (!(mContext instanceof FgbIndentInformationActivity)
							|| ((Activity) mContext).isFinishing()) {
						if (mContext instanceof WaitLineActivity
								&& !((Activity) mContext).isFinishing()) {
							((WaitLineActivity) mContext)
									.showWaitLineDialog(connectionOperateOrder
											.getModel());
						}
					}else {
						((FgbIndentInformationActivity) mContext).operateSuccess(connectionOperateOrder.getRewards(),connectionOperateOrder.getState());
					}
				}
			}

			@Override
			public void onFailure(Object t, BaseNetConnection.ResponseCode responseCode) {
				// Codes -11 and -3007 are passed to FgbIndentInformationActivity when it hosts the
				// dialog; for -3007 any other host shows the message as a toast. -3007000 goes to
				// whichever of the two activities is active, and all remaining codes are toasted.
				if (responseCode.getCode() == -11) {
					if (mContext instanceof FgbIndentInformationActivity
							&& !((Activity) mContext).isFinishing()) {
						((FgbIndentInformationActivity) mContext).operate();
					}
				} else if (responseCode.getCode() == -3007) {
					if (mContext instanceof FgbIndentInformationActivity
							&& !((Activity) mContext).isFinishing()) {
						((FgbIndentInformationActivity) mContext).again();
					}else {
						Utility.toastGolbalMsg(mContext,
								responseCode.getMessage());
					}
				} else if (responseCode.getCode() == -3007000) {
					if (connectionOperateOrder != null) {
						if (mContext instanceof FgbIndentInformationActivity
								&& !((Activity) mContext).isFinishing()) {
							((FgbIndentInformationActivity) mContext)
									.ShowDistanceErrorDialog(
											responseCode.getMessage(),
											connectionOperateOrder.getState());
						} else if (mContext instanceof WaitLineActivity
								&& !((Activity) mContext).isFinishing()) {
							((WaitLineActivity) mContext)
									.ShowDistanceErrorDialog(
											responseCode.getMessage(),
											connectionOperateOrder.getState());
						}
					}
				} else {
					Utility.toastGolbalMsg(mContext, responseCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object t) {

			}
		};
		connectionOperateOrder = new NetConnectionOperateOrder(mContext,
				callBack);
		connectionOperateOrder.PostData(req, order);
	}

	private void StopOperateOrder() {
		if (connectionOperateOrder != null) {
			// Clearing the field after stopping makes a later onSuccess skip its work, because
			// that callback checks the field for null first.
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}
}
