package finals.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input line that reports its whole content on every change.
 */
public class BottomLineEditView extends EditText {

	OnContentChangeListener mOnContentChangeListener;

	public interface OnContentChangeListener {
		void OnContentChange(String content);
	}

	public BottomLineEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnContentChangeListener(OnContentChangeListener listener) {
		mOnContentChangeListener = listener;
	}

	public void addMyTextChangedListener() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mOnContentChangeListener != null) {
					mOnContentChangeListener.OnContentChange(s.toString());
				}
			}
		});
	}
}
