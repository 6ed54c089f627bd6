/*
 * Collects a four-character confirmation code for an order and submits it. Each entry is held in
 * mList and mirrored into four cursor cells. Entries come in through addText and DelText, and an
 * on-screen keyboard dialog opens when the code row is tapped. Entering the fourth character
 * submits the code at once through NetConnectionOperateOrder, and the outcome is routed to
 * whichever host activity type the context is. setOrderModel must be called first: clicks and the
 * tip are ignored without it, and PostCode reads it unchecked. Separate buttons request a fresh
 * code message, and onDestroy cancels both kinds of request.
 */
package finals.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMessage;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.view.CursorTextView;

import java.util.ArrayList;
import java.util.List;

public class OldValidateCodeDialog extends BaseValidateCodeDialog implements
		View.OnClickListener {
	/**
	 * Created lazily on the first tap of the code row and then reused; dismiss closes it along
	 * with this dialog.
	 */
	KeyBoardDialog mKeyBoardDialog;
	/**
	 * Cell i shows mList entry i, so the arrays stay aligned by index.
	 */
	public CursorTextView[] mTextArray;

	/**
	 * Entered characters in order; its size is the number of filled cells, and addText keeps it at
	 * or below mTextArray.length.
	 */
	List<String> mList;
	View linear_code, repatSendView, voiceMsgView;
	TextView tv_code_tip;
	View ll_repeat_msg;

	/**
	 * Holds at most one pending code-message request; StopGetNewMessage cancels it before a new
	 * one starts.
	 */
	NetConnectionGetMessage netConnectionGetMessage = null;
	Context context;
	OrderModel orderModel;
	BaseApplication mApp;
	Fragment mFragment;

	/**
	 * The context must be an Activity, because it is cast to reach the application and is later
	 * tested against host activity classes.
	 */
	public OldValidateCodeDialog(Context context) {
		super(context, R.style.FDialog);
		this.setContentView(R.layout.dialog_validatecode_old);
		this.context = context;
		mApp = (BaseApplication) ((Activity) context).getApplication();
		InitWindow();
		InitView();
	}

	/**
	 * Stretches the dialog window to the full screen width.
	 */
	private void InitWindow() {
		WindowManager.LayoutParams lParams = getWindow().getAttributes();
		lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lParams);
	}

	private void InitView() {
		repatSendView = findViewById(R.id.repeat_send);
		voiceMsgView = findViewById(R.id.voice_msg);
		repatSendView.setOnClickListener(this);
		voiceMsgView.setOnClickListener(this);
		linear_code = findViewById(R.id.linear_code);
		linear_code.setOnClickListener(this);
		mTextArray = new CursorTextView[4];
		for (int i = 0; i < mTextArray.length; i++) {
			// Code digit views are named item0..item3 in the layout
			int id = context.getResources().getIdentifier("item" + i, "id",
					context.getPackageName());
			mTextArray[i] = (CursorTextView) findViewById(id);
			// Only the first cell starts with the cursor, since nothing has been entered yet.
			if (i == 0) {
				changeEditTextStyle(mTextArray[i], true);
				mTextArray[i].setSelected(true);
			}
		}
		mList = new ArrayList<String>();
		tv_code_tip = (TextView) findViewById(R.id.tv_code_tip);
		ll_repeat_msg = findViewById(R.id.ll_repeat_msg);
	}

	@Override
	public void setOrderModel(OrderModel model) {
		orderModel = model;
	}

	/**
	 * With no delivery note on the order, a plain tip and the resend row are shown. Otherwise the
	 * resend row is hidden and one of two highlighted tips is shown, chosen by whether state
	 * equals 2.
	 */
	@Override
	public void UpdateTipText(int state) {
		if (null == orderModel)
			return;
		if (TextUtils.isEmpty(orderModel.getDriverDeliveryNote())) {
			tv_code_tip.setText("用户没有收到短信提取码？");
			ll_repeat_msg.setVisibility(View.VISIBLE);
		} else {
			String textString;
			if (state == 2) {
				textString = "请在任务状态页或订单详情查看\"{UU确认码}\"";
			} else {
				textString = "请在订单备注下方查看\"{UU确认码}\"";
			}
			// Counts the brace-delimited span so setFgbNewText can style it with the 13sp size and
			// the given color resource.
			int count = Utility.getCount(textString, "{", "}");
			int size = context.getResources().getDimensionPixelSize(
					R.dimen.content_13sp);
			Utility.setFgbNewText(context, tv_code_tip, textString, count,
					size, com.alvirel.chat.R.color.color_ff8b03, 0);
			ll_repeat_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * Both message buttons send the same order id and differ only in the type string, "1" or "2".
	 */
	@Override
	public void onClick(View v) {
		if (null == orderModel)
			return;
		if (v.equals(repatSendView)) {
			GetNewMessage(orderModel.getOrderID(), "1");
		} else if (v.equals(voiceMsgView)) {
			GetNewMessage(orderModel.getOrderID(), "2");
		} else if (v.equals(linear_code)) {
			if (mKeyBoardDialog == null) {
				mKeyBoardDialog = new KeyBoardDialog(this, context);
			}
			mKeyBoardDialog.show();
		}
	}

	/**
	 * Adding is refused once every cell is full. The entry that fills the last cell triggers
	 * PostCode right away, so there is no separate confirm step. For example, with three entries,
	 * adding "7" makes the size 4 and submits all four characters joined in order.
	 */
	@Override
	public void addText(String text) {
		if (mList.size() == mTextArray.length) {
			Log.e("Finals", "已经最大了");
			return;
		}
		mList.add(text);
		UpdateText();
		if (mList.size() == mTextArray.length) {
			PostCode();
		}
	}

	/**
	 * On an empty list nothing is removed, but the cells are still refreshed.
	 */
	@Override
	public void DelText() {
		int count = mList.size();
		if (count > 0) {
			mList.remove(count - 1);
		}
		UpdateText();
	}

	/**
	 * Filled cells show their character without a cursor, and the first empty cell, at index
	 * mList.size(), gets the cursor. Later cells are cleared and unselected. For example, with two
	 * entries, cells 0 and 1 show text, cell 2 has the cursor and cell 3 is blank. When all four
	 * are filled, no cell shows a cursor.
	 */
	public void UpdateText() {
		if (null == mTextArray) {
			Log.e("Finals", "mEditText为空");
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			if (i < mTextArray.length) {
				mTextArray[i].setText("" + mList.get(i));
				changeEditTextStyle(mTextArray[i], false);
				mTextArray[i].setSelected(true);
			} else {
				Log.e("Finals", "越界了");
			}
		}

		for (int i = mList.size(); i < mTextArray.length; i++) {
			mTextArray[i].setText("");
			if (i == mList.size()) {
				changeEditTextStyle(mTextArray[i], true);
				mTextArray[i].setSelected(true);
			} else {
				changeEditTextStyle(mTextArray[i], false);
				mTextArray[i].setSelected(false);
			}
		}
	}

	/**
	 * Selection and cursor are switched together. A null cell, from an id that was not found, is
	 * skipped.
	 */
	private void changeEditTextStyle(final CursorTextView editText, boolean show) {
		if (editText != null) {
			if (show) {
				editText.setSelected(true);
				editText.showCursor();
			} else {
				editText.setSelected(false);
				editText.hideCursor();
			}
		}
	}

	private String GetCode() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			stringBuffer.append(mList.get(i));
		}
		return stringBuffer.toString();
	}

	/**
	 * Any earlier request is cancelled first; on success or failure the server message is shown as
	 * a toast.
	 */
	private void GetNewMessage(String orderid, String type) {
		StopGetNewMessage();
		NetConnectionThread.FRequestCallBack mRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode code) {
				Utility.toastGolbalMsg(context, code.getMessage());
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode code) {
				Utility.toastGolbalMsg(context, code.getMessage());
			}

			@Override
			public void onCanceled(Object object) {

			}
		};
		netConnectionGetMessage = new NetConnectionGetMessage(context,
				mRequestCallBack);
		netConnectionGetMessage.PostData(orderid, type);
	}

	private void StopGetNewMessage() {
		if (null != netConnectionGetMessage) {
			netConnectionGetMessage.StopThread();
			netConnectionGetMessage = null;
		}
	}

	/**
	 * The submission in flight. The success and failure callbacks read rewards, state and model
	 * from it, and they skip the host calls that need it once StopOperateOrder has set it to null.
	 */
	NetConnectionOperateOrder connectionOperateOrder;

	/**
	 * Without a network the entered code is kept, so the full list blocks further addText calls
	 * until DelText removes an entry.
	 */
	public void PostCode() {
		if (!DeviceUtils.isHasNetWork(context)) {
			Utility.toastGolbalMsg(context,
					context.getResources().getString(R.string.app_nonetwork));
			return;
		}
		// Marks the host IndentStateFragment as saved before the request is sent.
		if (null != mFragment && mFragment instanceof IndentStateFragment) {
			IndentStateFragment hostFragment = (IndentStateFragment) mFragment;
			hostFragment.mIsSaved = true;
		}
		OperateReq operate = new OperateReq(orderModel.getOrderID(),
				4, GetCode(), orderModel.getState(),
				1);
		StartOperateOrder(operate);
	}

	/**
	 * Cancels an earlier submission so that only one callback can act on the dialog.
	 */
	private void StartOperateOrder(OperateReq operate) {
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack mRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode code) {
				// The entries are cleared first. The host activity is called only if it is not
				// finishing, and the dialog is dismissed in every success case.
				Clean();
				if (null != connectionOperateOrder) {
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context)
								.operateSuccess(connectionOperateOrder
										.getRewards(),
										connectionOperateOrder.getState());
					} else if (context instanceof WaitLineActivity
							&& !((Activity) context).isFinishing()) {
						((WaitLineActivity) context)
								.showWaitLineDialog(connectionOperateOrder
										.getModel());
					} else if (context instanceof QuickIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((QuickIndentInformationActivity) context)
								.operateSuccess();
					}
				}
				dismiss();
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode code) {
				// The entries are cleared so the code can be typed again, and the dialog stays
				// open. The codes -11, -3007 and -3007000 go to host activity handlers; any other
				// code, or -3007 with a different host, produces a toast.
				Clean();
				if (code.getCode() == -11) {
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context)
								.operate();
					}
				} else if (code.getCode() == -3007) {
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context)
								.again();
					} else {
						Utility.toastGolbalMsg(context, code.getMessage());
					}

				} else if (code.getCode() == -3007000) {
					if (null != connectionOperateOrder) {
						if (context instanceof FgbIndentInformationActivity
								&& !((Activity) context).isFinishing()) {
							((FgbIndentInformationActivity) context).ShowDistanceErrorDialog(code.getMessage(), connectionOperateOrder.getState());
						} else if (context instanceof WaitLineActivity
								&& !((Activity) context).isFinishing()) {
							((WaitLineActivity) context).ShowDistanceErrorDialog(code.getMessage(), connectionOperateOrder.getState());
						}
					}
				} else {
					Utility.toastGolbalMsg(context, code.getMessage());
				}
			}

			@Override
			public void onCanceled(Object object) {
			}
		};
		connectionOperateOrder = new NetConnectionOperateOrder(context,
				mRequestCallBack);
		connectionOperateOrder.PostData(operate, orderModel);
	}

	private void StopOperateOrder() {
		if (null != connectionOperateOrder) {
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}

	/**
	 * Empties the entries and moves the cursor back to the first cell.
	 */
	@Override
	public void Clean() {
		mList.clear();
		UpdateText();
	}

	@Override
	public void dismiss() {
		if (null != mKeyBoardDialog && mKeyBoardDialog.isShowing())
			mKeyBoardDialog.dismiss();
		super.dismiss();
	}

	@Override
	public void setFragment(Fragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onDestroy() {
		StopGetNewMessage();
		StopOperateOrder();
		for (int i = 0; i < mTextArray.length; i++) {
			if (mTextArray[i] != null) {
				mTextArray[i].hideCursor();
			}
		}
	}
}
