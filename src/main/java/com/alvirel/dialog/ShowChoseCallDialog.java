/*
 * Bottom-sheet dialog that lets the user call one of an order's phone numbers, either directly or
 * through a network number. The constructor fixes which number to use (Type, one of the four
 * constants) and the OrderModel. The title and content come from a note in the application's user
 * config. A tap on either button runs CallPhone and then always dismisses. If the chosen number is
 * empty, a local call shows a toast, while a network call requests a number from the server and
 * re-checks it in onNetCallPhoneCallback.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetNetPhoneNumber;
import com.milanix.beltanex.worker.model.OrderModel;

public class ShowChoseCallDialog extends BaseDialog implements
		View.OnClickListener {

	/**
	 * These values are used as Type. Each one selects which pair of OrderModel getters
	 * IsPhoneEmpty and OpenCall read, the local one or the network one.
	 */
	public final static int PubUserMobile = 1;// 发布者电话
	public final static int PubPhone = 2;
	public final static int ReceiverPhone = 3;// 收件人电话
	public final static int StationPhone = 4;// 中转站电话
	
	Context context;
	TextView titleTextView;
	TextView contentTextView;
	View netCall;
	View normalCall;
	int Type;
	OrderModel model;
	NetConnectionGetNetPhoneNumber netPhoneNumber;

	public ShowChoseCallDialog(Context context, int type, OrderModel model) {
		super(context);
		this.context=context;
		Type=type;
		this.model=model;
		setContentView(R.layout.dialog_show_chose_call);
		InitView();
	}
	private void InitView(){
		Window win = this.getWindow();
		win.setGravity(Gravity.BOTTOM);
		ViewGroup.LayoutParams para = win.getAttributes();
		if (para != null) {
			para.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		titleTextView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(com.alvirel.chat.R.id.content);
		normalCall = findViewById(R.id.normal_call);
		normalCall.setOnClickListener(this);
		netCall = findViewById(R.id.net_call);
		netCall.setOnClickListener(this);
		
		// Stays null if the application context is not a BaseApplication. The failed cast is
		// caught, and the note defaults to empty.
		BaseApplication application = null;
		try {
			application = (BaseApplication) context.getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String networkPhoneNote = "";
		if (application != null) {
			networkPhoneNote = application.getBaseUserInfoConfig().getNetworkPhoneNote();
		}
		if (!TextUtils.isEmpty(networkPhoneNote)) {
			// 提示内容说明（标题和内容是用($)进行连接）
			try {
				// Example: "Tip($)Call via relay" gives the title "Tip" and the content "Call via
				// relay", with +3 skipping the three-character separator. Without a separator
				// indexOf returns -1, substring throws, and the catch hides both views.
				int mStartIndex = networkPhoneNote.indexOf("($)");
				String mTitleString = networkPhoneNote.substring(0,
						mStartIndex);
				String mContentString = networkPhoneNote
						.substring(mStartIndex + 3);
				UpdateContentAndTitle(mTitleString, mContentString);
			} catch (Exception e) {
				UpdateContentAndTitle("", "");
			}
		} else {
			UpdateContentAndTitle("", "");
		}
	}
	
	/**
	 * Hides a view whose text is empty instead of leaving a blank line. Null views are skipped.
	 */
	private void UpdateContentAndTitle(String title, String content) {
		if (titleTextView != null) {
			if (TextUtils.isEmpty(title)) {
				titleTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(title);
			}
		}
		if (contentTextView != null) {
			if (TextUtils.isEmpty(content)) {
				contentTextView.setVisibility(View.GONE);
			} else {
				contentTextView.setVisibility(View.VISIBLE);
				contentTextView.setText(content);
			}
		}
	}
	
	public void setType(int type){
		this.Type=type;
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(normalCall)){
			CallPhone(Type, model, 0);
		}else if(v.equals(netCall)){
			CallPhone(Type, model, 1);
		}
		// Dismisses right away. A network lookup started by CallPhone keeps running and reports
		// through a toast or by placing the call.
		this.dismiss();
	}

	/**
	 * 拨打电话
	 * 
	 * @param type
	 *            电话类型，见 PubUserMobile 等常量
	 * @param isNetPhone
	 *            0<本地电话> 1<网络电话>
	 */
	private void CallPhone(int type, OrderModel model, int isNetPhone) {
		if (IsPhoneEmpty(model, type, isNetPhone)) {
			// 如果是网络电话为空，那么尝试去请求一次网络电话
			if (isNetPhone == 1) {
				GetNetPhone(model, type);
			} else {
				Utility.toastGolbalMsg(context, "电话号码为空");
			}
		} else {
			OpenCall(context, type, model, isNetPhone);
		}
	}

	private void onNetCallPhoneCallback(int type, OrderModel model,
			int isNetPhone, String callbackMsg) {
		// Re-checks the network number of the model returned by the request. If it is still empty,
		// the server message is toasted, or a default pairing-failed retry prompt when that
		// message is empty. Otherwise the call is placed.
		if (IsPhoneEmpty(model, type, isNetPhone)) {
			if (TextUtils.isEmpty(callbackMsg)) {
				callbackMsg = "配对失败，请重试";
			}
			Utility.toastGolbalMsg(context, callbackMsg);
		} else {
			OpenCall(context, type, model, isNetPhone);
		}
	}
	
	/**
	 * 拨打电话方法
	 * 
	 * @param type
	 *            电话类型，见 PubUserMobile 等常量
	 * @param isNetPhone
	 *            0<本地电话> 1<网络电话>
	 */
	public static void OpenCall(Context context, int type, OrderModel model,
			int isNetPhone) {
		// An unknown type matches no case, so no call is placed.
		switch (type) {
		case PubUserMobile:
			if (isNetPhone == 0) {// 本地电话
				Utility.CallPhone(context, model.getPubUserMobile());
			} else {// 网络电话
				Utility.CallPhone(context, model.getPubUserNetMobile());
			}
			break;
		case PubPhone:
			if (isNetPhone == 0) {// 本地电话
				Utility.CallPhone(context, model.getPubPhone());
			} else {// 网络电话
				Utility.CallPhone(context, model.getPubNetPhone());
			}
			break;
		case ReceiverPhone:
			if (isNetPhone == 0) {// 本地电话
				Utility.CallPhone(context, model.getEnPhone());
			} else {// 网络电话
				Utility.CallPhone(context, model.getEnNetPhone());
			}
			break;
		case StationPhone:
			if (isNetPhone == 0) {// 本地电话
				Utility.CallPhone(context, model.getTransportStationPhone());
			} else {// 网络电话
				Utility.CallPhone(context, model.getTransportStationNetPhone());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断电话是否为空
	 */
	public static boolean IsPhoneEmpty(OrderModel model, int type,
			int isNetPhone) {
		// Starts as true, so an unknown type, or a number that is null or empty, counts as empty.
		boolean isEmpty = true;
		switch (type) {
		case PubUserMobile:
			if (isNetPhone == 0) {// 本地电话
				if (!TextUtils.isEmpty(model.getPubUserMobile())) {
					isEmpty = false;
				}
			} else {// 网络电话
				if (!TextUtils.isEmpty(model.getPubUserNetMobile())) {
					isEmpty = false;
				}
			}
			break;
		case PubPhone:
			if (isNetPhone == 0) {// 本地电话
				if (!TextUtils.isEmpty(model.getPubPhone())) {
					isEmpty = false;
				}
			} else {// 网络电话
				if (!TextUtils.isEmpty(model.getPubNetPhone())) {
					isEmpty = false;
				}
			}
			break;
		case ReceiverPhone:
			if (isNetPhone == 0) {// 本地电话
				if (!TextUtils.isEmpty(model.getEnPhone())) {
					isEmpty = false;
				}
			} else {// 网络电话
				if (!TextUtils.isEmpty(model.getEnNetPhone())) {
					isEmpty = false;
				}
			}
			break;
		case StationPhone:
			if (isNetPhone == 0) {// 本地电话
				if (!TextUtils.isEmpty(model.getTransportStationPhone())) {
					isEmpty = false;
				}
			} else {// 网络电话
				if (!TextUtils.isEmpty(model.getTransportStationNetPhone())) {
					isEmpty = false;
				}
			}
			break;
		default:
			break;
		}
		return isEmpty;
	}
	
	/**
	 * 查询网络电话
	 */
	private void GetNetPhone(OrderModel model, int type) {
		// Cancels any earlier lookup so that only one request is outstanding.
		StopGetNetPhone();
		NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object sender, BaseNetConnection.ResponseCode mResponseCode) {
				// Takes the type and model back from the request object and re-checks the network
				// branch (1).
				onNetCallPhoneCallback(netPhoneNumber.getType(),
						netPhoneNumber.getOrderModel(), 1,
						mResponseCode.getMessage());
			}

			@Override
			public void onFailure(Object sender, BaseNetConnection.ResponseCode mResponseCode) {
				Utility.toastGolbalMsg(context, mResponseCode.getMessage());
			}

			@Override
			public void onCanceled(Object sender) {

			}
		};
		netPhoneNumber = new NetConnectionGetNetPhoneNumber(context,
				mFRequestCallBack);
		netPhoneNumber.PostData(model, type);
	}
	
	private void StopGetNetPhone() {
		if (netPhoneNumber != null) {
			netPhoneNumber.StopThread();
			netPhoneNumber = null;
		}
	}
	
	/**
	 * Stops any pending lookup. Nothing in this class calls it, so the owner of the dialog has to.
	 */
	public void onDestory() {
		StopGetNetPhone();
	}

}
