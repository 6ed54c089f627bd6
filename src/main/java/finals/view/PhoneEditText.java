/*
 * Phone number field that is checked only when it loses focus. Spaces are stripped first, then the
 * field shows an error if it is empty or FormatUtile.checkMobile rejects it. No check runs while
 * typing.
 */
package finals.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.milanix.beltanex.lib.util.FormatUtile;

public class PhoneEditText extends EditText implements View.OnFocusChangeListener {

	public PhoneEditText(Context context) {
		super(context);
		InitData();
	}

	public PhoneEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	/**
	 * The view registers itself as its own focus listener, so setting another listener would
	 * replace the validation.
	 */
	private void InitData() {
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			Editable editText = getText();
			String ed = "";
			if (editText != null) {
				ed = editText.toString().replaceAll(" ", "");
			}
			if (TextUtils.isEmpty(ed)) {
				setError(Html
						.fromHtml("<font color='#444444'>手机号不能为空</font>"));
			} else if (!FormatUtile.checkMobile(ed)) {
				setError(Html
						.fromHtml("<font color='#444444'>暂不支持此号段手机号注册</font>"));
			}
		}
	}

}
