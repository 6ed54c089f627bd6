/*
 * Collects a six-digit payment password in a bottom-sheet dialog and submits it to pay for a red
 * packet. setRedPacketReq must run before input, because both the close button and goToPay read
 * req. Each keypad digit is appended to the PasswordView, and the sixth one triggers goToPay.
 * goToPay posts req through NetConnectionPayRedPackage. On success it hands PacketID, PacketCode
 * and PacketPayType to the host activity's paySuccess; on failure it clears the digits and shows
 * the server message. updateForgetPassword switches between the forgot-password link and the
 * set-password panel, and onDestroy stops any pending request.
 */
package com.wt.beltanex.worker.redpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.veltavia.beltanex.worker.pay.FgbRedPackageConfirmActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.SetPayPasswordActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionPayRedPackage;
import com.milanix.beltanex.worker.req.RedPackageReq;

import finals.view.PasswordView;

public class DialogPayPassword extends Dialog implements View.OnClickListener {
	PasswordView passview;
	View[] numbersView;
	TextView txt_forget_password, txt_setting_password, red_money, red_packet_desc;
	View appheader_close, appheader_btn_left;
	View delView;
	String payPassword = "";
	View ll_setting_password;

	Activity context;
	NetConnectionPayRedPackage netConnectionPayRedPackage;
	RedPackageReq req;
	BaseApplication app;

	public DialogPayPassword(Activity context) {
		super(context, R.style.FDialog);
		// InitWindow runs later and sets another animation style, which replaces this one.
		this.getWindow().setWindowAnimations(R.style.bottom_dialog_style);
		setContentView(R.layout.dialog_pay_password);
		this.context = context;
		app = (BaseApplication) context.getApplicationContext();
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window dialogWindow = getWindow();
		ViewGroup.LayoutParams params = dialogWindow.getAttributes();
		// The dialog spans the full width, is as tall as its content, and is anchored to the
		// bottom of the screen.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.myleftstyle);
	}

	private void InitView() {
		appheader_close = findViewById(R.id.appheader_close);
		appheader_close.setOnClickListener(this);

		appheader_btn_left = findViewById(R.id.appheader_btn_left);
		appheader_btn_left.setOnClickListener(this);

		passview = (PasswordView) findViewById(R.id.passview);
		// Six is the length at which onClick submits the password automatically.
		passview.setNumberCount(6);
		numbersView = new View[10];
		// Keys are looked up by the ids num0 to num9, so each key's array index equals its digit,
		// which getNumberClicked relies on.
		for (int i = 0; i < numbersView.length; i++) {
			int ID = context.getResources().getIdentifier("num" + i, "id", context.getPackageName());
			numbersView[i] = findViewById(ID);
			numbersView[i].setOnClickListener(this);
		}

		delView = findViewById(R.id.del);
		delView.setOnClickListener(this);
		txt_forget_password = (TextView) findViewById(R.id.txt_forget_password);
		txt_forget_password.setOnClickListener(this);
		ll_setting_password = findViewById(R.id.ll_setting_password);
		txt_setting_password = (TextView) findViewById(R.id.txt_setting_password);
		txt_setting_password.setOnClickListener(this);
		red_money = (TextView) findViewById(R.id.red_money);
		red_packet_desc = (TextView) findViewById(R.id.red_packet_desc);
		updateForgetPassword();
	}

	@Override
	public void onClick(View v) {
		int Number = getNumberClicked(v);
		if (Number != -1) {
			passview.addText(Number + "");
			// Reaching the configured count submits at once; there is no separate confirm button.
			if (passview.getCount() >= passview.count) {
				goToPay();
			}
		} else {
			switch (v.getId()) {
			case R.id.appheader_close:
				dismiss();
				// For pay type 2 only the dialog closes; for any other type the host activity is
				// finished as well.
				if (req.getPacketPayType() != 2) {
					context.finish();
				}
				break;
			case R.id.appheader_btn_left:
				dismiss();
				break;
			case R.id.del:
				passview.DelText();
				break;
			case R.id.txt_setting_password:
			case R.id.txt_forget_password:
				// Request code 2 comes back to the host; RedPackageActivity answers it by
				// refreshing this dialog through updateForgetPassword.
				context.startActivityForResult(new Intent(context, SetPayPasswordActivity.class), 2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the digit of the tapped key by its position in numbersView, or -1 for any other
	 * view, which sends onClick to the id switch.
	 */
	public int getNumberClicked(View view) {
		for (int i = 0; i < numbersView.length; i++) {
			if (view.equals(numbersView[i])) {
				return i;

			}
		}
		return -1;
	}

	private void goToPay() {
		// Without a request set, a full password does nothing.
		if (req != null) {
			req.setPayPassword(passview.toString());
			// Any earlier request is stopped first, so only one payment call is in flight at a
			// time.
			StopGoPay();

			netConnectionPayRedPackage = new NetConnectionPayRedPackage(context, new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onSuccess(Object request, BaseNetConnection.ResponseCode code) {
					if (request instanceof NetConnectionPayRedPackage) {
						NetConnectionPayRedPackage ncprp = (NetConnectionPayRedPackage) request;

						int PacketPayType = ncprp.getPacketPayType();
						// Only pay types 1 and 2 are forwarded to the host; other types produce no
						// callback.
						if (PacketPayType == 1 || PacketPayType == 2) {
							String PacketID = ncprp.getPacketID();
							String PacketCode = ncprp.getPacketCode();
							if (context instanceof RedPackageActivity) {
								((RedPackageActivity) context).paySuccess(PacketID, PacketCode, PacketPayType);
							}
							if (context instanceof FgbRedPackageConfirmActivity) {
								((FgbRedPackageConfirmActivity) context).paySuccess(PacketID, PacketCode, PacketPayType);
							}
						}

					}
				}

				@Override
				public void onCanceled(Object request) {
				}

				@Override
				public void onFailure(Object request, BaseNetConnection.ResponseCode code) {
					// Clearing the digits lets the user retry, since a full field would otherwise
					// trigger no new submission.
					cleanNumber();
					Utility.toastGolbalMsg(context, code.getMessage());
				}
			});

			netConnectionPayRedPackage.PostData(req);
		}
	}

	private void StopGoPay() {
		if (netConnectionPayRedPackage != null) {
			netConnectionPayRedPackage.StopThread();
			netConnectionPayRedPackage = null;
		}
	}

	public void setRedPacketReq(RedPackageReq req) {
		this.req = req;
		int PacketPayType = req.getPacketPayType();
		if (PacketPayType == 2) {
			red_money.setVisibility(View.VISIBLE);
			red_packet_desc.setVisibility(View.VISIBLE);
			// The amount is truncated to an int before the "U币" suffix is added, e.g. 100.0 gives
			// "100U币", length 5, styled range 3 to 5 at size 36.
			String MoneyText = (int) req.getMoney() + "U币";
			int Color = context.getResources().getColor(R.color.lightgray);
			Utility.setText(red_money, MoneyText, MoneyText.length() - 2, MoneyText.length(), 36, Color);
		} else {
			red_money.setVisibility(View.GONE);
			red_packet_desc.setVisibility(View.GONE);
			// For other types both views are hidden, though red_money still receives the yuan
			// amount.
			red_money.setText("￥" + req.getMoney());
		}
	}

	public void cleanNumber() {
		if (passview != null) {
			passview.Clean();
		}
	}

	public void updateForgetPassword(){
		// A value of 1 shows the forgot-password link; any other value shows the set-password
		// panel.
		if (app.getBaseUserInfoConfig().getIsSetPayPwd() == 1) {
			txt_forget_password.setVisibility(View.VISIBLE);
			ll_setting_password.setVisibility(View.GONE);
		} else {
			txt_forget_password.setVisibility(View.GONE);
			ll_setting_password.setVisibility(View.VISIBLE);
		}
	}

	public void onDestroy() {
		StopGoPay();
	}
}
