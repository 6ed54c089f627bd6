/*
 * An image view that, before each draw, passes its selected state and current drawable to a
 * ColorFilterDrawable built from the view's attributes. Any exception there is logged and drawing
 * continues normally.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import finals.color.ColorFilterDrawable;

public class FilterImageView extends ImageView {

	ColorFilterDrawable mFilterDrawable;

	public FilterImageView(Context context) {
		super(context);
		InitFilter(context, null);
	}

	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitFilter(context, attrs);
	}

	public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitFilter(context, attrs);
	}

	private void InitFilter(Context context, AttributeSet attrs) {
		mFilterDrawable = new ColorFilterDrawable(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mFilterDrawable != null) {
			try {
				Drawable drawable = getDrawable();
				// With no drawable set, the filter is skipped and the view draws as usual.
				if (drawable != null) {
					mFilterDrawable.UpdateDrawable(isSelected(), drawable);
				}
			} catch (Exception e) {
				Log.e("Finals", "onDraw ERROR");
			}
		}
		super.onDraw(canvas);
	}

}
