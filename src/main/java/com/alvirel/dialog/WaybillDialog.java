/*
 * Full-width dialog showing an order's destination city and the sender's and receiver's names and
 * phone numbers, closed by the next button. UpdateData fills the views from an OrderModel. Empty
 * names hide their views, and long phone numbers are split into groups for easier reading.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

public class WaybillDialog extends BaseDialog implements View.OnClickListener {

	private TextView collect_city;
	private TextView consignor_name;
	private TextView consignor_phone;
	private TextView consignee_name;
	private TextView consignee_phone;
	private View next;

	public WaybillDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_waybill);
		InitWindows();
		InitView();
	}

	private void InitView() {
		collect_city = (TextView) findViewById(R.id.collect_city);
		consignor_name = (TextView) findViewById(R.id.consignor_name);
		consignor_phone = (TextView) findViewById(R.id.consignor_phone);
		consignee_name = (TextView) findViewById(R.id.consignee_name);
		consignee_phone = (TextView) findViewById(R.id.consignee_phone);
		next = findViewById(R.id.next);
		next.setOnClickListener(this);
	}

	private void InitWindows() {
		Window win = getWindow();
		// Sizing is skipped when the dialog has no window.
		if (win != null) {
			WindowManager.LayoutParams para = win.getAttributes();
			para.width = WindowManager.LayoutParams.MATCH_PARENT;
			para.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
	}

	public void UpdateData(OrderModel mQueryOrderDetail) {
		// A null model leaves every view as it was.
		if (mQueryOrderDetail != null) {
			collect_city.setText(mQueryOrderDetail.getDesCityName());

			if (!TextUtils.isEmpty(mQueryOrderDetail.getSenderName())) {
				consignor_name.setText(mQueryOrderDetail.getSenderName());
				consignor_name.setVisibility(View.VISIBLE);
			} else {
				consignor_name.setVisibility(View.GONE);
			}

			// An empty phone leaves the earlier text and visibility of its view untouched. The
			// name views behave differently and are hidden when empty.
			if (!TextUtils.isEmpty(mQueryOrderDetail.getPubPhone())) {
				String pubPhone = mQueryOrderDetail.getPubPhone();

				// 按 3-4-余下 的格式分段显示号码
				if (pubPhone.length() > 7) {
					try {
						// Example: 13812345678 becomes "138 1234 5678". The length check above
						// guarantees that both cut points exist, so only numbers of 8 or more
						// characters are split.
						pubPhone = pubPhone.substring(0, 3)
								+ " "
								+ pubPhone.substring(3, 7)
								+ " "
								+ pubPhone.substring(7, pubPhone
										.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				consignor_phone.setText(pubPhone);
			}

			if (!TextUtils.isEmpty(mQueryOrderDetail.getReceiverName())) {
				consignee_name.setText(mQueryOrderDetail.getReceiverName());
				consignee_name.setVisibility(View.VISIBLE);
			} else {
				consignee_name.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(mQueryOrderDetail.getEnPhone())) {
				String enPhone = mQueryOrderDetail.getEnPhone();

				// Same grouping as the sender's phone. Numbers of 7 characters or fewer are shown
				// as they are.
				if (enPhone.length() > 7) {
					try {
						enPhone = enPhone.substring(0, 3)
								+ " "
								+ enPhone.substring(3, 7)
								+ " "
								+ enPhone.substring(7, enPhone
										.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				consignee_phone.setText(enPhone);
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(next)) {
			dismiss();
		}
	}
}
