/*
 * Shows a payment dialog with the amount to collect and up to two QR codes built from a
 * comma-separated pair of URLs, then routes its two buttons into the order flow. Callers set the
 * order with setModel and the host fragment with setFragment, then call InitData. onClick reads
 * the model, the fragment and the order ID that those calls stored. The first URL feeds the Weixin
 * panel and the second feeds the Alpay panel, and an empty URL hides its panel. The context passed
 * in must be an Activity, because QR rendering casts it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.veltavia.beltanex.worker.fragment.IndentStateGiveFragment;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CollectionPayActivity;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.model.OrderModel;

public class CollctionMoneyDialog extends Dialog implements
		android.view.View.OnClickListener {

	TextView NeedPay;

	ImageView WeixinQRCode;

	View WeixinQRCodeLogo;

	View WeixinQRCodeView;

	ImageView AlpayQRCode;

	View AlpayQRCodeLogo;

	View AlpayQRCodeView;

	Button Complete;

	/**
	 * Amount text from InitData; an empty value leaves NeedPay with the layout's default text.
	 */
	String pay;

	/**
	 * Both URLs stay empty until parseUrl runs, and each call resets them, so an input with no
	 * second part cannot keep an old code.
	 */
	String WeixinUrl = "";

	String AlpayUrl = "";

	TextView help_to_pay;

	TextView txt_receiver_pay;

	View view_describe_note;

	TextView tv_describe_note;

	/**
	 * Host fragment from setFragment. When it is null, Complete only dismisses, either explicitly
	 * for WaitLineActivity or through the final dismiss in onClick.
	 */
	Fragment indentLeft;

	private OrderModel mOrderModel;

	/**
	 * Order ID from InitData, sent to CollectionPayActivity instead of the model's own ID.
	 */
	String orderID;

	Context context;

	public CollctionMoneyDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_collctionmoney);
		this.context = context;
		InitView();
	}

	private void InitView() {
		NeedPay = (TextView) findViewById(R.id.need_pay);
		WeixinQRCode = (ImageView) findViewById(R.id.qrcode_weixin);
		WeixinQRCodeLogo = findViewById(R.id.qrcode_weixin_logo);
		WeixinQRCodeView = findViewById(R.id.qrcode_weixin_view);
		AlpayQRCode = (ImageView) findViewById(R.id.qrcode_alpay);
		AlpayQRCodeLogo = findViewById(R.id.qrcode_alpay_logo);
		AlpayQRCodeView = findViewById(R.id.qrcode_alpay_view);
		Complete = (Button) findViewById(R.id.complete);
		Complete.setOnClickListener(this);
		help_to_pay = (TextView) findViewById(R.id.help_to_pay);
		help_to_pay.setOnClickListener(this);
		txt_receiver_pay = (TextView) findViewById(R.id.txt_receiver_pay);
		view_describe_note = findViewById(R.id.view_describe_note);
		tv_describe_note = (TextView) findViewById(R.id.tv_describe_note);
	}

	/**
	 * url must be non-null, because split runs outside parseUrl's try block; the amount is set
	 * before the QR panels are rebuilt.
	 */
	public void InitData(String str, String url, String orderID) {
		pay = str;
		this.orderID = orderID;
		if (!TextUtils.isEmpty(pay)) {
			NeedPay.setText(pay);
		}
		parseUrl(url);
		ShowQRBitmap();
	}

	/**
	 * split drops trailing empty parts: "a," gives ["a"], so ss[1] throws. The exception is
	 * swallowed, leaving AlpayUrl empty. ",b" gives an empty
	 * WeixinUrl and AlpayUrl "b".
	 */
	private void parseUrl(String url) {
		String[] ss = url.split(",");
		WeixinUrl = AlpayUrl = "";
		try {
			WeixinUrl = ss[0];
			AlpayUrl = ss[1];
		} catch (Exception e) {
		}

	}

	/**
	 * Each panel goes one of three ways. No URL hides the whole panel. A URL whose QR image comes
	 * back null keeps the panel, clears the image, hides the logo and shows the failure drawable.
	 * Otherwise the bitmap is shown on a transparent background with its logo.
	 */
	private void ShowQRBitmap() {

		if (!TextUtils.isEmpty(WeixinUrl)) {
			// The Activity cast throws ClassCastException if the dialog was built with a
			// non-Activity context; 10 is passed to Utility.createQRImage as given.
			Bitmap bb = Utility.createQRImage((Activity) context, WeixinUrl, 10);
			WeixinQRCodeView.setVisibility(View.VISIBLE);
			if (bb != null) {
				BitmapDrawable mBitmapDrawable = new BitmapDrawable(
						context.getResources(), bb);
				WeixinQRCodeLogo.setVisibility(View.VISIBLE);
				WeixinQRCode.setImageDrawable(mBitmapDrawable);
				WeixinQRCode.setBackgroundResource(R.color.transparent);
			} else {
				WeixinQRCodeLogo.setVisibility(View.GONE);
				WeixinQRCode.setImageDrawable(null);
				WeixinQRCode.setBackgroundResource(R.drawable.qr_code_fail);
			}

		} else {
			WeixinQRCodeView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(AlpayUrl)) {
			Bitmap bb = Utility.createQRImage((Activity) context, AlpayUrl, 10);
			AlpayQRCodeView.setVisibility(View.VISIBLE);
			if (bb != null) {
				BitmapDrawable mBitmapDrawable = new BitmapDrawable(
						context.getResources(), bb);
				AlpayQRCodeLogo.setVisibility(View.VISIBLE);
				AlpayQRCode.setImageDrawable(mBitmapDrawable);
				AlpayQRCode.setBackgroundResource(R.color.transparent);
			} else {
				AlpayQRCodeLogo.setVisibility(View.GONE);
				AlpayQRCode.setImageDrawable(null);
				AlpayQRCode.setBackgroundResource(R.drawable.qr_code_fail);
			}

		} else {
			AlpayQRCodeView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Every click ends in the dismiss at the bottom, so these branches only add side effects
		// before the dialog closes.
		if (view.equals(Complete)) {
			if (indentLeft != null) {
				if (indentLeft instanceof IndentStateFragment) {
					// Pay type "1" only closes; any other type goes through the one-time
					// collection step.
					if (mOrderModel != null && mOrderModel.getPayType().equals("1")) {
						this.dismiss();
					} else {
						// The flag lives on the activity under the order ID plus "collection",
						// e.g. "42collection". Without a model or that activity it reads as empty,
						// so the step runs every time.
						String collectionString = (mOrderModel != null && context instanceof FgbIndentInformationActivity) ? ((FgbIndentInformationActivity) context)
								.getAlreadyClickValue(mOrderModel.getOrderID()
										+ "collection") : "";
						if (!"1".equals(collectionString)) {
							if (((IndentStateFragment) indentLeft).mCurrentFragment != null
									&& ((IndentStateFragment) indentLeft).mCurrentFragment instanceof IndentStateGiveFragment) {
								((IndentStateGiveFragment) ((IndentStateFragment) indentLeft).mCurrentFragment)
										.changeStepSeven();
							}
							((IndentStateFragment) indentLeft).showDialog();
							// Stores "1" so a later Complete press for the same order skips the
							// step change and the fragment's dialog.
							if (mOrderModel != null
									&& context instanceof FgbIndentInformationActivity) {
								((FgbIndentInformationActivity) context)
										.putAlreadyClickValue(
												mOrderModel.getOrderID()
														+ "collection", "1");
							}
						}
					}
				}
			} else if (context instanceof WaitLineActivity) {
				this.dismiss();
			}
		} else if (view.equals(help_to_pay) && mOrderModel != null) {
			// Reached only with a model set; without one the click falls through to dismiss and
			// nothing is launched.
			Intent mIntent = new Intent(context, CollectionPayActivity.class);
			if (mOrderModel.getPayType().equals("1")) {
				mIntent.putExtra("CollectionMoney",
						"" + mOrderModel.getReceiverNeedPayMoney());
			} else {
				// A zero or negative collection amount leaves the CollectionMoney extra out
				// entirely.
				if (mOrderModel.getCollectionMoney() > 0)
					mIntent.putExtra("CollectionMoney",
							"" + mOrderModel.getCollectionMoney());
			}
			mIntent.putExtra("OrderID", orderID);
			mIntent.putExtra("PayType", mOrderModel.getPayType());
			// Only these two hosts launch the pay screen, each logged through Utility.statistics
			// first; the info activity waits for a result with request code 0.
			if (context instanceof FgbIndentInformationActivity) {
				Utility.statistics(
						context,
						FgbIndentInformationActivity.class.getSimpleName(),
						CollectionPayActivity.class.getSimpleName(),
						"ToCollectionPay");
				((FgbIndentInformationActivity) context)
						.startActivityForResult(mIntent, 0);
			} else if (context instanceof WaitLineActivity) {
				Utility.statistics(context, WaitLineActivity.class.getSimpleName(),
						CollectionPayActivity.class.getSimpleName(),
						"ToCollectionPay");
				((WaitLineActivity) context).startActivity(mIntent);
			}

		}
		this.dismiss();
	}

	public void setFragment(Fragment left) {
		indentLeft = left;
	}

	/**
	 * Pay type "1" picks the receiver-pay hint by whether send type is 4, hides the note and
	 * relabels Complete. Other types show the note and take both tips from string resources. A
	 * null model changes no views but still replaces the stored model.
	 */
	public void setModel(OrderModel model) {
		this.mOrderModel = model;
		if (mOrderModel != null) {
			if (mOrderModel.getPayType().equals("1")) {
				if (mOrderModel.getSendType() == 4) {
					txt_receiver_pay.setText("收货人无法扫描支付时,可以线下收取费用后,点击\"代客户支付\",帮助收货人支付代排队费");
				} else {
					txt_receiver_pay.setText("收货人无法扫描支付时,可以线下收取费用后,点击\"代客户支付\",帮助收货人支付跑腿费");
				}
				view_describe_note.setVisibility(View.GONE);
				Complete.setText("关闭");
			} else {
				view_describe_note.setVisibility(View.VISIBLE);
				if (context != null) {
					tv_describe_note.setText(context
							.getString(R.string.collction_money_tip));
					txt_receiver_pay.setText(context
							.getString(R.string.collction_receiver_pay_tip));
				}

				Complete.setText("收款成功");
			}
		}
	}
}
