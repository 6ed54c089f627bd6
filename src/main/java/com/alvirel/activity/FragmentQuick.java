/*
 * Android fragment that shows a paged, pull-to-refresh list of orders from the network, with a tip
 * header above the rows. Pulling down, first show and the refresh button restart from page 1.
 * Pulling up asks for the next page. Results replace or extend the adapter's rows, and the row
 * count goes to the activity. Tapping a row requests that order's detail, which is passed to the
 * activity. At most one list request and one detail request run at a time; each is stopped before
 * a new one starts and on destroy.
 */
package com.alvirel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import com.milanix.beltanex.worker.activity.voice.OrderMapView;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMain;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.model.OrderModel;

import java.util.List;

public class FragmentQuick extends FragmentBase implements OnClickListener {

	private PullToRefreshListView mQuickListView;
	private View refresh_view;

	/**
	 * Number of the last requested page. Loading increments it before sending, so 0 means nothing
	 * has been requested yet. update() reads it to choose between replacing and appending rows.
	 */
	private int page = 0;

	/**
	 * Current list request, or null when none is running; every callback path clears it.
	 */
	NetConnectionGetMain connectionGetMain;

	/**
	 * Header row for the multi-order tip, created lazily by UpdateMultiOrderTip and reused after
	 * that.
	 */
	TextView MultiOrderTV;

	private TTSListViewAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	void InitView() {
		mQuickListView = (PullToRefreshListView) rootView
				.findViewById(R.id.quick_list);
		// Both directions start enabled; setEnd later narrows this to pull-down only once a short
		// page arrives.
		mQuickListView.setMode(Mode.BOTH);
		mQuickListView.setPullToRefreshOverScrollEnabled(false);
		mQuickListView.setShowIndicator(false);
		refresh_view = rootView.findViewById(R.id.refresh_view);
		refresh_view.setOnClickListener(this);
		mQuickListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadQuickList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadQuickList();
					}
				});
		mQuickListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position counts header rows such as the tip header, so it is shifted.
				// With one header, position 1 maps to adapter index 0.
				int dynamic_list_pos = position - mQuickListView.getRefreshableView().getHeaderViewsCount();
				MainModel model = null;
				// Any failure in the lookup leaves model null, so no detail request is sent.
				try {
					if (adapter.lists.size() > dynamic_list_pos) {
						model = adapter.lists.get(dynamic_list_pos);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model != null) {
					StartGetOrderDetail(model.getOrderID());
				}
			}
		});
		adapter = new TTSListViewAdapter(mainActivity, 1);
		mQuickListView.setAdapter(adapter);
	}

	@Override
	void InitData() {}

	@Override
	void RefreshData() {}

	@Override
	public void onFirstShow() {
		super.onFirstShow();
		reloadQuickList();
	}

	@Override
	int getRootViewID() {
		return R.layout.fragment_quick;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(refresh_view)) {
			startRefreshAnim();
			// Resetting page keeps the next load from continuing the old paging.
			page = 0;
			mQuickListView.getRefreshableView().setSelection(0);
			mQuickListView.ReloadData();
		}
	}

	@Override
	public void onDestroy() {
		// Both requests are stopped before the adapter is released, so their callbacks do not run
		// against a destroyed fragment.
		StopGetMainDataList();
		StopGetOrderDetail();
		if (adapter != null) {
			adapter.onDestory();
		}
		super.onDestroy();
	}

	public void RefreshListView() {
		if (mQuickListView != null) {
			mQuickListView.ReloadData();
		}
	}

	private void reloadQuickList() {
		// Starting at 0 means loadQuickList's increment requests page 1, which update() treats as
		// a full reload.
		page = 0;
		loadQuickList();
	}

	private void loadQuickList() {
		page++;
		getQuickDataList();
	}

	private void getQuickDataList() {
		// Stops any earlier list request so responses from an older page cannot reach the list.
		StopGetMainDataList();
		FRequestCallBack callback = new FRequestCallBack() {

			@Override
			public void onSuccess(Object result, ResponseCode responseCode) {
				overRefresh();
				if (result instanceof NetConnectionGetMain) {
					NetConnectionGetMain connGetMainList = (NetConnectionGetMain) result;
					List<MainModel> lists = connGetMainList.getList();
					// A page with fewer than 10 rows counts as the last one, so only pull-down
					// stays enabled. For example, 7 rows disables pull-up, while 10 keeps it.
					if (lists.size() == 0) {
						// 无数据
						setEnd(true);
					} else if (lists.size() < 10) {
						// 有数据不足
						setEnd(true);
					} else {
						// 有数据
						setEnd(false);
					}
					update(lists, connGetMainList.getMultiOrderTip());
					// Rolled back after update, so an empty later page is added, not reloaded as page 1.
					if (lists.size() == 0 && page > 1) {
						// Example: pulling up from page 2 requests page 3. If that page is empty,
						// page goes back to 2, so the next pull-up asks for page 3 again.
						setPage(page - 1);
					}
				}
				connectionGetMain = null;
			}

			@Override
			public void onFailure(Object result, ResponseCode responseCode) {
				overRefresh();
				// A failure discards every loaded row and the paging position. Only pull-down
				// stays possible, and the toast is shown only while the fragment is visible.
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
			public void onCanceled(Object result) {
				overRefresh();
				connectionGetMain = null;
			}
		};
		connectionGetMain = new NetConnectionGetMain(mainActivity, callback);
		connectionGetMain.setMiniWaitTime(500);
		connectionGetMain.PostData(page, 1);
	}

	private void StopGetMainDataList() {
		if (connectionGetMain != null) {
			connectionGetMain.StopThread();
			connectionGetMain = null;
		}
	}

	NetConnectionOrderDetail connOrderDetail = null;

	private void StartGetOrderDetail(String orderID) {
		// Only the latest tap's detail request stays active.
		StopGetOrderDetail();
		FRequestCallBack callback = new FRequestCallBack() {

			@Override
			public void onSuccess(Object result, ResponseCode responseCode) {
				if (connOrderDetail != null) {
					OrderModel model = connOrderDetail.getModel();
					if (model != null) {
						if (mainActivity != null) {
							mainActivity.initViewData(model, false);
						}
					}
				}
				connOrderDetail = null;
			}

			@Override
			public void onFailure(Object result, ResponseCode responseCode) {
				Utility.toastGolbalMsg(mainActivity, responseCode.getMessage());
				if (connOrderDetail != null) {
					OrderModel model = connOrderDetail.getModel();
					if (model != null) {
						int voiceState = model.getVoiceState();
						// 非播放中
						if (voiceState != 1) {
							RefreshListView();
						}
					}
				}
				connOrderDetail = null;
			}

			@Override
			public void onCanceled(Object result) {
				connOrderDetail = null;
			}
		};
		connOrderDetail = new NetConnectionOrderDetail(mainActivity, true,
				true, callback);
		// The detail request is given the application's shared audio player.
		connOrderDetail.setAudioPlayer(mApplication.getAudioPlayer());
		connOrderDetail.PostData(orderID, 1, 0, "0", null, 1);
	}

	private void StopGetOrderDetail() {
		if (connOrderDetail != null) {
			connOrderDetail.StopThread();
			connOrderDetail = null;
		}
	}

	private void update(List<MainModel> list, String MultiOrderTip) {
		// The tip header is updated first, so the header count used by item clicks matches the new
		// rows.
		UpdateMultiOrderTip(MultiOrderTip);
		if (isAdded()) {
			if (page == 1) {
				adapter.reloadData(list);
			} else {
				adapter.addData(list);
			}
		}
		// The count is reported even when the fragment is not attached and the adapter was left
		// unchanged.
		mainActivity.UpdateQuickOrderNum(adapter.lists.size());
	}

	private void UpdateMultiOrderTip(String MultiOrderTip) {
		if (MultiOrderTV == null) {
			MultiOrderTV = new TextView(mainActivity);
			MultiOrderTV.setGravity(Gravity.CENTER_HORIZONTAL);
			MultiOrderTV.setPadding(DensityUtil.dip2px(mainActivity, 10),
					DensityUtil.dip2px(mainActivity, 18),
					DensityUtil.dip2px(mainActivity, 10),
					DensityUtil.dip2px(mainActivity, 18));
			MultiOrderTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			MultiOrderTV.setTextColor(Color.parseColor("#000000"));
			MultiOrderTV.setBackgroundColor(mainActivity.getResources()
					.getColor(R.color.color_FFFFFF));
		}
		if (!TextUtils.isEmpty(MultiOrderTip)) {
			// The header is removed before it is added again, so repeated updates never show it
			// twice.
			mQuickListView.getRefreshableView()
					.removeHeaderView(MultiOrderTV);
			MultiOrderTV.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Braces mark the span to style. End is one less than the index of "}" because
			// removing "{" shifts later characters left. With "ab{cd}e", Start is 2, End is 4, and
			// the styled text is "abcde".
			int Start = MultiOrderTip.indexOf("{");
			int End = MultiOrderTip.indexOf("}") - 1;
			String SplitStr = MultiOrderTip.replace("{", "").replace("}", "");
			OrderMapView.changeTextStyle(mainActivity, MultiOrderTV, SplitStr,
					Start, End, 18, 0, true);
			mQuickListView.getRefreshableView().addHeaderView(
					MultiOrderTV);
		} else {
			mQuickListView.getRefreshableView()
					.removeHeaderView(MultiOrderTV);
		}
	}

	private void setPage(int page) {
		this.page = page;
	}

	private void overRefresh() {
		mQuickListView.onRefreshComplete();
	}

	private void setEnd(boolean setEnd) {
		if (setEnd) {
			// PULL_FROM_START turns off pull-up loading after the last page.
			mQuickListView.setMode(Mode.PULL_FROM_START);
		} else {
			mQuickListView.setMode(Mode.BOTH);
		}
	}

	public void CleanList() {
		if(adapter!=null){
			adapter.CleanList();
		}
		if(mainActivity!=null){
			// The activity's order count is reset even when no adapter exists yet.
			mainActivity.UpdateQuickOrderNum(0);
		}
	}

	/**
	 * Removes the given order's row from the adapter. It does nothing before the adapter is
	 * created.
	 */
	@FCallback(MainVoiceActivity.class)
	public void DeleteOrderID(String orderID) {
		if (adapter != null) {
			adapter.DeleteOrderID(orderID);
		}
	}

	private void startRefreshAnim() {
		if (refresh_view != null) {
			Animation animation = AnimationUtils.loadAnimation(mainActivity,
					R.anim.list_refresh_view_round);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					// The button is disabled while the animation runs, so repeated taps cannot
					// restart the refresh mid-spin.
					refresh_view.setEnabled(false);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					refresh_view.setEnabled(true);
				}
			});
			// Clearing first stops any running spin, so the new animation replaces it instead of
			// overlapping.
			refresh_view.clearAnimation();
			refresh_view.setAnimation(animation);
		}
	}

}
