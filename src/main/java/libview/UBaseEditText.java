/*
 * An EditText that sets TextView's private cursor drawable field by reflection when it is built.
 * It also lets a listener, or phone-number paste handling, take over context-menu actions. In a
 * phone-type field with no listener, paste replaces all the text with getClipBoardPhoneNum,
 * provided that value is non-empty. Here that value is always empty, so subclasses supply it.
 * Exceptions from framework touch handling are caught.
 */
package libview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.commonlib.R;

import java.lang.reflect.Field;

public class UBaseEditText extends EditText {

	public Context mContext;

	public UBaseEditText(Context context) {
		super(context);
		initData(context);

	}

	public UBaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public UBaseEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		mContext = context;
		try {
			// If the field is missing or cannot be set, the exception is printed and the default
			// cursor stays.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(this, getCursorDrawableResId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCursorDrawableResId(){
		return R.drawable.custom_cursor_drawable;
	}
	static final int F_ID_PASTE = android.R.id.paste;

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Once a listener is set, the phone paste branch is skipped, even when the listener
		// returns false; control then falls through to super.
		if (textContextMenuItemListener != null) {
			if (textContextMenuItemListener.onTextContextMenuItem(this, id)) {
				return true;
			}
		} else if (getInputType() == InputType.TYPE_CLASS_PHONE
				&& id == F_ID_PASTE) {
			String text = getClipBoardPhoneNum();
			if (!TextUtils.isEmpty(text)) {
				this.setText(text);
				// Places the cursor after the last pasted character.
				this.setSelection(text.length());
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}

	public String getClipBoardPhoneNum() {
		return "";
	}

	TextContextMenuItemListener textContextMenuItemListener;

	public void setTextContextMenuItemListener(
			TextContextMenuItemListener textContextMenuItemListener) {
		this.textContextMenuItemListener = textContextMenuItemListener;
	}

	public interface TextContextMenuItemListener {
		public boolean onTextContextMenuItem(UBaseEditText subcontent, int id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If super throws, the method returns true, so the event still counts as handled.
		boolean result = true;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
