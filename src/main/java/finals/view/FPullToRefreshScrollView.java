/*
 * Pull-to-refresh scroll view that forwards its four constructors and adds onDestroy, which only
 * ends any refresh animation still showing.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FPullToRefreshScrollView extends PullToRefreshScrollView {

	public FPullToRefreshScrollView(Context context) {
		super(context);
	}

	public FPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FPullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public FPullToRefreshScrollView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}

	public void onDestroy() {
		onRefreshComplete();
	}
}
