/*
 * Shows an order's dynamic tips as small coloured labels that flow left to right and wrap onto new
 * rows. A caller passes an order-like model to updateView or one of the parse methods; each copies
 * its fields into a MainModel, and the MainModel overload rebuilds one child view per tip.
 * onMeasure and onLayout walk the same children with the same wrapping rule, so the measured
 * height matches where the rows are placed. Spacing values are converted from dp once, in every
 * constructor.
 */
package com.alvirel.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.DynamicTipsBean;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.MultOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.DifferenceColorBoder;

import java.util.List;

public class NotesViewGroup extends ViewGroup {
	// 需要手動測量左右邊距

	private int SIDE_MARGIN = 20;
	private int TEXT_MARGIN = 20;
	private int CHILD_VIEW_MARGIN_TOP = 20;
	Context mContext;
	/**
	 * Optional; if it is never set, tip icons are shown but no image is loaded into them.
	 */
	FImageLoader mFImageloader = null;

	public NotesViewGroup(Context context) {
		super(context);
		InitData(context);
	}

	public NotesViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	public NotesViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		// viewgroup 每次改变大小时，都会重新调用这个这个方法,其中arg1 和arg2是
		// viewgroup的左边和顶边位置，arg3和arg4是右边和底边位置
		int count = getChildCount();
		// Example: width 300, children 100 wide, SIDE_MARGIN 20 gives right edges of 120 and 240;
		// the third child would reach 360, so it starts row 2 with its right edge at 120.
		int width = arg3 - arg1; // 允许显示的最大范围
		// 只能先预设几个变量了
		int lastRight = 0; // 最后一个所占的长度
		int lineNum = 1;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			int childWidth = v.getMeasuredWidth();
			int childHeight = v.getMeasuredHeight();
			lastRight = lastRight + SIDE_MARGIN + childWidth;
			if (lastRight > width) {
				lastRight = SIDE_MARGIN + childWidth;
				lineNum++;
			}
			int rt = lastRight;
			int lt = rt - childWidth;
			// Rows are stacked by the current child's height. With height 40,
			// CHILD_VIEW_MARGIN_TOP 10 and TEXT_MARGIN 20, row 1 spans 20 to 60 and row 2 spans 70
			// to 110.
			int bottom = (lineNum - 1) * (CHILD_VIEW_MARGIN_TOP + childHeight) + (TEXT_MARGIN + childHeight);
			int top = bottom - childHeight;
			v.layout(lt, top, rt, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both side margins are taken off the available width, and the result is also the width
		// this view reports.
		int width = MeasureSpec.getSize(widthMeasureSpec) - SIDE_MARGIN * 2;
		int count = getChildCount();
		// 今日认为高度是由内容撑起来的
		int lineWidth = 0;
		int height = 0;
		int lineNum = 1;
		// 记录下行数。
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// A spec of 0 is UNSPECIFIED with size 0, so each child measures to its natural size
			// before wrapping is worked out.
			v.measure(0, 0);
			int usedWidth = v.getMeasuredWidth();
			int usedHeight = v.getMeasuredHeight();
			// Uses the same rule as onLayout. Example: 300 available, 100-wide children and a gap
			// of 20 give totals of 120, 240, then 360, which starts row 2 at 100.
			lineWidth = lineWidth + usedWidth + TEXT_MARGIN;
			if (lineWidth > width) {
				lineNum++;
				lineWidth = usedWidth;
			}
			int childHeight = (lineNum - 1) * usedHeight
					+ (lineNum - 1)
					* CHILD_VIEW_MARGIN_TOP;
			// Height is recomputed for every child, so the last child's height and the final row
			// count decide it: 40 + 20 + 1 * (40 + 10) = 110 for two rows. With no children the
			// height stays 0.
			height = usedHeight + TEXT_MARGIN + childHeight;
		}
		setMeasuredDimension(width, height);
	}

	private void InitData(Context context) {
		this.mContext = context;
		// SIDE_MARGIN and TEXT_MARGIN get the same 10 dp, so the gap onMeasure adds matches the
		// gap onLayout places and both wrap at the same child.
		SIDE_MARGIN = DensityUtil.dip2px(mContext, 10);
		TEXT_MARGIN = DensityUtil.dip2px(mContext, 10);
		CHILD_VIEW_MARGIN_TOP = DensityUtil.dip2px(mContext, 5);
	}

	/**
	 * Of the copied fields, only the dynamic tips list decides which labels appear.
	 */
	public void updateView(OrderModel orderModel) {
		// 整理一下信息
		MainModel mMainModel = new MainModel();
		mMainModel.setSendType(orderModel.getSendType());
		mMainModel.setGoodsType(orderModel.getGoodsType());
		mMainModel.setGoodsMoney(orderModel.getGoodsMoney());
		mMainModel.setIsZeroBuy(orderModel.getIsZeroBuy());
		mMainModel.setTransportName(orderModel.getTransportName());
		mMainModel.getDynamicTipsBeans().addAll(orderModel.getDynamicTipsBeans());
		updateView(mMainModel);
	}

	public void parseDoneModel(DoneModel model) {
		MainModel mModel = new MainModel();
		mModel.setGoodsType(model.getGoodsType());
		mModel.setSendType(model.getSendType());
		mModel.setGoodsMoney(model.getOrderPrice());
		mModel.setIsZeroBuy(model.getIsZeroBuy());
		mModel.setTransportName(model.getTransportName());
		mModel.getDynamicTipsBeans().addAll(model.getDynamicTipsBeans());
		updateView(mModel);
	}

	public void parseMultOrder(MultOrder mOrder) {

		// No dynamic tips are copied from the multi-order.
		MainModel mModel = new MainModel();
		mModel.setGoodsType(mOrder.getGoodsType());
		mModel.setSendType(mOrder.getSendType());
		mModel.setGoodsMoney(0);
		updateView(mModel);
	}

	public void updateView(MainModel mMainModel) {
		// Old labels are dropped before rebuilding, and null tips are skipped, so the child count
		// can be smaller than the list size.
		removeAllViews();
		List<DynamicTipsBean> beans = mMainModel.getDynamicTipsBeans();
		for (int i = 0; i < beans.size(); i++) {
			DynamicTipsBean bean = beans.get(i);
			if (bean != null) {
				View childView = getNewItemView(bean);
				addView(childView);
			}
		}

	}

	private View getNewItemView(DynamicTipsBean bean) {

		// Inflating with this as parent but not attaching gives the label this group's layout
		// params; updateView then adds it with addView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_label_clolor, this, false);
		DifferenceColorBoder itemNotesLl = (DifferenceColorBoder) view.findViewById(R.id.item_notes_ll);
		View curView = view.findViewById(R.id.note_goodmoney_icon);
		TextView itemNotesTxt = (TextView) view
				.findViewById(R.id.item_notes_txt);
		// 图片加载
		if (!TextUtils.isEmpty(bean.getUrl())) {
			curView.setVisibility(View.VISIBLE);
			if (mFImageloader != null) {
				mFImageloader.display(curView, bean.getUrl());
			}
		} else {
			curView.setVisibility(View.GONE);
		}
		itemNotesTxt.setText(bean.getText());
		// Both colours start at 0 (fully transparent). Each colour is parsed on its own, so a value
		// that cannot be parsed leaves only that colour at 0.
		int bgColor=0;
		int textColor=0;
		try{
			// An empty value falls back to a fixed default colour; only a value that fails to
			// parse leaves 0.
			if(!TextUtils.isEmpty(bean.getBgColor())){
				bgColor = Color.parseColor(bean.getBgColor());
			}else{
				bgColor = Color.parseColor("#fff1dd");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try{
			if(!TextUtils.isEmpty(bean.getColor())){
				textColor = Color.parseColor(bean.getColor());
			}else{
				textColor =  Color.parseColor("#ff972f");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		itemNotesTxt.setTextColor(textColor);
		itemNotesLl.setBorderColor(bgColor);
		return view;
	}

	private View getItemView(int type, boolean isNeedImage, String itemTitle) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.notes_item, null);
		View itemNotesLl = view.findViewById(R.id.item_notes_ll);
		View curView = view.findViewById(R.id.note_goodmoney_icon);
		TextView itemNotesTxt = (TextView) view
				.findViewById(R.id.item_notes_txt);
		switch (type) {
			case 0:// 1 红色 @drawable/shape_order_label_bg1
				itemNotesLl
						.setBackgroundResource(R.drawable.shape_order_label_bg1);
				itemNotesTxt
						.setTextColor(mContext.getResources().getColor(
								R.color.redColor));
				break;
			case 1:// 2 橙色 @drawable/shape_order_label_bg2
				itemNotesLl
						.setBackgroundResource(R.drawable.shape_order_label_bg2);
				itemNotesTxt.setTextColor(mContext.getResources().getColor(
						R.color.color_ff972f));
				break;
			case 2:// 3 灰色 @drawable/shape_order_label_bg3
				itemNotesLl
						.setBackgroundResource(R.drawable.shape_order_label_bg3);
				itemNotesTxt.setTextColor(mContext.getResources().getColor(
						com.chinaums.pppay.R.color.color_a1a1a1));
				break;

			default:
				break;
		}
		if (isNeedImage) {
			curView.setVisibility(View.VISIBLE);
		} else {
			curView.setVisibility(View.GONE);
		}
		itemNotesTxt.setText(itemTitle);
		return view;
	}

	/**
	 * 解析货物类型
	 *
	 * @return String[]
	 */
	private String[] parseGoodsType(String strType) {
		String[] arrT = {};
		try {
			if (strType.indexOf(",") > 0) {
				arrT = strType.split(",");
			} else {
				arrT = strType.split("\\|");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrT;
	}

	public void setFImageloader(FImageLoader mFImageloader) {
		this.mFImageloader = mFImageloader;
	}

}
