/*
 * Dialog that inflates one of four common layouts chosen by an integer style and hands all content
 * and button work to a CommonStyleBase helper. The constructor sets the content view first, then
 * widens the window and binds the helper, which looks up child views through this dialog's
 * findViewById. Each setter and getter forwards to the helper after a null check, and the getters
 * fall back to an empty string. Button clicks reach the listener registered through
 * setOnCommonDialogClickListener as the which codes set by the helper.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.milanix.beltanex.worker.R;

public class CommonDialog extends BaseDialog {

	CommonStyleBase commonStyleBase;

	public CommonDialog(@NonNull Context context, int layoutStyle) {
		super(context);
		// Styles 0 to 3 select layouts 01 to 04, and any other value, such as 7 or -1, falls back
		// to layout 01, the same as style 0.
		switch (layoutStyle) {
			case 0:
				setContentView(R.layout.dialog_common_style_01);
				break;
			case 1:
				setContentView(R.layout.dialog_common_style_02);
				break;
			case 2:
				setContentView(R.layout.dialog_common_style_03);
				break;
			case 3:
				setContentView(R.layout.dialog_common_style_04);
				break;
			default:
				setContentView(R.layout.dialog_common_style_01);
				break;
		}
		// InitView must run after setContentView, because the helper looks up child views that
		// exist only once a layout is set.
		InitWindow();
		InitView();
	}

	/***
	 * 设置窗口宽度铺满
	 */
	private void InitWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
	}

	private void InitView() {
		commonStyleBase = new CommonStyleBase(this);
		// The adapter lets CommonStyleBase resolve view ids through an interface instead of
		// holding the dialog's lookup directly.
		CommonStyleBase.FindView findView = new CommonStyleBase.FindView() {
			@Override
			public View findViewById(int id) {
				return CommonDialog.this.findViewById(id);
			}
		};
		commonStyleBase.InitView(findView);

	}

	/**
	 * A missing helper turns the call into a no-op, and the helper in turn skips any view the
	 * chosen layout lacks.
	 */
	public void setSureButtonText(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setSureButtonText(text);
	}

	public void setCancelButtonText(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setCancelButtonText(text);
	}

	/**
	 * 顯示Logo
	 */
	public void setDialogLogo(int resid) {
		if (commonStyleBase != null)
			commonStyleBase.setDialogLogo(resid);
	}

	/**
	 * 设置标题内容
	 */
	public void setCommonTitle(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setCommonTitle(text);
	}

	/**
	 * 设置二层标题内容
	 */
	public void setSecondTitle(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setSecondTitle(text);
	}

	/**
	 * 设置二级内容
	 */
	public void setSecondContent(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setSecondContent(text);
	}

	/**
	 * 隱藏二層內容
	 */
	public void HideSecondContent() {
		if (commonStyleBase != null)
			commonStyleBase.HideSecondContent();
	}

	/**
	 * 设置内容
	 */
	public void setCommonContent(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setCommonContent(text);
	}

	/**
	 * 获得标题内容
	 */
	public String getCommonTitle() {
		// Returns an empty string rather than null when there is no helper, so callers can compare
		// the text directly.
		if (commonStyleBase != null)
			return commonStyleBase.getCommonTitle();
		return "";
	}

	public void setDialogEditHint(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setDialogEditHint(text);
	}

	public void setDialogEditContent(String text) {
		if (commonStyleBase != null)
			commonStyleBase.setDialogEditContent(text);
	}

	/**
	 * The helper strips every space from the edit text, and this falls back to an empty string
	 * when there is no helper.
	 */
	public String getEditContent() {
		if (commonStyleBase != null)
			return commonStyleBase.getEditContent();

		return "";
	}

	/***
	 * 设置内容颜色
	 */
	public void setContentColor(int color) {
		if (commonStyleBase != null) {
			commonStyleBase.setContentColor(color);
		}
	}

	/**
	 * 设置标题字体大小
	 */
	public void setTitleSize(int titleSize) {
		if (commonStyleBase != null) {
			commonStyleBase.setTitleSize(titleSize);
		}
	}

	/**
	 * 设置内容字体大小
	 */
	public void setContentSize(int contentSize) {
		if (commonStyleBase != null) {
			commonStyleBase.setContentSize(contentSize);
		}
	}

	/**
	 * The listener is stored on the helper, which calls it with which 1 for confirm, 0 for cancel
	 * and 2 for the content text, and then dismisses the dialog.
	 */
	public void setOnCommonDialogClickListener(onCommonDialogClickListener mListener) {
		if (commonStyleBase != null)
			commonStyleBase.setOnCommonDialogClickListener(mListener);
	}

	/**
	 * Callback that receives the dialog and a which code naming the clicked view.
	 */
	public interface onCommonDialogClickListener {

		void onClick(BaseDialog dialog, int which);
	}
}
