// Stand-in for the PullToRefresh library fork's PullToRefreshListView: a ListView whose refresh
// header is the list's first header row (position 0) and whose load-more footer is its last footer
// row. ReloadData() (a fork addition) starts a pull-down refresh as if the user had pulled.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	void addLoadingAndRefreshableViews() {
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mRefreshableView.addHeaderView(mHeaderView, null, false);
		mRefreshableView.addFooterView(mFooterView, null, false);
		addViewInternal(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The loading header (position 0) is empty while idle, so the list may lay out from the row after it.
		View first = mRefreshableView.getChildAt(0);
		return first == null || (mRefreshableView.getFirstVisiblePosition() <= 1
				&& first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = mRefreshableView.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = mRefreshableView.getChildAt(count - 1);
		return mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
				&& last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	void onPullSizeChanged(boolean fromStart) {
		if (!fromStart) {
			mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	/** Opens the header and calls the pull-down refresh listener, as a pull would. */
	public void ReloadData() {
		setRefreshing();
	}
}
