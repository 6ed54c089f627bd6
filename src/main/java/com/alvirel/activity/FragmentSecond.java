/*
 * Loads a paged list of orders from NetConnectionGetMain into a pull-to-refresh list, lets the
 * user narrow it with pickup and delivery filters chosen in OrderFiltrateActivity, and requests an
 * order's detail when a row is tapped. Every load goes through getMainList, which advances the
 * shared page counter before GetMainDataList posts it. Callers set page to 0 first when they want
 * a fresh list, so the first page replaces the adapter contents instead of being appended. Each of
 * the two request fields holds at most one connection: starting a request stops the previous one,
 * and each callback sets the field back to null. The school-driver flag in the app config picks
 * the request tag and where the server's tip text is shown.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.common.DensityUtil;
import com.alvirel.netlib.BaseNetConnection.ResponseCode;
import com.alvirel.netlib.NetConnectionThread.FRequestCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.OrderFiltrateActivity;
import com.milanix.beltanex.worker.activity.voice.OrderMapView;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMain;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.List;

/**
 * 待抢单 抢单界面
 *
 */
public class FragmentSecond extends FragmentBase implements OnClickListener,
		OnRefreshListener2<ListView>, OnItemClickListener, OnScrollListener {
	/**
	 * These two values are also the request codes checked in onActivityResult. onClick passes the
	 * literals 1 and 2, so those literals must stay equal to these constants.
	 */
	private static final int FILTRATE_TAKE = 1;//取货地筛选
	private static final int FILTRATE_RECEIVE =2;//收货地筛选
	private View refresh_view;
	private PullToRefreshListView mList;
	private TTSListViewAdapter adapter;
	/**
	 * Last page requested. 0 means nothing is loaded, so the next getMainList asks for page 1 and
	 * the result replaces the list.
	 */
	private int page = 0;
	/**
	 * Last state reported by onScrollStateChanged. onScroll reads it so that scroll callbacks
	 * arriving while idle leave refresh_view alone.
	 */
	private int scrollState;

	private View ll_list_head;
	private View ll_filtrate_take;//取货地筛选
	private View ll_filtrate_receive;//收货地筛选
	private TextView tv_filtrate_take;
	private TextView tv_filtrate_receive;
	private View view_filtrate_take;
	private View view_filtrate_receive;
	private TextView tv_list_head;


	/**
	 * The list request in flight, or null once it has finished, failed, been cancelled or been
	 * stopped.
	 */
	NetConnectionGetMain connectionGetMain;
	/**
	 * Header for drivers who are not school drivers. It is built once in UpdateMultiOrderTip and
	 * reused so that removeHeaderView can find the same instance again.
	 */
	TextView MultiOrderTV;//后台返回多个订单信息提示

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	void InitView() {
		refresh_view = rootView.findViewById(R.id.refresh_view);
		refresh_view.setOnClickListener(this);
		mList = (PullToRefreshListView) rootView.findViewById(R.id.main_list);
		// Both pull directions start enabled. setEnd later narrows this to pull-down only once the
		// last page is reached.
		mList.setMode(Mode.BOTH);
		mList.setOnRefreshListener(this);
		mList.setPullToRefreshOverScrollEnabled(false);
		mList.setShowIndicator(false);
		mList.setOnItemClickListener(this);
		mList.setOnScrollListener(this);
		adapter = new TTSListViewAdapter(mainActivity, 2);
		mList.setAdapter(adapter);
		//ListView 的头部信息
		ll_list_head =  rootView.findViewById(R.id.ll_list_head);
		ll_filtrate_take = rootView.findViewById(R.id.ll_filtrate_take);
		ll_filtrate_receive = rootView.findViewById(R.id.ll_filtrate_receive);
		tv_filtrate_take = (TextView) rootView.findViewById(R.id.tv_filtrate_take);
		tv_filtrate_receive = (TextView) rootView.findViewById(R.id.tv_filtrate_receive);
		view_filtrate_take =  rootView.findViewById(R.id.view_filtrate_take);
		view_filtrate_receive =  rootView.findViewById(R.id.view_filtrate_receive);
		tv_list_head = (TextView) rootView.findViewById(R.id.tv_list_head);

		ll_filtrate_take.setOnClickListener(this);//取货地筛选
		ll_filtrate_receive.setOnClickListener(this);//收货地筛选


		// School drivers get the fixed filter head, which holds tv_list_head for the tip. Everyone
		// else gets the tip as a list header instead.
		if(mApplication.getBaseAppConfig().getIsSchoolDriver() == 1){
			ll_list_head.setVisibility(View.VISIBLE);

		}else {
			ll_list_head.setVisibility(View.GONE);

		}

	}

	@Override
	void InitData() {

	}

	@Override
	void RefreshData() {

	}

	@Override
	int getRootViewID() {
		return R.layout.fragment_second;
	}
	@Override
	public void onFirstShow() {
		// Resetting to 0 makes getMainList request page 1, so the result replaces rather than
		// appends.
		page = 0;
		getMainList();
	}
	private void getMainList() {

		// Incremented before posting. A fresh load goes from 0 to 1, and a pull-up from page 3
		// goes to 4.
		page++;
		GetMainDataList();


	}
	private   void GetMainDataList() {
		// 获取主要数据
		StopGetMainDataList();
		FRequestCallBack ffcallBack = new FRequestCallBack() {

			@Override
			public void onFailure(Object object, ResponseCode responseCode) {

				// On failure the paging is reset to 0, the rows and the unread count are cleared,
				// and pull-up is disabled, so the next load starts again from page 1.
				overRefresh();
				setPage(0);
				CleanList();
				setEnd(true);
				if (isVisible && mainActivity != null) {
					Utility.toastGolbalMsg(mainActivity,
							responseCode.getMessage());
				}
				connectionGetMain = null;
			}

			@Override
			public void onSuccess(Object object, ResponseCode responseCode) {


				overRefresh();
				if (object instanceof NetConnectionGetMain) {

					NetConnectionGetMain conn = (NetConnectionGetMain) object;
					List<MainModel> list_result = conn.getList();
					// Any page with fewer than 10 rows, including an empty one, is treated as the
					// last page and disables pull-up. For example, 7 rows ends paging, while 10
					// rows keeps pull-up enabled.
					if (list_result.size() == 0) {
						setEnd(true);
					} else if (list_result.size() < 10) {
						setEnd(true);
					} else {
						setEnd(false);
					}
					update(list_result,conn.getMultiOrderTip());
					// Rolled back after update, so an empty later page is added, not reloaded as page 1.
					if (list_result.size() == 0 && page > 1) {
						// Example: page 3 comes back empty, so page drops to 2 and the next
						// pull-up asks for page 3 again.
						setPage(page - 1);
					}
				}
				connectionGetMain = null;

			}

			@Override
			public void onCanceled(Object object) {
				overRefresh();
				connectionGetMain = null;
			}
		};
		connectionGetMain = new NetConnectionGetMain(mainActivity , ffcallBack);
		connectionGetMain.setMiniWaitTime(500L);
		int tag;  //学生还是接送员主界面
        if (mApplication.getBaseAppConfig().getIsSchoolDriver() == 1) {
            tag = 3;//3表示学生定制速递主界面
        } else {
            tag = 2;
        }
		connectionGetMain.PostData(page, tag);




	}

	/**
	 * 停止获取跑腿员主要订单列表信息
	 */
	private void StopGetMainDataList() {
		// Stops the held list request, so only one list request is ever kept in connectionGetMain.
		if ( null != connectionGetMain) {
			connectionGetMain.StopThread();
			connectionGetMain = null;
		}
	}

	/**
	 * Updates the tip first, then replaces the rows when page is 1 or appends them otherwise. The
	 * adapter is changed only while the fragment is attached, but the row count is always reported
	 * to mainActivity.
	 */
	private void update(List<MainModel> list , String multiOrderTip) {
		UpdateMultiOrderTip(multiOrderTip);
		overRefresh();
		if (isAdded()) {
			if (page == 1) {
				adapter.reloadData(list);
			} else {
				adapter.addData(list);
			}
		}

		mainActivity.UpdateUnOrderNum(adapter.lists.size());
	}
	private void UpdateMultiOrderTip(String multiOrderTip) {
		// The tip marks its highlighted part with braces. The brace positions are shifted into the
		// brace-free text: for "ab{cd}e" the text becomes "abcde", start is 2 (at c) and end is 5
		// - 1 = 4, just after d.
		if(mApplication.getBaseAppConfig().getIsSchoolDriver() == 1){//判断，表示地接送者主界面
			if(!TextUtils.isEmpty(multiOrderTip)) {//判断后台返回的是否为空
				tv_list_head.setVisibility(View.VISIBLE);
				int start = multiOrderTip.indexOf("{");
				int end = multiOrderTip.indexOf("}");
				end = end - 1;
				String text = multiOrderTip.replace("{", "").replace("}", "");
				OrderMapView.changeTextStyle(mainActivity, tv_list_head, text, start, end, 14, 0, true);//修改字体
			}else {
				tv_list_head.setVisibility(View.GONE);
			}


		}else{//单跑腿
			if(MultiOrderTV == null){
				MultiOrderTV = new TextView(mainActivity);
				MultiOrderTV.setGravity(Gravity.CENTER_HORIZONTAL);
				MultiOrderTV.setPadding(DensityUtil.dip2px(mainActivity,10),DensityUtil.dip2px(mainActivity,18),DensityUtil.dip2px(mainActivity,10), DensityUtil.dip2px(mainActivity,18));
				MultiOrderTV.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				MultiOrderTV.setTextColor(Color.parseColor("#000000"));
				MultiOrderTV.setBackgroundColor(mainActivity.getResources().getColor(R.color.color_FFFFFF));
			}
			if(!TextUtils.isEmpty(multiOrderTip)){
				// The header is removed before being added again so that repeated updates do not
				// stack copies of the same view.
				mList.getRefreshableView().removeHeaderView(MultiOrderTV);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				MultiOrderTV.setLayoutParams(lp);
				int start = multiOrderTip.indexOf("{");
				int end = multiOrderTip.indexOf("}");
				end = end - 1;
				String  text = multiOrderTip.replace("{", "").replace("}", "");
				OrderMapView.changeTextStyle(mainActivity,MultiOrderTV,text,start,end,18,0,true);//修改字体
				mList.getRefreshableView().addHeaderView(MultiOrderTV);
			}else{
				// The view is guaranteed to exist here because it was created above, so an empty
				// tip just drops it from the list header.
				mList.getRefreshableView().removeHeaderView(MultiOrderTV);
			}
		}



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refresh_view :
				// Jumps back to the top and resets page, so the reload that follows fetches page 1
				// and replaces the list. The back-to-top view is hidden until scrolling shows it
				// again.
				page = 0;
				mList.getRefreshableView().setSelection(0);
				mList.ReloadData();
				refresh_view.setVisibility(View.GONE);
				break;
			case R.id.ll_filtrate_take://取货地筛选
				Intent takeIntent = new Intent(mainActivity,OrderFiltrateActivity.class);
				// The type extra matches FILTRATE_TAKE, and the request code brings the result
				// back through onActivityResult.
				takeIntent.putExtra("type",1);
				startActivityForResult(takeIntent,1);
				break;
			case R.id.ll_filtrate_receive://收货地筛选
				Intent receiveIntent = new Intent(mainActivity,OrderFiltrateActivity.class);
				receiveIntent.putExtra("type",2);
				startActivityForResult(receiveIntent,2);
				break;
			default :
				break;
		}
	}

	/**
	 * 更新头部信息
	 * @param type  取货地或者收货地
	 */
	private void UpdateHeadView(int type) {
		// The stored selection is a "$"-separated id list, and the label shows how many ids it
		// holds: "a$b$c" shows 3. An empty or null selection shows the unrestricted label and the
		// gray icon.
		if(type == FILTRATE_TAKE){
			String id = MainVoiceActivity.TakeFiltrateId;
			if(!TextUtils.isEmpty(id)){
				int length = 0;
				try {
					String[] split = id.split("\\$");
					length = split.length;
				}catch (Exception e){

				}
				tv_filtrate_take.setText("取货地筛选("+length+")");
				tv_filtrate_take.setTextColor(mainActivity.getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
				view_filtrate_take.setBackgroundResource(R.drawable.icon_filtrate_yellow);
			}else {
				tv_filtrate_take.setText("取货地筛选(不限)");
				tv_filtrate_take.setTextColor(mainActivity.getResources().getColor(com.alvirel.chat.R.color.color_1a1a1a));
				view_filtrate_take.setBackgroundResource(R.drawable.icon_filtrate_gray);
			}
		}
		if(type == FILTRATE_RECEIVE){
			String id = MainVoiceActivity.ReceiveFiltrateId;
			if(!TextUtils.isEmpty(id)){
				int length = 0;
				try {
					String[] split = id.split("\\$");
					length = split.length;
				}catch (Exception e){

				}
				tv_filtrate_receive.setText("收货地筛选("+length+")");
				tv_filtrate_receive.setTextColor(mainActivity.getResources().getColor(com.alvirel.chat.R.color.color_ff8b03));
				view_filtrate_receive.setBackgroundResource(R.drawable.icon_filtrate_yellow);
			}else {
				tv_filtrate_receive.setText("收货地筛选(不限)");
				tv_filtrate_receive.setTextColor(mainActivity.getResources().getColor(com.alvirel.chat.R.color.color_1a1a1a));
				view_filtrate_receive.setBackgroundResource(R.drawable.icon_filtrate_gray);
			}
		}

		// Every filter change reloads from page 1, so the list is replaced rather than appended.
		page= 0;
		getMainList();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, or one without data, leaves both filters unchanged. Selections are
		// stored in static fields of MainVoiceActivity, which outlive this fragment.
		if(resultCode == Activity.RESULT_OK && data!=null){
			if(requestCode == FILTRATE_TAKE){
				MainVoiceActivity.TakeFiltrateId = data.getStringExtra("selectId");
				UpdateHeadView(FILTRATE_TAKE);
			}else if(requestCode == FILTRATE_RECEIVE){
				MainVoiceActivity.ReceiveFiltrateId = data.getStringExtra("selectId");
				UpdateHeadView(FILTRATE_RECEIVE);
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1, while pull-up below continues from the current page.
		page = 0;
		getMainList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMainList();
	}

	/**
	 * 结束刷新
	 */
	private void overRefresh() {
		mList.onRefreshComplete();
	}


	private void setPage(int page) {
		this.page = page;
	}
	public void RefreshListView() {
		if (mList != null) {
			mList.ReloadData();
		}

	}
	public void CleanList() {
		// Also zeroes the count shown by mainActivity, so the badge matches the emptied list.
		adapter.CleanList();
		mainActivity.UpdateUnOrderNum(0);
	}
	/**
	 * 删除单个条目
	 * @param orderid
	 */
	@FCallback(name=MainVoiceActivity.class)
	public void DeleteOrderID(String orderid)
	{
		// The null checks let this run before InitView has created the adapter. The count is
		// re-reported after the row is removed.
		if (adapter!=null) {
			adapter.DeleteOrderID(orderid);
		}
		
		if (mainActivity!=null&&adapter!=null) {
			mainActivity.UpdateUnOrderNum(adapter.lists.size());
		}
	}
	
	
	private void setEnd(boolean end) {
		if (end) {
			// PULL_FROM_START leaves only pull-down refresh, so no further pages are requested.
			mList.setMode(Mode.PULL_FROM_START);
		} else {
			mList.setMode(Mode.BOTH);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header views such as MultiOrderTV. With one header, tapping position 1
		// gives row 0. Tapping the header itself gives -1, the get call throws, the exception is
		// caught, and nothing is opened.
		position = position - mList.getRefreshableView().getHeaderViewsCount();
		MainModel mainModel = null;
		try {
			if (adapter.lists.size() > position) {
				mainModel = adapter.lists.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mainModel != null) {
			StartGetOrderDetail(mainModel.getOrderID(), mainModel.getServiceType());
		}
	}

	NetConnectionOrderDetail connOrderDetail = null;
	private void StartGetOrderDetail(final String orderId, int servicetype) {
		// Stops any earlier detail request first. A successful result hands the model to
		// mainActivity.initViewData.
		StopGetOrderDetail();
		FRequestCallBack ffcallBack = new FRequestCallBack() {
			
			@Override
			public void onSuccess(Object object, ResponseCode responseCode) {
				if (object instanceof NetConnectionOrderDetail) {
					NetConnectionOrderDetail conn = (NetConnectionOrderDetail) object;
					OrderModel model = conn.getModel();
					if (model != null) {
						if (mainActivity != null) {
							mainActivity.initViewData(model, false);
						}
					}
				}
				connOrderDetail = null;
			}
			
			@Override
			public void onFailure(Object object, ResponseCode responseCode) {
				Utility.toastGolbalMsg(mainActivity,
						responseCode.getMessage());
				// connOrderDetail still refers to this request here, because it is cleared only at
				// the end of the callback. The order list is refreshed only when a model was
				// already loaded and its voice state is not 1.
				if (connOrderDetail != null) {
					OrderModel model = connOrderDetail.getModel();
					if (model != null) {
						if (model.getVoiceState() != 1) {
							if (mainActivity != null) {
								mainActivity.RefreshOrderList();
							}
						}
					}
				}
				connOrderDetail = null;
			}
			
			@Override
			public void onCanceled(Object arg0) {
				connOrderDetail = null;
			}
		};
		connOrderDetail = new NetConnectionOrderDetail(mainActivity, true, true, ffcallBack);
		connOrderDetail.setAudioPlayer(mApplication.getAudioPlayer());
		connOrderDetail.PostData(orderId, 1, 0, "0", null, servicetype);
	}
	
	private void StopGetOrderDetail() {
		if (null != connOrderDetail) {
			connOrderDetail.StopThread();
			connOrderDetail = null;
		}
	}

	@Override
	public void onDestroy() {
		// Both requests are stopped and the adapter is released before the fragment itself is torn
		// down.
		StopGetOrderDetail();
		StopGetMainDataList();
		if(adapter != null){
			adapter.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i1, int i2) {
		// While idle, scroll callbacks are ignored and refresh_view keeps its current visibility.
		if (scrollState == SCROLL_STATE_IDLE) {
			return;
		}
		// i is the first visible position, headers included. The back-to-top view shows once that
		// index passes 2, that is, from the fourth item onward.
		if (i > 2) {
			refresh_view.setVisibility(View.VISIBLE);
		} else {
			refresh_view.setVisibility(View.GONE);
		}
	}
}
