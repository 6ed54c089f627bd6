/*
 * Shows a driver-level screen: it fetches a paged level model from the network and displays its
 * tips, its level group and a pull-to-refresh list of experience records. onCreate and pull-down
 * request page 1, and pull-up requests the next page, all through getData. A success updates the
 * end-of-data mode and passes the model to getDataSuccess, which fills the adapter and may show a
 * share dialog when the returned grade differs from the stored one. A failure steps PageIndex
 * back. PageIndex, the current connection and HowUpgradePage are shared between the request
 * callbacks and the click and refresh handlers.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.DriverLevelShareDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.share.ShareUtils;
import com.alvirel.util.FImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetDriverLevel;
import com.milanix.beltanex.worker.model.DriverLevelModel;
import com.milanix.beltanex.worker.view.DriverLevelViewGroup;

import finals.view.ExPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * @Description 骑士等级页面
 *
 */
public class DriverLevelActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private ExPullToRefreshListView empiricalListView;

	private FImageLoader fImageLoader;
	private DriverLevelShareDialog mDriverLevelShareDialog;

	private EmpiricalListAdapter mEmpiricalListAdapter;
	NetConnectionGetDriverLevel netConnectionGetDriverLevel;
	private View closeView;
	private DriverLevelViewGroup levelListView;
	private View empirical_rule;
	/**
	 * Page to request next. Page 1 replaces the adapter's rows and any higher page appends to
	 * them. A failed load decrements it, with a floor of 0.
	 */
	private int PageIndex = 1;
	private DriverLevelModel mDriverLevelModel;
	private ShareUtils mShareUtils;
	private View smallUTipsLayout;
	private TextView smallUTipsTextView;
	
	/**
	 * Rule-page address taken from the latest successful load; it stays null until then.
	 */
	private String HowUpgradePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_level);
		InitView();
		InitData();
		
		PageIndex = 1;
		getData();
	}

	private void InitView() {
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);
		levelListView = (DriverLevelViewGroup) findViewById(R.id.driver_level_list);

		empirical_rule = findViewById(R.id.empirical_rule);
		empirical_rule.setOnClickListener(this);

		smallUTipsTextView = (TextView) findViewById(R.id.small_u_tips_tv);
		smallUTipsLayout = findViewById(R.id.small_u_tips_ll);
		empiricalListView = (ExPullToRefreshListView) findViewById(R.id.empirical_value_list);
		empiricalListView.setOnRefreshListener(this);
		// BOTH allows pull-up paging from the start, until a response reports the end page.
		empiricalListView.setMode(PullToRefreshBase.Mode.BOTH);
		empiricalListView.setOnRefreshListener(this);
		empiricalListView.setPullToRefreshOverScrollEnabled(false);
		empiricalListView.setShowIndicator(false);
	}

	private void InitData() {
		mEmpiricalListAdapter = new EmpiricalListAdapter(this);
		empiricalListView.setAdapter(mEmpiricalListAdapter);
		fImageLoader = new FImageLoader(this);
	}

	private void getData() {
		// The previous connection is stopped and cleared before a new one is built. The callbacks
		// below read the field, which by then holds the newest connection.
		StopGetData();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode resultCode) {
				StopRefresh();
				if (netConnectionGetDriverLevel != null) {
					// On the end page only pull-from-start stays enabled, so pull-up paging stops;
					// otherwise both directions are allowed again.
					if (netConnectionGetDriverLevel.isEndPage()) {
						setEnd(true);
					} else {
						setEnd(false);
					}

					getDataSuccess(netConnectionGetDriverLevel
							.getDriverLevelModel());
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode resultCode) {
				StopRefresh();
				getDataFail();
				Utility.toastGolbalMsg(DriverLevelActivity.this,
						resultCode.getMessage());
			}

			@Override
			public void onCanceled(Object object) {

			}

		};

		netConnectionGetDriverLevel = new NetConnectionGetDriverLevel(this,
				fRequestCallBack);
		netConnectionGetDriverLevel.setMiniWaitTime(500L);
		netConnectionGetDriverLevel.PostData(PageIndex);
	}

	private void StopGetData() {
		if (netConnectionGetDriverLevel != null) {
			netConnectionGetDriverLevel.StopThread();
		}
		netConnectionGetDriverLevel = null;
	}

	private void setEnd(boolean b) {
		if (empiricalListView != null) {
			if (b) {
				empiricalListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				empiricalListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	private void StopRefresh() {
		if (empiricalListView != null) {
			empiricalListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(closeView)) {
			finish();
		} else if (v.equals(empirical_rule)) {
			// A click does nothing until a success has supplied a non-empty rule address.
			if (!TextUtils.isEmpty(HowUpgradePage)) {
				Utility.openWebviewActivity(
						DriverLevelActivity.this,
						FormatUtile.replaceWebUr(HowUpgradePage, mApplication),
						"经验值规则");
			}
		}

	}

	public void getDataSuccess(DriverLevelModel driverLevelModel) {
		// A null model leaves the screen, the page state and the stored grade untouched.
		if (driverLevelModel == null) {
			return;
		}
		this.mDriverLevelModel = driverLevelModel;
		if (TextUtils.isEmpty(driverLevelModel
				.getSmallUTips())) {
			smallUTipsLayout.setVisibility(View.GONE);
		} else {
			smallUTipsTextView.setText(driverLevelModel
					.getSmallUTips());
			smallUTipsLayout.setVisibility(View.VISIBLE);
		}

		levelListView.updateData(driverLevelModel);

		HowUpgradePage = driverLevelModel
				.getHowUpgradePage();

		// Page 1, from onCreate or a pull-down, clears old rows so a refresh replaces the list;
		// later pages are added after the existing rows.
		if (PageIndex == 1) {
			mEmpiricalListAdapter.GrdeDetailList.clear();
			mEmpiricalListAdapter.GrdeDetailList
					.addAll(driverLevelModel
							.getGradDetailList());
		} else {
			mEmpiricalListAdapter.GrdeDetailList
					.addAll(driverLevelModel
							.getGradDetailList());
		}

		mEmpiricalListAdapter.notifyDataSetChanged();

		// If no grade is stored, or it differs from the returned one, the new grade is saved
		// before the dialog is shown. For example, stored "2" and returned "3" saves "3" and shows
		// the dialog; the next load returning "3" shows nothing.
		String lastGrade = mApplication.getBaseUserInfoConfig()
				.getNowSyntheticGrade();
		if (TextUtils.isEmpty(lastGrade)
				|| !lastGrade.equals(driverLevelModel
						.getNowSyntheticGrade())){
			//检测到等级改变进行保存
			mApplication.getBaseUserInfoConfig()
			.setNowSyntheticGrade(driverLevelModel
					.getNowSyntheticGrade());
			showDriverLevelShareDialog();
		}
	}

	public void getDataFail() {
		// Undoes the step taken before the request, so the next pull-up asks for the same page
		// again: a failure on page 3 leaves 2, and a failed first load leaves 0.
		PageIndex--;
		if (PageIndex < 0) {
			PageIndex = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the request, then releases the share helper, the image loader and the dialog.
		StopGetData();
		if (mShareUtils != null) {
			mShareUtils.onDestroy();
		}
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		if (mDriverLevelShareDialog != null) {
			mDriverLevelShareDialog.dismiss();
			mDriverLevelShareDialog = null;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		PageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		PageIndex += 1;
		getData();
	}

	/***
	 * 
	 * @Description 经验值列表适配器
	 *
	 */
	public static class EmpiricalListAdapter extends BaseAdapter {

		Context mContext;
		/**
		 * Filled directly by getDataSuccess, which cleared it or appended to it before calling
		 * notifyDataSetChanged.
		 */
		List<DriverLevelModel.DriverGrdeDetailModel> GrdeDetailList;

		public EmpiricalListAdapter(Context context) {
			mContext = context;
			GrdeDetailList = new ArrayList<DriverLevelModel.DriverGrdeDetailModel>();
		}

		@Override
		public int getCount() {
			// One placeholder row is shown when the list is empty
			if (GrdeDetailList.size() == 0) {
				return 1;
			}
			return GrdeDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// With no rows, the single placeholder position gets a fresh no-data view as tall as
			// the list; it is never recycled.
			if (GrdeDetailList.size() == 0) {
				View emptyView = LayoutInflater.from(mContext).inflate(
						R.layout.view_nodata, null);
				emptyView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
				return emptyView;
			}

			// A recycled view is reused only when it carries a tag; otherwise a new row is
			// inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.driver_detail_item, null);
			}

			DriverLevelModel.DriverGrdeDetailModel mDriverGrdeDetailModel = GrdeDetailList
					.get(position);
			if (mDriverGrdeDetailModel == null) {
				return new View(mContext);
			}
			TextView itemNote = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.item_note);
			itemNote.setText(mDriverGrdeDetailModel.getNote());

			TextView timeTv = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.item_time);
			timeTv.setText(mDriverGrdeDetailModel.getAddTime());

			TextView itemScore = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.item_score);
			itemScore.setText(mDriverGrdeDetailModel.getGrdeScore());

			// The score stays 0.0 when parsing throws, so an unparsable score counts as
			// non-negative. For example, "-5" leaves the score unselected, while "12" or text like
			// "abc" marks it selected.
			Double score = 0.0;
			try {
				score = Double.parseDouble(mDriverGrdeDetailModel
						.getGrdeScore());
			} catch (Exception e) {
			}
			if (score < 0) {
				itemScore.setSelected(false);
			} else {
				itemScore.setSelected(true);
			}

			TextView itemAfterScore = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.item_after_score);
			itemAfterScore.setText("最终经验值："
					+ mDriverGrdeDetailModel.getAfterGrdeScore());
			return convertView;
		}

	}

	/**
	 * Grade "1" shows no dialog. The dialog is built once, gets the shared image loader and share
	 * helper, is refreshed with the latest model on every call and is shown only if not already
	 * visible.
	 */
	public void showDriverLevelShareDialog() {
		if (mApplication.getBaseUserInfoConfig()
				.getNowSyntheticGrade().equals("1")) {
			return;
		}
		if (mDriverLevelShareDialog == null) {
			mDriverLevelShareDialog = new DriverLevelShareDialog(this);
			mDriverLevelShareDialog.setFImageLoader(fImageLoader);
			mDriverLevelShareDialog.setShareUtils(getShareUtils());
		}
		mDriverLevelShareDialog.updateData(mDriverLevelModel);
		if (!mDriverLevelShareDialog.isShowing()) {
			mDriverLevelShareDialog.show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Results go to the share helper only if one has been created.
		if (mShareUtils != null) {
			mShareUtils.onActivityResult(requestCode, resultCode, data); 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Creates the share helper on first use; the dialog, onActivityResult and onDestroy all use
	 * this one instance.
	 */
	public ShareUtils getShareUtils() {
		if (mShareUtils == null) {
			mShareUtils = new ShareUtils(this);
		}
		return mShareUtils;
	}
}
