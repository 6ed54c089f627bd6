/*
 * A LinearLayout that offers SwipeRefreshLayout's method signatures with no behaviour:
 * isRefreshing always returns false, and the listener and colours passed in are dropped.
 */
package finals.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 与SwipeRefreshLayout的接口保持一致，继承了LinearLayout并全部写成了空方法
 */
public class MyLinearLayout extends LinearLayout{
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}
	
	public boolean isRefreshing(){
		return false;
	}
	
	public void setColorSchemeResources(int... colorResIds) {

	}
	
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
	}
	
	public void setRefreshing(boolean refreshing) {
	}
}
