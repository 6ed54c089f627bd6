/*
 * An ImageView that tints its background, or its image if there is no background, while it is
 * pressed. The filter color comes from the view's attributes through ColorFilterDrawable, and each
 * change of pressed state is passed on to it.
 */
package finals.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorImageView extends ImageView {

	ColorFilterDrawable mFilterDrawable;
	
	public ColorImageView(Context context) {
		super(context);
		InitFilter(context,null);
	}
	
	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitFilter(context, attrs);
	}
	
	public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitFilter(context, attrs);
	}
	
	private void InitFilter( Context context,AttributeSet attrs){
		mFilterDrawable = new ColorFilterDrawable(context,attrs);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		// The base state is updated first, and the tint is applied or cleared afterwards.
		super.setPressed(pressed);
		// The filter is set at construction, and this check skips the tint if it is still absent.
		if (mFilterDrawable != null) {
			mFilterDrawable.setPressed(pressed, this);
		}
	}
}
