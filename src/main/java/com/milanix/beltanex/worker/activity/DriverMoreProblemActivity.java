/*
 * Shows a list of common problems fetched from the network and opens a detail screen when one is
 * tapped. onCreate sets up the app bar and content view, registers a local receiver and starts the
 * request. Its success callback fills the content view, and its failure callback shows the message
 * as a toast. The request parameters and the values forwarded to the detail screen (ProblemScore,
 * OrderId, OrderCode, CityName) are inherited from FeedbackBaseActivity. A local "finish_feedback"
 * broadcast closes the screen, and onDestroy stops the request and unregisters the receiver.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.dramenia.activity.FeedbackBaseActivity;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.feedback.net.NetConnectionGetFeedbackProblem;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.view.DriverServiceContentView;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

public class DriverMoreProblemActivity extends FeedbackBaseActivity {

	
	DriverServiceContentView content_view;
	AppBar mAppBar;
	
	NetConnectionGetFeedbackProblem getFeedbackProblem;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is active for the activity's
	 * whole life.
	 */
	CallbackReceiver callbackReceiver;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acvivity_driver_more_problem);
		InitView();
		InitReceiver();
		getData();
	}

	private void InitView() {
		AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int ID, View v) {
				// 0 is the left (back) head view
				if(ID == 0){
					finish();
				}
			}
		};
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
		mAppBar.setTitle("常见问题");
		DriverServiceContentView.onServiceItemClickListener listener = new DriverServiceContentView.onServiceItemClickListener() {

			@Override
			public void onClick(FeedBackMoreProModel model) {
				goToDetail(model);
			}

			@Override
			public void onMoreClick() {
				
			}
		};
		
		content_view = (DriverServiceContentView) findViewById(R.id.content_view);
		// The "more" click callback below is left empty, so only item taps act.
		content_view.hideTitle(false);
		content_view.setListener(listener);
	}
	
	private void goToDetail(FeedBackMoreProModel model){
		Intent intent = new Intent(DriverMoreProblemActivity.this, DriverServiceDetailActivity.class);
		// The numeric id is turned into a string by concatenation, so the detail screen receives
		// it as text.
		intent.putExtra("problemId", "" + model.getId());
		intent.putExtra("problem", model.getProblem());
		//反馈需要的参数
		intent.putExtra("ProblemScore", ProblemScore);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("CityName", CityName);
		startActivity(intent);
	}

	@Override
	protected void InitData() {
		super.InitData();
	}
	
	private void getData(){
		StopGetData();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode resultCode) {
				// Only a result from the current connection updates the view; a callback carrying
				// any other object is ignored.
				if(object == getFeedbackProblem){
					UpdateContentView(getFeedbackProblem.getMoreList(), getFeedbackProblem.getMoreItemList());
				}
			}
			
			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode resultCode) {
				Utility.toastGolbalMsg(DriverMoreProblemActivity.this, resultCode.getMessage());
			}
			
			@Override
			public void onCanceled(Object object) {
				
			}
		};
		getFeedbackProblem = new NetConnectionGetFeedbackProblem(this, callBack);
		getFeedbackProblem.PostData(ProblemScore, "2");
	}
	
	private void StopGetData() {
		// Stops the running request and clears the field; with no request it does nothing.
		if (getFeedbackProblem != null) {
			getFeedbackProblem.StopThread();
			getFeedbackProblem = null;
		}
	}
	
	private void UpdateContentView(List<FeedBackMoreProModel> list, SparseArray<ArrayList<FeedBackMoreProModel>> childList){
		content_view.addViews(list, childList, false);
	}
	
	@Override
	protected void onDestroy() {
		// The request is stopped and the receiver removed before the base class tears down.
		StopGetData();
		UnRegiserReceiver();
		super.onDestroy();
	}
	
	private void InitReceiver(){
		callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_feedback");
		Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
	}
	
	private void UnRegiserReceiver(){
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
	}
	
	class CallbackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, and a match closes the screen.
			if (intent.getAction().equals("finish_feedback")) {
				finish();
			}
		}
		
	}
	
}
