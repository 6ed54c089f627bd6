/*
 * A LinearLayout that inflates one fixed order-details layout and fills it from an OrderModel.
 * Each constructor runs InitView, which finds the child views, sets their fixed colours and sizes,
 * and hooks the application's audio player so the voice-note tip is selected while speech plays.
 * refresh(OrderModel) must come after construction. It picks header colours, type labels, start
 * time, money, distance, addresses with icons and notes, a text or voice note, one
 * SubOrderInfoView per sub-order and the special note, mostly from sendType, serviceType and the
 * school-order type. Picture-panel clicks go to the dialog given through setOrderDialog, and
 * onDestory releases the player and the image loader.
 */
package com.milanix.beltanex.worker.activity.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.NotesViewGroup;
import com.alvirel.activity.TTSListViewAdapter;
import com.alvirel.activity.ToDoneAdapter;
import com.alvirel.common.DensityUtil;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.service.SubOrderInfoView;
import com.milanix.beltanex.worker.view.OrderDistanceView;
import com.milanix.beltanex.worker.view.PictureOrderView;

/**
 * 订单基本信息展示
 */
public class OrderInfoView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private BaseApplication mApp;
	/**
	 * Null until setOrderDialog is called, so until then a click on the picture panel does
	 * nothing.
	 */
	private RealTimeOrderDialog orderDialog;
	// 开始日期 - 轻拿轻放 - 订单类型
	TextView tv_order_type, tv_good_type, order_type_view;
	View trans_line;
	// 订单时间
	TextView order_start_time;
	// 距离 - 是否联动 - 联动价格
	View order_money_distance;
	View is_mult;
	TextView tv_mult_money;
	OrderDistanceView distance_view;
	// 运费
	TextView feight_money;
	private TextView special_note;

	// 起点地址 - 备注 - 平台
	View start_addr_panel;
	TextView start_addr;
	private TextView address_start_note;
	private View address_start_icon;
	// 终点地址 - 备注
	TextView end_addr;
	private TextView address_end_note;
	private View address_end_icon;

	/** 终点地址备注信息显示 */
	private View end_addr_panel0;
	private PictureOrderView end_addr_panel1;
	
	// 多订单显示 - 特殊备注
	private LinearLayout subOrdersView;
	// 订单备注
	private NotesViewGroup order_extra_notes;
	// 文本备注
	private View order_note_ll;
	
	private TextView orderTextNode;
	// 语音备注
	private View order_voice_note;
	private TextView voice_note_tip;

	/**
	 * The last non-null model passed to refresh. setTopDistanceMoney, setEndIcon and onClick read
	 * this field directly, so it has to be set before they run.
	 */
	private OrderModel orderModel;

	/**
	 * Taken from the application in InitView. It stays null in edit mode, which is why
	 * stopVoiceNote and onDestory check for null.
	 */
	private AudioPlayer mAudioPlayer;

	/**
	 * Created once in InitView and passed to the picture panel, the notes group and every
	 * sub-order view. onDestory sets it back to null, so a refresh after that hands null to those
	 * views.
	 */
	FImageLoader fImageLoader = null;

	/**
	 * All three constructors delegate to InitView, so the view is built the same way from code or
	 * from XML.
	 */
	public OrderInfoView(Context context) {
		super(context);
		InitView(context);
	}

	public OrderInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/**
	 * Suppresses lint's API-level check for the three-argument LinearLayout constructor.
	 */
	@SuppressLint("NewApi")
	public OrderInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}

	/**
	 * The dialog that receives clicks on the picture-order panel and shows the order image.
	 */
	public void setOrderDialog(RealTimeOrderDialog orderDialog) {
		this.orderDialog = orderDialog;
	}

	private void InitView(Context context) {
		// Clears any existing children so that the inflated layout is this view's only child.
		removeAllViews();
		mContext = context;
		// Inflating with a null parent ignores the root layout params from XML, so addView
		// supplies match-parent width and wrap-content height instead.
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.include_realtimeorder_info, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// In the layout editor this returns right after inflation, before the application cast and
		// the player setup. Every later field then stays null, so refresh must not be called in
		// that mode.
		if (isInEditMode())
			return;

		mApp = (BaseApplication) mContext.getApplicationContext();
		mAudioPlayer = mApp.getAudioPlayer();

		// The listener is installed before voice_note_tip is looked up further down, so both
		// callbacks check it for null.
		mAudioPlayer.setOnSpeakListener(new AudioPlayer.onSpeakListener() {

			@Override
			public void onStart() {
				if (voice_note_tip != null) {
					voice_note_tip.setSelected(true);
				}
			}

			@Override
			public void onFinish() {
				if (voice_note_tip != null) {
					voice_note_tip.setSelected(false);
				}
			}
		});

		if (fImageLoader == null) {
			fImageLoader = new FImageLoader(mContext);
		}
		
		// ----------------------
		// 地址 起点、终点
		// ----------------------
		address_start_icon = contentView.findViewById(R.id.address_start_icon);
		address_start_note = (TextView) contentView
				.findViewById(R.id.start_replenish);
		address_end_icon = contentView.findViewById(R.id.address_end_icon);
		address_end_note = (TextView) contentView
				.findViewById(R.id.end_replenish);

		end_addr_panel0 = contentView.findViewById(R.id.end_addr_panel0);
		end_addr_panel1 = (PictureOrderView) contentView.findViewById(R.id.end_addr_panel1);
		// Gives the picture panel a size of 58dp, converted to pixels for the current screen
		// density.
		end_addr_panel1.InitSize(DensityUtil.dip2px(mContext, 58));
		
		OnClickListener picClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (orderDialog != null) {
					orderDialog.ShowImagePicOrder();
				}
			}
		};
		end_addr_panel1.setClickListener(picClickListener);
		
		// ----------------------
		// 多订单显示 - 特殊备注
		// ----------------------
		//订单备注信息展示控件
		order_extra_notes = (NotesViewGroup)contentView.findViewById(R.id.order_extra_notes);
		//没有语音文本的时候-显示特殊备注
		order_note_ll = contentView.findViewById(R.id.order_note_ll);
		orderTextNode = (TextView)contentView.findViewById(R.id.order_note1);
		//语音备注相关显示
		order_voice_note = contentView.findViewById(R.id.order_voice_note);
		voice_note_tip = (TextView)contentView.findViewById(R.id.voice_note_tip);
		subOrdersView = (LinearLayout) contentView
				.findViewById(R.id.sub_orders);
		special_note = (TextView) contentView.findViewById(R.id.special_note);

		// ----------------------
		// 订单基本信息
		// ----------------------
		order_money_distance = findViewById(R.id.order_money_distance);
		//根据订单标示改变背景颜色
		order_money_distance.setVisibility(View.VISIBLE);
		// The type and goods labels are drawn white, at 20sp, with fake bold on top of the orange,
		// blue or red header background.
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_order_type.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
		tv_order_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv_order_type.getPaint().setFakeBoldText(true);
		trans_line = findViewById(R.id.trans_line);
		trans_line.setBackgroundResource(R.color.color_FFFFFF);
		tv_good_type = (TextView) findViewById(R.id.tv_good_type);
		tv_good_type.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
		tv_good_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv_good_type.getPaint().setFakeBoldText(true);
		
		//订单类型信息
		order_type_view = (TextView) findViewById(R.id.order_type_view);
		order_type_view.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
		//下单时间
		order_start_time = (TextView) findViewById(R.id.order_start_time);
		order_start_time.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		//下单金额显示
		feight_money = (TextView) findViewById(R.id.feight_money);
		feight_money.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
		is_mult = findViewById(R.id.is_mult);
		tv_mult_money = (TextView) findViewById(R.id.tv_mult_money);
		
		//路程展示
		distance_view = (OrderDistanceView) findViewById(R.id.distance_view);
		
		// 地址 起点、终点
		start_addr_panel = findViewById(R.id.start_addr_panel);
		start_addr = (TextView) findViewById(R.id.start_addr);
		start_addr.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
		end_addr = (TextView) findViewById(R.id.end_addr);
		end_addr.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

	}

	// 刷新添加数据
	public void refresh(OrderModel mOrder) {

		// A null model is ignored and the previous content stays on screen.
		if (mOrder == null) {
			return;
		}

		// This is stored before setTopDistanceMoney runs, because that method reads labelType from
		// this field rather than from its parameter.
		orderModel = mOrder;
		// ----------------------
		// 基本信息
		// ----------------------
		// 距离 - 价格
		setTopDistanceMoney(orderModel);
		//设置订单类型
		tv_order_type.setText(OrderModel.GetOrderTypeName(
				orderModel.getSendType(), 0, orderModel.getServiceType()));
		
		//设置订单具体类型
		TTSListViewAdapter.setGoodType(tv_good_type, trans_line,
				orderModel.getMultOrderNum(), orderModel.getSendType(),
				orderModel.getGoodsType());
		
		//订单标示  预约  改派  加价单 
		String is_paimai = orderModel.getType().equals("2") ? "1" : "0";
		// is_paimai is "1" only when type is "2" and "0" otherwise. In setOrderTypeTVColor a "1"
		// selects the order_list_zp_inner colour.
		ToDoneAdapter.UpdateOrderMark(order_type_view,
				is_paimai, orderModel.getIsSubscribe(),
				orderModel.getOrderType(),orderModel.getLabelType());
		setOrderTypeTVColor(mContext, order_type_view, is_paimai,
				orderModel.getIsSubscribe(), orderModel.getOrderType(),orderModel.getLabelType());
		order_type_view.setBackgroundResource(R.drawable.shape_white_round_bg);
		
		//设置下单时间
		if (orderModel.getServiceType() == 1) {
			order_start_time.setText(orderModel.getTimeNote());
		} else if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 2) {
			order_start_time.setText("立即取货");
		} else {
			// 开始日期 - 是否马上开始
			String order_start_day = OrderModel.GetOrderStartTime(
					orderModel.getSysTime(), orderModel.getSendType(),
					orderModel.getIsSubscribe(),
					orderModel.getSubscribeTime(), true,
					mApp);
			order_start_time.setText(order_start_day);
		}
		
		//设置显示的订单金额
		String freightMoneyText = orderModel.getMultOrderNum() > 1 ? "¥{"
				+ orderModel.getTotalMoney() + "}" : "¥{"
				+ orderModel.getFreightMoney() + "}";
		int freightMoneyTextColor = Utility.getCount(freightMoneyText, "{", "}");
		//判断是否是拍单
		if (OrderModel.isPictureOrder(orderModel.getSendType())) {
			feight_money.setText("完成结算");
			feight_money.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		}else {
			Utility.setFgbNewText(mContext, feight_money, freightMoneyText,
					freightMoneyTextColor,
					DensityUtil.dip2px(mContext, 31),R.color.color_FFFFFF,0);
		}
		
		// The multi-order badge shows only when multOrderNum is above 1. A count of 0 or 1 hides
		// it.
		if (isMultOrder(orderModel.getMultOrderNum())) {
			TTSListViewAdapter.setIsMult(tv_mult_money, orderModel.getGoodsType(),
					orderModel.getFreightMoney(), false);
			is_mult.setVisibility(View.VISIBLE);
		} else {
			is_mult.setVisibility(View.GONE);
		}
		// 校园订单没有距离
		if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 1) {
			distance_view.setVisibility(View.GONE);
		} else {
			distance_view.setVisibility(View.VISIBLE);
			distance_view.UpdateData(orderModel, 2, false);
		}

		// ----------------------
		// 地址 起点、终点
		// ----------------------
		if (orderModel.getSendType() == 5) {
			// For sendType 5 the helper also receives address_end_note. That is why the end-note
			// block further down leaves that note alone for sendType 5.
			TTSListViewAdapter.setNearBuyAddr(start_addr, address_end_note,
					orderModel.getStAddress());
		} else if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 1) {
			start_addr.setText(orderModel.getGoodsType());
		} else {
			start_addr.setText(orderModel.getStAddress());
		}
		// 对应的起点图标
		setStartIcon(address_start_icon, orderModel.getSendType());
		// Start note: school type 1 shows the order note only when it is non-empty. School type 2
		// always shows userStartAddress, even when it is empty. Other orders show userStartAddress
		// only when it is non-empty.
		if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 1) {
			// 校园跑腿起点为地址备注里
			if (!TextUtils.isEmpty(orderModel.getNote())) {
				address_start_note.setVisibility(View.VISIBLE);
				address_start_note.setText(orderModel.getNote());
			} else {
				address_start_note.setVisibility(View.GONE);
			}
		} else if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 2) {
			// 校园配送 取货点备注
			address_start_note.setText(orderModel.getUserStartAddress());
			address_start_note.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(orderModel.getUserStartAddress())) {
			// 取货点为空 则隐藏
			address_start_note.setVisibility(View.GONE);
		} else {
			address_start_note.setText(orderModel.getUserStartAddress());
			address_start_note.setVisibility(View.VISIBLE);
		}
		int sendType = orderModel.getSendType();
		
		// 终点地址备注
		if (OrderModel.isPictureOrder(sendType)) {
			//图片显示
			end_addr_panel0.setVisibility(View.GONE);
			end_addr_panel1.setVisibility(View.VISIBLE);

			end_addr_panel1.InitData(orderModel.getPhotoOrderImgUrl(), fImageLoader);
		}
		else{
			end_addr_panel0.setVisibility(View.VISIBLE);
			end_addr_panel1.setVisibility(View.GONE);
		}

		// --------------------- ----
		// 终点地址或排队时刻
		// --------------------- ----
		if (OrderModel.getOrderType(sendType) == 1) {
			// 终点时间段
			String order_end_time = orderModel.getLineUpTimeInfo();
			end_addr.setText(order_end_time);
		} else {
			String endAddr = orderModel.getEnAddress();
			end_addr.setText(endAddr);
		}
		// 对应的终点图标
		setEndIcon(address_end_icon, orderModel.getSendType(),
				orderModel.getServiceType());
		
		
		int msendType = orderModel.getSendType();
		// For sendTypes 10, 6, 16 and 7 the end line is overwritten with the start address,
		// replacing what was set above. The start panel is then hidden except for school type 1.
		// setStartIcon and setEndIcon treat this same set as help orders.
		if(msendType == 10 || msendType == 6 || msendType == 16 || msendType ==7 ){
			end_addr.setText(orderModel.getStAddress());
			if (Utility.getSchoolOrderType(orderModel.getServiceType(),
					orderModel.getSendType()) == 1) {
				start_addr_panel.setVisibility(View.VISIBLE);
			} else {
				start_addr_panel.setVisibility(View.GONE);
			}

		}else{
			start_addr_panel.setVisibility(View.VISIBLE);
		}
		
		//校园配送 没有终点 显示终点备注
		if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 2) {
			address_end_note.setVisibility(View.VISIBLE);
			address_end_note.setText(orderModel.getUserDestination());
		} else if (orderModel.getSendType() != 5) {
			address_end_note.setVisibility(View.GONE);
		}
		
		// ----------------------
		// 订单备注
		// ----------------------
		//显示图片类型
		order_extra_notes.setFImageloader(fImageLoader);
		order_extra_notes.updateView(orderModel);

		//处理文本备注和语音备注
		if (Utility.getSchoolOrderType(orderModel.getServiceType(),
				orderModel.getSendType()) == 1) {
			order_note_ll.setVisibility(View.GONE);
			order_voice_note.setVisibility(View.GONE);
		}else {
			// 显示语音
			if (!TextUtils.isEmpty(orderModel.getVoiceNote())) {
				order_note_ll.setVisibility(View.GONE);
				order_voice_note.setVisibility(View.VISIBLE);

				// The click listener is added only for type "0" and is never removed. A view later
				// refreshed with another type keeps the listener, and onClick's own type check
				// then blocks playback.
				if ("0".equals(orderModel.getType())) {
					order_voice_note.setOnClickListener(this);
				}

				// 语音条宽度按时长比例增长, 最多为总宽度
				float total_tip_width = mContext.getResources().getDimension(R.dimen.voice_note_itp_total_width);
				float length_tip_width = total_tip_width * orderModel.getAudioLengthInt()/160f;
				float final_tip_width = length_tip_width>total_tip_width?total_tip_width:length_tip_width;
				ViewGroup.LayoutParams params = voice_note_tip.getLayoutParams();
				params.width = (int) (mContext.getResources().getDimension(R.dimen.voice_note_itp_width)+final_tip_width);
				
				voice_note_tip.setText(orderModel.getAudioLength());
			}else if (!TextUtils.isEmpty(orderModel.getNote())) {
				// 显示文本
				order_note_ll.setVisibility(View.VISIBLE);
				order_voice_note.setVisibility(View.GONE);

				Context context = getContext();
				String text = orderModel.getNote();

				// The note text goes to setFgbNewText with its brace count, the 16dp content size
				// in pixels and redColor.
				int coloCount = Utility.getCount(text, "{", "}");
				int size = getResources().getDimensionPixelSize(R.dimen.content_16dp);
				Utility.setFgbNewText(context, orderTextNode, text, coloCount, size,R.color.redColor,0);
			}else{
				//都不显示 语音和文字
				order_voice_note.setVisibility(View.GONE);
				order_note_ll.setVisibility(View.GONE);
			}
		}
		
		// -----------------------------------
		// 多订单信息显示
		// -----------------------------------
		subOrdersView.removeAllViews();
		for (int i = 0; i < orderModel.getMultOrderlList().size(); i++) {
			SubOrderInfoView subOrder = new SubOrderInfoView(mContext,
					mAudioPlayer, fImageLoader);
			subOrder.refresh(orderModel.getMultOrderlList().get(i));
			subOrdersView.addView(subOrder, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// ----------------------
		// 特殊备注
		// ----------------------
		if (TextUtils.isEmpty(orderModel.getSpecialNote())) {
			special_note.setVisibility(View.GONE);
		} else {
			special_note.setVisibility(View.VISIBLE);
			special_note.setText(orderModel.getSpecialNote());
		}

	}

	/**
	 * Later checks override earlier ones. The base colour comes from isSubscribe, then labelType
	 * 1, then type "1", then orderType 4. For example, a subscribed order with labelType 1 and
	 * orderType 4 ends up with order_list_fl_inner.
	 */
	public static void setOrderTypeTVColor(Context context, TextView tv,
			String type, String isSubscribe, int orderType,int labelType) {
		if ("1".equals(isSubscribe)) {
			tv.setTextColor(context.getResources().getColor(
					R.color.order_list_yy_inner));
		} else {
			tv.setTextColor(context.getResources().getColor(
					R.color.order_list_ss_inner));
		}
		if (labelType==1) {
			tv.setTextColor(context.getResources().getColor(
					R.color.spare_color));
		}
		if ("1".equals(type)) {
			tv.setTextColor(context.getResources().getColor(
					R.color.order_list_zp_inner));
		}
		if (4 == orderType) {
			tv.setTextColor(context.getResources().getColor(
					R.color.order_list_fl_inner));
		}

	}

	/**
	 * 起点对应的图标
	 */
	private void setStartIcon(View mImageView, int sendType) {

		// 跑腿类 代购、代送、帮排队
		if (sendType == 0 || sendType == 3 || sendType == 11 || sendType == 12
				|| sendType == 13 || sendType == 14 || sendType == 15
				|| sendType == 17) {

			//*起*
			mImageView.setBackgroundResource(R.drawable.icon_addr_get);

		} else if (sendType == 1 || sendType == 5) {
			//*购*
			mImageView.setBackgroundResource(R.drawable.icon_addr_buy);
		}
		else if (sendType == 10||sendType==6||sendType==16||sendType==7) {
			//*帮*
			mImageView.setBackgroundResource(R.drawable.icon_addr_help);
		}
		else if (sendType == 4) {
			//*排*
			mImageView.setBackgroundResource(R.drawable.icon_addr_waitline);
		}
	}

	/**
	 * 终点对应的图标
	 */
	private void setEndIcon(View mImageView, int sendType, int orderMark) {

		// 跑腿类 代购、代送、帮排队
		if (sendType == 0 || sendType == 3 || sendType == 11 || sendType == 12
				|| sendType == 13 || sendType == 14 || sendType == 1
				|| sendType == 5 || sendType == 15 || sendType == 17) {

			//*送*
			mImageView.setBackgroundResource(R.drawable.icon_addr_collect);

		} else if (sendType == 10||sendType == 6||sendType == 16||sendType ==7) {
			//*帮*
			if(Utility.getSchoolOrderType(orderModel.getServiceType(),
					orderModel.getSendType()) == 1){
				mImageView.setBackgroundResource(R.drawable.icon_addr_address);
			}else{
				mImageView.setBackgroundResource(R.drawable.icon_addr_help);
			}
		}
		else if (sendType == 4) {
			//*时*
			mImageView.setBackgroundResource(R.drawable.icon_addr_time);
		}
	}

	/**
	 * 判断是否为多订单
	 * 
	 * @param multOrderNum
	 *            订单个数
	 * @return true为多订单 false为单订单
	 */
	private boolean isMultOrder(int multOrderNum) {
		// Only counts above 1 count as a multi-order. A count of 0 or 1 means a single order.
		return multOrderNum > 1;
	}
	
	/**
	 * 顶部的路程 订单标识
	 */
	private void setTopDistanceMoney(OrderModel orderModel) {

		// Type "2" or "3" gives red. Otherwise labelType 1 gives spare_color whether or not the
		// order is subscribed, subscribed orders get blue and the rest orange. orderType 4 is
		// checked last and forces orange over every earlier choice.
		if ("2".equals(orderModel.getType())
				|| "3".equals(orderModel.getType())) {

			order_money_distance
					.setBackgroundResource(R.color.red_zp);

		} else {
			if ("1".equals(orderModel.getIsSubscribe())) {
				
				if (this.orderModel.getLabelType()==1) {
					order_money_distance
					.setBackgroundResource(R.color.spare_color);
				}else {
					order_money_distance
					.setBackgroundResource(R.color.blue_yy);
				}
			} else {
				if (this.orderModel.getLabelType()==1) {
					order_money_distance
					.setBackgroundResource(R.color.spare_color);
				}else {
					order_money_distance
					.setBackgroundResource(R.color.orange_ss);
				}
			}

		}
		if (4 == orderModel.getOrderType()) {
			order_money_distance
			.setBackgroundResource(R.color.orange_ss);
		}

	}

	/**
	 * Stops speech in progress. The listener's onFinish then clears the tip's selected state when
	 * the player reports completion.
	 */
	public void stopVoiceNote() {
		if (mAudioPlayer != null) {
			mAudioPlayer.StopSpeaking();
		}
	}

	/**
	 * Releases the player, then destroys the loader and sets it to null. Later refreshes pass that
	 * null loader on to child views.
	 */
	public void onDestory() {
		if (mAudioPlayer != null) {
			mAudioPlayer.Release();
		}
		
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
			fImageLoader = null;
		}
	}
	

	/**
	 * Only clicks on the voice-note row are handled. A missing model does not block playback,
	 * while any type other than "0" returns early.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(order_voice_note)) {
			//是普通订单才可以播放语音备注
			if (orderModel != null && !"0".equals(orderModel.getType())) {
				return;
			}
			// Playback goes through the application's speak utility rather than mAudioPlayer
			// directly.
			mApp.getSpeakOrderUtils().showVoiceNote();
		}
		
	}
}
