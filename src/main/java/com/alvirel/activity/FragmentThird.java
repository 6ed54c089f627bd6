/*
 * Shows the worker's completed-order list in a pull-to-refresh list, and handles taking and
 * uploading an order photo. Every list load goes through GetMyOrderList, which is started by
 * pull-to-refresh, by the first show, by onResume when isUpdateMyOrder is set, or by
 * UpdateMyLists. Its callbacks stop the refresh spinner, pass the returned DoneModel list to the
 * adapter and clear the request field so the next load can start. A photo request from the adapter
 * stores the tapped order in orderModel; StartUploadImage later reads it, and it survives
 * recreation through the saved-state bundle. onDestroy stops both network requests.
 */
package com.alvirel.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import com.alvirel.anno.FCallback;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionUploadImage;
import com.milanix.beltanex.worker.asyn.net.NetconnectionGetMyOrder;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

import java.io.File;
import java.util.List;

/**
 * 订单完成Fragment
 */

public class FragmentThird extends FragmentBase implements
		PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Non-null only while a list request is in flight. GetMyOrderList uses it as a guard, so a
	 * pull made during a load is dropped rather than queued.
	 */
	NetconnectionGetMyOrder netconnectionGetMyOrder;
	private PullToRefreshListView mList;
	private ToDoneAdapter adapter;
	OrderModel orderModel;
	
	/**
	 * Remembers the order before starting the camera so the upload request can be built for the
	 * same order once the photo exists. A null order does nothing.
	 */
	ToDoneAdapter.OnTakePhotoListener mOnTakePhotoListener=new ToDoneAdapter.OnTakePhotoListener() {
		@Override
		public void OnTakePhoto(OrderModel orderModel) {
			if(orderModel!=null){
				FragmentThird.this.orderModel=orderModel;
				// The photo file is named after the order code, so code "A1" gives "A1.jpg" in the
				// photo directory.
				takePhoto(FragmentThird.this.orderModel.getOrderCode()+".jpg");
				mApplication.getBaseApplicationFunction()
						.PlayAudio(FragmentThird.this.orderModel.getOrderType() + "",
								FragmentThird.this.orderModel.getSendType() + "",
								"4",
								"1");
			}
		}
	};
	SelectPhotoUtils selectPhotoUtils;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is rebuilt here only when the bundle carries its state, so a pending camera
		// result can still be handled after the fragment is recreated. Otherwise takePhoto creates
		// it lazily.
		if(SelectPhotoUtils.CanRestoreInstance(savedInstanceState)) {
			selectPhotoUtils = new SelectPhotoUtils(mainActivity);
			selectPhotoUtils.onCreate(savedInstanceState);
		}
		if (savedInstanceState != null) {
			// Read back under the same key that onSaveInstanceState writes. That key is only
			// written for a non-null order, so this can still yield null.
			orderModel = savedInstanceState.getParcelable("OrderModel");
		}
	}
	
	@Override
	void InitData() {
	}

	@Override
	void InitView() {
		mList = (PullToRefreshListView) rootView
				.findViewById(R.id.main_list);
		mList.setOnRefreshListener(this);
		// Only pulling from the top triggers onRefresh; there is no load-more from the bottom.
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setOnRefreshListener(this);
		mList.setPullToRefreshOverScrollEnabled(false);
		mList.setShowIndicator(false);

		adapter = new ToDoneAdapter(mainActivity,this);
		mList.setAdapter(adapter);
	}

	@Override
	int getRootViewID() {
		return R.layout.fragment_third;
	}

	/**
	 * 获取列表信息
	 *
	 */
	public void getListInformation() {
		GetMyOrderList();
	}

	/******************************************
	 * 获取我的已完成订单列表 START
	 ****************************************/
	public void GetMyOrderList() {
		if (netconnectionGetMyOrder != null) {
			return;
		}
		NetConnectionThread.FRequestCallBack callBack=new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onFailure(Object caller, BaseNetConnection.ResponseCode response) {
				overRefresh();
				// Even on failure, the request's current list is handed to the adapter. getInfor
				// ignores null, so a failure without data keeps the rows already shown.
				if (caller instanceof NetconnectionGetMyOrder) {
					NetconnectionGetMyOrder finishListOrderThread = (NetconnectionGetMyOrder) caller;
					getInfor(finishListOrderThread.getDoneModelList());
				}
				// This one response code is treated as the worker having no orders. The list is
				// emptied, the stored ongoing-order count and service type are reset to 0, and the
				// pending-update flag is cleared. Any other failure only shows the server message.
				if (response.getCode() == -302401) {
					CleanList();
					mApplication.getBaseUserInfoConfig().setGoingOrderNum(0);
					mApplication.getBaseUserInfoConfig().setGoingOrderServiceType(0);
					isUpdateMyOrder = false;
					if (mainActivity != null
							&& !mainActivity.isFinishing()) {
						mainActivity.UpdateOrderNum();
					}
				} else {
					Utility.toastGolbalMsg(mainActivity,response.getMessage());
				}
				// Cleared last in each callback so the guard in GetMyOrderList reopens after
				// completion, failure or cancel alike.
				netconnectionGetMyOrder = null;
			}

			@Override
			public void onSuccess(Object caller, BaseNetConnection.ResponseCode response) {
				overRefresh();
				if (caller instanceof NetconnectionGetMyOrder) {
					NetconnectionGetMyOrder finishListOrderThread = (NetconnectionGetMyOrder) caller;
					getInfor(finishListOrderThread.getDoneModelList());
					if (mainActivity != null
							&& !mainActivity.isFinishing()) {
						mainActivity.UpdateOrderNum();
					}
				}
				netconnectionGetMyOrder = null;
				// The deferred-update flag is cleared only here and on the special failure code.
				// An ordinary failure leaves it set, so the next onResume retries.
				isUpdateMyOrder = false;
			}

			@Override
			public void onCanceled(Object caller) {
				overRefresh();
				netconnectionGetMyOrder = null;
			}
		};
		netconnectionGetMyOrder = new NetconnectionGetMyOrder(
				mainActivity,
				callBack);
		netconnectionGetMyOrder.setMiniWaitTime(500);
		netconnectionGetMyOrder.PostData();
	}

	private void StopGetMyOrderList() {
		if (netconnectionGetMyOrder != null) {
			netconnectionGetMyOrder.StopThread();
			netconnectionGetMyOrder = null;
		}
	}

	/****************************************
	 * 获取我的已完成订单列表 END
	 *****************************************/

	/**********************************************
	 * 上传图片START
	 ***********************************************/
	NetConnectionUploadImage uploadImage;

	public void StartUploadImage() {
		// Stops any earlier upload first, so uploadImage holds at most one upload.
		StopUploadImage();
		NetConnectionThread.FRequestCallBack callBack=new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onFailure(Object caller, BaseNetConnection.ResponseCode response) {
				Utility.toastGolbalMsg(mainActivity,response.getMessage());
			}

			@Override
			public void onSuccess(Object caller, BaseNetConnection.ResponseCode response) {
				if (caller instanceof NetConnectionUploadImage) {
					NetConnectionUploadImage connectionUploadImage = (NetConnectionUploadImage) caller;
					// Only an upload of type 5, the type this method posts, reloads the list so
					// the order's new state appears.
					if (connectionUploadImage.getUploadType() == 5) {
						getListInformation();
					}
				}
			}

			@Override
			public void onCanceled(Object caller) {
			}
		};
		// With no helper there is no taken photo, and an empty path is sent.
		String fileName=selectPhotoUtils!=null?selectPhotoUtils.getPhotoPath():"";
		// Relies on orderModel having been set by OnTakePhoto first, or restored with the saved state.
		OperateReq operateReq = new OperateReq(
				orderModel.getOrderID(),
				2,
				"",
				orderModel.getState(),
				1
		);
		uploadImage = new NetConnectionUploadImage(mainActivity, callBack);
		uploadImage.setOperateReq(operateReq);
		uploadImage.setOrderModel(orderModel);
		uploadImage.PostData(5, orderModel.getOrderID(), fileName);
	}

	private void StopUploadImage() {
		if (uploadImage != null) {
			uploadImage.StopThread();
			uploadImage = null;
		}
	}

	/**********************************************
	 * 上传图片END
	 ***********************************************/

	/**
	 * 将从服务器获取的信息更新UI
	 */
	private void getInfor(List<DoneModel> timeList) {

		// A null list leaves the adapter untouched rather than clearing it.
		if (timeList == null
				) {
			return;
		}

		if (adapter != null) {

			adapter.reloadData(timeList);
		}
	}

	private void overRefresh() {
		if (mList != null) {
			mList.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getListInformation();
	}

	boolean isUpdateMyOrder = false;

	/**
	 * Called from onResume. It reloads only when UpdateMyLists asked for an update that has not
	 * yet succeeded.
	 */
	@Override
	void RefreshData() {
		if (isUpdateMyOrder) {	//判断是否需要更新
			getListInformation();
		}
	}

	/**
	 * 清空列表
	 */
	private void CleanList() {
		if (adapter != null) {
			adapter.CleanList();
		} else {
			Log.e("Finals", "FragmentThird的adapter列表为空");
		}
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be set, so the order count is refreshed only once the view exists and
		// the fragment is showing.
		if (!isVisible || !isPrepared) {
			return;
		}
		if (mainActivity != null
				&& !mainActivity.isFinishing()) {
			mainActivity.UpdateOrderNum();
		}
	}

	/**
	 * 重新加载列表
	 */
	@FCallback(name= MainVoiceActivity.class)
	public void RefreshListView() {
		if (mList != null) {
			mList.ReloadData();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the adapter and stops the list and upload requests before the base class tears
		// the fragment down.
		if(adapter!=null){
			adapter.onDestory();
		}
		StopGetMyOrderList();
		StopUploadImage();
		super.onDestroy();
	}

	@FCallback(name = MainVoiceActivity.class)
	public void refreshUnReadOrderMessage() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		// Redraws the rows with their current data first, then reloads the list only if an update
		// is pending.
		refreshUnReadOrderMessage();
		RefreshData();
		super.onResume();
	}
	@Override
	public void onFirstShow() {
		super.onFirstShow();
		getListInformation();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (selectPhotoUtils != null) {
			// Forwarded so the photo helper can continue a camera request that was waiting on a
			// permission. Without a helper there is nothing to continue.
			selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectPhotoUtils != null) {
			selectPhotoUtils.onSaveInstanceState(outState);
		}
		if (orderModel != null) {
			outState.putParcelable("OrderModel", orderModel);
		}
	}

	public void takePhoto(String fileName) {
		if (selectPhotoUtils == null) {
			selectPhotoUtils = new SelectPhotoUtils(mainActivity);
		}
		// Builds the absolute target path in the photo directory and hands it to the helper, which
		// runs the camera request.
		File picFile = new File(SelectPhotoUtils.getPhotoPath(mainActivity), fileName);
		selectPhotoUtils.TakePhoto(
				8,
				12,
				picFile.getAbsolutePath());
	}

	public void UpdateMyLists() {
		// The flag is set first. If the fragment is not prepared or another activity is in front,
		// the reload then happens on the next onResume instead.
		isUpdateMyOrder=true;
		if(mApplication!=null&&isPrepared){
			if(mApplication.getFActivityLifecycleCallbacks().getCurrentActivity()==mainActivity){
				getListInformation();
			}
		}
	}
}
