/*
 * Binds a list of pending delivery orders (DoneModel) to list rows and turns taps on those rows
 * into detail screens, phone calls, order transfers and order-operation network requests. There
 * are three row kinds: a placeholder with a QR image when the list is empty, a single-order row,
 * and a combined row whose sub-orders are inflated into a nested layout. Each clickable view gets
 * a tag map holding the row position, an action type and a sub-order number. The single onClick
 * reads that map back against the current list to decide what to do. The list changes only through
 * reloadData and CleanList, and onDestory stops running requests and dismisses the dialogs the
 * adapter created.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.activity.newres.InviteQRImageView;
import com.alvirel.activity.newres.TurnOrderTimeTextView;
import com.alvirel.anno.FCallback;
import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderToOther;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSchoolOperateOrder;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.view.CommonSureTipDialog;
import com.milanix.beltanex.worker.view.DialogOfficeRunManDescribe;
import com.milanix.beltanex.worker.view.OrderDistanceView;
import com.milanix.beltanex.worker.view.PictureOrderView;
import com.milanix.beltanex.worker.view.TraceOrderDistanceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待处理adapter
 */
public class ToDoneAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Action codes that setTag stores under the "Type" key of each view's tag map and that onClick
	 * compares against; each must stay distinct from the others.
	 */
	private static final int GIVE_OTHERS = 1;
	private static final int START_RUNNING = 2;
	private static final int ORDER_MESSAGE = 3;
	private static final int BLACK_MAN_LABEL = 4;
	private static final int START_OPERATE_ORDER = 5;
	private static final int CONTACT_USER_DIALOG = 6;
	/**
	 * Hosting activity, used for inflation, resources, toasts, dialogs and startActivity, and
	 * handed to the network requests.
	 */
	private Activity context;
	/**
	 * Fragment asked to fetch the list again after a transfer succeeds; when it is null the
	 * transfer still runs but no refetch is requested.
	 */
	private FragmentThird third;
	/**
	 * Adapter-owned list, assigned only in the constructor; reloadData and CleanList change its
	 * contents in place. When it is empty the adapter shows a single placeholder row.
	 */
	private List<DoneModel> lists;
	/**
	 * The transfer request in flight, if any; StopTurnOrder stops and clears it before a new one
	 * is created, so only the newest request is held.
	 */
	NetConnectionOrderToOther connectionOrderToOther = null;
	/**
	 * One image loader shared by the QR view, picture views and notes views of every row;
	 * onDestory destroys and clears it.
	 */
	private FImageLoader fImageLoader;
	OnTakePhotoListener onTakePhotoListener;
	/**
	 * Application object, cast in the constructor and passed to the chat launcher in onClick.
	 */
	private BaseApplication app;
	/**
	 * Transfer confirmation dialog, created on first use and reused, so each tap reconfigures the
	 * same instance.
	 */
	CommonSureTipDialog mCommonSureTipDialog;
	/**
	 * Confirmation shown before the final completion operation, created once and reused across
	 * taps.
	 */
	CommonDialog mCompleteDialog;
	private DialogOfficeRunManDescribe mDialogOfficeRunManDescribe;
	/**
	 * Order-operation request in flight; StopOperateOrder stops it before a new one replaces it.
	 */
	NetConnectionSchoolOperateOrder mNetConnectionSchoolOperateOrder;

	public ToDoneAdapter(Activity context, FragmentThird third) {
		super();
		this.context = context;
		this.third = third;
		// The application context is cast to BaseApplication, so construction throws
		// ClassCastException if the app runs under another Application class.
		app = (BaseApplication) context.getApplicationContext();
		this.lists = new ArrayList<DoneModel>();
		fImageLoader = new FImageLoader(context);

	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the list shows the type 0 placeholder; getItem,
		// getItemViewType and getView follow the same rule. Example: 0 orders gives a count of 1,
		// 3 orders gives 3.
		if (lists.size() == 0) {
			return 1;
		} else {
			return lists.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// In the empty case there is no model to return, so the boxed position itself is returned.
		if (lists.size() == 0) {
			return position;
		} else {
			return lists.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the placeholder, 2 a combined order (isMult above 1) and 1 a single order.
		// Example: isMult 2 gives 2, while isMult 1 or 0 gives 1.
		if (lists.size() == 0) {
			return 0;
		}
		if (lists.get(position).getIsMult() > 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Every value getItemViewType returns (0, 1, 2) must lie in 0..count-1 for ListView
		// recycling, so a new row kind needs this count raised.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			// The placeholder is set up only when first inflated; a recycled placeholder view is
			// returned unchanged.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.item_refreshview, null);
				InviteQRImageView qrView = (InviteQRImageView) convertView.findViewById(R.id.invite_qr);
				qrView.setfImageLoader(this.fImageLoader);
				qrView.ShowQRbg();
				// The view is inflated with a null parent, so the layout root's own params are
				// dropped; full-width, wrap-content list params are set explicitly.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
			}
			break;
		case 1:
			// A recycled view whose tag is null is replaced by a fresh inflation; otherwise the
			// recycled view of this same type is reused.
			if (convertView == null || convertView.getTag() == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.todone_adapter, null);
			}
			// Every bind rewrites the shown fields and tags, because a recycled view may still
			// carry the previous order's data.
			InitSingleOrder(convertView, lists.get(position), position);
			break;
		case 2:
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mult_order_top, null);
			}
			InitMultOrder(convertView, lists.get(position), position);
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Fills a single-order row: label, type, goods, addresses, notes or photo, action buttons and
	 * distance views. Several parts switch on Utility.getSchoolOrderType, where 2 selects the
	 * operate-order button, the detail link, the state text, the call button and the newer
	 * distance view. The row position goes into each button's tag so that onClick can find the
	 * model again.
	 */
	private void InitSingleOrder(View view, DoneModel doneModel, int position) {

		// 订单标签状态
		TextView orderTypeView = (TextView) DeviceUtils.getHolderView(view, R.id.order_type_view);
		UpdateOrderMark(orderTypeView, doneModel.getIsAssignment(), doneModel.getIsSubscribe(), doneModel.getOrderType(),
				doneModel.getLabelType());
		TextView tv_order_type = (TextView) DeviceUtils.getHolderView(view, R.id.tv_order_type);// 订单类型
		tv_order_type.setText(OrderModel.GetOrderTypeName(doneModel.getSendType(), doneModel.getIsUUQBuy(),
				doneModel.getServiceType()));
		setOrderTitleColor(tv_order_type, doneModel.getIsSubscribe());
		// Order type 4 hides the type name; UpdateOrderMark above gives that type its own label.
		if (doneModel.getOrderType() == 4) {
			tv_order_type.setVisibility(View.GONE);
		} else {
			tv_order_type.setVisibility(View.VISIBLE);
		}
		TextView tv_good_type = (TextView) DeviceUtils.getHolderView(view, R.id.tv_good_type);// 物品类型
		View trans_line = DeviceUtils.getHolderView(view, R.id.trans_line);
		setGoodType(tv_good_type, trans_line, doneModel.getIsMult(), doneModel.getSendType(), doneModel.getGoodsType(),
				doneModel.getIsSubscribe());

		View rl_start_addr_panel = DeviceUtils.getHolderView(view, R.id.start_addr_panel);
		TextView tv_start_addr = (TextView) DeviceUtils.getHolderView(view, R.id.start_addr);// 起点地址
		TextView tv_start_replenish = (TextView) DeviceUtils.getHolderView(view, R.id.start_replenish);// 起点补充地址
		View address_start_icon = DeviceUtils.getHolderView(view, R.id.address_start_icon);// 起点图标
		// Only send type 5 shows the start panel here; every other type hides it and shows its
		// address through the end line instead.
		if (doneModel.getSendType() == 5) {
			TTSListViewAdapter.setNearBuyAddr(tv_start_addr, tv_start_replenish, doneModel.getStartAddress());
			setStartIcon(address_start_icon, doneModel.getSendType());
			rl_start_addr_panel.setVisibility(View.VISIBLE);
		} else {
			rl_start_addr_panel.setVisibility(View.GONE);
		}
		TextView tv_end_addr = (TextView) DeviceUtils.getHolderView(view, R.id.end_addr);// 终点地址
		TextView tv_end_replenish = (TextView) DeviceUtils.getHolderView(view, R.id.end_replenish);// 终点补充地址
		// The combined flag is false, so for pickup-style types in pre-pickup states the end line
		// shows the start address. Example: type 0 at state 3 shows the start address, and at
		// state 5 the destination.
		setEndAddress(tv_end_addr, doneModel.getStartAddress(), doneModel.getDestination(), doneModel.getState(), doneModel.getSendType(),
				false);
		// For send types 4, 6, 10 and 7 the second address line shows the waiting-time info in
		// parentheses (info "20min" shows "(20min)"), and the line is hidden when that info is
		// empty.
		if (doneModel.getSendType() == 4 || doneModel.getSendType() == 6 || doneModel.getSendType() == 10 || doneModel.getSendType() == 7) {
			// 这些类型的补充地址位置显示排队时长
			if (!TextUtils.isEmpty(doneModel.getLineUpTimeInfo())) {
				tv_end_replenish.setText("(" + doneModel.getLineUpTimeInfo() + ")");
				tv_end_replenish.setVisibility(View.VISIBLE);
			} else {
				tv_end_replenish.setVisibility(View.GONE);
			}
		} else {
			// Other types choose between the user's start detail and destination detail by the
			// same rules setEndAddress uses for the main line.
			setEndAddrReplenish(tv_end_replenish, doneModel.getUserStartAddress(), doneModel.getUserDestination(), doneModel.getState(),
					doneModel.getSendType(), false);
		}
		setEndAddrIcon(DeviceUtils.getHolderView(view, R.id.address_end_icon), doneModel.getState(), doneModel.getSendType(),
				doneModel.getIsMult());
		// 附加说明
		View order_extra_notes = DeviceUtils.getHolderView(view, R.id.end_addr_panel0);
		PictureOrderView photo_order_img_view = (PictureOrderView) DeviceUtils.getHolderView(view, R.id.end_addr_panel1);
		// For picture orders, states 1, 3 and 4 show the notes and states 5, 6 and 10 show the
		// photo; any other state leaves both views as the recycled row had them.
		if (OrderModel.isPictureOrder(doneModel.getSendType())) {// 图片帮我送
			switch (doneModel.getState()) {
			case 1:
			case 3:
			case 4:
				order_extra_notes.setVisibility(View.VISIBLE);
				photo_order_img_view.setVisibility(View.GONE);
				break;
			case 5:
			case 6:
			case 10:
				photo_order_img_view.setVisibility(View.VISIBLE);
				photo_order_img_view.InitData(doneModel.getPhotoOrderImgUrl(), fImageLoader);
				order_extra_notes.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			order_extra_notes.setVisibility(View.VISIBLE);
			photo_order_img_view.setVisibility(View.GONE);
		}
		NotesViewGroup order_extra_notes_new = (NotesViewGroup) DeviceUtils.getHolderView(view, R.id.order_extra_notes);
		order_extra_notes_new.setFImageloader(this.fImageLoader);
		order_extra_notes_new.parseDoneModel(doneModel);
		TextView start_running = (TextView) DeviceUtils.getHolderView(view, R.id.start_running);
		start_running.setOnClickListener(this);
		// For school type 2 the main button posts an order operation; otherwise it opens the
		// details. onClick tells the two apart by the tag type.
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {
			setTag(start_running, position, START_OPERATE_ORDER, 0);
		} else {
			setTag(start_running, position, START_RUNNING, 0);
		}
		updateRunningState(start_running, doneModel.getState(), doneModel.getSendType(), doneModel.getServiceType(), doneModel.getSubsendType());
		View item_root = DeviceUtils.getHolderView(view, R.id.item_root);
		item_root.setOnClickListener(this);
		item_root.setClickable(true);
		// A tap anywhere on the row opens the details with sub-order number 0, which onClick
		// treats as the main order.
		setTag(item_root, position, START_RUNNING, 0);
		TextView give_other = (TextView) DeviceUtils.getHolderView(view, R.id.give_other);
		// Transfer shows only when transfer is allowed, the order is a reservation or has service
		// type 1, and the state is 3. Example: canTransfer 1, subscribe "0", service type 1 and
		// state 3 shows it, but the same order at state 4 hides it. The listener and tag are set
		// either way, and a GONE view receives no taps.
		if (doneModel.getCanTransferOrder() == 1 && ("1".equals(doneModel.getIsSubscribe()) || doneModel.getServiceType() == 1)
				&& doneModel.getState() == 3) {
			give_other.setVisibility(View.VISIBLE);
		} else {
			give_other.setVisibility(View.GONE);
		}
		give_other.setOnClickListener(this);
		setTag(give_other, position, GIVE_OTHERS, 0);

		TextView tv_order_detail = (TextView) DeviceUtils.getHolderView(view, R.id.tv_order_detail);
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {
			tv_order_detail.setVisibility(View.VISIBLE);
		} else {
			tv_order_detail.setVisibility(View.GONE);
		}
		tv_order_detail.setOnClickListener(this);
		setTag(tv_order_detail, position, START_RUNNING, 0);
		TextView tv_school_state = (TextView) DeviceUtils.getHolderView(view, R.id.tv_school_state);
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {
			tv_school_state.setVisibility(View.VISIBLE);
			tv_school_state.setText(doneModel.getTimeNote());
		} else {
			tv_school_state.setVisibility(View.GONE);
		}
		View view_call = DeviceUtils.getHolderView(view, R.id.view_call);
		// The call button appears only for school type 2; onClick picks the publisher or receiver
		// phone by state.
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {
			view_call.setVisibility(View.VISIBLE);
		} else {
			view_call.setVisibility(View.GONE);
		}
		view_call.setOnClickListener(this);
		setTag(view_call, position, CONTACT_USER_DIALOG, 0);
		TurnOrderTimeTextView tv_turn_order = (TurnOrderTimeTextView) DeviceUtils.getHolderView(view, R.id.turn_order);
		tv_turn_order.StartCount(doneModel, item_root);

		TextView tv_time_note = (TextView) DeviceUtils.getHolderView(view, R.id.tv_time_note);
		if (!TextUtils.isEmpty(doneModel.getTimeNote())) {
			tv_time_note.setText(doneModel.getTimeNote());
			tv_time_note.setVisibility(View.VISIBLE);
		} else {
			tv_time_note.setVisibility(View.GONE);
		}
		// For school type 2 the time note already appears in tv_school_state, so the general note
		// is hidden even when it has text.
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {
			tv_time_note.setVisibility(View.GONE);
		}

		// 当前地理位置距离订单地点距离提示
		TraceOrderDistanceView distance_view = (TraceOrderDistanceView) DeviceUtils.getHolderView(view, R.id.distance_view);
		// Together with the block below: school types 1 and 2 hide this view, type 2 switching to
		// order_distance instead, and every other type shows it with fresh data.
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 1) {
			distance_view.setVisibility(View.GONE);
		} else {
			distance_view.setVisibility(View.VISIBLE);
			distance_view.UpdateData(doneModel);
		}

		OrderDistanceView order_distance = (OrderDistanceView) DeviceUtils.getHolderView(view, R.id.order_distance);
		if (Utility.getSchoolOrderType(doneModel.getServiceType(), doneModel.getSendType()) == 2) {// 校园显示新的订单距离提示样式
			order_distance.setVisibility(View.VISIBLE);
			order_distance.UpdateData(doneModel);
			distance_view.setVisibility(View.GONE);
		} else {
			order_distance.setVisibility(View.GONE);
		}
	}

	private void updateTimeState(DoneModel model, TextView showTimeView) {
		if (OrderModel.getOrderType(model.getSendType()) == 1) {
			if (model.getState() < 4) {
				if ("1".equals(model.getIsSubscribe())) {
					setCostView(FormatUtile.formatTime(model.getSubscribeTime()), showTimeView, model.getSendType());
				} else {
					showTimeView.setText("已抢单");
				}
			} else if (model.getState() >= 4) {
				showTimeView.setText("进行中");
			}
		} else {
			switch (model.getState()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 41:
			case 42:
				setCostView(FormatUtile.formatTime(model.getSubscribeTime()), showTimeView, model.getSendType());
				break;
			case 5:
				showTimeView.setText("配送中");
				break;
			case 8:
				showTimeView.setText("返程中");
				break;
			case 7:// 申请返程
				showTimeView.setText("申请返程");
				break;
			case 6:
			case 61:
			case 62:
				showTimeView.setText("待签收");
				break;
			case 10:
				showTimeView.setText("订单完成");
				break;
			case 11:// 返程完成
				showTimeView.setText("返程完成");
				break;
			default:
				showTimeView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 先据城市配置显示或隐藏消息入口，再按订单状态隐藏
	 */
	private void updateOrderMessage(View order_message, TextView ml_size, int state) {
		// 判断消息列表显示隐藏
		if (app == null || app.getBaseCityConfig().isShowUserChat()) {
			order_message.setVisibility(View.VISIBLE);
			ml_size.setVisibility(View.VISIBLE);
		} else {
			order_message.setVisibility(View.GONE);
			ml_size.setVisibility(View.GONE);
		}
		switch (state) {
		case 0:
		case 1:
		case 2:
			order_message.setVisibility(View.GONE);
			ml_size.setVisibility(View.GONE);
			break;
		case 10:
		case 11:
			order_message.setVisibility(View.GONE);
			ml_size.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills a combined-order row: the same header as a single order, the main order's start and
	 * end, and one newly inflated child view per sub-order. Unlike the single row, the main button
	 * here always opens the details, and its state comes from the two-argument updateRunningState.
	 */
	private void InitMultOrder(View view, DoneModel doneModel, int position) {
		// 订单标签状态
		TextView orderTypeView = (TextView) DeviceUtils.getHolderView(view, R.id.order_type_view);
		UpdateOrderMark(orderTypeView, doneModel.getIsAssignment(), doneModel.getIsSubscribe(), doneModel.getOrderType(),
				doneModel.getLabelType());
		TextView tv_order_type = (TextView) DeviceUtils.getHolderView(view, R.id.tv_order_type);// 订单类型
		tv_order_type.setText(OrderModel.GetOrderTypeName(doneModel.getSendType(), doneModel.getIsUUQBuy(),
				doneModel.getServiceType()));
		setOrderTitleColor(tv_order_type, doneModel.getIsSubscribe());
		if (doneModel.getOrderType() == 4) {
			tv_order_type.setVisibility(View.GONE);
		} else {
			tv_order_type.setVisibility(View.VISIBLE);
		}
		TextView tv_good_type = (TextView) DeviceUtils.getHolderView(view, R.id.tv_good_type);// 物品类型
		View trans_line = DeviceUtils.getHolderView(view, R.id.trans_line);
		setGoodType(tv_good_type, trans_line, doneModel.getIsMult(), doneModel.getSendType(), doneModel.getGoodsType(),
				doneModel.getIsSubscribe());
		TextView tv_time_note = (TextView) DeviceUtils.getHolderView(view, R.id.tv_time_note);
		if (!TextUtils.isEmpty(doneModel.getTimeNote())) {
			tv_time_note.setText(doneModel.getTimeNote());
			tv_time_note.setVisibility(View.VISIBLE);
		} else {
			tv_time_note.setVisibility(View.GONE);
		}
		TraceOrderDistanceView distance_view = (TraceOrderDistanceView) DeviceUtils.getHolderView(view, R.id.distance_view);
		distance_view.UpdateData(doneModel);

		View rl_start_addr_panel = DeviceUtils.getHolderView(view, R.id.start_addr_panel);
		TextView tv_start_addr = (TextView) DeviceUtils.getHolderView(view, R.id.start_addr);// 起点地址
		TextView tv_start_replenish = (TextView) DeviceUtils.getHolderView(view, R.id.start_replenish);// 起点补充地址
		View address_start_icon = DeviceUtils.getHolderView(view, R.id.address_start_icon);// 起点图标
		if (doneModel.getIsMult() > 1) {
			// setStartAddress shows or hides the start panel by state and fills the detail line;
			// the start text is then set again regardless of state.
			setStartAddress(doneModel.getState(), tv_start_addr, tv_start_replenish, rl_start_addr_panel, doneModel.getStartAddress(),
					doneModel.getUserStartAddress());
			tv_start_addr.setText(doneModel.getStartAddress());
			address_start_icon.setBackgroundResource(R.drawable.icon_addr_get);
		} else {
			rl_start_addr_panel.setVisibility(View.GONE);
		}
		TextView tv_end_addr = (TextView) DeviceUtils.getHolderView(view, R.id.end_addr);// 终点地址
		TextView tv_end_replenish = (TextView) DeviceUtils.getHolderView(view, R.id.end_replenish);// 终点补充地址
		// The combined flag is true, so in pre-pickup states the end line shows the destination
		// rather than the start address.
		setEndAddress(tv_end_addr, doneModel.getStartAddress(), doneModel.getDestination(), doneModel.getState(), doneModel.getSendType(),
				true);
		if (TextUtils.isEmpty(doneModel.getUserDestination())) {
			tv_end_replenish.setVisibility(View.GONE);
		} else {
			tv_end_replenish.setText(doneModel.getUserDestination());
			tv_end_replenish.setVisibility(View.VISIBLE);
		}
		setEndAddrIcon(DeviceUtils.getHolderView(view, R.id.address_end_icon), doneModel.getState(), doneModel.getSendType(),
				doneModel.getIsMult());
		// 附加说明
		View order_extra_notes = DeviceUtils.getHolderView(view, R.id.end_addr_panel0);
		PictureOrderView photo_order_img_view = (PictureOrderView) DeviceUtils.getHolderView(view, R.id.end_addr_panel1);
		// Here picture orders show the photo in every state, unlike the state-dependent choice in
		// the single row.
		if (OrderModel.isPictureOrder(doneModel.getSendType())) {// 图片帮我送
			photo_order_img_view.setVisibility(View.VISIBLE);
			photo_order_img_view.InitData(doneModel.getPhotoOrderImgUrl(), fImageLoader);
			order_extra_notes.setVisibility(View.GONE);
		} else {
			order_extra_notes.setVisibility(View.VISIBLE);
			photo_order_img_view.setVisibility(View.GONE);
		}
		NotesViewGroup order_extra_notes_new = (NotesViewGroup) DeviceUtils.getHolderView(view, R.id.order_extra_notes);
		order_extra_notes_new.setFImageloader(this.fImageLoader);
		order_extra_notes_new.parseDoneModel(doneModel);
		TextView start_running = (TextView) DeviceUtils.getHolderView(view, R.id.start_running);
		setTag(start_running, position, START_RUNNING, 0);
		start_running.setOnClickListener(this);
		updateRunningState(start_running, doneModel.getState(), doneModel.getSendType());
		View item_root = DeviceUtils.getHolderView(view, R.id.item_root);
		item_root.setOnClickListener(this);
		setTag(item_root, position, START_RUNNING, 0);
		// 子单列表
		LinearLayout mult_order_ll = (LinearLayout) DeviceUtils.getHolderView(view, R.id.mult_order_ll);
		if (doneModel.getIsMult() > 1) {
			List<?> multOrderList = doneModel.getMultOrderlList();
			// The nested layout is cleared first because the row may be recycled. Each bind
			// inflates a new child per sub-order, so bind cost grows with the number of
			// sub-orders.
			mult_order_ll.removeAllViews();
			for (int i = 0; i < multOrderList.size(); i++) {
				// Each element of the untyped list is cast to MultOrder; an element of any other
				// type throws ClassCastException here.
				mult_order_ll.addView(getMultView((MultOrder) multOrderList.get(i), position, doneModel.getIsAssignment(),
						doneModel.getIsSubscribe()));
			}
			mult_order_ll.setVisibility(View.VISIBLE);
		} else {
			mult_order_ll.setVisibility(View.GONE);
		}
		TextView tv_mult_money = (TextView) DeviceUtils.getHolderView(view, R.id.tv_mult_money);
		TTSListViewAdapter.setIsMult(tv_mult_money, doneModel.getGoodsType(), doneModel.getFreightMoney(), false);
	}

	/***
	 * 绑定子单视图
	 */
	private View getMultView(MultOrder model, int position, String is_assignment, String sub) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_done_order, null);
		TextView tv_mult_money = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_mult_money);
		TTSListViewAdapter.setIsMult(tv_mult_money, model.getGoodsType(), model.getFreightMoney(), true);
		TextView tv_time_note = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_time_note);
		if (!TextUtils.isEmpty(model.getTimeNote())) {
			tv_time_note.setText(model.getTimeNote());
			tv_time_note.setVisibility(View.VISIBLE);
		} else {
			tv_time_note.setVisibility(View.GONE);
		}

		View rl_start_addr_panel = DeviceUtils.getHolderView(convertView, R.id.start_addr_panel);
		TextView tv_start_addr = (TextView) DeviceUtils.getHolderView(convertView, R.id.start_addr);// 起点地址
		TextView tv_start_replenish = (TextView) DeviceUtils.getHolderView(convertView, R.id.start_replenish);// 起点补充地址
		DeviceUtils.getHolderView(convertView, R.id.address_start_icon);// 起点图标
		rl_start_addr_panel.setVisibility(View.GONE);
		TextView tv_end_addr = (TextView) DeviceUtils.getHolderView(convertView, R.id.end_addr);// 终点地址
		TextView tv_end_replenish = (TextView) DeviceUtils.getHolderView(convertView, R.id.end_replenish);// 终点补充地址
		tv_end_addr.setText(model.getDestination());
		if (TextUtils.isEmpty(model.getUserDestination())) {
			tv_end_replenish.setVisibility(View.GONE);
		} else {
			tv_end_replenish.setText(model.getUserDestination());
			tv_end_replenish.setVisibility(View.VISIBLE);
		}
		View address_end_icon = DeviceUtils.getHolderView(convertView, R.id.address_end_icon);
		address_end_icon.setBackgroundResource(R.drawable.icon_addr_collect);
		// 附加说明
		View order_extra_notes = DeviceUtils.getHolderView(convertView, R.id.end_addr_panel0);
		PictureOrderView photo_order_img_view = (PictureOrderView) DeviceUtils.getHolderView(convertView, R.id.end_addr_panel1);
		if (OrderModel.isPictureOrder(model.getSendType())) {// 图片帮我送
			photo_order_img_view.setVisibility(View.VISIBLE);
			photo_order_img_view.InitData(model.getPhotoOrderImgUrl(), fImageLoader);
			order_extra_notes.setVisibility(View.GONE);

		} else {
			order_extra_notes.setVisibility(View.VISIBLE);
			photo_order_img_view.setVisibility(View.GONE);
		}
		NotesViewGroup order_extra_notes_new = (NotesViewGroup) DeviceUtils.getHolderView(convertView, R.id.order_extra_notes);
		order_extra_notes_new.setFImageloader(this.fImageLoader);
		order_extra_notes_new.parseMultOrder(model);
		TextView start_running = (TextView) DeviceUtils.getHolderView(convertView, R.id.start_running);
		// MultNum is stored as the ordinal minus one, and onClick reads a value above 0 as an
		// index plus one into the parent's sub-order list. Example: ordinal 3 stores 2, so onClick
		// opens list entry 1; ordinal 1 stores 0 and opens the parent order itself.
		setTag(start_running, position, START_RUNNING, model.getMultOrdinal() - 1);
		start_running.setOnClickListener(this);
		updateRunningState(start_running, model.getState(), model.getSendType());
		View item_root = DeviceUtils.getHolderView(convertView, R.id.item_root);
		setTag(item_root, position, START_RUNNING, model.getMultOrdinal() - 1);
		item_root.setOnClickListener(this);
		TraceOrderDistanceView distance_view = (TraceOrderDistanceView) DeviceUtils.getHolderView(convertView, R.id.distance_view);
		distance_view.UpdateData(model);
		return convertView;
	}

	/**
	 * 起点图标
	 */
	private void setStartIcon(View icon, int sourceType) {
		// Maps a send type to a start icon. Types not listed, such as 2, 8 or 9, leave the
		// background as the recycled view had it.
		if (sourceType == 0
				|| sourceType == 3
				|| sourceType == 11
				|| sourceType == 12
				|| sourceType == 13
				|| sourceType == 14
				|| sourceType == 15
				|| sourceType == 17) {

			icon.setBackgroundResource(R.drawable.icon_addr_get);

		} else if (sourceType == 10
				|| sourceType == 6
				|| sourceType == 16
				|| sourceType == 7) {

			icon.setBackgroundResource(R.drawable.icon_addr_help);

		} else if (sourceType == 4) {// 排队

			icon.setBackgroundResource(R.drawable.icon_addr_waitline);

		} else if (sourceType == 1
				|| sourceType == 5) {// 帮我买--代购

			icon.setBackgroundResource(R.drawable.icon_addr_buy);
		}
	}

	/**
	 * 结束地点图标
	 */
	private void setEndAddrIcon(View icon, int state, int sourceType, int mult) {
		// For pickup-style types the icon depends on state. Before pickup (1, 3, 4, 41, 42) type 1
		// gets the buy icon, and type 5 and combined orders get the collect icon; other types get
		// the get icon. After pickup (5, 6, 10, 61, 62) all get collect. Example: type 0, state 3,
		// mult 1 gives get, and the same order at state 5 gives collect.
		if (sourceType == 0
				|| sourceType == 5
				|| sourceType == 11
				|| sourceType == 1
				|| sourceType == 3
				|| sourceType == 12
				|| sourceType == 13
				|| sourceType == 14
				|| sourceType == 15
				|| sourceType == 17) {

			// States outside both lists leave the icon unchanged.
			switch (state) {
			case 1:
			case 3:
			case 4:
			case 41:
			case 42:
				if (sourceType == 1) {
					icon.setBackgroundResource(R.drawable.icon_addr_buy);
				} else if (sourceType == 5) {
					icon.setBackgroundResource(R.drawable.icon_addr_collect);
				} else if (mult > 1) {// 多单
					icon.setBackgroundResource(R.drawable.icon_addr_collect);
				} else {
					icon.setBackgroundResource(R.drawable.icon_addr_get);
				}
				break;
			case 5:
			case 6:
			case 10:
			case 61:
			case 62:
				icon.setBackgroundResource(R.drawable.icon_addr_collect);
				break;
			default:
				break;
			}
		} else if (sourceType == 4) {// 排队
			icon.setBackgroundResource(R.drawable.icon_addr_waitline);
		} else if (sourceType == 10
				|| sourceType == 16
				|| sourceType == 6
				|| sourceType == 7) {
			icon.setBackgroundResource(R.drawable.icon_addr_help);
		}

	}

	/**
	 * 起点地址
	 */
	private void setStartAddress(int state, TextView start_addr, TextView start_replenish, View group_item, String addr, String replenish_addr) {
		// The start panel shows only in pre-pickup states; states 5, 6, 10, 61 and 62 and any
		// unlisted state hide it. An empty supplementary address hides the detail line.
		switch (state) {
		case 5:
		case 6:
		case 10:
		case 61:
		case 62:
			group_item.setVisibility(View.GONE);
			break;
		case 1:
		case 3:
		case 4:
		case 41:
		case 42:
			start_addr.setText(addr);
			group_item.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(replenish_addr)) {
				start_replenish.setText(replenish_addr);
				start_replenish.setVisibility(View.VISIBLE);
			} else {
				start_replenish.setVisibility(View.GONE);
			}
			break;
		default:
			group_item.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 结束地址
	 */
	private void setEndAddress(TextView end_addr, String start_Address, String destination, int state, int sourceType, boolean is_mult_order) {
		// Pickup-style types show the start address before pickup on single rows, and the
		// destination on combined rows, after pickup, or in any other state. Type 5 always shows
		// the destination, and all remaining types always show the start address. Example: type 3
		// at state 4, not combined, shows the start address; type 3 at state 6 shows the
		// destination; type 6 shows the start address in any state.
		if (sourceType == 0
				|| sourceType == 11
				|| sourceType == 1
				|| sourceType == 3
				|| sourceType == 12
				|| sourceType == 13
				|| sourceType == 14
				|| sourceType == 15
				|| sourceType == 17) {
			switch (state) {
			case 1:
			case 3:
			case 4:
			case 41:
			case 42:
				if (is_mult_order) {
					end_addr.setText(destination);
				} else {
					end_addr.setText(start_Address);
				}
				break;
			case 5:
			case 6:
			case 10:
			case 61:
			case 62:
				end_addr.setText(destination);
				break;
			default:
				end_addr.setText(destination);
				break;
			}
		} else if (sourceType == 5) {
			end_addr.setText(destination);
		} else {
			end_addr.setText(start_Address);
		}
	}

	/** 设置 终点补充地址 */
	private void setEndAddrReplenish(TextView tv_end_replenish, String start_Address, String userDestination, int state, int sourceType,
			boolean is_mult_order) {
		// Mirrors setEndAddress for the detail line, using the start detail where setEndAddress
		// uses the start address. In every branch an empty chosen value hides the line instead of
		// showing blank text.
		if (sourceType == 0
				|| sourceType == 11
				|| sourceType == 1
				|| sourceType == 3
				|| sourceType == 12
				|| sourceType == 13
				|| sourceType == 14
				|| sourceType == 15
				|| sourceType == 17) {
			switch (state) {
			case 1:
			case 3:
			case 4:
			case 41:
			case 42:
				if (is_mult_order) {
					if (!TextUtils.isEmpty(userDestination)) {
						tv_end_replenish.setText(userDestination);
						tv_end_replenish.setVisibility(View.VISIBLE);
					} else {
						tv_end_replenish.setVisibility(View.GONE);
					}
				} else {
					if (!TextUtils.isEmpty(start_Address)) {
						tv_end_replenish.setText(start_Address);
						tv_end_replenish.setVisibility(View.VISIBLE);
					} else {
						tv_end_replenish.setVisibility(View.GONE);
					}
				}
				break;
			case 5:
			case 6:
			case 10:
			case 61:
			case 62:
				if (!TextUtils.isEmpty(userDestination)) {
					tv_end_replenish.setText(userDestination);
					tv_end_replenish.setVisibility(View.VISIBLE);
				} else {
					tv_end_replenish.setVisibility(View.GONE);
				}
				break;
			default:
				if (!TextUtils.isEmpty(userDestination)) {
					tv_end_replenish.setText(userDestination);
					tv_end_replenish.setVisibility(View.VISIBLE);
				} else {
					tv_end_replenish.setVisibility(View.GONE);
				}
				break;
			}
		} else if (sourceType == 5) {
			if (!TextUtils.isEmpty(userDestination)) {
				tv_end_replenish.setText(userDestination);
				tv_end_replenish.setVisibility(View.VISIBLE);
			} else {
				tv_end_replenish.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(start_Address)) {
				tv_end_replenish.setText(start_Address);
				tv_end_replenish.setVisibility(View.VISIBLE);
			} else {
				tv_end_replenish.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 物品类型
	 */
	private void setGoodType(TextView good_type, View trans_line, int isMult, int sourceType, String goodsType, String is_subscribe) {
		// A combined order always shows the fixed 捎带单 label and returns before the colour step.
		// Otherwise the goods type shows only when it is non-empty.
		if (isMult > 1) {
			trans_line.setVisibility(View.VISIBLE);
			good_type.setVisibility(View.VISIBLE);
			good_type.setText("捎带单");

			return;
		}
		if (!TextUtils.isEmpty(goodsType)) {
			good_type.setText("" + goodsType);
			trans_line.setVisibility(View.VISIBLE);
			good_type.setVisibility(View.VISIBLE);
		} else {
			trans_line.setVisibility(View.GONE);
			good_type.setVisibility(View.GONE);
		}
		// The label and divider colour follow the reservation flag, matching setOrderTitleColor.
		if ("1".equals(is_subscribe)) {
			good_type.setTextColor(context.getResources().getColor(R.color.order_list_yy_inner));
			trans_line.setBackgroundResource(R.color.order_list_yy_inner);
		} else {
			good_type.setTextColor(context.getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
			trans_line.setBackgroundResource(com.alvirel.chat.R.color.color_ff8b03);
		}

	}

	/** 设置 订单类型的颜色 */
	private void setOrderTitleColor(TextView order_type, String is_subscribe) {
		// Only the flag "1" selects the reservation colour; any other value, null included,
		// selects the other colour.
		if ("1".equals(is_subscribe)) {
			order_type.setTextColor(context.getResources().getColor(R.color.order_list_yy_inner));
		} else {
			order_type.setTextColor(context.getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
		}
	}

	private void updateRunningState(TextView start_running, int state, int sourceType) {
		// Used for combined rows and sub-orders; it passes 0 as serviceType and subsendType. The
		// school branch therefore depends only on getSchoolOrderType(0, sourceType), and the -2
		// label variants never apply.
		updateRunningState(start_running, state, sourceType, 0, 0);
	}

	/**
	 * 运行按钮状态
	 */
	private void updateRunningState(TextView start_running, int state, int sourceType, int serviceType, int subsendType) {
		// Sets the button's text, background, text colour and enabled state from the order state
		// in three schemes: school type 2, send types whose getOrderType is 1, and the rest. State
		// 10 disables the button in every scheme, and state 11 disables it in the two non-school
		// schemes.
		if (Utility.getSchoolOrderType(serviceType, sourceType) == 2) {
			switch (state) {
			case 0:
			case 1:
			case 2:
			case 3:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				// subsendType -2 picks the alternative label at each step, e.g. 我已到店 instead of
				// 我已到取货地.
				if (subsendType == -2) {
					start_running.setText("我已到店");
				} else {
					start_running.setText("我已到取货地");
				}
				break;
			case 4:
			case 41:
			case 42:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				if (subsendType == -2) {
					start_running.setText("我已取餐");
				} else {
					start_running.setText("我已取货");
				}
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 61:
			case 62:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				if (subsendType == -2) {
					start_running.setText("完成送餐");
				} else {
					start_running.setText("送货完成");
				}
				break;
			case 10:
				start_running.setBackgroundResource(R.drawable.notes_bg);
				start_running.setText("任务已完成");
				start_running.setTextColor(context.getResources().getColor(R.color.lightgray));
				start_running.setEnabled(false);
				break;
			// Unlisted school states, including 11, fall back to an enabled 开始任务 button.
			default:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setText("开始任务");
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				break;
			}
			return;
		}
		if (OrderModel.getOrderType(sourceType) == 1) {// 码单
			// For order type 1 only the threshold matters. States below 4 read 开始任务 and states 4
			// and above read 继续任务, except 10 and 11, which are disabled. Example: state 41 gives
			// 继续任务 and state 3 gives 开始任务.
			if (state >= 4) {
				if (state == 10 || state == 11) {
					start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
					start_running.setText("任务已完成");
					start_running.setTextColor(context.getResources().getColor(R.color.lightgray));
					start_running.setEnabled(false);
				} else {
					start_running.setText("继续任务");
					start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
					start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
					start_running.setEnabled(true);
				}

			} else {
				start_running.setText("开始任务");
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
			}

		} else {
			switch (state) {
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 41:
			case 42:
			case 61:
			case 62:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setText("继续任务");
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setText("开始任务");
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				break;
			case 10:

				start_running.setBackgroundResource(R.drawable.notes_bg);
				start_running.setText("任务已完成");
				start_running.setTextColor(context.getResources().getColor(R.color.lightgray));
				start_running.setEnabled(false);
				break;
			case 11:
				start_running.setBackgroundResource(R.drawable.notes_bg);
				start_running.setText("返程完成");
				start_running.setTextColor(context.getResources().getColor(R.color.lightgray));
				start_running.setEnabled(false);
				break;
			// Unlisted states look the same as states 0 to 3.
			default:
				start_running.setBackgroundResource(R.drawable.orange_submit_btn_bg);
				start_running.setText("开始任务");
				start_running.setTextColor(context.getResources().getColor(com.photoselector.R.color.white));
				start_running.setEnabled(true);
				break;
			}

		}

	}

	private void updateOrderState(int state, int sourceType, TextView order_state, View group_item, int mult) {
		if (OrderModel.getOrderType(sourceType) == 1) {
			if (state >= 4) {
				order_state.setText("进行中");
			} else {
				order_state.setText("");
			}
		} else {
			if (mult == 1) {
				if (group_item != null) {
					group_item.setVisibility(View.VISIBLE);
				}
			} else {
				if (group_item != null) {
					group_item.setVisibility(View.GONE);
				}
			}
			switch (state) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 41:
			case 42:
				if (sourceType == 0
						|| sourceType == 11
						|| sourceType == 13
						|| sourceType == 17) {
					order_state.setText("待取货");
				} else if (sourceType == 1
						|| sourceType == 5) {
					order_state.setText("待购买");
				} else if (sourceType == 3
						|| sourceType == 12
						|| sourceType == 14) {
					order_state.setText("待取货");
				} else {
					order_state.setText("待取货");
				}
				break;
			case 5:
				order_state.setText("配送中");
				break;
			case 8:
				order_state.setText("返程中");
				break;
			case 7:// 申请返程
				order_state.setText("申请返程");
				break;
			case 6:
			case 61:
			case 62:
				order_state.setText("待签收");
				break;
			case 10:
				order_state.setText("订单完成");
				break;
			case 11:
				order_state.setText("返程完成");
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 根据sourcetype 设置 文本
	 */
	private void setCostView(String cost_type, TextView cost_view, int sourcetype) {
		if (sourcetype == 4) {
			cost_view.setText(cost_type + "开始排队");
		} else if (sourcetype == 6
				|| sourcetype == 7) {
			cost_view.setText(cost_type + "开始帮帮");
		} else if (sourcetype == 16) {
			cost_view.setText(cost_type + "开始帮帮");
		} else if (sourcetype == 9) {
			cost_view.setText(cost_type + "开始帮帮");
		} else if (sourcetype == 8) {
			cost_view.setText(cost_type + "开始取车");
		} else if (sourcetype == 1
				|| sourcetype == 5) {
			cost_view.setText(cost_type + "购买");
		} else {
			cost_view.setText(cost_type + "取货");
		}
	}

	/** 设置tag */
	void setTag(View view, int position, int type, int mult) {
		// Each call makes a new map, so views never share a tag. onClick unboxes all three keys,
		// so every view using this listener must be tagged through here.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("Position", position);
		map.put("Type", type);
		map.put("MultNum", mult);
		view.setTag(map);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Map<String, Integer> map = null;
		try {
			// A tag that is not a Map throws ClassCastException, which is caught here; map stays
			// null and the tap is ignored.
			map = (Map<String, Integer>) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (map != null) {
			int type = map.get("Type");
			int position = map.get("Position");
			int num = map.get("MultNum");
			DoneModel model = null;
			// Positions from rows bound before the list shrank would make lists.get throw, so they
			// are checked first.
			if (position < lists.size()) {
				model = lists.get(position);
			}
			if (model == null) {
				Toast.makeText(context, "无效订单 下拉刷新重试", Toast.LENGTH_SHORT).show();
				return;
			}
			if (type == GIVE_OTHERS) {//转单
				// The confirm listener is built from this adapter and the tapped model, and the
				// dialog is reconfigured fully on each tap because the instance is shared.
				// StartTurnOrder carries the callback annotation naming this dialog class.
				TurnOrderListener ors = new TurnOrderListener(this, model);
				if (mCommonSureTipDialog == null) {
					mCommonSureTipDialog = new CommonSureTipDialog(context);
				}
				mCommonSureTipDialog.setTitle("提示", false);
				mCommonSureTipDialog.setContent("您是否确认转单");
				mCommonSureTipDialog.setSureDialog("确认");
				mCommonSureTipDialog.setCancelDialog("取消");
				mCommonSureTipDialog.setSureOnClickListener(ors);
				mCommonSureTipDialog.show();
			} else if (type == ORDER_MESSAGE) {//联系下单人
				boolean is_no_call_me_with_take = Utility.isNoCallMe(model.getCallMeWithTake(), model.getPubPhone(), model.getPubUserMobile());
				// A number above 0 targets sub-order num-1 for the chat; a number past the current
				// sub-order list shows a toast instead.
				if (num > 0) {
					if ((num - 1) < model.getMultOrderlList().size()) {
						Utility.statistics(context, ToDoneAdapter.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(),
								"ToUserSingleChat");
						MultOrder multOrder = model.getMultOrderlList().get(num - 1);
						Utility.StartSingleChat(context, app, "下单人", multOrder.getUserJImId(), "用户", "", model.getOrderSource(), is_no_call_me_with_take,model.getPubUserMobile());
					} else {
						Toast.makeText(context, "无效子单 下拉刷新重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					Utility.statistics(context, ToDoneAdapter.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(),
							"ToUserSingleChat");
					Utility.StartSingleChat(context, app, "下单人", model.getUserJImId(), "用户", "", model.getOrderSource(), is_no_call_me_with_take,model.getPubUserMobile());
				}
				notifyDataSetChanged();
			}else if(type == BLACK_MAN_LABEL){
				if(mDialogOfficeRunManDescribe == null){
					mDialogOfficeRunManDescribe = new DialogOfficeRunManDescribe(context);
				}
				if(!mDialogOfficeRunManDescribe.isShowing()){
					mDialogOfficeRunManDescribe.show();
				}
			}
			else if (type == START_OPERATE_ORDER) {//进行订单操作接口  到店接口
                // The state picks the second OperateReq argument: states 0–3 send 1 and 4, 41 and
                // 42 send 2, both posted at once. States 5–8, 61 and 62 send 4, but only after the
                // completion dialog is confirmed. Example: state 41 posts with 2 immediately,
                // while state 6 first shows the dialog. Other states, such as 10, do nothing.
                int state = model.getState();
                switch (state) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        OperateReq mOperateReq = new OperateReq(model.getOrderID(), 1, "",model
                                .getState(), 1);
                        StartOperateOrder(mOperateReq);
                        return;
                    case 4:
                    case 41:
                    case 42:
                        OperateReq mOperateReq1 = new OperateReq(model.getOrderID(), 2, "",model
                                .getState(), 1);
                        StartOperateOrder(mOperateReq1);
                        return;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 61:
                    case 62:
                        OperateReq mOperateReq2 = new OperateReq(model.getOrderID(), 4, "",model
                                .getState(), 1);
                        ShowCompleteDialog(mOperateReq2);
                        return;

                    default:
                        break;
                }

			} else if (type == CONTACT_USER_DIALOG) {
				// Before state 5 the publisher's phone is called, and from state 5 on the
				// receiver's. Example: state 4 calls the publisher and state 61 the receiver.
				if (model.getState() < 5) {
					Utility.CallPhone(context, model.getPubPhone());
				} else {
					Utility.CallPhone(context, model.getReceiverPhone());
				}
			} else if (type == START_RUNNING) {//进入订单详情
				// A number above 0 opens sub-order num-1 of this combined order with isCanBack 1;
				// an index past the current sub-order list shows a toast.
				if (num > 0) {
					Intent intent = Utility.getOrderInfoIntent(context, model.getSendType(), model.getServiceType());
					if ((num - 1) < model.getMultOrderlList().size()) {
						MultOrder multOrder = model.getMultOrderlList().get(num - 1);
						intent.putExtra("order", multOrder.getOrderID());
						intent.putExtra("isCanBack", 1);
						intent.putExtra("IsAssignment", model.getIsAssignment());
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "无效子单 下拉刷新重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Intent intent = Utility.getOrderInfoIntent(context, model.getSendType(), model.getServiceType());
					// Order type 1 opens the details without the isCanBack extra; every other type
					// passes isCanBack 1.
					if (OrderModel.getOrderType(model.getSendType()) == 1) {// 码单的真单进入单独页面

						intent.putExtra("order", model.getOrderID());
						intent.putExtra("IsAssignment", model.getIsAssignment());
						context.startActivity(intent);

					} else {
						intent.putExtra("order", model.getOrderID());
						intent.putExtra("isCanBack", 1);
						intent.putExtra("IsAssignment", model.getIsAssignment());
						context.startActivity(intent);
					}

				}

			} 
		}
	}

	private void ShowCompleteDialog(final OperateReq mOperateReq) {
		if (mCompleteDialog == null) {
			mCompleteDialog = new CommonDialog(context, 3);
		}
		// The dialog is reused but gets a new listener on each call, so confirming posts the
		// request from the latest tap. Only button 1 starts the operation; any other button does
		// nothing here.
		mCompleteDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog dlg, int button) {
				if (button == 1) {
					StartOperateOrder(mOperateReq);
				}
			}
		});
		mCompleteDialog.show();
	}

	/********************
	 * 开始-转单
	 ***********************************/
	/** 开始转单 */
	@FCallback(name = CommonSureTipDialog.class)
	public void StartTurnOrder(final DoneModel model) {
		// Dismisses the confirmation, stops any earlier transfer, then posts a new transfer for
		// this order. On success the fragment is asked to fetch the list again; on failure the
		// response message is shown as a toast.
		if (mCommonSureTipDialog != null) {
			mCommonSureTipDialog.dismiss();
		}
		// Stopping first means only the newest request is held in the field, and that is the one
		// onDestory can stop.
		StopTurnOrder();
		connectionOrderToOther = new NetConnectionOrderToOther(context, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode aRCode) {
				if (third != null) {
					third.getListInformation();
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode aRCode) {
				Utility.toastGolbalMsg(context, aRCode.getMessage());
			}

			@Override
			public void onCanceled(Object object) {
			}
		});
		connectionOrderToOther.PostData(model.getOrderID(), model);
	}

	/** 取消转单 */
	private void StopTurnOrder() {
		if (connectionOrderToOther != null) {
			connectionOrderToOther.StopThread();
			connectionOrderToOther = null;
		}
	}

	/***************************** 结束-转单 ************************************/
	/** 操作订单 */
	private void StartOperateOrder(final OperateReq mOperateReq) {
		// Stops any earlier operation request before posting this one. Success and failure both
		// only show the server message, so the list is not refreshed here.
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode aRCode) {
				Utility.toastGolbalMsg(context, aRCode.getMessage());
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode aRCode) {
				Utility.toastGolbalMsg(context, aRCode.getMessage());
			}

			@Override
			public void onCanceled(Object object) {
			}
		};
		mNetConnectionSchoolOperateOrder = new NetConnectionSchoolOperateOrder(context, callBack);
		mNetConnectionSchoolOperateOrder.PostData(mOperateReq);
	}

	/** 关闭操作订单 */
	private void StopOperateOrder() {
		if (mNetConnectionSchoolOperateOrder != null) {
			mNetConnectionSchoolOperateOrder.StopThread();
			mNetConnectionSchoolOperateOrder = null;
		}
	}

	/** activity 回调更新数据列表 */
	@FCallback(name = FragmentThird.class)
	public void reloadData(List<DoneModel> lists) {
		// Copies the given orders into the adapter's own list, so later changes to the caller's
		// list do not reach the rows until the next reload. A null argument makes addAll throw
		// NullPointerException after the list has already been cleared.
		this.lists.clear();
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	/** 清空listview 数据 */
	public void CleanList() {
		// The list is left empty, so the next layout shows the placeholder row.
		lists.clear();
		notifyDataSetChanged();
	}

	/** 标签状态 */
	public static void UpdateOrderMark(TextView order_type_view, String is_assignment,
			String sub, int order_type, int labeltype) {
		// Later checks override earlier ones. The reservation flag sets text and background, label
		// type 1 and then assignment replace only the background, and order type 4 replaces both.
		// Example: sub "1", assignment "1", type 0 gives 预约 on the order_list_zp background; type
		// 4 always ends as 福利单.
		if ("1".equals(sub)) {
			order_type_view.setText("预约");
			order_type_view.setBackgroundResource(R.drawable.order_list_yy_out);
		} else {
			order_type_view.setText("实时");
			order_type_view.setBackgroundResource(R.drawable.order_list_ss_out);
		}
		if (labeltype == 1) {
			order_type_view.setBackgroundResource(R.drawable.order_list_xs_out);
		}
		if ("1".equals(is_assignment)) {
			order_type_view.setBackgroundResource(R.drawable.order_list_zp);
		}
		if (order_type == 4) {
			order_type_view.setText("福利单");
			order_type_view.setBackgroundResource(R.drawable.order_list_fl_out);
		}
	}

	/***
	 * 点击选择拍照回调方法
	 * 
	 * @param onTakePhotoListener
	 */
	public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
		this.onTakePhotoListener = onTakePhotoListener;
	}

	public interface OnTakePhotoListener {
		public void OnTakePhoto(OrderModel order_model);
	}
	
	public void onDestory(){
		// Stops both network requests and dismisses and drops each dialog and the image loader.
		// The dialogs and requests are created again on demand if the adapter is used afterwards.
		StopTurnOrder();
		StopOperateOrder();
		if(mCommonSureTipDialog != null){
			mCommonSureTipDialog.dismiss();
			mCommonSureTipDialog = null;
		}
		if(mDialogOfficeRunManDescribe != null){
			mDialogOfficeRunManDescribe.dismiss();
		}
		mDialogOfficeRunManDescribe = null;
		if(mCompleteDialog != null){
			mCompleteDialog.dismiss();
		}
		mCompleteDialog = null;
		if(fImageLoader != null){
			fImageLoader.onDestroy();
			fImageLoader = null;
		}
	}
}
