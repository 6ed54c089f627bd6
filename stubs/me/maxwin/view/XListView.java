// Stand-in for the XListView library: a ListView whose first header row is a pull-to-refresh
// header (dragging down at the top past the threshold and releasing calls onRefresh; stopRefresh()
// closes it) and, with setPullLoadEnable(true), whose footer row loads more (a tap on it calls
// onLoadMore).
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mHeader, mFooter;
	private final int mThreshold;
	private boolean mPullLoadEnable, mRefreshing;
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = createRow(context, 0);
		addHeaderView(mHeader, null, false);
		mFooter = createRow(context, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFooter.setText("查看更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		});
	}

	private TextView createRow(Context context, int height) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setMinHeight(0);
		row.setPadding(0, 0, 0, 0);
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable == mPullLoadEnable) {
			return;
		}
		mPullLoadEnable = enable;
		if (enable) {
			addFooterView(mFooter);
		} else {
			removeFooterView(mFooter);
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = Math.max(height, 0);
		mHeader.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (!mRefreshing && getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0
					&& (mHeader.getLayoutParams().height > 0 || dy > 0)) {
				setHeaderHeight(mHeader.getLayoutParams().height + (int) (dy / 2));
				mHeader.setText(mHeader.getLayoutParams().height >= mThreshold ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && mHeader.getLayoutParams().height > 0) {
				if (mHeader.getLayoutParams().height >= mThreshold && mListener != null) {
					mRefreshing = true;
					mHeader.setText("正在刷新...");
					setHeaderHeight(mThreshold);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
