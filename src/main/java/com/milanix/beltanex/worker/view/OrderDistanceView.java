/*
 * Shows an order's distance or addresses inside one inflated layout that holds three alternative
 * rows: style_1 (single distance), style_2 (two distance rows) and style_3 (school addresses).
 * Each update makes exactly one row visible. The public UpdateData overloads turn an OrderModel,
 * MainModel, DoneModel or MultOrder into an internal model and set the display type. For MainModel
 * data, UpdateView then picks a renderer from the service type, the send type and the
 * show-distance flag. The renderers read the shared mMainModel or mMultOrder field, so the model
 * must be stored before they run, and every distance string goes through setTextViewDistance.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;

public class OrderDistanceView extends LinearLayout {

	// 主要展示距离的类
	Context mContext;
	BaseApplication mApp;
	/**
	 * 按照顺序
	 */
	View style_1, style_2, style_3, start_icon, end_icon;
	/**
	 * 距离+距离描述的样式
	 */
	TextView tv_distance, tv_distance_describe;
	/**
	 * 多单距离模式
	 */
	View get_icon, collect_icon;
	// 多单距离第一行的距离数字及其标题
	TextView tv_get_distance, tv_get_describe;
	// 多单距离第二行的距离数字及其标题
	TextView tv_send_distance, tv_send_describe;
	/**
	 * Set only by UpdateData(MultOrder) and read only by InitIncidentally.
	 */
	MultOrder mMultOrder;
	/**
	 * Stored by UpdateView before any renderer runs; every Init method except InitIncidentally
	 * reads it.
	 */
	MainModel mMainModel;
	boolean isMult = false;
	/**
	 * Affects only which case InitSchoolDistance takes and the forced show-distance flag for value
	 * 1. UpdateData(MainModel) resets it to 0, and UpdateData(DoneModel) sets it to 3.
	 */
	int type = 0;
	/**
	 * Horizontal padding in pixels. It stays 0 when the view is built with null attrs, and it must
	 * be read before InitView applies it.
	 */
	int left = 0;

	public OrderDistanceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.OrderDistanceView);
			// Reads the first attribute of the OrderDistanceView styleable, falling back to 19dp
			// when it is absent.
			left = a.getDimensionPixelSize(0,
					DensityUtil.dip2px(context, 19.0F));
			a.recycle();
		}
		// Runs after left is read, because InitView uses it for the padding.
		InitView(context);
	}

	private void InitView(Context context) {
		// Drops any previously inflated content so only one copy of the layout is ever attached.
		removeAllViews();
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_order_distance, null);
		addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// In the layout editor this returns before any child view is looked up, so every view
		// field stays null and data updates only work at runtime.
		if (isInEditMode()) {// 判断是否在编辑状态 不在编辑状态走 下面的方法
			return;
		}
		mContext = context;
		mApp = Utility.getBaseApplication(mContext);

		int padding = DensityUtil.dip2px(context, 9.0F);
		v.setPadding(left, padding, left, padding);
		style_1 = v.findViewById(R.id.style_1);
		style_2 = v.findViewById(R.id.style_2);
		style_3 = v.findViewById(R.id.style_3);

		tv_distance = (TextView) v.findViewById(R.id.tv_distance);
		tv_distance_describe = (TextView) v.findViewById(R.id.tv_distance_describe);
		start_icon = v.findViewById(R.id.start_icon);
		end_icon = v.findViewById(R.id.end_icon);

		tv_get_distance = (TextView) v.findViewById(R.id.tv_get_distance);
		tv_get_describe = (TextView) v.findViewById(R.id.tv_get_describe);
		tv_send_distance = (TextView) v.findViewById(R.id.tv_send_distance);
		tv_send_describe = (TextView) v.findViewById(R.id.tv_send_describe);
		get_icon = v.findViewById(R.id.get_icon);
		collect_icon = v.findViewById(R.id.collect_icon);

		tv_get_address = (TextView) v.findViewById(R.id.tv_get_address);
		tv_get_address_describe = (TextView) v.findViewById(R.id.tv_get_address_describe);
		tv_send_address = (TextView) v.findViewById(R.id.tv_send_address);
		tv_send_address_describe = (TextView) v
				.findViewById(R.id.tv_send_address_describe);
		icon_center_interval = v.findViewById(R.id.icon_center_interval);
	}

	/**
	 * Rows of the school style (style_3), looked up in InitView.
	 */
	TextView tv_get_address, tv_get_address_describe;
	TextView tv_send_address, tv_send_address_describe;
	View icon_center_interval;
	/**
	 * 更新数据 四个模式的总入口 考虑到之前其他模式
	 * 
	 * @param item
	 * @param type
	 *            0：正常主订单，1：拼单最左侧，2：拼单右侧，3：历史单
	 */
	public void UpdateData(OrderModel item, int type, boolean isMult) {
		// A null item leaves the previous display unchanged.
		if (item == null)
			return;
		this.isMult = isMult;
		this.type = type;
		// The combined path copies only the distance and send type and bypasses UpdateView, so it
		// always ends in the fixed style_1 rendering of InitIncidentally.
		if (isMult) {
			MultOrder multOrder = new MultOrder();
			multOrder.setDistance(item.getDistance());
			multOrder.setSendType(item.getSendType());
			UpdateData(multOrder);
		} else {
			// For type 1 the show-distance flag is forced to "1", so send types in the listed
			// group get the two-row layout whatever the item says.
			MainModel mainModel = new MainModel();
			(mainModel).setIsShowDistance(type == 1 ? "1" : item
					.getIsShowDistance());
			mainModel.setMultOrderNum(item.getMultOrderNum());
			mainModel.setSendType(item.getSendType());
			mainModel.setDistance(item.getDistance());
			mainModel.setMyDistance(item.getMyDistance());
			mainModel.setStAddress(item.getStAddress());
			mainModel.setEnAddress(item.getEnAddress());
			mainModel.setState(item.getState());
			mainModel.setServiceType(item.getServiceType());
			mainModel.setUUShopOrder(item.getUUShopOrder());
		mainModel.setShortStartAddress(item.getShortStartAddress());
		mainModel.setShortDestination(item.getShortDestination());
			// Calls UpdateView directly so the caller's type is kept, unlike
			// UpdateData(MainModel), which resets it to 0.
			UpdateView(mainModel);
		}
	}

	public void UpdateData(MainModel mainModel) {
		if (mainModel == null)
			return;
		// With type 0 the school style shows both the pickup and the delivery address.
		type = 0;
		UpdateView(mainModel);
	}

	public void UpdateData(DoneModel item) {
		if (item == null)
			return;
		// History orders copy the addresses, state and shop order number but not the distances,
		// the show-distance flag or the multi-order count. The school style uses only the copied
		// fields.
		isMult = false;
		type = 3;
		MainModel mainModel = new MainModel();
		mainModel.setSendType(item.getSendType());
		mainModel.setServiceType(item.getServiceType());
		mainModel.setStAddress(item.getStartAddress());
		mainModel.setEnAddress( item.getDestination());
		mainModel.setState(item.getState());
		mainModel.setUUShopOrder(item.getUUShopOrder());
		mainModel.setShortStartAddress(item.getShortStartAddress());
		mainModel.setShortDestination(item.getShortDestination());
		UpdateView(mainModel);
	}

	/**
	 * 根据订单类型选择展示样式
	 * 
	 * @param mainModel
	 */
	private void UpdateView(MainModel mainModel) {
		// 这一步想要的，是根据实体对象的不同，而更改相应的值的展示形式。
		mMainModel = mainModel;
		int sendType = mainModel.getSendType();
		// The school check wins over every send type, so a school order never reaches the distance
		// layouts.
		if (Utility.getSchoolOrderType(mainModel.getServiceType(),sendType) == 2){
			InitSchoolDistance();
		} else if (sendType != 0 && sendType != 11 && sendType != 1 && sendType != 3 && sendType != 12
				&& sendType != 13 && sendType != 14 && sendType != 17) {
			// Send types outside the listed set land here. For example, 15 gives the two-row
			// layout, while 4 gives the single row with the queue icon.
			if (sendType == 15) {
				InitMultDistance();
			} else {
				InitSingleDistance();
			}
		} else {
			// Listed send types such as 0, 1 or 3 use two rows only when the flag is exactly "1".
			// Null or any other value gives the single row without a describe text.
			if ("1".equals(mMainModel.getIsShowDistance())) {
				InitMultDistance();
			} else {
				InitMultWithoutDistance();
			}
		}
	}

	private void InitSchoolDistance() {
		style_1.setVisibility(View.GONE);
		style_2.setVisibility(View.GONE);
		style_3.setVisibility(View.VISIBLE);
		// Any type outside 0 to 3 only switches the visible row and leaves the texts from the
		// previous update.
		switch (type) {
			case 0://显示取货地、收货地
				icon_center_interval.setVisibility(View.GONE);
				tv_get_address.setText(mMainModel.getShortStartAddress());
				tv_send_address.setText(mMainModel.getShortDestination());
				tv_get_address_describe.setText("取货地");
				tv_send_address_describe.setText("收货地");
				break;
			case 1://根据状态显示地址及订单编号
				icon_center_interval.setVisibility(View.GONE);
				// State below 5 shows the pickup address and 5 or above the destination. For
				// example, state 4 shows the start address labelled 取货地, while state 5 shows the
				// destination labelled 收货地.
				if (mMainModel.getState() < 5 ){
					tv_get_address.setText(mMainModel.getShortStartAddress());
					tv_get_address_describe.setText("取货地");
				}else {
					tv_get_address.setText(mMainModel.getShortDestination());
					tv_get_address_describe.setText("收货地");
				}
				// The second row shows the shop order number in place of an address.
				tv_send_address.setText(mMainModel.getUUShopOrder());
				tv_send_address_describe.setText("订单编号");
				break;
			case 2://显示取货收货地
				// Only type 2 shows the centre interval view between the two address rows.
				icon_center_interval.setVisibility(View.VISIBLE);
				tv_get_address.setText(mMainModel.getShortStartAddress());
				tv_send_address.setText(mMainModel.getShortDestination());
				tv_get_address_describe.setText("取货地");
				tv_send_address_describe.setText("收货地");
				break;
			case 3://历史订单
				icon_center_interval.setVisibility(View.GONE);
				if (mMainModel.getState() < 5){
					tv_get_address.setText(mMainModel.getShortStartAddress());
					tv_get_address_describe.setText("取货地");
				}else {
					tv_get_address.setText(mMainModel.getShortDestination());
					tv_get_address_describe.setText("收货地");
				}
				tv_send_address.setText(mMainModel.getUUShopOrder());
				tv_send_address_describe.setText("订单编号");
				break;
			default:
				break;
		}

	}
	private void InitSingleDistance() {
		style_1.setVisibility(View.VISIBLE);
		style_2.setVisibility(View.GONE);
		style_3.setVisibility(View.GONE);
		//设置距离
		if (mMainModel.getSendType() == 5){
			setTextViewDistance(tv_distance, mMainModel.getMyDistance());
		} else {
			setTextViewDistance(tv_distance, mMainModel.getMyDistance());
		}
		// The single row shows only getMyDistance, with no describe text.
		tv_distance_describe.setVisibility(View.GONE);
		//设置图标
		if (mMainModel.getSendType() == 5) {
			start_icon.setBackgroundResource(R.drawable.icon_list_wo);
		}else {
			start_icon.setBackgroundResource(R.drawable.icon_list_wo);
		}
		//取货图标设置
		setIcon(end_icon,mMainModel.getSendType());
	}

	private void setDescribe(TextView tv_describe,int SendType) {
		String describe = "距离收货位置";
			switch (SendType) {
				case 0:
				case 17:
					describe = "距离收货位置";
					break;
				case 5:
				case 3:
					describe = "距离收货位置";
					break;
				case 4:
					describe = "距离排队位置";
					break;
				case 7:
				case 6:
					describe = "距离帮帮位置";
					break;
				case 10:
					describe = "距离帮帮位置";
					break;
				case 11:
				case 12:
				case 13:
				case 14:
					describe = "距离收货位置";
					break;
				default:
					describe = "距离收货位置";
					break;
			}
		tv_describe.setText(describe);
	}
	private void setIcon(View end_icon, int sendType) {
		// Unmatched send types keep 0, and setBackgroundResource(0) removes the background, so
		// sendType 8, for instance, shows no end icon.
		int icon = 0;
		switch (sendType) {
			case 4:
				icon = R.drawable.icon_list_waitline;
				break;
			case 5:
				icon = R.drawable.icon_list_collect;
				break;
			case 6:
			case 7:
			case 10:
				icon = R.drawable.icon_list_help;
				break;
			case 15:
				icon = R.drawable.icon_list_get;
				break;
			case 16:
				icon = R.drawable.icon_list_help;
				break;
			default:
				break;
		}
		end_icon.setBackgroundResource(icon);
	}

	private void InitMultDistance() {
		style_1.setVisibility(View.GONE);
		style_2.setVisibility(View.VISIBLE);
		style_3.setVisibility(View.GONE);
		// The first row always shows getMyDistance, and its describe is hidden further down.
		setTextViewDistance(tv_get_distance, mMainModel.getMyDistance());
		// sendType 15 replaces the second distance with fixed prompt text and a visible describe.
		// Every other type shows getDistance and hides the describe.
		if (mMainModel.getSendType() == 15){
			tv_send_distance.setText("送货地址");
			tv_send_describe.setText("请点击图片查看");
			tv_send_describe.setVisibility(View.VISIBLE);
		}else {
			tv_send_describe.setVisibility(View.GONE);
			setTextViewDistance(tv_send_distance, mMainModel.getDistance());
		}
		tv_get_describe.setVisibility(View.GONE);

		// 根据sendType来确定图片类型
		switch (mMainModel.getSendType()) {
			case 1:
				get_icon.setBackgroundResource(R.drawable.icon_list_buy);
				break;
			default:
				get_icon.setBackgroundResource(R.drawable.icon_list_get);
				break;
		}
		// 根据订单的多单数量来确定图片
		if (mMainModel.getMultOrderNum() > 1) {
			collect_icon.setBackgroundResource(R.drawable.icon_list_main);
		} else {
			collect_icon.setBackgroundResource(R.drawable.icon_list_collect);
		}

	}

	private void InitMultWithoutDistance() {
		style_1.setVisibility(View.VISIBLE);
		style_2.setVisibility(View.GONE);
		style_3.setVisibility(View.GONE);
		// Uses the same row as InitSingleDistance, but the end icon is only the buy icon for
		// sendType 1 and the get icon otherwise.
		start_icon.setBackgroundResource(R.drawable.icon_list_wo);
		setTextViewDistance(tv_distance, mMainModel.getMyDistance());
		tv_distance_describe.setVisibility(View.GONE);
		switch (mMainModel.getSendType()) {
			case 1:
				end_icon.setBackgroundResource(R.drawable.icon_list_buy);
				break;
			default:
				end_icon.setBackgroundResource(R.drawable.icon_list_get);
				break;
		}
	}

	public void UpdateData(MultOrder multOrder) {
		if (multOrder == null)
			return;
		// Never touches mMainModel, so the school and two-row layouts stay hidden until a later
		// MainModel update.
		style_1.setVisibility(View.VISIBLE);
		style_2.setVisibility(View.GONE);
		style_3.setVisibility(View.GONE);
		mMultOrder = multOrder;
		InitIncidentally();
	}

	/**
	 * 初始化顺带单，顺带单的样式会一直固定。也就只有距离不用
	 */
	private void InitIncidentally() {
		setTextViewDistance(tv_distance, mMultOrder.getDistance());
		tv_distance_describe.setVisibility(View.GONE);

		// Fixed main and secondary icons, so only the distance text changes between combined
		// orders.
		start_icon.setBackgroundResource(R.drawable.icon_list_main);
		end_icon.setBackgroundResource(R.drawable.icon_list_secondary);
	}

	private void setTextViewDistance(TextView tv, String value) {
		//强制展示距离
		if (!TextUtils.isEmpty(value)) {
			int fontSize = getContext().getResources().getDimensionPixelSize(
					R.dimen.content_20sp);
			// Passes the number Utility.getCount returns for the "{" and "}" delimiters, the 20sp
			// dimension in pixels and the text colour. The actual styling is done inside
			// Utility.setFgbNewText.
			Utility.setFgbNewText(mContext,tv, value,Utility.getCount(value, "{","}"),fontSize,R.color.color_444444,0);
		}else {
			tv.setText("距离未知");
		}
	}
}
