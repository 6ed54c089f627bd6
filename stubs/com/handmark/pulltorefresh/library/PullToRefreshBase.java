// Stand-in for the PullToRefresh library fork's PullToRefreshBase: a vertical LinearLayout around
// one refreshable view. Dragging down while that view is at its top (or up while at its bottom)
// opens a header (footer) row; releasing it past the threshold calls the refresh listener, and
// onRefreshComplete() closes it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public enum AnimationStyle {
		ROTATE
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;

	T mRefreshableView;
	TextView mHeaderView, mFooterView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mPulling = PULL_NONE;
	private boolean mRefreshing;
	private float mInitY;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderView = createLoadingView(context);
		mFooterView = createLoadingView(context);
		addLoadingAndRefreshableViews();
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		mMode = mode;
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
		this(context, mode);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Default placement: header above, refreshable view filling the middle, footer below. */
	void addLoadingAndRefreshableViews() {
		addViewInternal(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addViewInternal(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addViewInternal(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	final void addViewInternal(View child, ViewGroup.LayoutParams params) {
		super.addView(child, -1, params);
	}

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xff666666);
		return view;
	}

	/** Children declared inside this view in XML belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** This stand-in starts pulls from touch drags only, never from the view's own over-scroll. */
	public void setPullToRefreshOverScrollEnabled(boolean enabled) {
	}

	/** This stand-in draws no separate indicator arrows; the header and footer rows show the state. */
	public void setShowIndicator(boolean show) {
	}

	/** Opens the header in the refreshing state and calls the listener, as if pulled down. */
	void setRefreshing() {
		if (!mRefreshing) {
			startRefresh(PULL_START);
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = PULL_NONE;
		setLoadingSize(mHeaderView, 0);
		setLoadingSize(mFooterView, 0);
	}

	/** Called by the owner when the view goes away; subclasses stop their own work here. */
	public void onDestroy() {
	}

	private void startRefresh(int from) {
		mRefreshing = true;
		TextView view = from == PULL_START ? mHeaderView : mFooterView;
		view.setText(from == PULL_START ? "正在刷新..." : "正在加载...");
		setLoadingSize(view, mThreshold);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (from == PULL_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	void setLoadingSize(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	/** Decides from the drag distance whether a pull starts, and from which end. */
	private boolean detectPull(float y) {
		if (mRefreshing) {
			return false;
		}
		float dy = y - mInitY;
		if (dy > mTouchSlop && isReadyForPullStart()) {
			mPulling = PULL_START;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mPulling = PULL_END;
		}
		return mPulling != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitY = ev.getY();
			mPulling = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mPulling != PULL_NONE || detectPull(ev.getY());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitY = ev.getY();
			mPulling = PULL_NONE;
			return !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == PULL_NONE && !detectPull(ev.getY())) {
				return true;
			}
			int size = (int) Math.abs(ev.getY() - mInitY) / 2;
			boolean start = mPulling == PULL_START;
			TextView view = start ? mHeaderView : mFooterView;
			if (size >= mThreshold) {
				view.setText(start ? "松开刷新" : "松开加载");
			} else {
				view.setText(start ? "下拉刷新" : "上拉加载更多");
			}
			setLoadingSize(view, size);
			onPullSizeChanged(start);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != PULL_NONE) {
				View pulled = mPulling == PULL_START ? mHeaderView : mFooterView;
				if (pulled.getLayoutParams().height >= mThreshold) {
					startRefresh(mPulling);
				} else {
					onRefreshComplete();
				}
			}
			mPulling = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	/** Lets a subclass keep the growing row in sight. */
	void onPullSizeChanged(boolean fromStart) {
	}
}
