/*
 * A pull-to-refresh list shows report entries for a bill, each as a found or not-found prefix with
 * a note and a report time. Construction sets pull-from-start mode and binds myAdapter to
 * reportList, which setData replaces wholesale. updateData stops any running
 * NetConnectionGetReportlist, starts a new one for the given bill id, and on success copies its
 * list in; failure, success and cancel all end the refresh animation. onDestroy stops a pending
 * request.
 */
package finals.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetReportlist;
import com.milanix.beltanex.worker.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

public class FPullToRefreshListView extends PullToRefreshListView {

	public BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return reportList.size();
		}

		@Override
		public Object getItem(int position) {
			return reportList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated when there is no recycled view or the recycled one has no tag;
			// otherwise the recycled row is reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_item_report_log, null);
			}
			ReportModel mReportModel = reportList.get(position);
			TextView state_and_result = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.state_and_result);
			StringBuffer result = new StringBuffer();
			String str = "【未找到】";
			// Only a result of 1 counts as found; any other value keeps the not-found prefix.
			if (mReportModel.getReportResult() == 1) {
				str = "【找到】";
			}
			result.append(str).append(mReportModel.getReportNote());
			int TextSize = (int) context.getResources().getDimension(
					com.alvirel.chat.R.dimen.content_12dp);
			int TextColor = Color.parseColor("#333333");
			// The range 0 to str.length() covers just the bracketed prefix: 4 characters when
			// found, 5 when not found, and the size and color are passed along with it.
			Utility.setText(state_and_result, result.toString(), 0, str.length(),
					TextSize, TextColor);

			TextView report_time = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.report_time);
			StringBuffer timeBuffer = new StringBuffer();
			timeBuffer.append("汇报时间： ").append(mReportModel.getReportTime());
			report_time.setText(timeBuffer.toString());
			return convertView;
		}
	};
	Context context;
	List<ReportModel> reportList;
	NetConnectionGetReportlist getReportlist;

	public FPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitData();
	}

	private void InitData() {
		// In the layout editor it returns early, leaving reportList null and no adapter attached.
		if (isInEditMode()) {
			return;
		}
		setMode(Mode.PULL_FROM_START);
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
		reportList = new ArrayList<ReportModel>();
		setAdapter(myAdapter);
	}

	public void updateData(String billId) {
		// The previous request is stopped and cleared first, so getReportlist always refers to the
		// latest request.
		StopUpdateData();
		NetConnectionThread.FRequestCallBack mReportCallback = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onFailure(Object innerTag,
					BaseNetConnection.ResponseCode responseCode) {
				// Ending the refresh on every outcome keeps the pull header from staying stuck in
				// its refreshing state.
				onRefreshComplete();
			}

			@Override
			public void onSuccess(Object innerTag,
					BaseNetConnection.ResponseCode responseCode) {
				onRefreshComplete();
				if (getReportlist != null) {
					setData(getReportlist.getList());
				}
			}

			@Override
			public void onCanceled(Object innerTag) {
				onRefreshComplete();
			}
		};
		getReportlist = new NetConnectionGetReportlist(getContext(),
				mReportCallback);
		getReportlist.PostData(billId);
	}

	private void StopUpdateData() {
		if(getReportlist!=null){
			getReportlist.StopThread();
			getReportlist = null;
		}
	}

	@Override
	public void onDestroy() {
		StopUpdateData();
	}

	public void setData(List<ReportModel> data) {
		reportList.clear();
		// Null or empty input leaves the list empty, and the adapter is notified either way so
		// stale rows disappear.
		if (data != null && data.size() > 0) {
			reportList.addAll(data);
		}
		myAdapter.notifyDataSetChanged();
	}

}
