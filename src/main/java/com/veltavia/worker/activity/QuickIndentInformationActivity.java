/*
 * Shows one order, whose id comes from the launching intent, by fetching its detail over the
 * network and passing the resulting OrderModel to a state fragment placed in the content
 * container. A local broadcast, the public again() entry and some operation results all run that
 * same detail fetch again. Each kind of request keeps at most one live connection, because the
 * previous one is stopped before a new one starts. The header's help menu leads to cancelling,
 * feedback, rating or a two-step direct completion: a query sent with finish operation 1 decides
 * whether a confirm dialog or an explanation dialog appears, and confirming sends operation 2.
 * Photos taken through SelectPhotoUtils are uploaded and added to the model's photo list.
 * onDestroy stops every request, unregisters the receiver and dismisses the help, cancel and
 * distance dialogs.
 */
package com.veltavia.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.veltavia.beltanex.worker.fragment.IndentStateDoneNewFragment;
import com.veltavia.beltanex.worker.fragment.IndentStateFragment;
import com.veltavia.beltanex.worker.fragment.QuickOrderStateFragment;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.HelpDialog;
import com.alvirel.feedback.net.NetConnectionGetFeedbackChat;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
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
import com.milanix.beltanex.worker.view.DistanceErrorDialog;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

public class QuickIndentInformationActivity extends NotificationServerActivity {
	//获取详情异步
	NetConnectionOrderDetail mGetDetailAsyn;
	/**
	 * Connection for the direct-finish query made from the help menu; it is only asked whether the
	 * order may be finished, and the actual finish is sent through connectionOperateOrder.
	 */
	NetConnectionOperateOrder mQueryCompleteNum;
	//帮助弹框
	HelpDialog mHelpDialog;
	//距离错误弹框
	DistanceErrorDialog mDistanceErrorDialog;
	/**
	 * Built lazily on the first successful query and reused afterwards; only its reason text is
	 * replaced on each show.
	 */
	CancelAgreementDialog mCompleteDialog;
	CommonDialog mCommonDialog;
	/**
	 * Built lazily and reused, so showCancelDialog can be called repeatedly without creating
	 * several dialogs.
	 */
	DialogLayout cancaleDialog;
	//操作订单异步
	NetConnectionOperateOrder connectionOperateOrder;
	
	/**
	 * 订单id
	 */
	private String orderId;
	/**
	 * Reused from the fragment manager after recreation, so a restored instance is kept and a
	 * duplicate is not added.
	 */
	private QuickOrderStateFragment mOrderStateFragment;
	private IndentStateDoneNewFragment mDoneNewFragment;
	public OrderModel mOrderModel;
	/**
	 * Whichever fragment setFragmentStep last placed; the network callbacks check its type before
	 * calling into it, so results that arrive for a fragment no longer shown are dropped.
	 */
	private Fragment mCurrentFragment;
	NetConnectionUploadImage mConnectionUploadImage;
	Context mContext;
	SelectPhotoUtils selectPhotoUtils;
	/**
	 * The activity's own copy of the model's photo list, cleared and refilled on every refresh, so
	 * the fragment gets a list that is not the model's live one.
	 */
	List<String> orderPhotoList;
	AudioPlayer mAudioPlayer;
	CallBackReceive mReceive;
	/**
	 * Defaults to "0"; the value "1" makes getOrderDetail request order type "2" instead of "1".
	 */
	public String IsAssignment="0";
	AppBar mAppBar;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("orderId", orderId);
		if(mOrderModel != null){
			outState.putParcelable("OrderModel", mOrderModel);
		}
		if(selectPhotoUtils != null){
			selectPhotoUtils.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_indentinformation);
		InitView();
		InitData(savedInstanceState);
		// The helper is rebuilt only when the saved bundle holds its state; otherwise it stays
		// null until takePhoto creates it.
		if(SelectPhotoUtils.CanRestoreInstance(savedInstanceState)){
			selectPhotoUtils = new SelectPhotoUtils(this);
			selectPhotoUtils.onCreate(savedInstanceState);
		}
	}

	

	private void InitView(){
		mAppBar = (AppBar) findViewById(R.id.app_bar);

		AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				if(type == 0){
					goBack();
				}else if(type == 1){
					showHelpDialog(mOrderModel);
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);

	}

	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	private void InitData(Bundle savedInstanceState) {
		mContext = QuickIndentInformationActivity.this;
		mAudioPlayer= new AudioPlayer(mContext);
		// This runs before getOrderDetail so that mCurrentFragment is already set; UpdataData
		// ignores a model while mCurrentFragment is null.
		setFragmentStep(0);
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("OrderModel")){
				mOrderModel = savedInstanceState.getParcelable("OrderModel");
			}
		}
		if(getIntent() != null){
			this.orderId = getIntent().getStringExtra("order");
			this.IsAssignment=getIntent().getExtras().getString("IsAssignment");
		}
		mReceive = new CallBackReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_order_state_change_action");
		// The receiver is registered locally and is unregistered in onDestroy.
		Utility.RegisterLocalReceiver(this, mReceive, filter);
		orderPhotoList = new ArrayList<String>();
		getOrderDetail();
	}


	/**
	 * Step 0 shows the state fragment and step 1 the done fragment; any other step leaves
	 * mCurrentFragment as it was and replaces it into the container again.
	 */
	public void setFragmentStep(int step){
		// After a configuration change the fragment manager already holds restored fragments, so
		// they are picked up here before new ones would be created.
		if(QuickIndentInformationActivity.this.getSupportFragmentManager().getFragments()!=null){
			List<Fragment> fragmentListts =	QuickIndentInformationActivity.this.getSupportFragmentManager().getFragments();
			for (int i = 0; i < fragmentListts.size(); i++) {
				if(fragmentListts.get(i) instanceof  QuickOrderStateFragment){
					mOrderStateFragment =(QuickOrderStateFragment) fragmentListts.get(i);
				}
				if(fragmentListts.get(i) instanceof  IndentStateDoneNewFragment){
					mDoneNewFragment =(IndentStateDoneNewFragment) fragmentListts.get(i);
				}
			}
		}
		if(step ==0 ){
			if(mOrderStateFragment == null){
				mOrderStateFragment = new QuickOrderStateFragment();
			}
			mCurrentFragment = mOrderStateFragment;
		}
		if(step ==1){
			if(mDoneNewFragment==null){
				mDoneNewFragment=new IndentStateDoneNewFragment();
			}
			mCurrentFragment=mDoneNewFragment;
		}
		// No transaction is made once the activity is finishing; commitAllowingStateLoss lets the
		// replace go through even after the instance state has been saved.
		if(!isFinishing()){
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
			localFragmentTransaction.replace(com.alvirel.chat.R.id.content, mCurrentFragment);
			try {
				localFragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void finishTask(){
		// Refreshes only when the done fragment is current; for the state fragment this does
		// nothing.
		if(mCurrentFragment!=null&&mCurrentFragment instanceof IndentStateDoneNewFragment){
			((IndentStateDoneNewFragment) mCurrentFragment).refreshData(mOrderModel,QuickIndentInformationActivity.this);

		}
	}
	/**
	 * 获取订单详情
	 */
	public void getOrderDetail() {
		// For example, when IsAssignment is "1" the type sent is "2", and for "0" or null it stays
		// "1".
		String orderType="1";
		if ("1".equals(this.IsAssignment)) {
			orderType="2";
		}
		// Any detail request still running is stopped first, so only the newest response reaches
		// the callback.
		StopGetDetail();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
				if(mCurrentFragment != null && mCurrentFragment instanceof  QuickOrderStateFragment){
					((QuickOrderStateFragment) mCurrentFragment).StopSwipeRefresh();
				}
				NetConnectionOrderDetail result = null;
				if(response instanceof NetConnectionOrderDetail){
					result = (NetConnectionOrderDetail) response;
				}
				OrderModel model = null;
				if(result != null){
					model = result.getModel();
				}
				// A response with no model counts as a failed load, and the state fragment is told
				// through initFail(1).
				if(model != null){
					UpdataData(model);
				}else if(mCurrentFragment instanceof QuickOrderStateFragment){
					((QuickOrderStateFragment) mCurrentFragment).initFail(1);
				}
			}

			@Override
			public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
				if(mCurrentFragment != null && mCurrentFragment instanceof  QuickOrderStateFragment){
					((QuickOrderStateFragment) mCurrentFragment).StopSwipeRefresh();
					((QuickOrderStateFragment) mCurrentFragment).initFail(1);
				}
				Utility.toastGolbalMsg(mContext, responseCode.getMessage());
			}

			@Override
			public void onCanceled(Object response) {
				if(mCurrentFragment != null && mCurrentFragment instanceof  QuickOrderStateFragment){
					((QuickOrderStateFragment) mCurrentFragment).StopSwipeRefresh();
					((QuickOrderStateFragment) mCurrentFragment).initFail(1);
				}
			}


		};
		mGetDetailAsyn = new NetConnectionOrderDetail(mContext, true,
				true, mCallBack);
		mGetDetailAsyn.setAudioPlayer(mAudioPlayer);
		// The current model, which may still be null, is sent along with the id; the other
		// arguments are fixed values.
		mGetDetailAsyn.PostData(orderId, 2, 0, orderType,mOrderModel, 1);
	}
	private void StopGetDetail() {
		if (mGetDetailAsyn != null) {
			mGetDetailAsyn.StopThread();
			mGetDetailAsyn = null;
		}
	}
	/**
	 * 刷新数据
	 * @param mOrderModel
	 */
	private synchronized void UpdataData(OrderModel mOrderModel) {
		if (mOrderModel == null) {
			return;
		}
		if (mCurrentFragment != null) {
			this.mOrderModel = mOrderModel;
			if(mCurrentFragment instanceof QuickOrderStateFragment){
				((QuickOrderStateFragment) mCurrentFragment).RefreshData(mOrderModel);
				if (this.mOrderModel != null&&this.mOrderModel.getState() != 10) {
					orderPhotoList.clear();
					orderPhotoList.addAll(mOrderModel.getOrderPhotoList());
					((QuickOrderStateFragment) mCurrentFragment).refreshPhoto(orderPhotoList);
				}

			}

		}
	}

	/**【操作成功】<br>
	 */
	public void operateSuccess() {
		if (mOrderModel == null) {
			Utility.toastGolbalMsg(this, "获取订单信息失败，请刷新重试");
			return;
		}
		// [1]状态为4、6、10时重新获取详情，否则直接刷新页面
		if( mOrderModel.getState() != 4 && mOrderModel.getState() !=6&& mOrderModel.getState() != 10 ) {
			if(mCurrentFragment != null && mCurrentFragment instanceof  QuickOrderStateFragment){
				((QuickOrderStateFragment) mCurrentFragment).RefreshData(mOrderModel);
			}
		}else{
			getOrderDetail();
		}
		// [2]开启新的状态音频
		startPlayerService(mOrderModel.getOrderType(),mOrderModel.getSendType(),mOrderModel.getState(),"0");
	}
	/** 播放状态语音<br>
	 * @param mOrderType 订单类型
	 * @param mSendType 配送方式
	 * @param state 状态
	 * @param suffix 后缀
	 */
	public void startPlayerService(int mOrderType,int mSendType,int state,String suffix) {
		// The ints become decimal strings through concatenation, so 1, 2, 3 and "0" arrive as "1",
		// "2", "3" and "0".
		mApplication.getBaseApplicationFunction().PlayAudio(mOrderType + "", mSendType + "", state + "", suffix);
	}

	public void again() {
		getOrderDetail();
	}

	/** 显示取消订单的提示<br>
	 */
	public void showCancelDialog() {
		if (cancaleDialog == null ) {
			cancaleDialog = new DialogLayout(this, R.style.DialogControl,0.8d, -1d);
			cancaleDialog.setTitle("<font color='#FF6600'>用户已经取消订单,返回抢单大厅继续抢单吧~</font>");
			cancaleDialog.setOkText("确定");
			cancaleDialog.setLongListner(new DialogLayout.OnBtnClickListener() {
				@Override
				public void onBtnClicked() {
					// Confirming leaves this screen for the main intent and finishes it.
					Intent intent = Utility.getMainIntent(mContext);
					startActivity(intent);
					finish();
				}
			});
		}
		// The isShowing check keeps repeated calls from showing the same dialog twice.
		if (!cancaleDialog.isShowing()) {
			cancaleDialog.show();
		}
	}
	/**
	 * 显示距离错误弹出框
	 * @param message
	 * @param mState
	 */
	public void ShowDistanceErrorDialog(String message,int mState){
		// Does nothing until a model is loaded; each call builds a new dialog and replaces the
		// reference held before.
		if(mOrderModel != null){
			mDistanceErrorDialog = new DistanceErrorDialog(this);
			mDistanceErrorDialog.InitData(mOrderModel, message, mState);
			mDistanceErrorDialog.show();
		}
	}

	private void StartUploadImage(OperateReq req, String path) {
		StopUploadImage();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
				NetConnectionUploadImage result = null;
				if (response instanceof NetConnectionUploadImage) {
					result = (NetConnectionUploadImage) response;
				}
				// The returned URL is added to the model's own list, and UpdataData then copies
				// that list into orderPhotoList for the fragment.
				if (result != null) {
					// [1]添加订单照片并刷新
					if (mOrderModel != null) {
						mOrderModel.getOrderPhotoList().add(result.getFileUrl());
						UpdataData(mOrderModel);
					}
				}
			}

			@Override
			public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(mContext, responseCode.getMessage());
			}

			@Override
			public void onCanceled(Object response) {

			}
		};
		mConnectionUploadImage = new NetConnectionUploadImage(mContext, callBack);
		mConnectionUploadImage.setOperateReq(req);
		mConnectionUploadImage.setServiceType(1);
		mConnectionUploadImage.setOrderModel(mOrderModel);
		// The order id and photo path are sent with the fixed values 5 and service type 1; the
		// request also carries the operation request and the current model.
		mConnectionUploadImage.PostData(5,orderId,  path);
	}

	private void StopUploadImage() {
		if (mConnectionUploadImage != null) {
			mConnectionUploadImage.StopThread();
			mConnectionUploadImage = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwarded first so the photo helper can go on after a permission prompt it started.
		if(selectPhotoUtils != null){
			selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are not handled here; they go straight to the superclass.
		if (resultCode == RESULT_OK) {
			if(selectPhotoUtils != null){
				selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
			}
			// Request code 2 is the same value that takePhoto passes to TakePhoto.
			if (requestCode == 2) {
				if (TextUtils.isEmpty(orderId)) {
					return;
				}
				if (selectPhotoUtils != null) {
					if (mOrderModel != null) {
						// The upload needs an order id, the photo helper, a loaded model and the
						// state fragment, because the operation type is read from that fragment's
						// mType.
						if (mCurrentFragment != null && mCurrentFragment instanceof QuickOrderStateFragment) {
							// The file is handed to the application's image scan before the upload
							// starts.
							mApplication.getBaseApplicationFunction().ScannImage(selectPhotoUtils.getPhotoPath());
							OperateReq req = new OperateReq(mOrderModel.getOrderID(),((QuickOrderStateFragment) mCurrentFragment).mType,"", mOrderModel.getState(), 1);
							StartUploadImage(req, selectPhotoUtils.getPhotoPath());
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every kind of request is stopped so no callback runs against this destroyed activity.
		StopGetDetail();
		StopFeedback();
		StopUploadImage();
		StopQuery();
		StopOperateOrder();
		Utility.UnRegisterLocalReceiver(this, mReceive);
		mAudioPlayer.Destory();
		if (cancaleDialog != null) {
			cancaleDialog.dismiss();
		}
		cancaleDialog = null;
		if(mDistanceErrorDialog != null){
			mDistanceErrorDialog.dismiss();
		}
		if (mHelpDialog != null){
			mHelpDialog.dismiss();
		}
		mHelpDialog = null;
		mDistanceErrorDialog = null;

	}
	class CallBackReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, so the check guards against any other intent
			// sent to this receiver.
			if(intent.getAction().equals("push_order_state_change_action")) {
				getOrderDetail();	
			}
		}
	}

	private void showHelpDialog(OrderModel mOrderModel){
		// Any open help dialog is dismissed first, and a new one is built for the model passed in.
		hideHelpDialog();
		if (mOrderModel!=null){
			mHelpDialog = new HelpDialog(this,mOrderModel);
			mHelpDialog.setOnHelpItemClickListener(new HelpDialog.OnHelpItemClickListener() {
				@Override
				public void onCancelOrderClick() {
					gotoCancelOrder();
				}

				@Override
				public void onOrderFeedBackClick() {
					contactService();
				}

				@Override
				public void onOrderEvaluateClick() {

					if (QuickIndentInformationActivity.this.mOrderModel == null) {
						Utility.toastGolbalMsg(QuickIndentInformationActivity.this, "获取订单信息失败，请刷新重试");
						return;
					}
					Utility.statistics(QuickIndentInformationActivity.this, IndentStateFragment.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToComment");
					Utility.IntentWeb(QuickIndentInformationActivity.this,
							mApplication, "订单评价", "4051", QuickIndentInformationActivity.this.mOrderModel.getOrderID());

				}

				@Override
				public void onCompleteOrderClick() {
					// Callbacks read the activity's current model at click time, not the model the
					// dialog was built with.
					if (QuickIndentInformationActivity.this.mOrderModel == null) {
						Utility.toastGolbalMsg(QuickIndentInformationActivity.this, "获取订单信息失败，请刷新重试");
						return;
					}
					OperateReq operate = new OperateReq(
							QuickIndentInformationActivity.this.mOrderModel.getOrderID(), 4, "",
							QuickIndentInformationActivity.this.mOrderModel.getState(), 1);
					// Operation 1 only asks the server whether the order can be finished directly;
					// the reply is handled in QueryCompleteNum.
					operate.setDirectFinishOperation(1);
					QueryCompleteNum(operate);
				}
			});
			mHelpDialog.show();
		}else{
			Log.e("Finals","操作异常,mOrderModel =null");
		}
	}

	private void hideHelpDialog() {
		if (null != mHelpDialog) {
			mHelpDialog.dismiss();
		}
		mHelpDialog= null;
	}

	private void gotoCancelOrder() {
		Intent intent = new Intent(QuickIndentInformationActivity.this, ReportOrderActivity.class);
		intent.putExtra("OrderId", orderId);
		intent.putExtra("Type", 14);
		startActivity(intent);
	}

	private void contactService(){
		// Orders in a city for which isDirectlyCity is true go straight to the driver service
		// screen; the rest first look up a feedback chat.
		if(Utility.isDirectlyCity(mApplication,mOrderModel==null?"":mOrderModel.getCityName())){
			GotoOrder(orderId, mOrderModel==null?"":mOrderModel.getOrderCode());
		}else{
			gotoFeedback(orderId);
		}
	}

	private void gotoFeedback(String orderId) {
		StopFeedback();
		feedbackchat = new NetConnectionGetFeedbackChat(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
				NetConnectionGetFeedbackChat result = null;
				if (response instanceof NetConnectionGetFeedbackChat) {
					result = (NetConnectionGetFeedbackChat) response;
				}
				if (result != null) {
					GotoChat(result.getParentItem(), result.getOrderID(), result.getOrderCode());
				}
			}

			@Override
			public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
				// If the lookup fails, the driver service screen opens with the id and code held
				// by the failed connection.
				if (feedbackchat != null) {
					GotoOrder(feedbackchat.getOrderID(), feedbackchat.getOrderCode());
				}
			}

			@Override
			public void onCanceled(Object response) {
			}
		});
		if (mOrderModel!=null){
			feedbackchat.setOrderCode(mOrderModel.getOrderCode());
		}
		feedbackchat.PostData(orderId, "1", "2");
	}

	NetConnectionGetFeedbackChat feedbackchat = null;

	private void StopFeedback() {
		if (feedbackchat != null) {
			feedbackchat.StopThread();
			feedbackchat = null;
		}
	}

	private void GotoChat(FeedbackListItem parentItem, String orderId, String orderCode) {
		Intent it = new Intent(QuickIndentInformationActivity.this, FeedbackChatNewActivity.class);
		it.putExtra("OrderId", orderId);
		it.putExtra("OrderCode", orderCode);
		// The chat id is passed as a string made from the numeric ID.
		it.putExtra("ChatId", parentItem.ID + "");
		startActivity(it);
	}

	private void GotoOrder(String orderId, String orderCode) {
		Utility.statistics(QuickIndentInformationActivity.this, QuickIndentInformationActivity.class.getSimpleName(), DriverServiceActivity.class.getSimpleName(), "ToFeedBackPage");
		Intent it = new Intent(QuickIndentInformationActivity.this,
				DriverServiceActivity.class);
		it.putExtra("OrderId", orderId);
		it.putExtra("OrderCode", orderCode);
		it.putExtra("ProblemScore", "1");
		it.putExtra("CityName", mOrderModel==null?"":mOrderModel.getCityName());
		startActivity(it);
	}
	@Override
	public void onBackPressed() {
		goBack();
	}


	private void goBack() {
		// With 0 ongoing orders the main intent opens on page 0; otherwise the unfinished-order
		// screen opens. This screen finishes in both cases.
		if (mApplication.getBaseUserInfoConfig()
				.getGoingOrderNum() == 0) {
			Intent intent = Utility.getMainIntent(this);
			intent.putExtra("Page", 0);
			startActivity(intent);
			finish();
		} else {
			startActivity(Utility.getUnFinishOrderIntent(this));
			finish();
		}
	}

	private void QueryCompleteNum(OperateReq operate) {
		StopQuery();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
				NetConnectionOperateOrder result = null;
				if (response instanceof NetConnectionOperateOrder) {
					result = (NetConnectionOperateOrder) response;
				}
				if (result != null) {
					// A count above 0 leads to the confirm dialog; 0 or less shows the tip in the
					// explanation dialog.
					if(result.getDirectFinishOrderTimes() > 0){//订单提示，可完成
						showCompleteDialog(result.getDirectFinishOrderTip());
					}else{//订单提示，不可完成
						showCompleteFail(result.getDirectFinishOrderTip());
					}
				}
			}

			@Override
			public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
				// A failure is shown only when the response is the query connection itself; other
				// failures are silent.
				if (response instanceof NetConnectionOperateOrder) {
					Utility.toastGolbalMsg(mContext, responseCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object response) {
			}
		};
		mQueryCompleteNum = new NetConnectionOperateOrder(mContext, mCallBack);
		mQueryCompleteNum.PostData(operate, null);
	}
	private void StopQuery() {
		if (mQueryCompleteNum != null) {
			mQueryCompleteNum.StopThread();
			mQueryCompleteNum = null;
		}
	}
	private void showCompleteDialog(String tip) {
		if(mCompleteDialog==null){
			CancelAgreementDialog.CompleteOrderCallBack callBack  = new CancelAgreementDialog.CompleteOrderCallBack() {
				@Override
				public void completeOrder() {
					// The model is read when the user confirms, and the request uses operation 2
					// with the reason taken from the dialog.
					if (mOrderModel != null) {
						OperateReq operate = new OperateReq( mOrderModel.getOrderID(), 4, "",  mOrderModel.getState(), 1);
						operate.setDirectFinishOperation(2);
						operate.setDirectFinishOrderReason(mCompleteDialog.getCompleteReason());
						StartOperateOrder(operate);
					}
				}
			};
			mCompleteDialog = new CancelAgreementDialog(mContext);
			mCompleteDialog.setCompleteCallBack(callBack);
			mCompleteDialog.setType(1);
		}
		// The tip is set on every show, so a reused dialog always shows the latest reply.
		mCompleteDialog.setCompleteReason(tip);
		mCompleteDialog.show();
	}

	public void showCompleteFail(String tip){
		if(mCommonDialog == null){
			CommonDialog.onCommonDialogClickListener mClickListener = new CommonDialog.onCommonDialogClickListener() {
				@Override
				public void onClick(BaseDialog dialog, int num) {
					// Only button 2 opens the web page about other ways to finish an order; the
					// other buttons close the dialog without further action.
					if(num == 2){
						Intent intent = new Intent(mContext, WebViewtActivity.class);
						intent.putExtra("url", "https://appweb.company.example/pages/newclass/completeOrder.html");
						intent.putExtra("title", "");
						startActivity(intent);
					}
				}

			};
			mCommonDialog = new CommonDialog(mContext,1);
			mCommonDialog.setOnCommonDialogClickListener(mClickListener);
			mCommonDialog.setContentColor(getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
			mCommonDialog.setTitleSize(13);
			mCommonDialog.setContentSize(15);
		}
		mCommonDialog.setSecondTitle(tip);
		mCommonDialog.setCommonContent("点击查看其它完成订单方式");
		mCommonDialog.show();
	}



	private void StartOperateOrder(OperateReq operater) {
		StopOperateOrder();

		NetConnectionThread.FRequestCallBack mOperateRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
				NetConnectionOperateOrder result = null;
				if (response instanceof NetConnectionOperateOrder) {
					result = (NetConnectionOperateOrder) response;
				}
				if (result != null) {
					// Each branch checks isFinishing first, so no refresh or dialog starts on an
					// activity that is closing.
					if(isFinishing()) {
						return;
					}
					operateSuccess();
				}
			}

			@Override
			public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {
				// -11 shows the cancel dialog, -3007 fetches the detail again, -3007000 shows the
				// distance dialog with the state of this request, and any other code shows its
				// message.
				if (responseCode.getCode() == -11) {// 订单已被取消
					if(isFinishing()) {
						return;
					}
					showCancelDialog();
				} else if (responseCode.getCode() == -3007) {
					if(isFinishing()) {
						return;
					}
					again();
				} else if (responseCode.getCode() == -3007000) {
					if(isFinishing()){
						return;
					}
					ShowDistanceErrorDialog(responseCode.getMessage(), connectionOperateOrder.getState());
				}else {
					Utility.toastGolbalMsg(mContext, responseCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object response) {
			}
		};
		connectionOperateOrder = new NetConnectionOperateOrder(mContext, mOperateRequestCallBack);
		// The current model is sent together with the request.
		connectionOperateOrder.PostData(operater, mOrderModel);
	}

	private void StopOperateOrder() {
		if (connectionOperateOrder != null) {
			connectionOperateOrder.StopThread();
			connectionOperateOrder = null;
		}
	}

	public void takePhoto() {
		// Created on first use unless onCreate already rebuilt it from saved state.
		if (selectPhotoUtils == null) {
			selectPhotoUtils = new SelectPhotoUtils(this);
		}
		selectPhotoUtils.TakePhoto(
				2, 12);
	}

}
