/*
 * A ScrollView that passes every scroll change to one optional listener after the framework has
 * handled it, with the new and old horizontal and vertical offsets.
 */
package libview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class UBaseScrollView extends ScrollView {


	public UBaseScrollView(Context context) {
		super(context);
	}

	public UBaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UBaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling behaves like a plain ScrollView.
		if (onFScrollListener != null) {
			onFScrollListener.onScroll(this, l, t, oldl, oldt);
		}
	}

	private OnFScrollListener onFScrollListener;

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnFScrollListener(OnFScrollListener onFScrollListener) {
		this.onFScrollListener = onFScrollListener;
	}

	public interface OnFScrollListener {
		public void onScroll(UBaseScrollView scrollView, int l, int t, int oldl,
							 int oldt);
	}
}
