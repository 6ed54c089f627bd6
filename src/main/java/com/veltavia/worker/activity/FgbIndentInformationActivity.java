/*
 * Shows one order as a two-page pager, with a state page and a details page, or only the details
 * page for school orders, and loads the order over the network using the id from the launching
 * intent. getDetail starts an order-detail request whose callbacks pass the model to initInfo,
 * which stores it in mOrderModel, adjusts the header views and calls setCurrent and then
 * UpdateView to push the model into the visible fragment. Fragments and dialogs call public
 * methods such as operateSuccess, again, takePhoto and showCancelTipDialog, and the activity then
 * runs the follow-up requests: image upload, the direct-complete query and the order operation.
 * Each request kind is held in one field, stopped before it is replaced and stopped in onDestroy,
 * and a local broadcast triggers a refetch. The order model, the upload type and the photo
 * helper's state are carried through the saved-instance bundle.
 */
package com.veltavia.worker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.veltavia.beltanex.worker.fragment.IndentDetailsFragment;
import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.alvirel.anno.FCallback;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.CommonTipsDialog;
import com.alvirel.dialog.HelpDialog;
import com.alvirel.dialog.WaybillDialog;
import com.alvirel.feedback.net.NetConnectionGetFeedbackChat;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.OpenPhoneUtil;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseAppConfig;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverServiceActivity;
import com.milanix.beltanex.worker.activity.NotificationServerActivity;
import com.milanix.beltanex.worker.activity.ReportOrderActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;
import com.milanix.beltanex.worker.model.FeedbackListItem;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.view.CancelAgreementDialog;
import com.milanix.beltanex.worker.view.DialogLayout;
import com.milanix.beltanex.worker.view.DialogOfficeRunManDescribe;
import com.milanix.beltanex.worker.view.DistanceErrorDialog;
import com.milanix.beltanex.worker.view.NormalTipDialog;

import finals.view.FViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FgbIndentInformationActivity extends NotificationServerActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Backs PagerAdapter, so its order fixes the page indices: normally the state fragment is
	 * index 0 and the details fragment index 1, while school orders hold only the details fragment
	 * at index 0.
	 */
	private ArrayList<Fragment> mFragmentsList = new ArrayList<Fragment>();

	private FViewPager mViewPager;
	private View load_fail, top_office_label, appheader_btn_finish;
	private TextView appheader_right, state_tv, details_tv;// tab
	private IndentStateFragment mIndentStateFragment;
	private IndentDetailsFragment mIndentDetailsFragment;
	private PagerAdapter mPagerAdapter;

	/**
	 * Registered in initData for the order-state push action and unregistered in onDestroy.
	 */
	public CallbackReceiver mCallbackReceiver;
	/**
	 * Order id from the "order" intent extra, used by the detail fetch, the upload, cancellation,
	 * feedback and the photo-result guard.
	 */
	public String order = "";
	/**
	 * Holds at most one detail request at a time; StopGetDetial stops it and clears it before a
	 * new one starts and on destroy.
	 */
	NetConnectionOrderDetail mGetDetailAsyn;
	HelpDialog mHelpDialog;
	DistanceErrorDialog mDistanceErrorDialog;
	WaybillDialog mWaybillDialog;
	NetConnectionUploadImage uploadImage;
	NetConnectionOperateOrder connectionOperateOrder;
	SelectPhotoUtils selectPhotoUtils;
	OpenPhoneUtil mOpenPhoneUtil;
	CommonDialog marketDetailDialog;
	private BaseAppConfig mBaseConfig;
	private boolean canCancel;
	private Context mContext;
	public OrderModel mOrderModel;
	private DialogOfficeRunManDescribe mDialogOfficeRunManDescribe;
	private DialogLayout dialog_code;
	public AudioPlayer mAudioPlayer;
	/**
	 * Comes from the "type" intent extra; value 1 opens on page 1, and Goback then returns
	 * RESULT_OK to the caller instead of opening another screen.
	 */
	private int mOrderType;
	private boolean isSchoolOrder;

	CommonDialog mCommonDialog;
	CancelAgreementDialog mCompleteDialog;
	NetConnectionOperateOrder mQueryCompleteNum;
	private BaseApplication mApp;
	/**
	 * Cleared when the user taps the special-order prompt, so later refreshes through initInfo do
	 * not show it again; it is not saved in the bundle.
	 */
	public boolean isSpecialOrderPromptShow = true;
	/**
	 * Set by initInfo to true when the model came from the failure path of the detail request
	 * rather than a successful response.
	 */
	public boolean isCache = false;
	CommonTipsDialog specialOrderPromptDialog;
	NetConnectionGetFeedbackChat feedbackchat = null;
	
	/**
	 * Passed to the upload request; the upload success callback takes one branch when the
	 * request's type is 5 and another branch for any other value.
	 */
	private int UploadType = 5;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved together with the model, so a photo taken after the activity is recreated is
		// uploaded with the same type.
		outState.putInt("UploadType", UploadType);
		
		if (mOrderModel != null) {
			outState.putParcelable("OrderModel", mOrderModel);
		}
		// Only a helper that exists is asked to save state; onCreate recreates it only when that
		// state is present.
		if (selectPhotoUtils != null) {
			selectPhotoUtils.onSaveInstanceState(outState);
		}
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before initData runs, because getDetail passes mOrderModel into the request as
		// its starting model.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("OrderModel")) {
				mOrderModel = savedInstanceState.getParcelable("OrderModel");
			}
			if (savedInstanceState.containsKey("UploadType")) {
				UploadType = savedInstanceState.getInt("UploadType", 5);
			}
		}
		setContentView(R.layout.fgb_activity_indentinformation);
		mAudioPlayer = new AudioPlayer(this);
		initView();
		initData(savedInstanceState);
		
		// Recreates the photo helper only when its state was saved, so a camera result that
		// arrives after recreation still finds the photo path for onActivityResult.
		if (SelectPhotoUtils.CanRestoreInstance(savedInstanceState)) {
			selectPhotoUtils = new SelectPhotoUtils(this);
			selectPhotoUtils.onCreate(savedInstanceState);
		}
	}

	private void initView() {
		mViewPager = (FViewPager) findViewById(R.id.state_viewPager);
		// Page changes go to onPageSelected, which calls setCurrent to mark the tab and refresh
		// the page that became visible.
		mViewPager.addOnPageChangeListener(this);
		appheader_btn_finish = findViewById(R.id.appheader_btn_finish);
		appheader_btn_finish.setOnClickListener(this);
		appheader_right = (TextView) findViewById(R.id.appheader_right);
		appheader_right.setOnClickListener(this);
		state_tv = (TextView) findViewById(R.id.state_tv);
		details_tv = (TextView) findViewById(R.id.details_tv);
		state_tv.setOnClickListener(this);
		details_tv.setOnClickListener(this);
		load_fail = findViewById(R.id.load_fail);
		top_office_label = findViewById(R.id.top_office_label);
		top_office_label.setOnClickListener(this);
	}

	private void initData(Bundle savedInstanceState) {
		mApp = (BaseApplication) getApplication();
		if (mApp != null) {
			mBaseConfig = mApp.getBaseAppConfig();
		}
		mContext = this;
		// After recreation the fragment manager already holds the restored fragments, so they are
		// reused instead of creating second copies, and the fields then point at the same
		// instances the pager shows.
		if (getSupportFragmentManager().getFragments() != null) {
			List<Fragment> mFragments = getSupportFragmentManager()
					.getFragments();
			for (int i = 0; i < mFragments.size(); i++) {
				if (mFragments.get(i) instanceof IndentStateFragment) {
					mIndentStateFragment = (IndentStateFragment) mFragments
							.get(i);
				} else if (mFragments.get(i) instanceof IndentDetailsFragment) {
					mIndentDetailsFragment = (IndentDetailsFragment) mFragments
							.get(i);
				}
			}
		}

		// New fragments are created only when none were restored.
		if (mIndentStateFragment == null) {
			mIndentStateFragment = new IndentStateFragment();
		}
		if (mIndentDetailsFragment == null) {
			mIndentDetailsFragment = new IndentDetailsFragment();
		}
		isSchoolOrder = getIntent().getBooleanExtra("isSchoolOrder", false);
		// School orders drop the state page and hide its tab, which leaves the details fragment as
		// the only page at index 0.
		if (isSchoolOrder) {
			state_tv.setVisibility(View.GONE);
		} else {
			mFragmentsList.add(mIndentStateFragment);
		}
		mFragmentsList.add(mIndentDetailsFragment);
		// The adapter is created only after the list is filled, because getCount reads the list
		// size.
		mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);

		mCallbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_order_state_change_action");
		// Registered through the Utility helper, and onDestroy unregisters it through the same
		// helper.
		Utility.RegisterLocalReceiver(this, mCallbackReceiver, filter);

		order = getIntent().getStringExtra("order");
		// The value "1" makes getDetail send request type "2" instead of "1".
		IsAssignment = getIntent().getStringExtra("IsAssignment");
		mOrderType = getIntent().getIntExtra("type", 0);
		if (mOrderType == 1) {
			mViewPager.setCurrentItem(1);
		}
		// Defaults to true, so cancelling is allowed unless the caller passes false.
		canCancel = getIntent().getBooleanExtra("canCancel", true);
		mOpenPhoneUtil = new OpenPhoneUtil(mContext);
		// The first fetch sets firstEnter true; every later refetch passes false.
		getDetail(false,true);
	}

	
	/**
	 * Read by getDetail; it starts as "0" and initData replaces it with the intent extra, which
	 * may be null and then also gives type "1".
	 */
	public String IsAssignment="0";

	/**
	 * 获取订单详情
	 */
	public void getDetail(boolean forSystemTime,boolean firstEnter) {
		// For example, an IsAssignment of "1" sends type "2"; any other value, null included,
		// keeps "1".
		String type = "1";
		if("1".equals(IsAssignment)){
			type = "2";
		}
		// The previous request is stopped first, so only the newest request's callbacks reach the
		// UI.
		StopGetDetial();
		mGetDetailAsyn = new NetConnectionOrderDetail(mContext, true, true, new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (mIndentStateFragment != null) {
					mIndentStateFragment.StopSwipeRefresh();
				}
				// Each callback resolves the activity from mContext and skips all UI work when the
				// activity is finishing.
				FgbIndentInformationActivity activity = null;
				if ((mContext instanceof FgbIndentInformationActivity)
						&& (!((FgbIndentInformationActivity) mContext)
								.isFinishing())) {
					activity = (FgbIndentInformationActivity) mContext;
				}
				NetConnectionOrderDetail asyn=null;
				if(object instanceof NetConnectionOrderDetail){
					 asyn=(NetConnectionOrderDetail) object;
				}
				// This local variable shadows the field, so the field changes only when initInfo
				// stores the new model.
				OrderModel mOrderModel=null;
				if(asyn!=null){
					mOrderModel=asyn.getModel();
					boolean forSystemTime=asyn.isForSystemTime();
					if (activity != null && (activity instanceof FgbIndentInformationActivity)) {
						// In system-time mode the fetch only refreshes the server time for the
						// cancel check, so it opens the cancel decision instead of redrawing the
						// pages.
						if (forSystemTime) {
							activity.showCancelTipDialog(mOrderModel);
						}else{
							// State 10 offers the rating dialog, which ShowMarketDetailDialog
							// still gates by its own config check.
							if(mOrderModel.getState()==10){
								ShowMarketDetailDialog();
							}
							activity.initInfo(mOrderModel,false);
							// A pay type of "1" with payComplete 1 means payment is done, so the
							// state fragment's collection dialog is closed.
							if (mOrderModel.getPayType().equals("1") && mOrderModel.getPayComplete() == 1) {
								activity.dismissCollectionDialog();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (mIndentStateFragment != null) {
					mIndentStateFragment.StopSwipeRefresh();
				}
				FgbIndentInformationActivity activity = null;
				if ((mContext instanceof FgbIndentInformationActivity)
						&& (!((FgbIndentInformationActivity) mContext)
								.isFinishing())) {
					activity = (FgbIndentInformationActivity) mContext;
				}
				// A non-empty server message is shown as a toast before the request's carried
				// model, if any, is used.
				if (!TextUtils.isEmpty(responseCode.getMessage())) {
					Utility.toastGolbalMsg(mContext, responseCode.getMessage());
				}
				OrderModel mOrderModel=null;
				NetConnectionOrderDetail asyn=null;
				if(object instanceof NetConnectionOrderDetail){
					 asyn=(NetConnectionOrderDetail) object;
				}
				if(asyn!=null){
					mOrderModel=asyn.getModel();
				}
				if(mOrderModel!=null){
					
					// Server time is rebuilt from the stored server time plus the elapsed
					// milliseconds since it was stored; for example, if elapsedRealtime has moved
					// on by 90000 since the config recorded it, 90000 ms is added to the stored
					// time.
					mOrderModel.setSysTime(FormatUtile.getCurrentTime(SystemClock.elapsedRealtime()
									- mApp.getBaseSystemConfig().getElapsedRealtime()
									+ FormatUtile.getTime(mApp.getBaseSystemConfig().getSysTime())));
					boolean forSystemTime=asyn.isForSystemTime();
					if (activity != null && (activity instanceof FgbIndentInformationActivity)) {
						if (forSystemTime) {
							// 取消订单提示
							activity.showCancelTipDialog(mOrderModel);
						}else{
							// Passing true marks the displayed data as coming from the cache.
							activity.initInfo(mOrderModel,true);
							// 已收款时关闭收款弹窗
							if ("1".equals(mOrderModel.getPayType()) && (mOrderModel.getPayComplete() == 1)) {
								activity.dismissCollectionDialog();
							}
						}
						
					}
				}else{
					if (activity != null && (activity instanceof FgbIndentInformationActivity)) {
						activity.initFail();
					}
				}
			}

			@Override
			public void onCanceled(Object object) {
				if (mIndentStateFragment != null) {
					mIndentStateFragment.StopSwipeRefresh();
				}
				FgbIndentInformationActivity activity = null;
				if ((mContext instanceof FgbIndentInformationActivity)
						&& (!((FgbIndentInformationActivity) mContext)
								.isFinishing())) {
					activity = (FgbIndentInformationActivity) mContext;
				}
				if (activity != null
						&& (activity instanceof FgbIndentInformationActivity)) {
					activity.initFail();
				}
			}
		});
		// These options are set before PostData, which reads them when the request starts.
		mGetDetailAsyn.setFirstEnter(firstEnter);// 首次进入
		mGetDetailAsyn.setAudioPlayer(mAudioPlayer);
		mGetDetailAsyn.setIsForSystemTime(forSystemTime);
		// The only difference between school and normal orders here is the last argument, 3 or 2.
		if (isSchoolOrder) {
			mGetDetailAsyn.PostData(order, 2, 0, type, mOrderModel, 3);
		} else {
			mGetDetailAsyn.PostData(order, 2, 0, type, mOrderModel, 2);
		}
	}

	private void StopGetDetial() {
		// Stopping and clearing the request drops its pending callbacks; this is called before
		// each new fetch and in onDestroy.
		if (mGetDetailAsyn != null) {
			mGetDetailAsyn.StopThread();
			mGetDetailAsyn = null;
		}
	}

	/**
	 * 页面数据初始化
	 */
	public void initInfo(OrderModel mOrderModel,boolean isCache) {
		// A successful load or a cache load hides the failure view that initFail may have shown.
		if (load_fail != null) {
			load_fail.setVisibility(View.GONE);
		}
		
		// Every other method reads the order from this field, so it must be set before the views
		// below are updated.
		this.mOrderModel = mOrderModel;
		this.isCache = isCache;
		//设置右上角帮助显示
		if (this.mOrderModel.getState() > 4) {
			appheader_right.setVisibility(View.GONE);
		} else {
			appheader_right.setVisibility(View.VISIBLE);
		}
		
		// 显示特殊订单标注提示弹窗
		if (!TextUtils.isEmpty(this.mOrderModel.getSpecialOrderPromptNote())
				&& (this.mOrderModel.getSpecialOrderPrompt() > 0)) {
			// The dialog is built once, so its title and content come from the first model that
			// had a note.
			if (specialOrderPromptDialog == null) {
				String title = "";
				String content = "";
				try {
					// The note is split on the literal "($)": "A($)B" gives title "A" and content
					// "B"; a note without the separator throws on index 1, which is caught,
					// leaving the title set and the content empty.
					String [] titleArray = this.mOrderModel.getSpecialOrderPromptNote().split("\\(\\$\\)");
					title = titleArray[0];
					content = titleArray[1];
				} catch (Exception e) {
					e.printStackTrace();
				}
				specialOrderPromptDialog = new CommonTipsDialog(this);
				specialOrderPromptDialog.setCommonTitle(title);
				specialOrderPromptDialog.setCommonContent(content);
				specialOrderPromptDialog
						.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

							@Override
							public void onClick(BaseDialog dialog,
												final int position) {
								isSpecialOrderPromptShow = false;
								if (specialOrderPromptDialog != null) {
									specialOrderPromptDialog.dismiss();
								}
							}
						});
			}
			// Shown on every refresh until the user taps it and the flag is cleared.
			if (isSpecialOrderPromptShow) {
				specialOrderPromptDialog.show();
			}
		}
		if (this.mOrderModel != null) {
			if (this.mOrderModel.getMenInBlack() == 1) {
				if (top_office_label != null) {
					top_office_label.setVisibility(View.VISIBLE);
				}
			} else {
				if (top_office_label != null) {
					top_office_label.setVisibility(View.GONE);
				}
			}
		}
		// Stops the state fragment's refresh indicator.
		if (mIndentStateFragment != null) {
			this.mIndentStateFragment.StopRefresh();
		}
		if (mViewPager != null) {
			 mViewPager.setVisibility(View.VISIBLE);
			
			// Re-selecting the current page runs setCurrent, which pushes the new model into the
			// visible fragment through UpdateView.
			int index = mViewPager.getCurrentItem();
			setCurrent(index);
		}
	}

	/**
	 * 初始化订单状态界面数据
	 * 
	 * @param time
	 */
	public void startTime(int time) {
		// Forwards the time value to the state fragment, which must already exist.
		mIndentStateFragment.getdistance(time);
	}

	/**
	 * 更新订单数据
	 */
	public void UpdateView() {
		// Re-enables the tabs that initFail disabled.
		state_tv.setEnabled(true);
		details_tv.setEnabled(true);
		if (mOrderModel != null) {
			// Only the visible page is refreshed; the other page gets the data when it is
			// selected, through onPageSelected and setCurrent.
			if (mViewPager.getCurrentItem() == 0) {
				mIndentStateFragment.infor(mOrderModel);
			} else {
				mIndentDetailsFragment.RefreshData(mOrderModel);
			}
			// For school orders page 0 is the details page, so the details fragment is refreshed
			// explicitly.
			if (isSchoolOrder) {
				mIndentDetailsFragment.RefreshData(mOrderModel);
			}
			// In states -1, 1 and 10 the phone helper is released.
			if (mOrderModel.getState() == -1 || mOrderModel.getState() == 1
					|| mOrderModel.getState() == 10) {
				if (mOpenPhoneUtil != null) {
					mOpenPhoneUtil.onDestroy();
				}
			}
		}
	}

	public void change() {
		// The state fragment is told to cancel only while it is attached.
		if (mIndentStateFragment != null && mIndentStateFragment.isAdded()) {
			mIndentStateFragment.cancelOrder();
		}
		if (mOrderModel != null) {
			// The local model is marked with state 1 without a refetch.
			mOrderModel.setState(1);
		}
	}

	/**
	 * 订单操作成功
	 * @param rewards
	 * @param flag
	 */
	public void operateSuccess(double rewards, final int flag) {
		if (mOrderModel.getState() > 4) {
			appheader_right.setVisibility(View.GONE);
		} else {
			appheader_right.setVisibility(View.VISIBLE);
		}
		// Follow-up work runs only while the state page is visible.
		if (mViewPager.getCurrentItem() == 0) {
			// The reward is shown only when it is positive.
			if (rewards > 0) {
				mIndentStateFragment.success(rewards, flag);
			}
			// States 4, 6 and 10 trigger a fresh detail fetch; any other state is redrawn from the
			// current model.
			if (mOrderModel.getState() == 4 || mOrderModel.getState() == 6 || mOrderModel.getState() == 10) {
				getDetail(false,false);
			} else {
				UpdateView();
			}
			// Audio playback is keyed by order type, send type and the current state, with type
			// "0".
			startPlayerService(mOrderModel.getOrderType(),mOrderModel.getSendType() , mOrderModel.getState(), "0");
		}
	}
	
	public void startPlayerService(int orderType, int sendType,int from, String type) {
		// All arguments are sent as strings; for example, order type 3 becomes "3".
		mApplication.getBaseApplicationFunction().PlayAudio(orderType + "", sendType + "", from + "", type);
	}

	public String getAlreadyClickValue(String key) {
		// The config is fetched lazily when it was missing; with no application the result is "",
		// so callers treat the key as unset.
		if (mBaseConfig == null) {
			if (mApp != null) {
				mBaseConfig = mApp.getBaseAppConfig();
				return mBaseConfig.getAlreadyClick(key);
			} else {
				return "";
			}
		} else {
			return mBaseConfig.getAlreadyClick(key);
		}
	}
	
	public void putAlreadyClickValue(String key, String value) {
		// With neither a config nor an application, the value is silently not stored.
		if (mBaseConfig == null) {
			if (mApp != null) {
				mBaseConfig = mApp.getBaseAppConfig();
				mBaseConfig.setAlreadyClick(key, value);
			}
		} else {
			mBaseConfig.setAlreadyClick(key, value);
		}
	}

	/**
	 * 图片上传成功
	 * @param rewards
	 * @param state
	 */
	public void upImgSuccess(double rewards, int state) {
		// The state is passed as operateSuccess's flag argument.
		operateSuccess(rewards, state);
	}

	public void dismissCollectionDialog() {
		if (mIndentStateFragment != null) {
			this.mIndentStateFragment.dismissCollectionDialog();
		}
	}

	public void operate() {
		// Shows the same dialog as showDialog.
		showDialog();
	}

	/**
	 * 重新获取订单详情
	 */
	public void again() {
		// Refetches without the first-entry flag.
		getDetail(false,false);
	}

	/**
	 * 用户已取消订单的提示弹窗
	 */
	public void showDialog() {
		// The dialog is built only once and reused on later calls.
		if (dialog_code == null) {
			dialog_code = new DialogLayout(FgbIndentInformationActivity.this,
					R.style.DialogControl, 0.8, -1);
			dialog_code
					.setTitle("<font color='#FF6600'>\u7528\u6237\u5df2\u7ecf\u53d6\u6d88\u8ba2\u5355,\u8fd4\u56de\u62a2\u5355\u5927\u5385\u7ee7\u7eed\u62a2\u5355\u5427~</font>");
			dialog_code.setOkText("\u786e\u5b9a");
			dialog_code.setLongListner(new DialogLayout.OnBtnClickListener() {
				@Override
				public void onBtnClicked() {
					// Confirming opens the main screen on page 0 and closes this order screen.
					Intent intent = Utility.getMainIntent(mContext);
					intent.putExtra("Page", 0);
					startActivity(intent);
					finish();
				}
			});
		}
		// The show is skipped when the dialog is already visible, so repeated calls do not stack
		// it.
		if (!dialog_code.isShowing()) {
			dialog_code.show();
		}
	}

	private void setCurrent(int position) {
		// Position 0 selects the state tab and any other position selects the details tab; both
		// paths end in UpdateView.
		if (position == 0) {
			state_tv.setSelected(true);
			details_tv.setSelected(false);
		} else {
			state_tv.setSelected(false);
			details_tv.setSelected(true);
		}
		this.UpdateView();
	}

	@Override
	protected void onDestroy() {
		// All five request kinds are stopped, so no callback reaches the destroyed activity.
		StopGetDetial();
		StopFeedback();
		StopUploadImage();
		StopQuery();
		StopOperateOrder();
		// Pairs with the registration in initData.
		Utility.UnRegisterLocalReceiver(this, mCallbackReceiver);
		mAudioPlayer.Destory();
		if (mDialogOfficeRunManDescribe != null) {
			mDialogOfficeRunManDescribe.dismiss();
		}
		mDialogOfficeRunManDescribe=null;
		if (specialOrderPromptDialog != null) {
			specialOrderPromptDialog.dismiss();
			specialOrderPromptDialog = null;
		}
		if(marketDetailDialog!=null){
			marketDetailDialog.dismiss();
		}
		marketDetailDialog=null;
		hideHelpDialog();
		if (mOpenPhoneUtil != null) {
			mOpenPhoneUtil.onDestroy();
		}
		if (mWaybillDialog != null) {
			mWaybillDialog.dismiss();
		}
		mWaybillDialog = null;
		// super is called only after the cleanup above.
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.appheader_btn_finish:
				Goback();
				break;
			case R.id.appheader_right:
				// When mOrderModel is still null, showHelpDialog only logs and shows nothing.
				showHelpDialog(mOrderModel);
				break;
			case R.id.details_tv:
				Utility.statistics(mContext, FgbIndentInformationActivity.class.getSimpleName(), IndentDetailsFragment.class.getSimpleName(), "ToIndentDetailsFragment");
				// Switching the page triggers onPageSelected, which refreshes the page and the tab
				// selection.
				mViewPager.setCurrentItem(1);
				break;
			case R.id.state_tv:
				Utility.statistics(mContext, FgbIndentInformationActivity.class.getSimpleName(), IndentStateFragment.class.getSimpleName(), "ToIndentStateFragment");
				mViewPager.setCurrentItem(0);
				break;
			case R.id.top_office_label:
				// The description dialog is built once and reused on later taps.
				if (mDialogOfficeRunManDescribe == null) {
					mDialogOfficeRunManDescribe = new DialogOfficeRunManDescribe(FgbIndentInformationActivity.this);
				}
				if (!mDialogOfficeRunManDescribe.isShowing()) {
					mDialogOfficeRunManDescribe.show();
				}
				break;
			default:
				break;
		}
	}

	private void gotoCancelOrder(){
		// Opens the report screen with type 14 for this order id.
		Intent intentCancel = new Intent(this, ReportOrderActivity.class);
		intentCancel.putExtra("OrderId", order);
		intentCancel.putExtra("Type", 14);
		startActivity(intentCancel);
	}

	private void ShowNotCancelOrderDialog(){
		// A new dialog is built on each call, with an empty content and a button that has no
		// action.
		NormalTipDialog normalTipDialog = new NormalTipDialog(this);
		normalTipDialog.setCenterButton("知道了", null)
				.setTitle("抢单已超过10分钟，不可取消")
				.setContent("")
				.show();
	}

	public void showCancelTipDialog(OrderModel orderModel){
		if(orderModel == null){
			return;
		}
		//取消时间超过抢单10分钟时,提示不能取消
		if(FormatUtile.timeDifferences(orderModel.getSysTime(), orderModel.getAccepTime()) > 10){
			ShowNotCancelOrderDialog();
		}else{
			gotoCancelOrder();
		}
	}

	private void contactService() {
		// A directly-run city goes straight to the service page; any other city first looks up an
		// existing feedback chat. With no model the city name is "".
		if (Utility.isDirectlyCity(mApplication,
				mOrderModel == null ? "" : mOrderModel.getCityName())) {
			GotoOrder(order, mOrderModel == null ? "" : mOrderModel.getOrderCode());
		} else {
			gotoFeedback(order);
		}
	}

	private void gotoFeedback(String orderID) {
		// Any earlier feedback lookup is stopped so that only one navigation happens.
		StopFeedback();
		feedbackchat = new NetConnectionGetFeedbackChat(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (feedbackchat != null) {
					// Success opens the chat for the found parent item.
					GotoChat(feedbackchat.getParentItem(), feedbackchat.getOrderID(), feedbackchat.getOrderCode());
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (feedbackchat != null) {
					// Failure falls back to the service page, so the user still reaches support.
					GotoOrder(feedbackchat.getOrderID(), feedbackchat.getOrderCode());
				}
			}

			@Override
			public void onCanceled(Object object) {
			}
		});
		// The order code is attached only when the model is known, and the callbacks read it back
		// from the request.
		if (mOrderModel != null) {
			feedbackchat.setOrderCode(mOrderModel.getOrderCode());
		}
		feedbackchat.PostData(orderID, "1", "2");
	}

	private void StopFeedback() {
		if (feedbackchat != null) {
			feedbackchat.StopThread();
			feedbackchat = null;
		}
	}

	private void GotoChat(FeedbackListItem item, String orderid, String ordercode) {
		Utility.statistics(this, FgbIndentInformationActivity.class.getSimpleName(), FgbIndentInformationActivity.class.getSimpleName(), "ToFeedBackChat");
		Intent intent = new Intent(this, FeedbackChatNewActivity.class);
		intent.putExtra("OrderId", orderid);
		intent.putExtra("OrderCode", ordercode);
		// The chat id is the item's ID converted to a string, so the item must be non-null.
		intent.putExtra("ChatId", item.ID + "");
		startActivity(intent);
	}

	public void GotoOrder(String orderId, String orderCode) {
		Utility.statistics(this, FgbIndentInformationActivity.class.getSimpleName(), DriverServiceActivity.class.getSimpleName(), "ToFeedBackPage");
		Intent intent = new Intent(this, DriverServiceActivity.class);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("OrderCode", orderCode);
		intent.putExtra("ProblemScore", "1");
		// The city name is sent as "" when no model is loaded.
		intent.putExtra("CityName", mOrderModel == null ? "" : mOrderModel.getCityName());
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		Goback();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The photo helper gets the permission result before the base class.
		if (selectPhotoUtils != null) {
			selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled here; every other result is only passed to super.
		if (resultCode == Activity.RESULT_OK) {
			if (selectPhotoUtils != null) {
				// The helper sees the result before the switch, so case 2 reads the photo path
				// after the helper has handled the result.
				selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
			}
			switch (requestCode) {
				case 0:
					// Case 0 records that collection was clicked for the returned order id, under
					// the key orderid + "hasCollected".
					String orderid = data.getStringExtra("OrderID");
					if (!TextUtils.isEmpty(orderid)) {
						// 点击过收款
						putAlreadyClickValue(orderid + "hasCollected", "1");
					}
					break;
				// Request code 2 is the one takePhoto passes to the helper.
				case 2:
					if (TextUtils.isEmpty(order)) {
						// With no order id the method returns early and super is skipped.
						return;
					}
					if (selectPhotoUtils != null) {
						mApplication.getBaseApplicationFunction().ScannImage(
								selectPhotoUtils.getPhotoPath());
						// The request uses the state fragment's mType and the order's current
						// state, then the photo is uploaded with the current UploadType.
						OperateReq mOperateReq = new OperateReq(
								mOrderModel.getOrderID(),
								mIndentStateFragment.mType, "",
								mOrderModel.getState(), 1);
						StartUploadImage(mOperateReq,
								selectPhotoUtils.getPhotoPath());
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setUploadType(int UploadType){
		// Must be set before the photo is taken, because StartUploadImage reads it when the upload
		// starts.
		this.UploadType = UploadType;
	}
	
	private void StartUploadImage(OperateReq mOperateReq, String picPath) {
		// Any earlier upload is stopped first, so only one upload reports back.
		StopUploadImage();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (object instanceof NetConnectionUploadImage) {
					NetConnectionUploadImage asyn = (NetConnectionUploadImage) object;
					String orderCode = asyn.getOrderCode();
					// Type 5 marks the photo as taken and continues through operateSuccess; any
					// other type marks the ticket, redraws the pages and shows the waybill dialog.
					if (asyn.getUploadType() == 5) {
						putAlreadyClickValue(orderCode + "isTakedPic", "true");
						operateSuccess(asyn.getRewards(),
								asyn.getState());
					} else {
						putAlreadyClickValue(orderCode + "isTakedTicket", "true");
						UpdateView();
						showTicketDialog();
					}
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				// Code -3007 refetches the order; any other failure shows a toast and resets the
				// "isTakedPic" key, whatever the upload type.
				if (responseCode.getCode() == -3007) {
					again();
				} else {
					Utility.toastGolbalMsg(mContext, responseCode.getMessage());
					if (object instanceof NetConnectionUploadImage) {
						NetConnectionUploadImage asyn = (NetConnectionUploadImage) object;
						String orderCode = asyn.getOrderCode();
						putAlreadyClickValue(orderCode + "isTakedPic", "false");
					}
				}
			}

			@Override
			public void onCanceled(Object object) {
			}
		};
		uploadImage = new NetConnectionUploadImage(this, mCallBack);
		// The operation request and the model are attached before PostData, which uses the upload
		// type, the order id and the file path.
		uploadImage.setOperateReq(mOperateReq);
		uploadImage.setOrderModel(mOrderModel);
		uploadImage.PostData(UploadType, order, picPath);
	}

	private void StopUploadImage() {
		if (uploadImage != null) {
			uploadImage.StopThread();
			uploadImage = null;
		}
	}

	private void showTicketDialog() {
		// The dialog is built once and refreshed with the current model before each show.
		if (mWaybillDialog == null) {
			mWaybillDialog = new WaybillDialog(this);
		}
		mWaybillDialog.UpdateData(mOrderModel);
		mWaybillDialog.show();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Selecting a page marks its tab and pushes the current model into it.
		setCurrent(arg0);
	}

	/**
	 * 加载失败
	 */
	public void initFail() {
		// INVISIBLE keeps the pager's space while the failure view is shown, and the tabs stay
		// disabled until UpdateView runs.
		mViewPager.setVisibility(View.INVISIBLE);
		load_fail.setVisibility(View.VISIBLE);
		state_tv.setEnabled(false);
		details_tv.setEnabled(false);
	}

	/**
	 * Receives the order-state push action and refetches without the first-entry flag.
	 */
	class CallbackReceiver extends BroadcastReceiver {
		public CallbackReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_order_state_change_action")) {
				getDetail(false,false);
			}
		}
	}

	/**
	 * Serves the fragment instances held in mFragmentsList, which are the ones initData matched
	 * against the restored fragments.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager mFragmentManager) {
			super(mFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentsList.get(position);
		}

		@Override
		public int getCount() {

			return mFragmentsList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every item as changed whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}

	private void Goback() {
		// Type 1 returns RESULT_OK to the caller; otherwise zero ongoing orders open the main
		// screen on page 0, and any other count opens the unfinished-order screen.
		if (mOrderType == 1) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (mApp.getBaseUserInfoConfig().getGoingOrderNum() == 0) {
			Intent intent = Utility.getMainIntent(this);
			intent.putExtra("Page", 0);
			startActivity(intent);
			finish();
		} else {
			startActivity(Utility.getUnFinishOrderIntent(this));
			finish();
		}
	}
	
	/**
	 * The annotation names the lifecycle-callbacks class; the method only forwards to the state
	 * fragment when that fragment exists.
	 */
	@FCallback(name = FActivityLifecycleCallbacks.class)
	public void refreshUnReadCount() {
		if (mIndentStateFragment != null) {
			this.mIndentStateFragment.refreshUnReadCount();
		}
	}
	
	public void ShowDistanceErrorDialog(String message, int state) {
		if (mOrderModel != null) {
			// A new dialog is built on each call; with no model loaded the call only logs.
			mDistanceErrorDialog = new DistanceErrorDialog(this);
			mDistanceErrorDialog.InitData(mOrderModel, message, state);
			mDistanceErrorDialog.show();
		} else {
			Log.e("Finals", "\u64cd\u4f5c\u5f02\u5e38,mOrderModel =null");
		}
	}
	
	private void showHelpDialog(OrderModel orderModel) {
		// The previous help dialog is dismissed, and a new one is built with the given model on
		// each open.
		hideHelpDialog();
		if (orderModel != null) {
			mHelpDialog = new HelpDialog(FgbIndentInformationActivity.this, orderModel);
			mHelpDialog.setOnHelpItemClickListener(new HelpDialog.OnHelpItemClickListener() {
				@Override
				public void onCancelOrderClick() {
					// When cancelling is allowed, getDetail runs in system-time mode, and its
					// callback then calls showCancelTipDialog with a model holding the fresh time.
					if (canCancel) {
						getDetail(true, false);
					} else {
						ShowNotCancelOrderDialog();
					}
				}
				
				@Override
				public void onOrderFeedBackClick() {
					contactService();
				}
				
				@Override
				public void onOrderEvaluateClick() {
					if (mOrderModel == null) {
						Utility.toastGolbalMsg(FgbIndentInformationActivity.this, "获取订单信息失败，请刷新重试");
						return;
					}
					Utility.statistics(FgbIndentInformationActivity.this, IndentStateFragment.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToComment");
					Utility.IntentWeb(FgbIndentInformationActivity.this, mApp, "\u8ba2\u5355\u8bc4\u4ef7", "4051", mOrderModel.getOrderID());
				}
				
				@Override
				public void onCompleteOrderClick() {
					// Direct completion has two phases: this request, with operation 4 and
					// DirectFinishOperation 1, only asks how many direct completions remain.
					OperateReq mOperateReq = new OperateReq(
							mOrderModel.getOrderID(),
							4, "",
							mOrderModel.getState(), 1);
					mOperateReq.setDirectFinishOperation(1);
					QueryCompleteNum(mOperateReq);
				}
			});
			mHelpDialog.show();
		} else {
			Log.e("Finals", "\u64cd\u4f5c\u5f02\u5e38,mOrderModel =null");
		}
	}
	
	private void hideHelpDialog() {
		if (mHelpDialog != null) {
			mHelpDialog.dismiss();
		}
		mHelpDialog = null;
	}
	
	/**
	 * 查询直接完成订单的剩余次数
	 *
	 * @param mOperateReq
	 */
	private void QueryCompleteNum(OperateReq mOperateReq) {
		StopQuery();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				// The identity check ignores callbacks from a query that was already replaced.
				if (object == mQueryCompleteNum) {
					// A positive remaining count opens the confirmation dialog; zero or less shows
					// the refusal dialog with the server's tip.
					if (mQueryCompleteNum.getDirectFinishOrderTimes() > 0) {
						showCompleteDialog(mQueryCompleteNum.getDirectFinishOrderTip());
					} else {
						showCompleteFail(mQueryCompleteNum.getDirectFinishOrderTip());
					}
				}
			}
			
			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				if (object == mQueryCompleteNum) {
					Utility.toastGolbalMsg(mContext,
							responseCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object object) {
			}
		};
		mQueryCompleteNum = new NetConnectionOperateOrder(mContext, mCallBack);
		// No model is passed, so this query does not depend on the loaded order.
		mQueryCompleteNum.PostData(mOperateReq, null);
	}
	
	private void StopQuery() {
		if (mQueryCompleteNum != null) {
			mQueryCompleteNum.StopThread();
			mQueryCompleteNum = null;
		}
	}
	
	private void showCompleteDialog(String completeReason) {
		// The dialog is built once; its callback reads mOrderModel and the entered reason when the
		// user confirms, not when the dialog was built.
		if (mCompleteDialog == null) {
			CancelAgreementDialog.CompleteOrderCallBack mCompleteOrderCallBack = new CancelAgreementDialog.CompleteOrderCallBack() {
				
				@Override
				public void completeOrder() {
					OperateReq mOperateReq = new OperateReq(
							 mOrderModel.getOrderID(),
							4, "",
							mOrderModel.getState(), 1);
					// The second phase sends DirectFinishOperation 2 with the reason through
					// StartOperateOrder.
					mOperateReq.setDirectFinishOperation(2);
					mOperateReq.setDirectFinishOrderReason(mCompleteDialog
							.getCompleteReason());
					StartOperateOrder(mOperateReq);
				}
			};
			mCompleteDialog = new CancelAgreementDialog(mContext);
			mCompleteDialog.setCompleteCallBack(mCompleteOrderCallBack);
			mCompleteDialog
					.setType(1);
		}
		// The tip text is refreshed on every show.
		mCompleteDialog.setCompleteReason(completeReason);
		mCompleteDialog.show();
	}
	
	/**
	 * 无法直接完成订单时的提示
	 */
	public void showCompleteFail(String completeReason) {
		// The dialog is built once; only button position 2 opens the web page, and other positions
		// do nothing here.
		if (mCommonDialog == null) {
			CommonDialog.onCommonDialogClickListener mClickListener = new CommonDialog.onCommonDialogClickListener() {
				
				@Override
				public void onClick(BaseDialog dialog, int position) {
					switch (position) {
						case 2:
							Intent mIntent = new Intent(mContext, WebViewtActivity.class);
							mIntent.putExtra("url", "https://app.example/pages/newclass/completeOrder.html");
							mIntent.putExtra("title", "");
							startActivity(mIntent);
							break;
						default:
							break;
					}
				}
			};
			mCommonDialog = new CommonDialog(mContext, 1);
			mCommonDialog.setOnCommonDialogClickListener(mClickListener);
			mCommonDialog.setContentColor(getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
			mCommonDialog.setTitleSize(13);
			mCommonDialog.setContentSize(15);
		}
		// The reason text is refreshed on every show.
		mCommonDialog.setSecondTitle(completeReason);
		mCommonDialog.setCommonContent("\u70b9\u51fb\u67e5\u770b\u5176\u5b83\u5b8c\u6210\u8ba2\u5355\u65b9\u5f0f");
		mCommonDialog.show();
	}
	
	/**
	 * 提交订单操作
	 *
	 * @param mOperateReq
	 */
	private void StartOperateOrder(final OperateReq mOperateReq) {
		StopOperateOrder();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				// Success is applied only while the activity is not finishing.
				if (!FgbIndentInformationActivity.this.isFinishing()) {
					operateSuccess(connectionOperateOrder.getRewards(),
							connectionOperateOrder.getState());
				}
			}
			
			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				// Code -11 shows the returned-to-hall dialog through operate; -3007 refetches the
				// order, or shows a toast if the activity is finishing; -3007000 opens the
				// distance error dialog; any other code shows the message.
				if (responseCode.getCode() == -11) {
					if (!FgbIndentInformationActivity.this.isFinishing()) {
						operate();
					}
				} else if (responseCode.getCode() == -3007) {
					if (!FgbIndentInformationActivity.this.isFinishing()) {
						again();
					} else {
						Utility.toastGolbalMsg(mContext,
								responseCode.getMessage());
					}
				} else if(responseCode.getCode() == -3007000){
					if(!FgbIndentInformationActivity.this.isFinishing()){
						ShowDistanceErrorDialog(responseCode.getMessage(),connectionOperateOrder.getState());
					}
				} else {
					Utility.toastGolbalMsg(mContext,
							responseCode.getMessage());
				}
			}
			
			@Override
			public void onCanceled(Object object) {
			}
		};
		connectionOperateOrder = new NetConnectionOperateOrder(mContext,
				mCallBack);
		// Unlike the query, the operation request carries the current model.
		connectionOperateOrder.PostData(mOperateReq, mOrderModel);
	}
	
	private void StopOperateOrder() {
		if (connectionOperateOrder != null) {
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}
	
	public void ContactsUser(final int type) {
		// The helper is created here when it is missing, so a call before initData still works.
		if (mOpenPhoneUtil == null) {
			mOpenPhoneUtil = new OpenPhoneUtil(mContext);
		}
		mOpenPhoneUtil.ContactsUser(type, mOrderModel);
	}
	
	private void ShowMarketDetailDialog() {
		// The method returns early only when the review switch is not 1 and the dialog was already
		// shown; with the switch at 1 it is offered on every call.
		if ((mApp.getBaseSystemConfig().getIsOpenAppReview() != 1)
				&& mApp.getBaseUserInfoConfig().getShowMarketDetailDialog()) {
			return;
		}
		// The shown flag is set before the dialog is displayed.
		mApp.getBaseUserInfoConfig().setShowMarketDetailDialog(true);
		if (marketDetailDialog == null) {
			marketDetailDialog = new CommonDialog(mContext, 0);
			marketDetailDialog.setSureButtonText("\u4e94\u661f\u597d\u8bc4");
			// The cancel button label depends on whether an issues link is configured.
			if (!TextUtils.isEmpty(mApp.getBaseSystemConfig().getDriverAppIssuesLink())) {
				marketDetailDialog.setCancelButtonText("\u6211\u8981\u5410\u69fd");
			} else {
				marketDetailDialog.setCancelButtonText("\u6b8b\u5fcd\u62d2\u7edd");
			}
			marketDetailDialog.setCommonTitle("\u7ed9\u6211\u4e94\u661f\u597d\u8bc4");
			marketDetailDialog.setCommonContent("\u4e94\u661f\u597d\u8bc4\u6709\u52a9\u4e8e\u5e73\u53f0\u8ba2\u5355\u91cf\u589e\u957f\u54e6\uff01\u5feb\u6765\u7ed9\u4e2a\u4e94\u661f\u597d\u8bc4\u5427\uff01");
			CommonDialog.onCommonDialogClickListener mClickListener = new CommonDialog.onCommonDialogClickListener() {
				
				@Override
				public void onClick(BaseDialog dialog, int position) {
					// Position 1 opens the market page; any other position opens the complaints
					// page.
					switch (position) {
						case 1:
							Utility.marketDetail(mContext);
							marketDetailDialog.dismiss();
							break;
						default:
							Utility.OpenMakeComplaints(
									FgbIndentInformationActivity.this,
									mApplication);
							marketDetailDialog.dismiss();
							break;
					}
				}
			};
			marketDetailDialog.setOnCommonDialogClickListener(mClickListener);
		}
		marketDetailDialog.show();
	}
	
	public void takePhoto(String code) {
		if (selectPhotoUtils == null) {
			selectPhotoUtils = new SelectPhotoUtils(this);
		}
		// The photo file is named by code inside the helper's photo directory.
		File output = new File(SelectPhotoUtils.getPhotoPath(this), code);
		// Request code 2 routes the result to case 2 in onActivityResult.
		selectPhotoUtils.TakePhoto(2,
				12, output.getAbsolutePath());
	}
}
