/*
 * Password field with a show/hide icon drawn at its right edge. Tapping the icon switches the
 * input type between visible and hidden password text. The two drawables and their size come from
 * the windows styleable, with 20dp as the default size. drawThumb records the icon position, and
 * checkThumb uses that position for hit testing, so taps match the last drawn layout.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.milanix.beltanex.worker.R;

/**
 * isShowPass selects the drawable: mThumbDrawable while the text is shown, mThumbDrawablePress
 * while it is hidden.
 */
public class PassEditText extends EditText {
	Drawable mThumbDrawable;
	boolean isShowPass = false;
	int offsetX, offsetY;

	Drawable mThumbDrawablePress;
	int mThumbWidth, mThumbHeight;

	public PassEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		InitDrawable(context, attrs);

	}

	public PassEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitDrawable(context, attrs);
	}

	private void InitDrawable(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.windows);
		mThumbDrawable = a.getDrawable(0);
		mThumbDrawablePress = a.getDrawable(2);
		float density20 = 20 * density;
		mThumbWidth = (int) a.getDimension(3, density20);
		mThumbHeight = (int) a.getDimension(1, density20);
		if (mThumbDrawable != null) {
			mThumbDrawable.setBounds(0, 0, mThumbWidth, mThumbHeight);
		}
		if (mThumbDrawablePress != null) {
			mThumbDrawablePress.setBounds(0, 0, mThumbWidth, mThumbHeight);
		}
		a.recycle();

		// Any input type other than 129 makes the field start in the shown state.
		if (getInputType() != 129)
			isShowPass = true;
	}

	/**
	 * Reserves room for the icon so the text never runs underneath it.
	 */
	public int getCompoundPaddingRight() {
		return super.getCompoundPaddingRight() + mThumbWidth;
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawThumb(canvas);
	}

	void drawThumb(Canvas canvas) {
		// Right-aligns the icon inside the padding and centres it vertically. For example, width
		// 300, icon 60 and padding 10 give offsetX 230; height 100 gives offsetY 20.
		offsetX = getWidth() - mThumbWidth - getPaddingRight();
		offsetY = (getHeight() - mThumbHeight) / 2;

		if (isShowPass) {
			if (mThumbDrawable != null) {
				canvas.save();
				// Adds the scroll offsets so the icon stays fixed while the text scrolls.
				canvas.translate(getScrollX() + offsetX, getScrollY() + offsetY);
				mThumbDrawable.draw(canvas);
				canvas.restore();
			}
		} else {
			if (mThumbDrawablePress != null) {
				canvas.save();
				canvas.translate(getScrollX() + offsetX, getScrollY() + offsetY);
				mThumbDrawablePress.draw(canvas);
				canvas.restore();
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			checkThumb(event);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Only a press strictly inside the icon rectangle toggles the state; other touches pass
	 * straight to the normal handling.
	 */
	void checkThumb(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (x > offsetX && x < offsetX + mThumbWidth && y > offsetY
				&& y < offsetY + mThumbHeight) {
			if (!isShowPass) {
				isShowPass = true;
				setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				isShowPass = false;
				setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}

	public boolean isShowPassword() {
		return isShowPass;
	}

}
