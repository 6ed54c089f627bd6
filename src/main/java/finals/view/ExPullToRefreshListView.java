/*
 * Pull-to-refresh list view that adds nothing and forwards each of its four constructors unchanged
 * to PullToRefreshListView.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExPullToRefreshListView extends PullToRefreshListView {

	public ExPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public ExPullToRefreshListView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
	}

	public ExPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExPullToRefreshListView(Context context) {
		super(context);
	}

}
