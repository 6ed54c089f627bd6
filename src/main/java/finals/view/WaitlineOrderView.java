/*
 * Shows one waiting-line order as a card and lets the user start a call about it. The constructor
 * inflates the card and caches its sub-views. setOrderModel fills them from an OrderModel and
 * stores that order. A tap on the call button reads the stored order to open a call-choice dialog
 * or to call directly.
 */
package finals.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.dialog.ShowChoseCallDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

public class WaitlineOrderView extends LinearLayout implements
		View.OnClickListener {
	View rootView;
	TextView mAddrTextView;
	TextView mTimeTextView;
	TextView mTipsTextView;
	View mTipsView;
	View callView;
	OrderModel orderModel;
	TextView orderCostTextView;
	BaseApplication app;
	TextView txt_order_code;
	ImageView iv_grade;
	TextView txt_grade_info;
	/**
	 * At most one call-choice dialog is kept here at a time.
	 */
	ShowChoseCallDialog mChoseCallDialog;
	TextView tv_addr_text;
	TextView tv_tips_text;
	View price_ll;
	TextView price;

	public WaitlineOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/**
	 * Any exception while inflating or looking up views is logged, and the fields after the
	 * failing step stay null.
	 */
	private void InitView(Context context) {
		try {
			app = (BaseApplication) context.getApplicationContext();
			rootView = LayoutInflater.from(context).inflate(
					R.layout.wait_line_order, null);
			addView(rootView);
			mAddrTextView = (TextView) rootView.findViewById(R.id.addr);
			mTimeTextView = (TextView) rootView.findViewById(R.id.time);
			mTipsTextView = (TextView) rootView.findViewById(R.id.tips);
			mTipsView = rootView.findViewById(R.id.tips_ll);
			callView = rootView.findViewById(R.id.start_call);
			callView.setOnClickListener(this);
			txt_order_code = (TextView) rootView
					.findViewById(R.id.txt_order_code);
			iv_grade = (ImageView) rootView.findViewById(R.id.iv_grade);
			txt_grade_info = (TextView) rootView
					.findViewById(R.id.txt_grade_info);
			orderCostTextView = (TextView) rootView
					.findViewById(R.id.order_cost);
			tv_addr_text = (TextView) rootView.findViewById(R.id.tv_addr_text);
			tv_tips_text = (TextView) rootView.findViewById(R.id.tv_tips_text);
			price_ll = rootView.findViewById(R.id.price_ll);
			price = (TextView) rootView.findViewById(R.id.price);
		} catch (Exception e) {
			Log.e("Finals", getClass().getName());
			e.printStackTrace();
		}
	}

	/**
	 * A null order returns at once, leaving the card showing its previous order.
	 */
	public void setOrderModel(OrderModel order) {
		if (order == null) {
			return;
		}
		orderModel = order;
		if (!TextUtils.isEmpty(orderModel.getOrderCode())) {
			txt_order_code.setText("订单编号：" + orderModel.getOrderCode());
		}
		Utility.setVIPGrade(orderModel.getVIPGrade(), iv_grade);
		if (TextUtils.isEmpty(orderModel.getVIPGradeName())) {
			txt_grade_info.setText("普卡会员订单");
		} else {
			txt_grade_info.setText(orderModel.getVIPGradeName() + "订单");
		}
		orderCostTextView.setText(order.getFreightMoney());
		// The start address and the user start address are joined with no separator, and the
		// second is added only when it is non-empty.
		StringBuffer buffer = new StringBuffer("");
		buffer.append(order.getStAddress());
		if (!TextUtils.isEmpty(orderModel.getUserStartAddress())) {
			buffer.append(order.getUserStartAddress());
		}
		mAddrTextView.setText(buffer);
		// Type 3 shows the goods type where other types show the line-up time.
		if (order.getServiceType() == 3) {
			mTimeTextView.setText(order.getGoodsType());
		} else {
			mTimeTextView.setText(order.getLineUpTimeInfo());
		}
		if (TextUtils.isEmpty(order.getNote())) {
			mTipsView.setVisibility(View.GONE);
		} else {
			mTipsView.setVisibility(View.VISIBLE);
			mTipsTextView.setText(order.getNote());
		}
		// Hidden when the phone value is empty or exactly "0".
		if (TextUtils.isEmpty(order.getEnPhone())
				|| "0".equals(order.getEnPhone())) {
			callView.setVisibility(View.GONE);
		} else {
			callView.setVisibility(View.VISIBLE);
		}
		// Only service type 3 switches the labels and sets the price row, which is shown only for
		// non-zero goods money; other types leave its visibility unchanged.
		if (order.getServiceType() == 3) {
			tv_addr_text.setText("客户地址：");
			tv_tips_text.setText("备注说明：");
			if (order.getGoodsMoney() != 0) {
				price_ll.setVisibility(View.VISIBLE);
				price.setText(Utility.formate2FString(order.getGoodsMoney()));
			} else {
				price_ll.setVisibility(View.GONE);
			}
		}

		// Runs last, so a state above 4 hides the price row even after type 3 showed it.
		if ((order.getState()) > 4) {
			price_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(callView)) {
			ShowNetCall(3, orderModel,
					getContext());
		}
	}

	/**
	 * onClick always passes type 3. When isOpenNetPhone is 1, any earlier dialog is closed before
	 * a new one is shown; otherwise OpenCall runs without a dialog, with 0 as its last argument.
	 */
	private void ShowNetCall(int type, OrderModel mOrderModel, Context context) {
		if (mOrderModel.getIsOpenNetPhone() == 1) {
			HideShowNetCall();
			mChoseCallDialog = new ShowChoseCallDialog(context, type,
					mOrderModel);
			mChoseCallDialog.show();
		} else {
			ShowChoseCallDialog.OpenCall(context, type, mOrderModel, 0);
		}
	}

	/**
	 * Nulling the field after onDestory makes a repeated call a no-op.
	 */
	private void HideShowNetCall() {
		if (mChoseCallDialog != null) {
			mChoseCallDialog.dismiss();
			mChoseCallDialog.onDestory();
			mChoseCallDialog = null;
		}
	}

}
