/*
 * An ImageView whose image is tinted while it is not selected and shown plain while selected. On
 * each draw it reads the current selected state and applies or clears the filter on its image
 * before drawing, so no separate selection hook is needed.
 */
package finals.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class FilterImageView extends ImageView {

	ColorFilterDrawable mFilterDrawable;
	
	public FilterImageView(Context context) {
		super(context);
		InitFilter(context,null);
	}
	
	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitFilter(context, attrs);
	}
	
	public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitFilter(context, attrs);
	}
	
	private void InitFilter( Context context,AttributeSet attrs){
		mFilterDrawable = new ColorFilterDrawable(context,attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {		
		// The update runs before super.onDraw, so this frame already uses the current selection
		// tint.
		if (mFilterDrawable != null) {
			try {
				Drawable mDrawable = getDrawable();
				if (mDrawable != null) {
					// Drawing unselected applies the filter, and drawing selected clears it.
					mFilterDrawable.UpdateDrawable(isSelected(),mDrawable);
				}	
			} catch (Exception ex) {
				// A failure is only logged, and the image is still drawn below.
				Log.e("Finals", "onDraw ERROR");
			}		
		}
		super.onDraw(canvas);
	}
		
	
}
