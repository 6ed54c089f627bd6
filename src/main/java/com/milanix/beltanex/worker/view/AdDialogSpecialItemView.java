/*
 * Builds an ad dialog's content as a FrameLayout: a full-size background image from the item's
 * title picture, overlaid with image buttons whose size and position are percentages of the dialog
 * size. Callers set the image loader, dialog width, dialog height and the dialog before
 * updateView, because sizes are computed once when the buttons are created. A click opens the
 * button's URL through the dialog when it is a DialogADbar, then dismisses the dialog.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.model.AdDialogBtnInfo;
import com.milanix.beltanex.worker.model.AdDialogItemInfo;

import finals.color.ColorImageView;
import finals.view.DialogADbar;

import java.util.List;

/**
 * 广告弹窗View(带布局每个按钮可跳转到想要的地址)
 */
public class AdDialogSpecialItemView extends FrameLayout implements View.OnClickListener {

	private Context mContext;
	private int mDialogWidth;
	private int mDialogHeight;
	private Dialog mDialog;
	private AdDialogItemInfo mItemInfo;
	private FImageLoader fImageLoader;
	private List<AdDialogBtnInfo> mBtnLists;
	/**
	 * Percent divisor: a stored value of 100 means the full dialog width or height.
	 */
	private final int mBaseNum = 100;

	public AdDialogSpecialItemView(Context context) {
		this(context, null);
	}

	public AdDialogSpecialItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void updateView(AdDialogItemInfo mItemInfo) {
		// Clearing first lets updateView be called again with a new item without stacking the old
		// images.
		removeAllViews();
		this.mItemInfo = mItemInfo;
		addBgView();
		addBtnView();
	}

	private void addBgView() {
		if (mItemInfo == null || TextUtils.isEmpty(mItemInfo.getTitlePic())) {
			return;
		}
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ImageView iv_bg = new ImageView(mContext);
		iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (fImageLoader != null) {
			fImageLoader.display(iv_bg, mItemInfo.getTitlePic());
		}
		addView(iv_bg, layoutParams);
	}

	/**
	 * 按钮宽高、x、y均为相对弹窗宽高的百分比，x、y为负值时分别从右边、底边计算
	 */
	private void addBtnView() {
		if (mItemInfo == null) {
			return;
		}
		mBtnLists = mItemInfo.getBtnLists();
		if (mBtnLists == null || mBtnLists.size() <= 0) {
			return;
		}
		for (int i = 0; i < mBtnLists.size(); i++) {
			AdDialogBtnInfo btnInfo = mBtnLists.get(i);
			// Buttons without a size or picture are skipped, but the tag set below is still the
			// list index i, so clicks map back to the right entry.
			if (btnInfo.getWidth() == 0 || btnInfo.getHeight() == 0 || TextUtils.isEmpty(btnInfo.getButtonPic())) {
				continue;
			}
			int item_wid = (int) ((btnInfo.getWidth() / mBaseNum) * mDialogWidth);
			int item_high = (int) ((btnInfo.getHeight() / mBaseNum) * mDialogHeight);
			LayoutParams layoutParams = new LayoutParams(item_wid, item_high);

			// The sign of x picks the edge. For x = -20 and a 500px dialog, x becomes 20 and
			// marginX = 20/100*500 = 100, so the button sits 100px from the right edge. Zero or
			// positive x measures from the left.
			float x = Math.abs(btnInfo.getX());
			int marginX = (int) ((x / mBaseNum) * mDialogWidth);
			if (x != btnInfo.getX()) {
				layoutParams.gravity = Gravity.RIGHT;
				layoutParams.rightMargin = marginX;
			} else {
				layoutParams.gravity = Gravity.LEFT;
				layoutParams.leftMargin = marginX;
			}

			float y = Math.abs(btnInfo.getY());
			int marginY = (int) ((y / mBaseNum) * mDialogHeight);
			if (y != btnInfo.getY()) {
				// Vertical gravity is OR-ed onto the horizontal one: a negative y anchors to the
				// bottom, and zero or positive y anchors to the top.
				layoutParams.gravity |= Gravity.BOTTOM;
				layoutParams.bottomMargin = marginY;
			} else {
				layoutParams.gravity |= Gravity.TOP;
				layoutParams.topMargin = marginY;
			}

			ColorImageView tv_btn = new ColorImageView(mContext);
			tv_btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tv_btn.setOnClickListener(this);
			tv_btn.setTag(i);
			if (fImageLoader != null) {
				fImageLoader.display(tv_btn, btnInfo.getButtonPic());
			}
			addView(tv_btn, layoutParams);
		}
	}

	public void setFImageLoader(FImageLoader fImageLoader) {
		this.fImageLoader = fImageLoader;
	}

	public void setDialogWidth(int mDialogWidth) {
		this.mDialogWidth = mDialogWidth;
	}

	public void setDialogHeight(int mDialogHeight) {
		this.mDialogHeight = mDialogHeight;
	}

	public void setDialog(Dialog mDialog) {
		this.mDialog = mDialog;
	}

	@Override
	public void onClick(View v) {
		// A tag that is missing or not an Integer leaves touchId at -1. That skips the URL lookup,
		// but the dialog is still dismissed.
		int touchId = -1;
		try {
			touchId = (Integer) v.getTag();
		} catch (Exception e) {
		}
		if (touchId != -1 && touchId < mBtnLists.size()) {
			AdDialogBtnInfo btnInfo = mBtnLists.get(touchId);
			String mUrl = btnInfo.getActivityUrl();
			if (!TextUtils.isEmpty(mUrl)) {
				if (mDialog instanceof DialogADbar) {
					((DialogADbar) mDialog).goToWebView(mUrl);
				}
			} else {
				Log.e("Finals", "URL为NULL");
			}
		}
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
