/*
 * Fills an inflated order card with one order's details and plots that order's locations on a map
 * view borrowed from the hosting activity. refresh stores the model and calls updataOrderMap,
 * which redraws only when the view is visible and the order ID differs from the last one drawn.
 * updataOrderMapView then sets the header color, time row, distance, labels and price, and calls
 * UpdateLocationAndCalcRoute to place markers and then zoom or route. setActivity must be called
 * before the first redraw for the map to appear. onDestroy detaches the map and forgets the last
 * order drawn, so the next refresh redraws.
 */
package com.milanix.beltanex.worker.activity.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.SpeakOrderActivity;
import com.alvirel.activity.TTSListViewAdapter;
import com.alvirel.activity.ToDoneAdapter;
import com.alvirel.common.DensityUtil;
import com.alvirel.view.CustomMapView;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;

public class OrderMapView extends LinearLayout{
	
	private OrderModel orderModel;
	private BaseApplication mApp;
	private Context mContext;
	private View mult_top_bg;
	private View order_time_ll;
	private TextView order_subscribe_time;
	private TextView order_subscribe_time_note;
	private TextView order_mydistance;
	public OrderMapView(Context context) {
		super(context);
		InitView(context);
	}
	public OrderMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}
	@SuppressLint("NewApi")
	public OrderMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}
	private FrameLayout mMapPanelFrameLayout;
	/**
	 * Last order drawn; it is compared by order ID to skip redundant redraws, and onDestroy resets
	 * it.
	 */
	OrderModel tmpModel = null;
	/**
	 * Map view owned by the hosting activity; UpdateLocationAndCalcRoute fetches it lazily and
	 * attaches it into mMapPanelFrameLayout.
	 */
	private CustomMapView mRealMapView;
	Activity mActivity;
	private void InitView(Context mContext) {
		this.removeAllViews();
		this.mContext = mContext;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View contextView = LayoutInflater.from(mContext).inflate(R.layout.include_realtimeorder_map, null);
		this.addView(contextView, params);
		// Returns right after inflating, so the layout editor preview renders without the
		// application object or the child lookups.
		if (this.isInEditMode()) {
			return;
		}
		// The cast requires the application class to be BaseApplication, which later supplies
		// location, time formatting and city config.
		mApp = (BaseApplication) this.mContext.getApplicationContext();
		mult_top_bg=findViewById(R.id.mult_top_bg);
		order_time_ll=findViewById(R.id.order_time_ll);
		order_subscribe_time=(TextView) findViewById(R.id.order_subscribe_time);
		order_subscribe_time_note=(TextView) findViewById(R.id.order_subscribe_time_note);
		order_mydistance=(TextView) findViewById(R.id.order_mydistance);
		mMapPanelFrameLayout = (FrameLayout) findViewById(R.id.map_view);
		int textSize = 20;
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_order_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		tv_order_type.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		tv_order_type.getPaint().setFakeBoldText(true);
		trans_line = findViewById(R.id.trans_line);
		trans_line.setBackgroundResource(R.color.color_FFFFFF);
		tv_good_type = (TextView) findViewById(R.id.tv_good_type);
		tv_good_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		tv_good_type.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		tv_good_type.getPaint().setFakeBoldText(true);
		order_type_view = (TextView) findViewById(R.id.order_type_view);
		order_type_view.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		order_start_time = (TextView) findViewById(R.id.order_start_time);
		order_start_time.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		feight_money = (TextView) findViewById(R.id.feight_money);
		feight_money.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
	}

	public void refresh(OrderModel orderModel) {
		if (orderModel == null) {
			return;
		}
		this.orderModel = orderModel;
		updataOrderMap();

	}

	// 仅在可见且订单发生变化时刷新地图
	public void updataOrderMap() {
		boolean needUpdate = false;
		// When the view is hidden nothing is recorded, so the same order is drawn once the view is
		// visible and refresh is called again.
		if (getVisibility() == View.VISIBLE) {
			if (tmpModel == null) {
				tmpModel = orderModel;
				needUpdate = true;
			} else {
				// Only the order ID is compared: a newer model with the same ID is stored in
				// orderModel but is not redrawn.
				if (!tmpModel.getOrderID().equals(orderModel.getOrderID())) {
					tmpModel = orderModel;
					needUpdate = true;
				}
			}
		}
		if (needUpdate) {
			updataOrderMapView();
		}
	}
	/**
	 * Cached from the model before the map step, because UpdateLocationAndCalcRoute reads this
	 * field in its picture-order branch.
	 */
	int sendType = 0;
	public void updataOrderMapView(){
		if (orderModel == null) {
			return;
			
		}
		sendType = orderModel.getSendType();
		int ori=0;

		// Header color: types "2" and "3" take priority; otherwise label type 1 wins over the
		// subscribe flag, and only then do subscribed orders get blue and the rest orange.
		if("2".equals(orderModel.getType())||"3".equals(orderModel.getType())){
			ori = R.color.red_zp;
			mult_top_bg.setBackgroundResource(ori);
		}else{
			if("1".equals(orderModel.getIsSubscribe())){
				if (orderModel.getLabelType() == 1) {
					mult_top_bg.setBackgroundResource(R.color.spare_color);
				}else{
					mult_top_bg.setBackgroundResource(R.color.blue_yy);
				}
			}else{
				if (orderModel.getLabelType() == 1) {
					mult_top_bg.setBackgroundResource(R.color.spare_color);
				}else{
					mult_top_bg.setBackgroundResource(R.color.orange_ss);
				}
			}
		}
		
		if("1".equals(orderModel.getIsSubscribe())){
			order_time_ll.setVisibility(View.VISIBLE);
			
			String datesString = FormatUtile
					.getOrderTime(orderModel.getSysTime(),
							orderModel.getSubscribeTime(), mApp);
			// The span runs from the first space to the end, enlarging the part after the date;
			// with no space indexOf returns -1 and changeTextStyle shows plain text.
			int start = datesString.indexOf(" ");
			int end = datesString.length();
			changeTextStyle(mContext, order_subscribe_time, datesString, start,
					end, 30, 1);
			
			// Send types 0, 3, 17 and 11 to 14 share the first note label; any other subscribed
			// send type gets the second.
			if (sendType == 0 || sendType == 3 || sendType == 17) {
				order_subscribe_time_note.setText("取货时间");
			} else {
				switch (sendType) {
				case 11:
				case 12:
				case 13:
				case 14:
					order_subscribe_time_note.setText("取货时间");
					break;

				default:
					order_subscribe_time_note.setText("预约时间");
					break;
				}
			}
		}else{
			// Non-subscribed orders show the time row only for order type 1, with the whole queue
			// title highlighted; otherwise the row is hidden.
			int typeValue = OrderModel.getOrderType(sendType);
			if (typeValue == 1) {
				order_time_ll.setVisibility(View.VISIBLE);
				String datesString = orderModel.getLineUpGrabTitle();
				int end = datesString.length();
				changeTextStyle(mContext, order_subscribe_time, datesString, 0,
						end, 30, 1);
				
				if (sendType == 6 || sendType == 7) {
					order_subscribe_time_note.setText("帮帮时间");
				} else if (sendType == 16) {
					order_subscribe_time_note.setText("帮帮时间");
				} else if (sendType == 8) {
					order_subscribe_time_note.setText("取车时间");

				} else if (sendType == 9) {
					order_subscribe_time_note.setText("帮我找时间");
				} else {
					order_subscribe_time_note.setText("排队时间");
				}
			} else {
				order_time_ll.setVisibility(View.GONE);
			}
		}
		String disText = orderModel.getMyDistance();
		// Braces mark the part to enlarge. For "a{3.2}km", start is 1 and "}" is at 5, so end is
		// 4; with both braces removed the text is "a3.2km" and chars 1 to 3, "3.2", get the span.
		// The minus one offsets the removed "{". Without braces start is -1 and the text is shown
		// plain.
		int start = disText.indexOf("{");
		int end = disText.indexOf("}")-1;		
		String showText = disText.replace("{", "").replace("}", "");
		changeTextStyle(mContext,order_mydistance,showText,start, end,30,1);

		// Runs after sendType is assigned above, because the map step reads that field.
		UpdateLocationAndCalcRoute();
		tv_order_type.setText(OrderModel.GetOrderTypeName(orderModel.getSendType(), 0, orderModel.getServiceType()));
		TTSListViewAdapter.setGoodType(tv_good_type, trans_line, orderModel.getMultOrderNum(), orderModel.getSendType(), orderModel.getGoodsType());
		String status = "";
		// status is "1" for type "2" and "0" otherwise; the same value drives both the mark text
		// and its color below.
		if (orderModel.getType().equals("2")) {
			status = "1";
		} else {
			status = "0";
		}
		
		ToDoneAdapter.UpdateOrderMark(order_type_view, 
				status, orderModel.getIsSubscribe(), orderModel.getOrderType(),
				orderModel.getLabelType());
		
		OrderInfoView.setOrderTypeTVColor(mContext, order_type_view, status,
				orderModel.getIsSubscribe(), orderModel.getOrderType(),orderModel.getLabelType());
		order_type_view.setBackgroundResource(R.drawable.shape_white_round_bg);
		
		// Service type 1 shows the model's own time note; otherwise school order type 2 gets the
		// fixed immediate-pickup text, and every other case computes the start time.
		if (orderModel.getServiceType() == 1) {
			order_start_time.setText(orderModel.getTimeNote());
		} else {
			if (Utility.getSchoolOrderType(orderModel.getServiceType(),
					orderModel.getSendType()) == 2) {
				order_start_time.setText("立即取货");
			} else {
				order_start_time.setText(OrderModel.GetOrderStartTime(orderModel.getSysTime(), orderModel.getSendType(),
						orderModel.getIsSubscribe(), orderModel.getSubscribeTime(), true,mApp));
			}
		}
		
		String multOrderMoneyString = "";
		// Merged orders show the total money of all parts, single orders only the freight; the
		// braces mark the amount for Utility.setFgbNewText.
		if (orderModel.getMultOrderNum() > 1) {
			multOrderMoneyString = "¥{" + orderModel.getTotalMoney() + "}";
		} else {
			multOrderMoneyString = "¥{" + orderModel.getFreightMoney() + "}";
		}
		
		int count = Utility.getCount(multOrderMoneyString,"{","}");
		boolean isPic = OrderModel.isPictureOrder(orderModel.getSendType());
		// Picture orders show a fixed settlement text at 22dip instead of an amount.
		if (isPic) {
			feight_money.setText("完成结算");
			feight_money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		} else {
			Utility.setFgbNewText(mContext,
					feight_money, multOrderMoneyString, count,
					DensityUtil.dip2px(mContext, 30), R.color.color_FFFFFF, 0);
		}
		
	}

	/**
	 * Attaches the shared map view and places markers in order: own position from the app's
	 * location, a publish point for order type 1, and an end point for each merged sub-order. It
	 * then zooms (type 1), marks and zooms (picture orders), or routes from source to destination.
	 * Coordinate strings are "longitude,latitude", so index 1 is latitude and index 0 longitude.
	 */
	private void UpdateLocationAndCalcRoute() {
		// The map is taken only from a SpeakOrderActivity passed through setActivity; with any
		// other activity, or none, it stays null and every map call below is skipped.
		if (mRealMapView == null) {
			if (mActivity instanceof SpeakOrderActivity) {
				mRealMapView = ((SpeakOrderActivity) mActivity).getRealMapView();
			}
		}
		if (mRealMapView != null) {
			ViewGroup.LayoutParams mapParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			try {
				// addView throws IllegalStateException when the map view already has a parent, as
				// on a second redraw; the exception is logged and drawing continues.
				mMapPanelFrameLayout.addView(mRealMapView, mapParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LatLng myLocation = new LatLng(mApp.getLocationBean()
				.getLatitude(), mApp.getLocationBean()
				.getLongitude());
		LatLng publishLocation = null;
		if (OrderModel.getOrderType(orderModel.getSendType()) == 1) {
			try {
				String pointLocation = orderModel.getPointLocation();
				String[] splitString = pointLocation.split(",");
				double latitude = Double.parseDouble(splitString[1]);
				double longitude = Double.parseDouble(splitString[0]);
				publishLocation = new LatLng(latitude, longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//添加我的位置
		if (mRealMapView != null) {
			mRealMapView.addBitmapDescriptor(myLocation,
					R.drawable.map_icon_me);
		}
		
		if (mRealMapView != null&&publishLocation!=null) {
			mRealMapView.addBitmapDescriptor(publishLocation,
					R.drawable.map_icon_pai);
		}
		
		// Each sub-order is parsed separately, so one bad end point skips only its own marker.
		for (int i = 0; i < orderModel.getMultOrderlList().size(); i++) {
			MultOrder multOrder = orderModel.getMultOrderlList().get(i);

			try {
				String pointLocation = multOrder.getEndPointLocation();
				String[] splitString = pointLocation.split(",");
				double latitude = Double.parseDouble(splitString[1]);
				double longitude = Double.parseDouble(splitString[0]);
				LatLng descptLatLng = new LatLng(latitude, longitude);
				if (mRealMapView != null) {
					mRealMapView.addBitmapDescriptor(descptLatLng,R.drawable.map_icon_shou);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		int newSendType = OrderModel.getOrderType(orderModel.getSendType());
		if (newSendType==1) {
			if (mRealMapView != null) {
				mRealMapView.ZoomMap(myLocation, publishLocation);
			}else {
				Log.e("Finals", "无法缩放地图，因为地图已经销毁");
			}
		} else {
			if (OrderModel.isPictureOrder(sendType)) {
				// If parsing fails the array keeps its 0.0 values and the marker is still placed
				// at that point.
				double[] doubleArray = new double[2];
				try {
					String pointLocation = orderModel.getPointLocation();
					String[] splitString = pointLocation.split(",");
					
					doubleArray[0] = Double.valueOf(splitString[0]);
					doubleArray[1] = Double.valueOf(splitString[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LatLng srcptLatLng = new LatLng(doubleArray[1], doubleArray[0]);
				
				
				if (mRealMapView != null) {
					mRealMapView.addBitmapDescriptor(srcptLatLng,CustomMapView.getBitmapDescriptor(sendType));
					
				}
				if (mRealMapView != null) {
					mRealMapView.ZoomMap(myLocation, srcptLatLng);
				}
			}else {
				// Expects four values, source longitude and latitude and then destination
				// longitude and latitude; for "a,b,c,d" the source is (lat b, lng a) and the
				// destination is (lat d, lng c).
				double[] doubleArray = new double[4];
				try {
					String pointLocation = orderModel.getPointLocation();
					String[] splitString = pointLocation.split(",");
					
					doubleArray[0] = Double.valueOf(splitString[0]);
					doubleArray[1] = Double.valueOf(splitString[1]);
					doubleArray[2] = Double.valueOf(splitString[2]);
					doubleArray[3] = Double.valueOf(splitString[3]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LatLng srcptLatLng = new LatLng(doubleArray[1], doubleArray[0]);
				LatLng destptLatLng = new LatLng(doubleArray[3], doubleArray[2]);
				// The navigation mode comes from the price rule for the order's city and is
				// converted by Utility.ConvertNavType.
				int navigationType = mApp.getBaseCityConfig().getPriceRuleItem(orderModel.getCityName()).getNavigationType();
				if (mRealMapView != null) {
					mRealMapView.NavLocation(myLocation,srcptLatLng, destptLatLng,Utility.ConvertNavType(navigationType), sendType);
				}
			}
		}
	}
	
	public void onResume() {
	}

	public void onPause() {

	}
	
	/**
	 * Detaches the borrowed map view and forgets the last order, so the next updataOrderMap
	 * redraws; mRealMapView stays referenced and is added again then.
	 */
	public void onDestroy() {
		tmpModel = null;
		mMapPanelFrameLayout.removeAllViews();
	}

	TextView tv_order_type;
	TextView tv_good_type;
	TextView order_type_view;
	TextView order_start_time;
	TextView feight_money;
	View trans_line;
	/**
	 * Shorthand for the non-bold variant.
	 */
	public static void changeTextStyle(Context mContext,TextView tv, String str, int start, int end,int src,int type){
		changeTextStyle(mContext, tv, str, start, end, src, type, false);
	}
	/**
	 * @param src 原始字体大小
	 * @param type	字体颜色 0主题橙色，其他白色
	 * @param bold 加粗
	 */
	public static void changeTextStyle(Context mContext,TextView tv, String str, int start, int end,int src,int type,boolean bold){
		// Negative bounds, such as a marker that indexOf did not find, show the text unstyled.
		if(end<0||start<0){
			tv.setText(str);
			return;
		}
		if(end <= start){
			//范围无效，直接显示原文
			tv.setText(str);
		}else{
			// src is in dip and is converted to pixels, because the span takes an absolute size.
			int src1 = DensityUtil.dip2px(mContext, src);
			ColorStateList c1 = ColorStateList.valueOf(mContext.getResources()
					.getColor(R.color.orange_theme));
			if(0 != type){
				c1 = ColorStateList.valueOf(mContext.getResources()
						.getColor(R.color.white));
			}
			TextAppearanceSpan span2=null;
			if(bold){
				span2 = new TextAppearanceSpan(null, Typeface.BOLD ,src1, c1, null);
			}else{
				span2 = new TextAppearanceSpan(null, Typeface.NORMAL ,src1, c1, null);
			}
			SpannableString ss1 = new SpannableString(str);
			// setSpan throws when end is past the string length; the catch then shows the same
			// string without the span.
			try {
				ss1.setSpan(span2, start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(ss1);
			} catch (Exception e) {
				e.printStackTrace();
				tv.setText(ss1);
			}
		}
	}	

	public void setActivity(android.app.Activity mActivity) {
		this.mActivity = mActivity;
	}
}
