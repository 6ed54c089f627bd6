/*
 * Collects a four-digit code through a separate keyboard dialog and submits it for the current
 * order, while also showing a QR image built from the order's sign URL. Tapping the code row opens
 * KeyBoardDialog and either moves this window or scrolls its content so the digit boxes stay above
 * the keyboard; the dismiss listener undoes that shift. Digits arrive through addText and DelText
 * into mList, and UpdateText mirrors mList into the four CursorTextView boxes. The fourth digit
 * triggers PostCode, which sends an operate request and routes the server result to whichever host
 * activity opened the dialog. setOrderModel must be called before taps or submission do anything,
 * and onDestroy stops both pending requests.
 */
package finals.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;
import com.alvirel.common.DensityUtil;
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

/****
 * 4位验证码键盘
 *
 */

public class ValidateCodeDialog extends BaseValidateCodeDialog
		implements View.OnClickListener {
	Context context;
	BaseApplication mApp;
	ImageView codeImg;
	ImageView codeImgLogo;
	View linear_code;
	TextView recommend_title;
	View view_top_space;
	/**
	 * Entered digits in order; its size, from 0 to 4, is also the index of the box that shows the
	 * cursor.
	 */
	List<String> mList;
	View moveView;
	View repatSendView, voiceMsgView;
	View logo_layout;
	OrderModel orderModel;
	/**
	 * Set by setFragment and read only in PostCode, which flags an IndentStateFragment before
	 * submitting.
	 */
	Fragment mFragment;
	/**
	 * Created on the first tap of the code row and reused after that; onDestroy drops it.
	 */
	KeyBoardDialog mKeyBoardDialog;
	/**
	 * Cached in InitWindow so the click handler and the dismiss listener move the same window.
	 */
	private Window window;

	private CursorTextView mTextArray[];

	private int statusBarHeight;// 状态栏高度
	private int height;// 窗口高度
	private int codeHeight;// 验证码高度
	private int keyBoardHeight;// 键盘总高度
	private int endY;// 键盘顶端高度
	private int moveViewHeight;// 布局整体高度

	/**
	 * Reverses the shift applied in onClick: the same endY - codeHeight test decides whether the
	 * content was scrolled or the window was offset, so it relies on both values being unchanged
	 * since the keyboard opened.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (endY - codeHeight <= 0) {
				moveView.scrollTo(0, 0);
			} else {
				WindowManager.LayoutParams params = window.getAttributes();
				params.x = 0;
				params.y = 0;
				window.setAttributes(params);
			}
			window.setGravity(Gravity.CENTER);
		}
	};

	public ValidateCodeDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_validatecode);
		this.context = context;
		// The context must be an Activity or this cast fails; later code also casts it back to
		// reach the host screens.
		mApp = (BaseApplication) ((Activity) context).getApplication();
		// Order matters: the content view must be set before InitView looks up children, and
		// InitMoveHeight reads linear_code and moveView, which InitView finds.
		InitWindow();
		InitView();
		InitMoveHeight();
	}

	private void InitWindow() {
		window = getWindow();// 得到窗口
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度铺满
		getWindow().setAttributes(wl);
	}

	private void InitView() {
		moveView = findViewById(R.id.moveView);
		repatSendView = findViewById(R.id.repeat_send);
		voiceMsgView = findViewById(R.id.voice_msg);
		repatSendView.setOnClickListener(this);
		voiceMsgView.setOnClickListener(this);

		codeImg = (ImageView) findViewById(R.id.codeimg);
		codeImgLogo = (ImageView) findViewById(R.id.codeimg_logo);
		logo_layout = findViewById(R.id.logo_layout);
		view_top_space = findViewById(R.id.view_top_space);
		recommend_title = (TextView) findViewById(R.id.recommend_title);
		linear_code = findViewById(R.id.linear_code);
		linear_code.setOnClickListener(this);

		// Boxes are looked up by resource name, item0 to item3, so the layout must define those
		// ids.
		mTextArray = new CursorTextView[4];
		for (int i = 0; i < mTextArray.length; i++) {
			mTextArray[i] = (CursorTextView) findViewById(context
					.getResources().getIdentifier("item" + i, "id",
							context.getPackageName()));
			// Only the first box starts with a cursor, which matches an empty mList.
			if (i == 0) {
				changeEditTextStyle(mTextArray[i], true);
				mTextArray[i].setSelected(true);
			}
		}
		mList = new ArrayList<>();
	}

	/**
	 * 初始化软件盘和不同模式下的布局高度
	 */

	private void InitMoveHeight() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Full display height in pixels, including the status bar, which is subtracted below.
		height = wm.getDefaultDisplay().getHeight();
		keyBoardHeight = DensityUtil.dip2px(getContext(), 242);
		statusBarHeight = Utility.getStatusBarHeight(getContext());
		// Worked example: a 1920 px display with a 72 px status bar and the 242 dp keyboard at
		// density 3 (726 px) gives endY = 1122.
		endY = height - statusBarHeight - keyBoardHeight;
		Runnable action = new Runnable() {

			@Override
			public void run() {
				codeHeight = linear_code.getBottom();
			}
		};
		// post defers the read until after layout, when getBottom returns a real value; until the
		// runnable runs, codeHeight stays 0, and so does moveViewHeight below.
		linear_code.post(action);
		Runnable action1 = new Runnable() {

			@Override
			public void run() {
				moveViewHeight = moveView.getHeight();
			}
		};
		moveView.post(action1);

	}

	@Override
	public void setOrderModel(OrderModel orderModel) {
		this.orderModel = orderModel;
		// Rebuilds the QR image first, so a null model shows the failure image; the note text
		// replaces the top spacer only when the model carries a non-empty note.
		showQRBitmap();
		if (orderModel != null
				&& !TextUtils.isEmpty(orderModel.getReceiverScanSignNote())) {
			recommend_title.setText(orderModel.getReceiverScanSignNote());
			recommend_title.setVisibility(View.VISIBLE);
			view_top_space.setVisibility(View.GONE);
		} else {
			recommend_title.setVisibility(View.GONE);
			view_top_space.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View view) {
		// Without an order there is no id to send, so all three taps are ignored.
		if (orderModel == null) {
			return;
		}
		if (view.equals(repatSendView)) {
			GetNewMessage(orderModel.getOrderID(), "1");
		} else if (view.equals(voiceMsgView)) {
			GetNewMessage(orderModel.getOrderID(), "2");
		} else if (view.equals(linear_code)) {
			if (mKeyBoardDialog == null) {
				mKeyBoardDialog = new KeyBoardDialog(this, context);
				mKeyBoardDialog.setOnDismissListener(mOnDismissListener);
			}
			// The shift is applied only when the keyboard was not already visible, so repeated
			// taps don't move the window twice.
			if (!mKeyBoardDialog.isShowing()) {
				mKeyBoardDialog.show();
				// With TOP gravity, params.y is an offset from the top of the screen, which the
				// branches below set.
				window.setGravity(Gravity.TOP);
				// Three cases: if the code row's bottom is at or below endY, the content scrolls
				// up by the overlap (codeHeight 1200 and endY 1122 scroll 78 px); if the whole
				// layout fits above endY, the window is placed so its bottom meets the keyboard;
				// otherwise the window is lowered so the code row's bottom meets it.
				if (endY - codeHeight <= 0) {
					moveView.scrollBy(0, codeHeight - endY);
				} else if (endY - moveViewHeight >= 0) {
					WindowManager.LayoutParams params = window.getAttributes();
					params.x = 0;
					params.y = endY - moveViewHeight;
					window.setAttributes(params);
				} else {
					WindowManager.LayoutParams params = window.getAttributes();
					params.x = 0;
					params.y = endY - codeHeight;
					window.setAttributes(params);
				}
			}

		}
	}

	@Override
	public void addText(String updateType) {
		// Input is capped at the box count, so keys pressed after four digits are dropped.
		if (mList.size() == mTextArray.length) {
			return;
		}
		mList.add(updateType);
		UpdateText();
		// Reaching four digits submits at once; there is no separate confirm action.
		if (mList.size() == mTextArray.length) {
			PostCode();
		}
	}

	@Override
	public void DelText() {
		int count = mList.size();
		// On an empty list nothing is removed, but the boxes are still refreshed.
		if (count > 0) {
			mList.remove(count - 1);
		}
		UpdateText();
	}

	private void UpdateText() {
		if (mTextArray == null) {
			return;
		}
		// Filled boxes get their digit with the cursor hidden; the setSelected(true) after
		// changeEditTextStyle overrides the false that method sets, so filled boxes stay selected.
		for (int i = 0; i < mList.size(); i++) {
			if (i < mTextArray.length) {
				mTextArray[i].setText("" + mList.get(i));
				changeEditTextStyle(mTextArray[i], false);
				mTextArray[i].setSelected(true);
			}
		}
		CursorTextView itemView;
		for (int i = mList.size(); i < mTextArray.length; i++) {
			itemView = mTextArray[i];
			itemView.setText("");
			// The first empty box, at index mList.size(), gets the cursor; with four digits this
			// loop doesn't run, so no box shows one.
			if (i == mList.size()) {
				changeEditTextStyle(itemView, true);
				itemView.setSelected(true);
			} else {
				changeEditTextStyle(itemView, false);
				itemView.setSelected(false);
			}
		}

	}

	private void changeEditTextStyle(CursorTextView editText,
			boolean isShowCursor) {
		if (editText != null) {
			if (isShowCursor) {
				editText.setSelected(true);
				editText.showCursor();
			} else {
				editText.setSelected(false);
				editText.hideCursor();
			}
		}
	}

	private String GetCode() {
		// Joins the digits in entry order, e.g. 3, 0, 7, 1 gives "3071".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < mList.size(); i++) {
			buffer.append(mList.get(i));
		}
		return buffer.toString();
	}

	NetConnectionGetMessage netConnectionGetMessage = null;

	private void GetNewMessage(String orderId, String type) {
		// Any earlier message request is stopped first, so at most one is kept in
		// netConnectionGetMessage.
		StopGetNewMessage();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object con, BaseNetConnection.ResponseCode err) {
				// Success and failure both just show the server's message.
				Utility.toastGolbalMsg(context, err.getMessage());
			}

			@Override
			public void onFailure(Object con, BaseNetConnection.ResponseCode err) {
				Utility.toastGolbalMsg(context, err.getMessage());
			}

			@Override
			public void onCanceled(Object con) {
			}

		};
		netConnectionGetMessage = new NetConnectionGetMessage(context,
				fRequestCallBack);
		netConnectionGetMessage.PostData(orderId, type);
	}

	private void StopGetNewMessage() {
		if (netConnectionGetMessage != null) {
			netConnectionGetMessage.StopThread();
			netConnectionGetMessage = null;
		}
	}

	private void PostCode() {
		// Without a network the digits stay entered and nothing is sent; deleting and re-entering
		// the last digit calls this again.
		if (!DeviceUtils.isHasNetWork(context)) {
			Utility.toastGolbalMsg(context,
					context.getResources().getString(R.string.app_nonetwork));
			return;
		}
		if (mFragment != null && mFragment instanceof IndentStateFragment) {
			((IndentStateFragment) mFragment).mIsSaved = true;
		}
		// Reads the order's id and state, so setOrderModel must have supplied a non-null model
		// before the fourth digit.
		StartOperateOrder(new OperateReq(orderModel.getOrderID(), 4, GetCode(),
				orderModel.getState(), 1));
	}

	NetConnectionOperateOrder connectionOperateOrder;

	private void StartOperateOrder(OperateReq model) {
		// Replaces any earlier submission; connectionOperateOrder then refers to this new request,
		// which the callbacks read.
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object con, BaseNetConnection.ResponseCode err) {
				// Digits are cleared on success and on failure alike, so the next attempt starts
				// from an empty row.
				ValidateCodeDialog.this.Clean();
				if (connectionOperateOrder != null) {
					// Each host activity is notified only while it is not finishing; a context
					// matching none of them gets no call, but the dialog still closes.
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context)
								.operateSuccess(
										connectionOperateOrder.getRewards(),
										connectionOperateOrder.getState());
					} else if (context instanceof WaitLineActivity
							&& !((Activity) context).isFinishing()) {
						((WaitLineActivity) context).showWaitLineDialog(connectionOperateOrder.getModel());
					} else if (context instanceof QuickIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((QuickIndentInformationActivity) context)
								.operateSuccess();
					}
				}
				ValidateCodeDialog.this.dismiss();
			}

			@Override
			public void onFailure(Object con, BaseNetConnection.ResponseCode err) {
				ValidateCodeDialog.this.Clean();
				// Each failure code leads to a different host action; any other code, and -3007
				// outside FgbIndentInformationActivity, fall back to a toast, while -11 and
				// -3007000 show nothing in other hosts.
				if (err.getCode() == -11) {
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context).operate();
					}
				} else if (err.getCode() == -3007) {
					if (context instanceof FgbIndentInformationActivity
							&& !((Activity) context).isFinishing()) {
						((FgbIndentInformationActivity) context).again();
					} else {
						Utility.toastGolbalMsg(context, err.getMessage());
					}
				} else if (err.getCode() == -3007000) {
					if (connectionOperateOrder != null) {
						if (context instanceof FgbIndentInformationActivity
								&& !((Activity) context).isFinishing()) {
							((FgbIndentInformationActivity) context)
									.ShowDistanceErrorDialog(err.getMessage(),
											connectionOperateOrder.getState());
						} else if (context instanceof WaitLineActivity
								&& !((Activity) context).isFinishing()) {
							((WaitLineActivity) context)
									.ShowDistanceErrorDialog(err.getMessage(),
											connectionOperateOrder.getState());
						}
					}
				} else {
					Utility.toastGolbalMsg(context, err.getMessage());
				}
			}

			@Override
			public void onCanceled(Object con) {
			}

		};
		connectionOperateOrder = new NetConnectionOperateOrder(context,
				fRequestCallBack);
		// Sends the order model with the request; the callbacks later read rewards, state and
		// model back from this connection.
		connectionOperateOrder.PostData(model, orderModel);
	}

	private void StopOperateOrder() {
		if (connectionOperateOrder != null) {
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}

	@Override
	public void Clean() {
		mList.clear();
		UpdateText();
	}

	/**
	 * 显示二维码
	 */
	private void showQRBitmap() {
		// Without a model, or when no QR bitmap can be built, the logo is hidden and the failure
		// image is set as the background.
		if (orderModel == null) {
			logo_layout.setVisibility(View.GONE);
			codeImg.setBackgroundResource(R.drawable.qr_code_fail);
			return;
		}
		String url = orderModel.getReceiverOrderSignUrl();
		Bitmap bitmap = Utility.createQRImage((Activity) context, url, 0);
		if (bitmap != null) {
			Drawable d = new BitmapDrawable(context.getResources(), bitmap);
			logo_layout.setVisibility(View.VISIBLE);
			codeImg.setImageDrawable(d);
			// The transparent background replaces any failure image set by an earlier call, so it
			// doesn't show behind the QR code.
			codeImg.setBackgroundResource(com.alvirel.chat.R.color.transparent);
		} else {
			logo_layout.setVisibility(View.GONE);
			codeImg.setBackgroundResource(R.drawable.qr_code_fail);
		}
	}

	@Override
	public void dismiss() {
		// Closes the keyboard first so it doesn't outlive this dialog; its dismiss listener also
		// resets this window's offset.
		if (mKeyBoardDialog != null && mKeyBoardDialog.isShowing()) {
			mKeyBoardDialog.dismiss();
		}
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
		if (mKeyBoardDialog != null && mKeyBoardDialog.isShowing()) {
			mKeyBoardDialog.dismiss();
		}
		// Dropped so the next tap on the code row builds a new keyboard.
		mKeyBoardDialog = null;
		for (int i = 0; i < mTextArray.length; i++) {
			if (mTextArray[i] != null) {
				mTextArray[i].hideCursor();
			}
		}
	}
}
