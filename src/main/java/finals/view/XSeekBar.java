/*
 * A SeekBar that takes no touch input: dispatchTouchEvent returns false without calling the
 * superclass, so events never reach onTouchEvent and the bar only shows progress set from code.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class XSeekBar extends SeekBar{
	private boolean isOnTouch = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isOnTouch){
			event.setAction(MotionEvent.ACTION_CANCEL);
			return false;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public XSeekBar(Context context) {
		super(context);
	}

	public XSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
