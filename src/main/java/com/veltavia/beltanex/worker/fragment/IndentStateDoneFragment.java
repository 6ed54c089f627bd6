/*
 * Shows the finished-order screen: a QR code built from the order's recommend-receiver URL and a
 * button that opens the order comment web page. The order comes either from refreshData's argument
 * or from the hosting FgbIndentInformationActivity, and it is kept in mOrderModel. Each refresh
 * deletes the order's two cached images, redraws the QR code and asks the parent
 * IndentStateFragment to scroll to the top. onCreateView replays refreshData with the stored
 * order, so the view stays current when it is rebuilt.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.model.OrderModel;

import java.io.File;

/**
 * 已完成状态
 */
public class IndentStateDoneFragment extends Fragment implements
		View.OnClickListener {

	private Activity mActivity;
	private BaseApplication mApp;
	/**
	 * Parent fragment; null when this fragment is not nested, in which case initStepNine does
	 * nothing.
	 */
	private IndentStateFragment mIndentStateFragment;

	private View root;

	private View codeImgLogo;

	private ImageView codeImg;

	private View commentView;// 去评价 正常完成状态
	/**
	 * Set only by getOrderModel; onClick and showQRBitmap read it.
	 */
	private OrderModel mOrderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mApp = (BaseApplication) getActivity().getApplication();
		mIndentStateFragment = (IndentStateFragment) this.getParentFragment();
	}

	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so it is inflated once per fragment
		// instance.
		if (root == null) {
			root = layoutInflater.inflate(R.layout.include_black_man_bottom_info,null);
		}

		// A reused root may still belong to its old container, and a view can have only one
		// parent, so it must be detached before being returned.
		ViewParent parent = root.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(root);
		}
		initView(root);
		// Passing the stored order, which may be null on first creation, lets getOrderModel fall
		// back to the hosting activity's order.
		refreshData(mOrderModel, mActivity);
		return root;
	}

	/**
	 * 初始化view信息
	 * 
	 * @param view
	 */
	private void initView(View view) {

		codeImgLogo = view.findViewById(R.id.codeImgLogo);
		codeImg = (ImageView) view.findViewById(R.id.codeImg);

		commentView = view.findViewById(R.id.comment);
		commentView.setOnClickListener(this);
	}

	/**
	 * 刷新数据
	 * 
	 * @param model
	 *            订单数据
	 * @param activity
	 *            所在activity
	 */
	public void refreshData(OrderModel model, Activity activity) {
		// The order is stored before the isAdded check, so a call made while detached still takes
		// effect once onCreateView replays the refresh.
		getOrderModel(model, activity);
		if (!isAdded()) {
			return;
		}
		// Uses the passed model, not the stored one; a null model throws inside DeletePhoto and is
		// caught there.
		DeletePhoto(model, activity);

		showQRBitmap();
		initStepNine();
	}

	private void DeletePhoto(OrderModel model, Activity activity) {
		// 删除原生成图片
		try {
			File file = SelectPhotoUtils.getOrderPath(activity, model.getOrderCode());
			if (file != null && file.exists()) {
				file.delete();
			}
			// Second cached file, named by the order code plus "_ticket".
			file = SelectPhotoUtils.getOrderPath(activity, model.getOrderCode() + "_ticket");
			if (file != null && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置订单流程
	 */
	private void initStepNine() {
		if (mIndentStateFragment != null) {
			mIndentStateFragment.scrollToTop();
		}
	}

	public void onClick(View v) {

		// Every click needs an order, so without one only a toast is shown.
		if (mOrderModel == null) {
			Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
			return;
		}
		// 去评价
		if (v.equals(commentView)) {
			Utility.statistics(mActivity,
					IndentStateFragment.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToComment");
			Utility.IntentWeb(mActivity, mApp, "订单评价", "4051",
					mOrderModel.getOrderID());
		}

	}


	public void showQRBitmap() {
		// With no order, an empty string is encoded; if createQRImage returns null, the failure
		// background is shown instead.
		String str_encryptCode = mOrderModel != null ? mOrderModel
				.getRecommendReceiverUrl() : "";
		Bitmap bitmap = Utility.createQRImage(mActivity, str_encryptCode, 10);
		if (bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(mActivity
					.getResources(), bitmap);
			codeImgLogo.setVisibility(View.VISIBLE);
			codeImg.setImageDrawable(drawable);
			codeImg.setBackgroundResource(com.alvirel.chat.R.color.transparent);
		} else {
			codeImgLogo.setVisibility(View.GONE);
			codeImg.setBackgroundResource(R.drawable.qr_code_fail);
		}
	}

	/**
	 * 获取订单信息
	 * 
	 * @param mOrderModel
	 * @param activity
	 */
	private void getOrderModel(OrderModel mOrderModel, Activity activity) {
		// The order is taken only when hosted by FgbIndentInformationActivity; under any other
		// activity mOrderModel stays unchanged even if a model is passed.
		if (activity instanceof FgbIndentInformationActivity) {
			if (mOrderModel == null) {
				this.mOrderModel = ((FgbIndentInformationActivity) activity).mOrderModel;
			} else {
				this.mOrderModel = mOrderModel;
			}
		}
	}

}
