/*
 * A TextView that tints its background while pressed, using a ColorFilterDrawable built from its
 * attributes. When there is no background, the helper only logs, because a TextView has no image
 * to fall back on.
 */
package finals.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView{
	
	ColorFilterDrawable mFilterDrawable;
	
	public ColorTextView(Context context) {
		super(context);
		InitFilter(context,null);
	}
	
	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitFilter(context, attrs);
	}
	
	public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitFilter(context, attrs);
	}
	
	private void InitFilter( Context context,AttributeSet attrs){
		mFilterDrawable = new ColorFilterDrawable(context,attrs);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		// Base pressed state first, then the tint is applied or cleared.
		super.setPressed(pressed);
		// If the filter is still unset, only the base state changes.
		if (mFilterDrawable != null) {
			mFilterDrawable.setPressed(pressed, this);
		}
	}

}
