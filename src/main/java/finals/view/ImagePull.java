/*
 * An ImageView that the user can drag downward and that reports when it is released far enough.
 * ACTION_DOWN records the original top and bottom and the finger's y position. ACTION_MOVE shifts
 * the layout by the finger's movement, never above the start position and never more than 150 px
 * below it. ACTION_UP past 100 px calls the listener and leaves the view where it is; otherwise
 * the view snaps back.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImagePull extends ImageView implements View.OnTouchListener {

	onPullSuccess mOnPullSuccess;
	int startY;
	int startTop;
	int startBottom;

	public ImagePull(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnTouchListener(this);
	}

	public ImagePull(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public ImagePull(Context context) {
		super(context);
		setOnTouchListener(this);
	}
	
	private void onSuccess(){
		if(mOnPullSuccess!=null)
			mOnPullSuccess.onSuccess();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTop=getTop();
			startBottom=getBottom();
			startY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// startY is reset after every accepted move, so dy is the movement since the last
			// accepted event, not since the press.
			int dy = (int) event.getRawY() - startY;
			int left = getLeft();
			int right = getRight();
			int top = getTop() + dy;
			int bo = getBottom() + dy;
			// Breaking here skips the startY update, so the next dy is measured from the older
			// point.
			if(bo<startBottom)
				break;

			// 不断更新imageview的位置
			if(bo-startBottom<=150){
				layout(left, top, right, bo);
			}
			startY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// For example, a release 120 px down fires the listener, while 80 px restores the
			// start bounds.
			if(getBottom()-startBottom>100){
				onSuccess();
			}else{
				layout(getLeft(), startTop, getRight(), startBottom);
			}
			break;
		}
		// Returning true consumes every touch event, including those that fall through the switch.
		return true;
	}
	
	public void setOnPullSuccess(onPullSuccess mOnPullSuccess) {
		this.mOnPullSuccess = mOnPullSuccess;
	}

	public interface onPullSuccess{
		public void onSuccess();
	}

}
