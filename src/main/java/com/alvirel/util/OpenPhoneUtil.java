/*
 * Lets the user reach a party of an order by SMS or phone. ContactsUser records the phone type and
 * order, then either goes straight to the call path for type 4 or shows a ContactUserDialog whose
 * button decides between sendMsg and ShowNetCall, with a statistics event logged first.
 * ShowNetCall shows a ShowChoseCallDialog when the order has net phone turned on, and otherwise
 * calls ShowChoseCallDialog.OpenCall directly. The fields phoneType and mOrderModel carry the
 * choice from ContactsUser to the dialog listener, and onDestroy dismisses both dialogs.
 */
package com.alvirel.util;

import android.content.Context;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.ContactUserDialog;
import com.alvirel.dialog.ShowChoseCallDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.model.OrderModel;

/**
 * 拨打电话
 */
public class OpenPhoneUtil {
	Context mContext;

	public OpenPhoneUtil(Context context) {
		mContext = context;
	}

	/**
	 * Types 1, 2 and 3 select the publisher, the sender and the receiver in sendMsg and
	 * contactStatistics; type 4 skips the choice dialog. For example, type 2 leads to an SMS to
	 * getPubPhone with getSenderSMSContent.
	 */
	public void ContactsUser(int phoneType, OrderModel orderModel) {
		this.phoneType = phoneType;
		mOrderModel = orderModel;
		if (phoneType == 4) {
			ShowNetCall(phoneType, orderModel, mContext);
			return;
		}
		ShowSelectTypeDialog();
	}

	/**
	 * 选择电话
	 */
	ContactUserDialog contactsDialog;
	int phoneType = 0;
	OrderModel mOrderModel;

	private void ShowSelectTypeDialog() {
		// The dialog and its listener are built once and reused. The listener reads the fields
		// phoneType and mOrderModel at click time, so it always acts on the most recent
		// ContactsUser call.
		if (contactsDialog == null) {
			contactsDialog = new ContactUserDialog(mContext);
			CommonDialog.onCommonDialogClickListener clickListener = new CommonDialog.onCommonDialogClickListener() {

				@Override
				public void onClick(BaseDialog dialog, int buttonId) {
					// 按钮1表示短信联系，其余表示电话联系
					if (buttonId == 1) {
						// The first argument is the contact mode (0 for SMS, 1 for phone), and the
						// second is the field phoneType, which names the party.
						contactStatistics(0, phoneType);
						sendMsg();
					} else {
						contactStatistics(1, phoneType);
						ShowNetCall(phoneType, mOrderModel, mContext);
					}
				}
			};
			contactsDialog.setOnCommonDialogClickListener(clickListener);
		}
		// The dialog is refreshed with the current order and type on every show, because the
		// instance is reused.
		contactsDialog.UpdataData(mOrderModel, phoneType);
		contactsDialog.show();
	}

	private void sendMsg() {
		// With no order this returns silently. For a type outside 1 to 3, phone and message stay
		// empty strings and are still passed to OpenMessage.
		if (mOrderModel == null)
			return;
		String phone = "";
		String message = "";
		if (phoneType == 1) {
			phone = mOrderModel.getPubUserMobile();
			message = mOrderModel.getPublisherSMSContent();
		} else if (phoneType == 2) {
			phone = mOrderModel.getPubPhone();
			message = mOrderModel.getSenderSMSContent();
		} else if (phoneType == 3) {

			phone = mOrderModel.getEnPhone();
			message = mOrderModel.getReceiverSMSContent();
		}
		Utility.OpenMessage(mContext, phone, message);
	}

	ShowChoseCallDialog mChoseCallDialog;

	private void ShowNetCall(int phoneType, OrderModel orderModel,
			Context context) {
		// A new choice dialog is built on every call, and HideShowNetCall first closes the
		// previous one, so at most one is open.
		if (orderModel.getIsOpenNetPhone() == 1) {
			HideShowNetCall();
			mChoseCallDialog = new ShowChoseCallDialog(context, phoneType,
					orderModel);
			mChoseCallDialog.show();
		} else {
			ShowChoseCallDialog.OpenCall(context, phoneType, orderModel, 0);
		}
	}

	/**
	 * The field is cleared after teardown, so repeated calls do nothing.
	 */
	private void HideShowNetCall() {
		if (mChoseCallDialog != null) {
			mChoseCallDialog.dismiss();
			mChoseCallDialog.onDestory();
			mChoseCallDialog = null;
		}
	}

	/**
	 * 联系用户统计
	 * 
	 * @param phoneType
	 *            0短信方式，1电话方式
	 * @param tag
	 *            联系对象
	 */
	private void contactStatistics(int phoneType, int tag) {
		// For example, mode 0 with tag 2 records the sender-by-SMS event "0004", and mode 1 with
		// tag 3 records "0005". A tag outside 1 to 3 records nothing.
		if (phoneType == 0) {
			if (tag == 1) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系下单人_短信方式", "0002");
			} else if (tag == 2) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系发货人_短信方式", "0004");
			} else if (tag == 3) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系收货人_短信方式", "0006");
			}
		} else {
			if (tag == 1) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系下单人_电话方式", "0001");
			} else if (tag == 2) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系发货人_电话方式", "0003");
			} else if (tag == 3) {
				Utility.statistics(mContext,
						FgbIndentInformationActivity.class.getSimpleName(),
						"联系收货人_电话方式", "0005");
			}
		}
	}

	/**
	 * The contact dialog is dropped even when it was never shown, so a later ContactsUser builds a
	 * fresh one.
	 */
	public void onDestroy() {
		if (contactsDialog != null) {
			contactsDialog.dismiss();
		}
		contactsDialog = null;
		HideShowNetCall();
	}

}
