/*
 * Tints a view's drawable with one color filter built at construction from the pressedColor
 * attribute. setPressed works on the view's background, or on an ImageView's image when there is
 * no background, and applies the filter while pressed. setSelected and UpdateDrawable work the
 * other way round: the filter is on while not selected and cleared when selected. Each change
 * first calls mutate, so the tint stays on this drawable instead of spreading to others that share
 * its state.
 */
package finals.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alvirel.colorfilter.R;

public class ColorFilterDrawable {
	
	ColorFilter mColorFilter;
	/**
	 * Kept when attrs is null or when the attribute is absent.
	 */
	int default_color = 0x99444444;
	
	public ColorFilterDrawable(Context context,AttributeSet attrs) {
		super();
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FinalsFilterColor);
			default_color = ta.getColor(R.styleable.FinalsFilterColor_pressedColor,0x99444444);		
			ta.recycle();
		}
		// SRC_ATOP paints the color only where the drawable already has pixels, so transparent
		// areas stay clear.
		mColorFilter = new PorterDuffColorFilter(default_color, PorterDuff.Mode.SRC_ATOP);
	}
	
	public void setPressed(boolean pressed,View view){
		if (view == null) {
			return;
		}
		
		Drawable mDrawable = view.getBackground();
		if (mDrawable == null) {
			// Only ImageView has a fallback; other views without a background are only logged.
			if (view instanceof ImageView) {
				mDrawable = ((ImageView)view).getDrawable();
			}
		}
		
		if (mDrawable != null) {
			mDrawable = mDrawable.mutate();
			try {
				if (pressed) {
					mDrawable.setColorFilter(mColorFilter);
				}else {
					mDrawable.clearColorFilter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			// Redraw so the change in tint shows.
			view.invalidate();
		}else {
			Log.i("ColorFilterDrawable", "no background");
		}
	}
	
	/**
	 * Looks only at the image, not the background, unlike setPressed.
	 */
	public void setSelected(boolean selected,ImageView view){
		if (view == null) {
			return;
		}
		
		Drawable mDrawable = view.getDrawable();		
		UpdateDrawable(selected, mDrawable);
		view.invalidate();
	}
	
	public void UpdateDrawable(boolean selected, Drawable mDrawable){
		if (mDrawable != null) {
			mDrawable = mDrawable.mutate();
			try {
				// Inverted compared with setPressed: the tint marks the unselected state.
				if (!selected) {
					mDrawable.setColorFilter(mColorFilter);
				}else {
					mDrawable.clearColorFilter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}else {
			Log.i("ColorFilterDrawable", "no background");
		}
	}
}
