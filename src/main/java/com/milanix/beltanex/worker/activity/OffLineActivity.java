/*
 * Shows a paged list of offline videos fetched from the server, lets the user download, pause,
 * play and delete them, and keeps each download's state and percent in a local SQLite table. At
 * startup the stored rows are loaded into DownloadVideoTask's map keyed by resource name. The
 * adapter reads that map in every getView to show each row's live state, so the map is shared by
 * the list, the click handlers and the broadcast receiver. Server pages arrive through
 * getOfflineData and are appended to the adapter, with page 1 replacing the list. Each local
 * download broadcast makes the receiver persist the current download and redraw the list, and a
 * long press enters an edit mode that deletes selected rows from disk and from the table.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.netlib.NetConnectionThread.FRequestCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionDownloadVideo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetOfflineVideo;

import finals.AppBar;
import finals.AppBar.onHeadViewClickListener;
import finals.download.DownloadObject;
import finals.view.VideoProcessView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OffLineActivity extends BaseActivity {
	AppBar mAppBar;
	View allView, delView;
	TextView all_view_text;
	View bottomView;
	PullToRefreshListView mListView;
	OffLineAdapter mAdapter;
	/**
	 * Only 0 and 1 are used: 1 is edit mode, where rows show check boxes and the bottom delete bar
	 * is visible.
	 */
	int mode = 0;// 默认为非编辑状态
	// 下载显示
	DownloadVideoTask downloadVideoTask;

	DownloadDB downloadDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_video);
		// InitData must run before InitView because the adapter built in InitView takes the
		// downloadVideoTask created in InitData.
		InitData();
		InitView();
	}

	private void InitData() {
		RegisterLocalBroadCast();
		getOfflineData();
		// Stored rows are read before any server page arrives, so the task map already knows
		// earlier downloads when the list first draws.
		downloadDB = new DownloadDB(this);
		List<DownloadObject> downloadobjects = downloadDB.QueryDownloadObject(0, 0,
				true);
		downloadVideoTask = new DownloadVideoTask(this);
		if (downloadobjects != null) {
			for (int i = 0; i < downloadobjects.size(); i++) {
				DownloadObject downloadObject = downloadobjects.get(i);
				// 上次退出时仍在下载（1）的任务改为暂停状态（2）
				if (downloadObject.getState() == 1) {
					downloadObject
							.setState(2);
				}
				// Keyed by resource name, so two stored rows with the same name leave only the one
				// loaded last, which is the lower _id because the query sorts by _id descending.
				downloadVideoTask.PutDownloadObject(
						downloadObject.getResourceName(), downloadObject);
			}
		}
	}

	private void InitView() {
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.equals(delView)) {
					DelFile();
				} else if (v.equals(allView)) {
					// The button label doubles as the toggle state: "全选" (select all) selects
					// every row, otherwise the current label is "取消全选" and the selection is
					// cleared.
					if (all_view_text.getText().toString().equals("全选")) {
						SelectAll(true);
					} else {
						SelectAll(false);
					}
				}
			}
		};
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("离线视频");
		onHeadViewClickListener clickListener = new onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int flag, View v) {
				if (flag == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(clickListener);
		allView = findViewById(R.id.all_view);
		allView.setOnClickListener(onClickListener);
		delView = findViewById(R.id.del_view);
		delView.setOnClickListener(onClickListener);
		all_view_text = (TextView) findViewById(R.id.all_view_text);
		bottomView = findViewById(R.id.bottom_view);
		mListView = (PullToRefreshListView) findViewById(R.id.main_list);
		mListView.setMode(Mode.BOTH);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.setShowIndicator(false);
		OnRefreshListener2<ListView> listener2 = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from page 1, and UpdateVideoList then clears the
				// list before adding the result.
				CurrentPage = 1;
				getOfflineData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With an empty list there is nothing to page past, so the request repeats page 1
				// instead of asking for page 2.
				if (mAdapter.getListSize() == 0) {
					CurrentPage = 1;
				} else {
					CurrentPage++;
				}
				getOfflineData();
			}
		};
		mListView.setOnRefreshListener(listener2);
		mAdapter = new OffLineAdapter(this, downloadVideoTask);
		mListView.setAdapter(mAdapter);
		OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemSelect(position);
			}

			/**
			 * 条目选择
			 * 
			 * @param position
			 *            所选择的条目
			 */
			private void onItemSelect(int position) {
				// The ListView position is one ahead of the adapter index because the
				// pull-to-refresh list places a header row above the items. With an empty list the
				// index points at the placeholder, getDownloadObject returns null and nothing
				// happens.
				position--;
				if (getMode() == 1) {
					SetSelect(position);
				} else {

					DownloadObject downloadObject = mAdapter
							.getDownloadObject(position);
					if (downloadObject != null) {
						DownloadObject currentDownLoadTask = downloadVideoTask
								.GetDownloadTask(downloadObject
										.getResourceName());
						// The row's state comes from the task map rather than the adapter row: 3
						// (cached) plays the file, 1 (downloading) pauses, and any other state,
						// including no map entry, starts or restarts the download.
						if (currentDownLoadTask != null
								&& currentDownLoadTask.getState() == 3) {
							// 缓存完成，播放视频
							OpenVideo(downloadObject.getResourceName());
						} else if (currentDownLoadTask != null
								&& currentDownLoadTask.getState() == 1) {
							// 暂停下载
							downloadVideoTask.PauseTask();
						} else {
							// 开始下载
							downloadVideoTask.StartTask(downloadObject);
						}
					}
				}
			}
		};
		mListView.getRefreshableView().setOnItemClickListener(mOnItemClickListener);
		OnItemLongClickListener mOnItemLongClickListener = new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The long-pressed row is selected first, using the same one-row offset as a
				// click, and only then is edit mode switched on so the redraw shows it checked.
				mAdapter.setSelectList(position - 1, 1);
				setMode(1);
				return true;
			}
		};
		mListView.getRefreshableView()
				.setOnItemLongClickListener(mOnItemLongClickListener);
	}

	private void OpenVideo(String ResourceName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The path is built from the resource name alone, the same name and .mp4 suffix that
		// DeleteVideo uses for the finished file.
		File file = new File(FileUtils.getDownloadFile(this).getAbsolutePath()
				+ File.separator + ResourceName + ".mp4");
		Uri result = null;
		if (Build.VERSION.SDK_INT >= 24) {
			result = FileProvider.getUriForFile(this, getPackageName()
					+ ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			result = Uri.fromFile(file);
		}
		if (result == null) {
			Utility.toastGolbalMsg(OffLineActivity.this, "无法获取文件路径");
		}
		intent.setDataAndType(result, "video/*");
		try {
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(OffLineActivity.this, "没有安装视频播放器",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// In edit mode Back only leaves edit mode and clears the selection; the activity closes on
		// the next press.
		if (getMode() == 1) {
			setMode(0);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 获取状态
	 * 
	 * @return mode
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * 设置状态
	 * 
	 * @param mode
	 *            传入的状态
	 */
	public void setMode(int mode) {
		if (mode == 0) {
			// Leaving edit mode drops every selection so stale checks do not reappear the next
			// time edit mode is entered.
			mAdapter.selectList.clear();
			bottomView.setVisibility(View.GONE);
		} else {
			bottomView.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
		this.mode = mode;
	}

	public void SetSelect(int position) {
		// SparseIntArray.get returns 0 for a missing key, so an unselected row reads 0 and the
		// toggle stores 1; a selected row has its key removed instead of being set to 0.
		if (mAdapter.selectList.get(position) == 1) {
			mAdapter.selectList.delete(position);
		} else {
			mAdapter.selectList.put(position, 1);
		}
		UpdateText();
		mAdapter.notifyDataSetChanged();
	}

	public void SelectAll(boolean isSelect) {
		if (isSelect) {
			// Uses getListSize rather than getCount, so the "no videos" placeholder row is never
			// selected.
			for (int i = 0; i < mAdapter.getListSize(); i++) {
				mAdapter.selectList.put(i, 1);
			}
		} else {
			mAdapter.selectList.clear();
		}
		UpdateText();
		mAdapter.notifyDataSetChanged();
	}

	public void UpdateText() {
		int selectCount = 0;
		for (int i = 0; i < mAdapter.getListSize(); i++) {
			if (mAdapter.selectList.get(i) == 1) {
				selectCount++;
			}
		}
		// Example: with 3 rows and all 3 selected the label becomes "取消全选" (deselect all); with 2
		// of 3 it reads "全选". An empty list gives 0 == 0 and also shows the deselect label.
		if (selectCount == mAdapter.getListSize()) {
			all_view_text.setText("取消全选");
		} else {
			all_view_text.setText("全选");
		}
	}

	private void DelFile() {

		// Always takes the first key and removes it at the end of each pass, so the loop ends once
		// every selected key has been handled, including keys whose value is not 1.
		while (mAdapter.selectList.size() > 0) {
			int position = mAdapter.selectList.keyAt(0);
			if (mAdapter.selectList.get(position) == 1) {
				DownloadObject downloadObject = mAdapter
						.getDownloadObject(position);
				if (downloadObject != null) {
					// The video is deleted before its table row, so its state is read from the
					// task map while the entry still exists and the running download can be
					// stopped.
					downloadVideoTask.DeleteVideo(downloadObject
							.getResourceName());
					// 从数据库中删除
					downloadDB.DeleteObject(downloadObject);
				}
			}
			mAdapter.selectList.delete(position);
		}

		setMode(0);
		mAdapter.notifyDataSetChanged();
		Utility.toastGolbalMsg(OffLineActivity.this, "删除完毕");
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered first so no broadcast can write to the database after it is
		// closed below.
		UnRegisterLocalBroadcast();
		StopGetOfflineData();
		if (downloadDB != null) {
			downloadDB.onDestory();
		}
		if (downloadVideoTask != null) {
			downloadVideoTask.onDestroy();
		}
		super.onDestroy();
	}

	private void RegisterLocalBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alvirel.app.downloadvideo");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mBroadcastReceiver, filter);
	}

	private void UnRegisterLocalBroadcast() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mBroadcastReceiver);
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || context == null)
				return;
			// The receiver does not read the intent's extras; it saves whatever task is current,
			// inserting a table row the first time a name is saved.
			DownloadObject currentDownloadObject = downloadVideoTask
					.getCurrentDownloadObject();
			if (currentDownloadObject != null && downloadDB != null) {
				downloadDB.UpdateAddr(currentDownloadObject);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	// 离线视频列表
	int CurrentPage = 1;// 当前页
	/**
	 * Page size sent with each request; CurrentPage counts from 1.
	 */
	int pageSize = 10;// 页面大小
	NetConnectionGetOfflineVideo netConnectionGetOfflineVideo = null;

	private void getOfflineData() {
		// Cancels any earlier page request so only one response can change the list at a time.
		StopGetOfflineData();
		// The page is captured at send time so a failure can tell whether CurrentPage still refers
		// to this request.
		final int requestPage = CurrentPage;
		FRequestCallBack mFRequestCallBack = new FRequestCallBack() {
			@Override
			public void onSuccess(Object mResponse,
					com.alvirel.netlib.BaseNetConnection.ResponseCode mResponseCode) {
				StopRefresh();
				// The field is null when StopGetOfflineData ran after this request was sent, and
				// the result is then ignored.
				if (netConnectionGetOfflineVideo != null) {
					UpdateVideoList(netConnectionGetOfflineVideo
							.getDownloadObjectList());
				}
			}

			@Override
			public void onFailure(Object mResponse,
					com.alvirel.netlib.BaseNetConnection.ResponseCode mResponseCode) {
				StopRefresh();
				// Rolls back a failed pull-up so the next pull-up asks for the same page again.
				// Example: page 3 fails and CurrentPage drops to 2. A pull-down in the meantime
				// has set CurrentPage to 1, so nothing is decremented.
				if (requestPage > 1 && CurrentPage == requestPage) {
					CurrentPage--;
				}
				Utility.toastGolbalMsg(OffLineActivity.this,
						mResponseCode.getMessage());
			}

			@Override
			public void onCanceled(Object mResponse) {
				StopRefresh();
			}
		};
		netConnectionGetOfflineVideo = new NetConnectionGetOfflineVideo(this,
				mFRequestCallBack);
		netConnectionGetOfflineVideo.PostData(CurrentPage, pageSize);
	}

	private void StopGetOfflineData() {
		if (netConnectionGetOfflineVideo != null) {
			netConnectionGetOfflineVideo.StopThread();
		}
		// Cleared even when there was no request, so callbacks from a stopped request find a null
		// field.
		netConnectionGetOfflineVideo = null;
	}

	public void UpdateVideoList(List<DownloadObject> downloadobjects) {
		// Page 1 replaces the list and later pages are appended, matching how the refresh
		// listeners set CurrentPage.
		if (CurrentPage == 1) {
			mAdapter.CleanList();
		}
		mAdapter.AddList(downloadobjects);
		mAdapter.notifyDataSetChanged();
	}

	private void StopRefresh() {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}

	}

	/**
	 * Adapter over the server rows plus a SparseIntArray of selected indexes whose value is 1; the
	 * activity reads and edits selectList directly.
	 */
	private static class OffLineAdapter extends BaseAdapter {
		OffLineActivity context;
		private List<DownloadObject> downloadObjects;
		private DownloadVideoTask downloadTask;
		private SparseIntArray selectList;

		public OffLineAdapter(OffLineActivity context,
				DownloadVideoTask downloadTask) {
			super();
			this.context = context;
			downloadObjects = new ArrayList<DownloadObject>();
			this.downloadTask = downloadTask;
			selectList = new SparseIntArray();
		}

		public void setSelectList(int index, int value) {
			selectList.put(index, value);
		}

		@Override
		public int getCount() {
			if (downloadObjects == null || downloadObjects.size() == 0) {
				// One extra row is reported for an empty list so that getView can show the "暂无视频"
				// (no videos) placeholder.
				return 1;
			}
			return downloadObjects.size();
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
			if (downloadObjects == null || downloadObjects.size() == 0) {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setText("暂无视频");
				// The placeholder takes the list's current height so its text is centred in the
				// empty list.
				textView.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, parent.getHeight()));
				return textView;
			}
			// A recycled view with no tag, which includes the placeholder TextView, is replaced by
			// a fresh inflation of the row layout.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_offline_video, null);
			}
			DownloadObject downloadObject = downloadObjects.get(position);
			// 获取当前的状态
			DownloadObject tempObject = downloadTask
					.GetDownloadTask(downloadObject.getResourceName());
			// The adapter row is overwritten on every draw with the task map's state and percent,
			// or reset to 0 when no task exists, so the map is what the list shows.
			if (tempObject != null) {
				downloadObject.setPercent(tempObject.getPercent());
				downloadObject.setState(tempObject.getState());
			} else {
				downloadObject.setPercent(0);
				downloadObject.setState(0);
			}
			VideoProcessView my_process = (VideoProcessView) DeviceUtils
					.getHolderView(convertView, R.id.my_process);
			TextView name = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.name);
			TextView size = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.size);
			TextView state = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.state);
			View check_view = DeviceUtils.getHolderView(convertView,
					R.id.check_view);
			if (context.getMode() == 0) {
				check_view.setVisibility(View.INVISIBLE);
			} else {
				check_view.setVisibility(View.VISIBLE);
			}
			// Selection marks stay set outside edit mode, but the check view is then invisible.
			if (selectList.get(position) == 1) {
				check_view.setSelected(true);
			} else {
				check_view.setSelected(false);
			}
			name.setText(downloadObject.getResourceName());
			my_process.setProcess(downloadObject.getPercent());
			my_process.setState(downloadObject.getState());
			// The state codes map to the labels: 0 start download, 1 caching, 2 continue download,
			// 3 cached, 4 download again. Any other value leaves state and size text unchanged
			// from the recycled view.
			switch (downloadObject.getState()) {
			case 0:
				state.setText("开始下载");
				size.setText(downloadObject.getResourceSize() + "MB");
				break;
			case 1:
				state.setText("缓存中");
				size.setText(downloadObject.getResourceSize() + "MB");
				break;
			case 2:
				state.setText("继续下载");
				size.setText(downloadObject.getResourceSize() + "MB");
				break;
			case 3:
				state.setText("缓存完成");
				size.setText(downloadObject.getResourceSize() + "MB");
				break;
			case 4:
				state.setText("重新下载");
				size.setText(downloadObject.getResourceSize() + "MB");
				break;
			default:
			}
			return convertView;
		}

		public void AddList(List<DownloadObject> downloadobjects) {
			downloadObjects.addAll(downloadobjects);
		}

		public int getListSize() {
			if (downloadObjects == null) {
				return 0;
			}
			return downloadObjects.size();
		}

		public DownloadObject getDownloadObject(int position) {
			DownloadObject result = null;
			try {
				result = downloadObjects.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public void CleanList() {
			downloadObjects.clear();
		}
	}

	// 视频下载工具类
	private static class DownloadVideoTask {
		Context context;
		public Map<String, DownloadObject> downloadList;
		NetConnectionDownloadVideo connectionDownloadVideo;
		DownloadObject currentDownloadObject;// 当前正在下载的任务对象

		public DownloadVideoTask(Context context) {
			super();
			downloadList = new HashMap<String, DownloadObject>();
			connectionDownloadVideo = null;
			this.context = context;
		}

		/**
		 * 添加下载任务到任务列表中
		 * 
		 * @param ResourceName
		 *            下载任务名称
		 * @param downloadObject
		 *            下载任务
		 */
		public void PutDownloadObject(String ResourceName,
				DownloadObject downloadObject) {
			downloadList.put(ResourceName, downloadObject);
		}

		/**
		 * 开始下载任务
		 * 
		 * @param downloadObject
		 *            下载的任务
		 */
		public void StartTask(DownloadObject downloadObject) {
			// 获取任务
			DownloadObject currentDownloadObject = downloadList
					.get(downloadObject.getResourceName());
			if (currentDownloadObject == null) {
				currentDownloadObject = new DownloadObject();
				currentDownloadObject.setResourceName(downloadObject
						.getResourceName());
			}
			currentDownloadObject.setResourceSize(downloadObject
					.getResourceSize());
			currentDownloadObject
					.setResourceUrl(downloadObject.getResourceUrl());
			downloadList.put(downloadObject.getResourceName(),
					currentDownloadObject);
			StartDownloadVideo(currentDownloadObject);
		}

		/**
		 * 暂停任务
		 */
		public void PauseTask() {
			StopDownloadVideo();
		}

		/**
		 * 获取任务
		 * 
		 * @param ResourceName
		 *            任务名称
		 * @return 任务
		 */
		public DownloadObject GetDownloadTask(String ResourceName) {
			return downloadList.get(ResourceName);
		}

		public DownloadObject getCurrentDownloadObject() {
			return currentDownloadObject;
		}

		// 停止之前的下载，再开始下载该任务
		private void StartDownloadVideo(DownloadObject mDownloadObject) {
			currentDownloadObject = mDownloadObject;
			// The previous connection is stopped first, so starting one task always ends any other
			// running download.
			StopDownloadVideo();
			FRequestCallBack mCallBack = new FRequestCallBack() {

				@Override
				public void onSuccess(
						Object mResponse,
						com.alvirel.netlib.BaseNetConnection.ResponseCode mResponseCode) {

				}

				@Override
				public void onFailure(
						Object mResponse,
						com.alvirel.netlib.BaseNetConnection.ResponseCode mResponseCode) {
					// Failures only show the response message; the task's state is not changed
					// here.
					Utility.toastGolbalMsg(context, mResponseCode.getMessage());
				}

				@Override
				public void onCanceled(Object mResponse) {

				}
			};
			connectionDownloadVideo = new NetConnectionDownloadVideo(context,
					mCallBack);
			connectionDownloadVideo.PostData(mDownloadObject);
		}

		private void StopDownloadVideo() {
			if (connectionDownloadVideo != null) {
				connectionDownloadVideo.StopThread();
				connectionDownloadVideo = null;
			}
		}

		/**
		 * 删除该视频，包括下载任务和本地文件
		 * 
		 * @param ResourceName
		 *            任务的名称
		 */
		public void DeleteVideo(String ResourceName) {
			DownloadObject downloadObject = GetDownloadTask(ResourceName);
			// 首先判断状态暂停下载，防止还继续下载
			if (downloadObject != null) {
				// The connection is stopped only when this task is marked as downloading, so
				// deleting another row leaves the running download alone.
				if (downloadObject.getState() == 1) {
					StopDownloadVideo();
				}
				downloadList.remove(ResourceName);
			}
			// Both the partial .mp4.tmp file and the finished .mp4 are removed. File.delete
			// returns false rather than throwing when a file is missing, so an absent file is
			// skipped quietly.
			File tempFile = new File(FileUtils.getDownloadFile(context),
					ResourceName + ".mp4" + ".tmp");
			try {
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			File file = new File(FileUtils.getDownloadFile(context),
					ResourceName + ".mp4");
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onDestroy() {
			StopDownloadVideo();
		}
	}

	/**
	 * SQLite store of state, percent and resource name per video. Each public method opens the
	 * database, does its work and closes it through onDestory, so every call reopens the file.
	 */
	private static class DownloadDB extends SQLiteOpenHelper {
		private final static String TABLE_NAME = "final_vide";
		private final static String STATE = "state",
				PERCENT = "percent", RESOURCE_NAME = "ResourceName";

		public DownloadDB(Context context) {
			// Database version 1; raising it runs onUpgrade, which drops the table and recreates
			// it empty, losing all saved progress.
			super(context, "finals_video", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ").append(TABLE_NAME)
					.append("(_id integer primary key autoincrement,")
					.append(STATE + " int,").append(PERCENT + " int,")
					.append(RESOURCE_NAME + " string)");
			try {
				db.execSQL(builder.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		}

		/**
		 * 查询数据（全部或按页）
		 */
		public ArrayList<DownloadObject> QueryDownloadObject(int offset,
				int count, boolean isAll) {
			ArrayList<DownloadObject> downloadObjects = new ArrayList<DownloadObject>();
			Cursor cursor = null;
			SQLiteDatabase mSqLiteDatabase = null;
			try {
				mSqLiteDatabase = getReadableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSqLiteDatabase == null)
				return downloadObjects;
			try {
				// With isAll the offset and count arguments are ignored. Otherwise "limit ?,?"
				// skips offset rows first: offset 10 and count 10 give rows 11 to 20, newest _id
				// first.
				if (isAll) {
					cursor = mSqLiteDatabase.rawQuery("SELECT * FROM "
							+ TABLE_NAME + " order by _id desc", null);
					while (cursor.moveToNext()) {
						int state = cursor.getInt(cursor
								.getColumnIndex(STATE));
						int percent = cursor.getInt(cursor
								.getColumnIndex(PERCENT));
						String ResourceName = cursor.getString(cursor
								.getColumnIndex(RESOURCE_NAME));
						// Only state, percent and name are stored, so size and URL of a loaded
						// object stay unset until the server row supplies them in StartTask.
						DownloadObject mDownloadObject = new DownloadObject();
						mDownloadObject.setState(state);
						mDownloadObject.setPercent(percent);
						mDownloadObject.setResourceName(ResourceName);
						downloadObjects.add(mDownloadObject);
					}
					cursor.close();
				} else {
					cursor = mSqLiteDatabase.rawQuery("SELECT * FROM "
							+ TABLE_NAME + " order by _id desc limit ?,?",
							new String[] { offset + "", count + "" });
					while (cursor.moveToNext()) {
						int state = cursor.getInt(cursor
								.getColumnIndex(STATE));
						int percent = cursor.getInt(cursor
								.getColumnIndex(PERCENT));
						String ResourceName = cursor.getString(cursor
								.getColumnIndex(RESOURCE_NAME));
						DownloadObject mDownloadObject = new DownloadObject();
						mDownloadObject.setState(state);
						mDownloadObject.setPercent(percent);
						mDownloadObject.setResourceName(ResourceName);
						downloadObjects.add(mDownloadObject);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Finals", "查询所有数据失败");
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			onDestory();
			return downloadObjects;
		}

		/**
		 * 更新数据，不存在时插入
		 */
		public void UpdateAddr(DownloadObject object) {
			ContentValues values = new ContentValues();
			values.put(STATE, object.getState());
			values.put(PERCENT, object.getPercent());
			values.put(RESOURCE_NAME, object.getResourceName());
			SQLiteDatabase mSqLiteDatabase = null;
			try {
				mSqLiteDatabase = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSqLiteDatabase == null)
				return;
			try {
				// Update by resource name first and insert only when no row matched, so repeated
				// broadcasts for the same video keep a single row.
				int result = mSqLiteDatabase.update(TABLE_NAME, values,
						RESOURCE_NAME + " = ?",
						new String[] { object.getResourceName() });
				if (result == 0) {
					mSqLiteDatabase.insert(TABLE_NAME, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			onDestory();
		}

		/**
		 * 删除数据
		 */
		public boolean DeleteObject(DownloadObject object) {
			// A delete matching no rows still returns true; false means only that opening the
			// database failed or the delete threw.
			boolean result = true;
			SQLiteDatabase mSqLiteDatabase = null;
			try {
				mSqLiteDatabase = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSqLiteDatabase == null)
				return false;
			try {
				mSqLiteDatabase.delete(TABLE_NAME, RESOURCE_NAME + " = ?",
						new String[] { object.getResourceName() });
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			onDestory();
			return result;
		}

		/**
		 * 删除全部数据
		 */
		public boolean DeleteAll() {
			boolean result = true;
			SQLiteDatabase mSqLiteDatabase = null;
			try {
				mSqLiteDatabase = getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSqLiteDatabase == null)
				return false;
			try {
				// A null where clause removes every row of the table.
				mSqLiteDatabase.delete(TABLE_NAME, null, null);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			onDestory();
			return result;
		}

		/**
		 * 保存全部任务数据
		 */
		public void SaveInfo(Map<String, DownloadObject> downloadList) {
			// Saves each task through UpdateAddr, which opens and closes the database once per
			// entry.
			Iterator<String> iterator = downloadList.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				DownloadObject downloadObject = downloadList.get(key);
				UpdateAddr(downloadObject);
			}
		}

		/**
		 * Closing here is safe to repeat, because the next getReadableDatabase or
		 * getWritableDatabase call opens the helper again.
		 */
		public void onDestory() {
			try {
				close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
