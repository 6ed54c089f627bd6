/*
 * A banner for an incoming order that floats on top of other apps, attached straight to the
 * WindowManager rather than to an activity. InitData stores the order and fills the addresses in
 * one of four layouts. show attaches the banner only when an order is set and it is not already
 * attached. dismiss clears the order and detaches it. The close button adds the order to a block
 * list through the speak-order helper. A tap anywhere else opens the order screen.
 */
package finals.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

public class SystemDialogNotification extends LinearLayout implements
		View.OnClickListener {
	Context context;
	View rootView;
	TextView starTextView, endTextView;
	View closeView;
	View icons_addr,end_add_icon,icons_queue;
	BaseApplication mApp;

	public SystemDialogNotification(Context context) {
		super(context);
		this.context = context;
		mApp = Utility.getBaseApplication(this.context);
		mWindowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		InitView(context);
		// The field has no initializer, so it is still null here and this block runs once per
		// instance.
		if (mWindowManagerParams == null) {
			mWindowManagerParams = new WindowManager.LayoutParams();
			mWindowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowManagerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Not focusable and not touch-modal: the banner takes no key input, and touches
			// outside it pass through to the windows below.
			mWindowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mWindowManagerParams.format = PixelFormat.TRANSLUCENT;
			mWindowManagerParams.gravity = Gravity.TOP;
			UpdateMode();
		}
	}

	/**
	 * Chooses the window type by API level: 26 and up use the app overlay type, 24 and 25 use the
	 * phone type, and older levels read the configured mode, where 0 selects toast and anything
	 * else selects phone. It only edits the params, which take effect on the next addView in show.
	 */
	public void UpdateMode() {
		if (mWindowManagerParams != null) {
			if(Build.VERSION.SDK_INT>=26){
                mWindowManagerParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			}else if(Build.VERSION.SDK_INT>=24){
				mWindowManagerParams.type=WindowManager.LayoutParams.TYPE_PHONE;
			}else{
				if (mApp.getBaseSystemConfig().getSystemDialogMode() == 0) {
					mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				} else {
					mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				}
			}


		}

	}

	/**
	 * The layout is inflated with a null root and added as a child. The close button and the whole
	 * banner share this object as their click listener, and onClick tells them apart.
	 */
	private void InitView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_order, null);
		addView(rootView);
		icons_addr = findViewById(R.id.icons_addr);
		end_add_icon= findViewById(R.id.end_add_icon);
		icons_queue = findViewById(R.id.icons_queue);
		starTextView = (TextView) rootView.findViewById(R.id.start_addr);
		endTextView = (TextView) rootView.findViewById(R.id.end_addr);
		closeView = rootView.findViewById(R.id.close);
		closeView.setOnClickListener(this);
		SystemDialogNotification.this.setOnClickListener(this);
	}

	private void setAddress(String starAddr, String endAddr) {
		icons_addr.setVisibility(View.VISIBLE);
		icons_queue.setVisibility(View.GONE);
		end_add_icon.setVisibility(View.VISIBLE);
		if (starTextView != null) {
			starTextView.setText(starAddr);
		}
		if (endTextView != null) {
			endTextView.setText(endAddr);
			endTextView.setBackgroundResource(com.alvirel.chat.R.color.transparent);
		}
	}

	/**
	 * type picks the label pairs: 6, 7 and 16 share one pair, and 9 and 8 each have their own. Any
	 * other value falls to the last pair. For example, type 8 labels both lines with the third
	 * pair.
	 */
	private void setQueue(String starAddr, String endAddr,int type) {
		icons_addr.setVisibility(View.GONE);
		icons_queue.setVisibility(View.VISIBLE);
		if (starTextView != null) {
			if (6 == type || 7 == type) {
				starTextView.setText("帮帮时间：" + starAddr);
			}else if(16 == type){
				starTextView.setText("帮帮时间：" + starAddr);
			}else if(9 == type){
				starTextView.setText("帮我找时间：" + starAddr);
			}else if(8 == type){
				starTextView.setText("取车时间：" + starAddr);
			}else{
				starTextView.setText("排队时间：" + starAddr);
			}
		}
		if (endTextView != null) {
			if (6 == type|| 7 == type) {//帮帮
				endTextView.setText("帮帮地点：" + endAddr);
			}else if(16 == type){
				endTextView.setText("帮帮地点：" + endAddr);
			}else if(9 == type){
				endTextView.setText("帮我找地点：" + endAddr);
			}else if(8 == type){
				endTextView.setText("取车地点：" + endAddr);
			}else{
				endTextView.setText("排队地点：" + endAddr);
			}
			endTextView.setBackgroundResource(com.alvirel.chat.R.color.transparent);
		}
	}

	/**
	 * The end icon is made INVISIBLE, not GONE, so it keeps its space. The other layouts reset the
	 * end background to transparent because they reuse the same TextView.
	 */
	private void setPictureAddr(String starAddr) {
		icons_addr.setVisibility(View.VISIBLE);
		icons_queue.setVisibility(View.GONE);
		end_add_icon.setVisibility(View.INVISIBLE);
		if (starTextView != null) {
			starTextView.setText(starAddr);
		}
		if (endTextView != null) {
			endTextView.setText("拍照订单");
			endTextView.setBackgroundResource(R.drawable.translate_white_round);
		}
	}

	/**
	 * end_add_icon is left untouched, so its visibility carries over from the layout used before.
	 */
	private void setSchool(String starAddr, String endAddr) {
		icons_addr.setVisibility(View.GONE);
		icons_queue.setVisibility(View.VISIBLE);
		if (starTextView != null) {
			starTextView.setText(starAddr);
		}
		if (endTextView != null) {
			endTextView.setText(endAddr);
			endTextView.setBackgroundResource(com.alvirel.chat.R.color.transparent);
		}
	}

	/**
	 * Order type 1 takes the one-address path: school orders show the goods type and start
	 * address, and the rest show queue time and place. Otherwise picture orders show only the
	 * start, and all others show start and end.
	 */
	public void InitData(OrderModel model) {
		mOrderModel = model;
		if (OrderModel.getOrderType(mOrderModel.getSendType()) == 1) {
			String start;
			start = mOrderModel.getStAddress();
			if(Utility.getSchoolOrderType(model.getServiceType(), model.getSendType()) == 1){//学校订单。
				setSchool(model.getGoodsType(), start);
			}else {
				setQueue(mOrderModel.getLineUpTimeInfo(), start,
						mOrderModel.getSendType());
			}
		} else {
			String start = mOrderModel.getStAddress();
			String end = mOrderModel.getEnAddress();
			if (OrderModel.isPictureOrder(mOrderModel.getSendType())) {
				setPictureAddr(start);
			} else {
				setAddress(start, end);
			}
		}
	}

	OrderModel mOrderModel;
	WindowManager mWindowManager;
	WindowManager.LayoutParams mWindowManagerParams;

	public void show() {
		if (mOrderModel == null)
			return;
		// Checking for a parent stops the same view from being added twice. Failures are printed
		// and swallowed so the caller carries on.
		if (getParent() == null) {
			try {
				mWindowManager.addView(this, mWindowManagerParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void hide() {
		try {
			if (getParent() != null) {
				mWindowManager.removeView(this);
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.e("Finals", "关闭失败");
		}
	}

	public void dismiss() {
		// With the order cleared, a later show does nothing until InitData runs again.
		mOrderModel = null;
		hide();
	}

	@Override
	public void onClick(View v) {
		// The close button blocks the order and closes the helper's window. Any other tap opens
		// the order.
		if (v.equals(closeView)) {
			mApp.getSpeakOrderUtils().AddToBlackList();
			mApp.getSpeakOrderUtils().CloseWindow(false);
			dismiss();
		} else {
			dismissAndShowDialog();
		}
	}

	/**
	 * When no order is stored, it falls back to the helper's current order. The banner is
	 * dismissed either way.
	 */
	public void dismissAndShowDialog() {
		if (mOrderModel != null) {
			mApp.getSpeakOrderUtils().OpenSpeakOrderActivity(mOrderModel);
		} else {
			OrderModel currentOrder = mApp.getSpeakOrderUtils().getCurrentOrderModel();
			if(currentOrder != null){
				mApp.getSpeakOrderUtils().OpenSpeakOrderActivity(currentOrder);
			}else{
				Log.d("Finals","没有订单可以打开");
			}
		}
		dismiss();
	}

	@Override
	protected void onAttachedToWindow() {
		// Exceptions on attach and detach are logged instead of propagated, so a window failure
		// does not reach the framework's caller.
		try {
			super.onAttachedToWindow();
		}catch (Exception e){
			e.printStackTrace();
			Log.e("Finals","失败onAttachedToWindow");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		}catch (Exception e){
			e.printStackTrace();
			Log.e("Finals","onDetachedFromWindow失败");
		}
	}
}
