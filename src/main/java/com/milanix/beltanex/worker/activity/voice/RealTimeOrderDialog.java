package com.milanix.beltanex.worker.activity.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.ixrivio.FScaleImageView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModeSettingActivity;
import com.milanix.beltanex.worker.activity.ReportOrderActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSmartGrab;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.CommonSureTipDialog;
import com.milanix.beltanex.worker.view.HelpBuyDialog;
import com.milanix.beltanex.worker.view.NormalTipDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

/**
 * 实时订单DialogTitle页面
 */
public class RealTimeOrderDialog extends Dialog implements View.OnClickListener {
	private BaseApplication mApp = null;
	private Activity mContext = null;
	private OrderModel orderModel = null;
	FImageLoader fImageLoader = null;
	private HelpBuyDialog mHelpBuyDialog = null;
	private NormalTipDialog mYuYueDialog = null;
	CommonSureTipDialog mCommonSureTipDialog = null;
	int sendType = 0;

	/**
	 * 面板切换按钮（详情/地图）
	 */
	private View[] panelViews = null;
	private View CloseView = null;// 关闭按钮
	private OrderInfoView order_info_ll = null;
	private OrderMapView order_map_ll = null;

	NetConnectionSmartGrab connectionSmartGrab = null;
	ViewGroup panel_top;
	View mpicView;
	FScaleImageView scaleImageView;
	View order_detail_top_bg;
	private TextView order_type_bg, txt_order_type;
	private View icon_order_type;
	View business_type, uu_logo, welfare_type;
	View bottom_btn_01, btn_report;

	private Button btn_grab, btn_jj, btn_mode_setting;
	RealTimeOrderButtonView bottom_btn_02;
	
	boolean isLoadSuccess=false;

	public RealTimeOrderDialog(Activity activity) {
		super(activity, R.style.FDialogFinish);
		setContentView(R.layout.dialog_realtimeorder);
		this.mContext = activity;
		InitWindow();
		InitData();
		InitView();
		setPanel(0);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化Dialog样式
	 */
	private void InitWindow() {
		Window window = getWindow();
		// 锁屏时显示、解除键盘锁并点亮屏幕
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置大小
		window.setWindowAnimations(R.style.realtime_dialog_window);
	}

	/**
	 * 初始化参数
	 */
	private void InitData() {
		mApp = Utility.getBaseApplication(mContext);
	}

	/**
	 * 初始化View
	 */
	@SuppressWarnings("deprecation")
	private void InitView() {
		CloseView = findViewById(R.id.close);
		CloseView.setOnClickListener(this);

		btn_grab = (Button) findViewById(R.id.btn_grab);
		btn_grab.setOnClickListener(this);
		btn_jj = (Button) findViewById(R.id.btn_jj);
		btn_jj.setOnClickListener(this);
		btn_mode_setting = (Button) findViewById(R.id.btn_mode_setting);
		btn_mode_setting.setOnClickListener(this);

		order_type_bg = (TextView) findViewById(R.id.order_type_bg);

		icon_order_type = findViewById(R.id.icon_order_type);
		txt_order_type = (TextView) findViewById(R.id.txt_order_type);

		order_info_ll = (OrderInfoView) findViewById(R.id.order_info_ll);
		order_info_ll.setOrderDialog(this);

		order_map_ll = (OrderMapView) findViewById(R.id.order_map_ll);
		order_map_ll.setActivity(mContext);

		bottom_btn_01 = findViewById(R.id.bottom_btn_ll);

		bottom_btn_02 = (RealTimeOrderButtonView) findViewById(R.id.bottom_btn_02);
		bottom_btn_02.setmDialog(this);

		panelViews = new View[2];

		panelViews[0] = findViewById(R.id.order_info_btn);
		panelViews[0].setOnClickListener(this);

		panelViews[1] = findViewById(R.id.order_map_btn);
		panelViews[1].setOnClickListener(this);

		order_detail_top_bg = findViewById(R.id.order_detail_top_bg);

		business_type = findViewById(R.id.business_type);
		business_type.setVisibility(View.GONE);

		welfare_type = findViewById(R.id.welfare_type);

		uu_logo = findViewById(R.id.uu_logo);

		panel_top = (ViewGroup) findViewById(R.id.panel_top);

		btn_report = findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
	}

	public RealTimeOrderDialog refreshView(OrderModel orderModel,
			boolean isRobOrder) {
		this.orderModel = orderModel;
		if (this.orderModel != null) {
			UpdataOrderTop(isRobOrder);
		}
		return this;
	}

	/**
	 * 刷新订单顶部信息及面板
	 * 
	 * @param isRobOrder
	 */
	private void UpdataOrderTop(boolean isRobOrder) {
		if (isRobOrder) {
			setPanel(1);
		} else {
			setPanel(0);
		}
		// 刷新标题内容
		sendType = orderModel.getSendType();

		icon_order_type.setBackgroundResource(OrderModel
				.GetOrderTypeWhiteIcon(sendType));

		StringBuffer typeBuffer = new StringBuffer();

		typeBuffer.append(OrderModel.GetOrderTypeName(sendType,
				orderModel.getIsUUQBuy(), orderModel.getServiceType()));
		if (orderModel.getMultOrderNum() > 1) {
			typeBuffer.append(" - 主单，捎带" + (orderModel.getMultOrderNum() - 1)
					+ "单");
		}

		if (orderModel.getOrderType() == 4) {// 优惠发布
			welfare_type.setVisibility(View.VISIBLE);
			uu_logo.setVisibility(View.GONE);
		} else {
			uu_logo.setVisibility(View.VISIBLE);
			welfare_type.setVisibility(View.GONE);
		}

		txt_order_type.setText(typeBuffer.toString());

		// 区分抢单、指派单与普通订单
		if ("2".equals(orderModel.getType()) || "3".equals(orderModel.getType())) {

			btn_jj.setVisibility(View.VISIBLE);
			CloseView.setVisibility(View.INVISIBLE);
			order_detail_top_bg
					.setBackgroundResource(R.drawable.order_detail_top_zp);// 变为指派单
			if ("1".equals(orderModel.getIsSubscribe())) { // 预约
				order_type_bg.setText("预约");
			} else {
				order_type_bg.setText("实时");
			}
			order_type_bg.setTextColor(mContext.getResources().getColor(
					R.color.red_zp));
		} else {
			btn_jj.setVisibility(View.GONE);
			CloseView.setVisibility(View.VISIBLE);

			if ("1".equals(orderModel.getIsSubscribe())) { // 预约

				if (orderModel.getLabelType() == 1) {
					order_detail_top_bg
							.setBackgroundResource(R.drawable.order_top_spare_bg);
					order_type_bg.setTextColor(mContext.getResources()
							.getColor(R.color.spare_color));
				} else {
					order_detail_top_bg
							.setBackgroundResource(R.drawable.order_detail_top_yy);
					order_type_bg.setTextColor(mContext.getResources()
							.getColor(R.color.blue_yy));
				}
				order_type_bg.setText("预约");

			} else {

				if (orderModel.getLabelType() == 1) {
					order_detail_top_bg
							.setBackgroundResource(R.drawable.order_top_spare_bg);
					order_type_bg.setTextColor(mContext.getResources()
							.getColor(R.color.spare_color));
				} else {
					order_detail_top_bg
							.setBackgroundResource(R.drawable.order_top_bg);
					order_type_bg.setTextColor(mContext.getResources()
							.getColor(R.color.orange_ss));
				}
				order_type_bg.setText("实时");

			}
		}

		if (4 == orderModel.getOrderType()) {
			order_detail_top_bg.setBackgroundResource(R.drawable.order_top_bg);
		}

		refreshRobOrderView();

		order_info_ll.refresh(orderModel);

		order_map_ll.refresh(orderModel);

		if (mApp.getBaseUserInfoConfig().getIsInterceptPushOrder() == 1) {
			btn_mode_setting.setVisibility(View.VISIBLE);
		} else {
			btn_mode_setting.setVisibility(View.GONE);
		}

		if (mApp.getBaseCityConfig().getUserPriceRuleItem()
				.getIsAllowDriverReportOrder() == 1
				&& !mApp.getSpeakOrderUtils()
						.isContainsBlack(orderModel.getOrderID())
				&& !orderModel.getType().equals("3")) {
			btn_report.setVisibility(View.VISIBLE);
		} else {
			btn_report.setVisibility(View.GONE);
		}

		RestScaleImage();
	}

	/**
	 * 刷新抢单时处理View
	 */
	private void refreshRobOrderView() {
		if ("2".equals(orderModel.getType())) {
			bottom_btn_01.setVisibility(View.GONE);
			bottom_btn_02.setVisibility(View.VISIBLE);
		} else {
			bottom_btn_01.setVisibility(View.VISIBLE);
			bottom_btn_02.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grab:
			grab();
			break;

		case R.id.btn_jj:
			mApp.getSpeakOrderUtils().refuseGrab(1);
			break;

		case R.id.close:
			mApp.getSpeakOrderUtils().AddToBlackList();
			CloseWindow(false);
			break;

		case R.id.order_info_btn:
			setPanel(0);
			break;
		case R.id.order_map_btn:
			setPanel(1);
			break;

		case R.id.btn_mode_setting:
			showCloseTips();
			break;
		case R.id.btn_report:
			goToReport();
			break;
		}
	}

	/**
	 * 跳转举报
	 */
	private void goToReport() {
		Intent mIntent = new Intent(mContext, ReportOrderActivity.class);
		mIntent.putExtra("Type", 13);
		mIntent.putExtra("OrderId", orderModel.getOrderID());
		mContext.startActivity(mIntent);
	}

	/**
	 * 跳转模式设置
	 */
	private void showCloseTips() {
		Intent mIntent = new Intent(mContext, ModeSettingActivity.class);
		mContext.startActivity(mIntent);
	}

	/**
	 * 关闭实时订单播报
	 * 
	 * @param isFinishActivity
	 *            是否关闭页面
	 */
	@FCallback(name = NormalTipDialog.class)
	public void CloseWindow(boolean isFinishActivity) {
		mApp.getSpeakOrderUtils().CloseWindow(isFinishActivity);
	}

	/**
	 * 抢单请求
	 */
	protected void grab() {
		mApp.getSpeakOrderUtils().StopSpeaking();// 停止语音
		if ((1 == sendType)
				|| (5 == sendType)) {
			showHelpBuyDialog();
		} else {
			if ("1".equals(orderModel.getIsSubscribe())) { // 预约
				showYuYueDialog();
			} else {
				startGrab();
			}
		}
	}

	/**
	 * 开始抢单
	 */
	@FCallback(name = HelpBuyDialog.class)
	public void startGrab() {
		StopGrab();
		connectionSmartGrab = new NetConnectionSmartGrab(mContext,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object url, BaseNetConnection.ResponseCode result) {
						// 关闭界面红包框
						Utility.sendCloseRedPacketBroadcast(mContext);
						MainVoiceActivity.refreshPacket = true;
					}

					@Override
					public void onFailure(Object url, BaseNetConnection.ResponseCode responseCode) {
						if (mContext instanceof SpeakOrderActivity
								&& url instanceof NetConnectionSmartGrab) {
							NetConnectionSmartGrab temp = (NetConnectionSmartGrab) url;
							((SpeakOrderActivity) mContext).failGrab(
									responseCode.getMessage(),
									temp.getRobResult());
						}
					}

					@Override
					public void onCanceled(Object url) {
					}

				});
		connectionSmartGrab.setOrderModel(orderModel);
		connectionSmartGrab.PostData(orderModel.getOrderID(),
				orderModel.getType(), orderModel.getPointLocation(),
				orderModel.getServiceType());
	}

	/**
	 * 停止抢单操作
	 */
	private void StopGrab() {
		if (connectionSmartGrab != null) {
			connectionSmartGrab.StopThread();
			connectionSmartGrab = null;
		}
	}

	private void showHelpBuyDialog() {
		if (null == mHelpBuyDialog) {
			mHelpBuyDialog = new HelpBuyDialog(mContext);
		}
		if (mHelpBuyDialog.isShowing()) {
			return;
		}
		// 获取描述信息
		StringBuffer secondBuffer = new StringBuffer();
		String helpBuyService = orderModel.getHelpBuyOperationInfo();
		int point = helpBuyService.indexOf("($)");
		if (point >= 0) {
			secondBuffer.append(helpBuyService.substring(point + 3));
		} else if (!TextUtils.isEmpty(helpBuyService)) {
			secondBuffer.append(helpBuyService);
		}

		mHelpBuyDialog.setTitle(secondBuffer.toString());
		mHelpBuyDialog.setDialog(this).show();
	}

	/**
	 * 预约单提示框
	 */
	private void showYuYueDialog() {
		if (mYuYueDialog == null) {
			mYuYueDialog = new NormalTipDialog(mContext);
			mYuYueDialog
					.setTipTitle("预约单")
					.setTitle("抢单后,必须完成订单\n不得以任何理由申诉")
					.setContent("")
					.setLeftButton(
							"放弃",
							mContext.getResources().getColor(
									R.color.gray_textcolor), null)
					.setRightButton(
							"确定",
							mContext.getResources().getColor(
									R.color.comment_text_color),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startGrab();
									mYuYueDialog.dismiss();
								}
							});
		}
		if (!mYuYueDialog.isShowing()) {
			mYuYueDialog.setRealTimeOrderDialog(this);
			mYuYueDialog.show();
			mYuYueDialog.startCountTime(30);
		}
	}

	@Override
	public void dismiss() {
		DestoryOrderMap();
		super.dismiss();
	}

	@Override
	public void show() {
		if (null != orderModel && null != mApp) {
			UpdateGrabTime();
			super.show();
		}
	}

	/**
	 * 销毁地图
	 */
	private void DestoryOrderMap() {
		if (null != order_map_ll) {
			order_map_ll.onDestroy();
		}
	}

	/**
	 * 设置Dialog  详情/地图
	 * 
	 * @param id
	 */
	private void setPanel(int id) {
		for (int i = 0; i < panelViews.length; i++) {
			if (id == i) {
				panelViews[i].setSelected(true);
			} else {
				panelViews[i].setSelected(false);
			}
		}

		if (id == 0) {
			if (order_info_ll != null) {
				order_info_ll.setVisibility(View.VISIBLE);
			} else {
				Log.e("Finals", "order_info_ll == NULL");
			}
			if (order_map_ll != null) {
				order_map_ll.setVisibility(View.GONE);
			} else {
				Log.e("Finals", "order_map_ll == NULL");
			}
		} else if (id == 1) {
			HideImagePicOrder();
			if (order_info_ll != null) {
				order_info_ll.setVisibility(View.GONE);
			} else {
				Log.e("Finals", "order_info_ll == NULL");
			}
			if (order_map_ll != null) {
				order_map_ll.setVisibility(View.VISIBLE);
				order_map_ll.updataOrderMap();
			} else {
				Log.e("Finals", "order_map_ll == NULL");
			}
		}
	}

	/**
	 * dialog 销毁
	 */
	public void onDestory() {
		StopGrab();
		if (order_info_ll != null) {
			order_info_ll.onDestory();
		}
		order_info_ll = null;
		if (null != order_map_ll) {
			order_map_ll.onDestroy();
		}
		order_map_ll = null;
		if (mCommonSureTipDialog != null) {
			mCommonSureTipDialog.dismiss();
		}
		mCommonSureTipDialog = null;
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
			fImageLoader = null;
		}
	}

	public boolean isShow() {
		return isShowing();
	}

	@Override
	public void onBackPressed() {
		if (null != orderModel) {
			if ("2".equals(orderModel.getType())) {
				if (null == mCommonSureTipDialog) {
					mCommonSureTipDialog = new CommonSureTipDialog(mContext);
					mCommonSureTipDialog.setTitle("提醒", false);
					mCommonSureTipDialog.setContent("拒绝此订单，将会扣除您一定的订单响应率");
					mCommonSureTipDialog
							.setSureOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mApp.getSpeakOrderUtils().refuseGrab(1);
									if (mCommonSureTipDialog != null) {
										mCommonSureTipDialog.dismiss();
									}
								}
							});
				}
				try {
					mCommonSureTipDialog.show();
				} catch (Exception e) {
					mCommonSureTipDialog = null;
					e.printStackTrace();
					mApp.getSpeakOrderUtils().refuseGrab(1);
				}
				return;
			} else {
				mApp.getSpeakOrderUtils().AddToBlackList();
			}
		}
		super.onBackPressed();
		mApp.getSpeakOrderUtils().dismiss();
	}

	@Override
	public void onAttachedToWindow() {
		try {
			super.onAttachedToWindow();
		} catch (Exception e) {
			if (mContext != null) {
				MobclickAgent.reportError(mContext, e.getCause());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			if (mContext != null) {
				MobclickAgent.reportError(mContext, e.getCause());
			}
			e.printStackTrace();
		}
	}

	/**
	 * 页面Pause状态时，地图Pause状态
	 */
	public void onPause() {
		if (order_map_ll != null) {
			order_map_ll.onPause();
		}
	}

	/**
	 * 界面Resume状态时，地图Resume状态
	 */
	public void onResume() {
		if (order_map_ll != null) {
			order_map_ll.onResume();
		}
	}

	public void ShowImagePicOrder() {

		HideImagePicOrder();

		if (mpicView == null) {
			mpicView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_pic_order_panel, null);

			scaleImageView = (FScaleImageView) mpicView
					.findViewById(R.id.order_scale_img);

			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					HideImagePicOrder();
				}
			};

			mpicView.setOnClickListener(listener);
			scaleImageView.setOnClickListener(listener);
			if (panel_top != null) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				panel_top.addView(mpicView, layoutParams);
			}
		}
		
		panel_top.setVisibility(View.VISIBLE);

		// 加载图片
		if(!isLoadSuccess){
		if (fImageLoader == null) {
			fImageLoader = new FImageLoader(mContext);
		}
		if (orderModel != null) {
			String imgUrl = orderModel.getPhotoOrderImgUrl().replace("_small",
					"_big");

			if (scaleImageView != null) {
				FImageLoader.BitmapLoadCallBack callBack = new FImageLoader.BitmapLoadCallBack() {
					@Override
					public void onLoadStarted(View view, String imageUri) {

					}

					@Override
					public void onLoadFailed(View view, String imageUri,
							Drawable failDrawable) {
						Utility.toastGolbalMsg(mContext, "加载图片失败");
					}

					@Override
					public void onLoadCompleted(View view, String imageUri,
							Bitmap loadedImage) {
						isLoadSuccess=true;
						try {
						scaleImageView.setVisibility(View.VISIBLE);
						scaleImageView.setImageBitmap(loadedImage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if (fImageLoader != null) {
					fImageLoader.display(scaleImageView, imgUrl, callBack);
				}
			}

		}
	}

	}

	public void HideImagePicOrder() {
		if (panel_top != null) {
			panel_top.setVisibility(View.INVISIBLE);
		}
	}

	private void RestScaleImage() {
		HideImagePicOrder();
		isLoadSuccess=false;
		if (scaleImageView != null) {
			scaleImageView.setVisibility(View.INVISIBLE);
			try {
				scaleImageView.setImageResource(R.color.white);
				scaleImageView.resetZoom();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 抢单时间刷新
	 */
	public void UpdateGrabTime(){
		int time = mApp.getSpeakOrderUtils().getTime();
		if (mApp.getBaseAppConfig().getIsSchoolDriver()==1) {
			time = 0;
		}
		if (0 == time) {
			btn_grab.setEnabled(true);
			btn_grab.setText("");
		} else if (0 < time) {
			btn_grab.setEnabled(false);
			btn_grab.setText(time + "");
		}
	}

}
