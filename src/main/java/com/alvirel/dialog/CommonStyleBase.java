/*
 * Binds the shared views of the common dialog layouts and changes their text, visibility, size and
 * color. InitView must be called first with a FindView lookup. Until then, and for any view a
 * layout lacks, the setters do nothing and the getters return empty strings. Setting text on a
 * title, content or edit field also makes that view visible. Clicks on the confirm, cancel or
 * content view are reported to one listener with a which code, and then the owning dialog is
 * dismissed.
 */
package com.alvirel.dialog;

import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class CommonStyleBase implements View.OnClickListener{

	View logo;
	TextView dialog_title;
	TextView second_title;
	TextView second_content;
	TextView contentTextView;
	EditText dialog_edit_text;
	TextView sureTextView;
	TextView cancelTextView;
	/**
	 * Holds a single listener: a later registration replaces the earlier one, and null turns off
	 * callbacks but not the dismissal.
	 */
	CommonDialog.onCommonDialogClickListener mListener = null;
	CommonDialog commonDialog;

	/**
	 * The dialog may be null, in which case listeners receive null and clicks dismiss nothing.
	 */
	public CommonStyleBase(@Nullable CommonDialog commonDialog){
		super();
		this.commonDialog = commonDialog;
	}

	public void InitView(FindView findView) {
		if(findView == null)return;
		logo = findView.findViewById(R.id.logo);
		dialog_title = (TextView) findView.findViewById(R.id.dialog_title);
		second_title =(TextView) findView.findViewById(R.id.second_title);
		second_content =(TextView) findView.findViewById(R.id.second_content);
		// The content view is looked up under the title id and is made clickable, reporting which
		// code 2.
		contentTextView = (TextView) findView.findViewById(R.id.title);
		if (contentTextView != null)
			contentTextView.setOnClickListener(this);
		dialog_edit_text = (EditText) findView.findViewById(R.id.dialog_edit_text);
		sureTextView = (TextView) findView.findViewById(R.id.sure);
		if (sureTextView != null)
			sureTextView.setOnClickListener(this);
		cancelTextView = (TextView) findView.findViewById(R.id.cancel);
		if (cancelTextView != null)
			cancelTextView.setOnClickListener(this);

	}

	public void setSureButtonText(String text) {
		if (sureTextView != null)
			sureTextView.setText(text);
	}

	public void setCancelButtonText(String text) {
		if (cancelTextView != null)
			cancelTextView.setText(text);
	}

	/**
	 * 顯示Logo
	 */
	public void setDialogLogo(int resid) {
		if (logo != null)
			logo.setBackgroundResource(resid);
	}

	/**
	 * 设置标题内容
	 */
	public void setCommonTitle(String text) {
		if (dialog_title != null){
			dialog_title.setVisibility(View.VISIBLE);
			dialog_title.setText(text);
		}

	}


	/**
	 * 设置二层标题内容
	 */
	public void setSecondTitle(String text) {
		if (second_title != null){
			second_title.setVisibility(View.VISIBLE);
			second_title.setText(text);
		}

	}

	/**
	 * 设置二级内容
     */
	public void setSecondContent(String text) {
		if (second_content != null){
			second_content.setText(text);
			second_content.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 隱藏二層內容
	 */
	public void HideSecondContent(){
		// Clears the text before hiding, so stale content is not kept behind the gone view.
		if (second_content != null){
			second_content.setText("");
			second_content.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置内容
	 */
	public void setCommonContent(String text) {
		if (contentTextView != null){
			contentTextView.setText(text);
			contentTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获得标题内容
	 */
	public String getCommonTitle() {
		if (dialog_title != null)
			return dialog_title.getText().toString();
		return "";
	}

	public void setDialogEditHint(String text) {
		if (dialog_edit_text != null){
			dialog_edit_text.setHint(text);
			dialog_edit_text.setVisibility(View.VISIBLE);
		}
	}

	public void setDialogEditContent(String text) {
		if (dialog_edit_text != null){
			dialog_edit_text.setText(text);
			dialog_edit_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All spaces are removed, so input such as "12 34" is returned as "1234".
	 */
	public String getEditContent() {
		if (dialog_edit_text != null)
			return dialog_edit_text.getText().toString().replace(" ", "");

		return "";
	}

	/***
	 * 设置内容颜色
	 */
	public void setContentColor(int color) {
		if (contentTextView != null)
			contentTextView.setTextColor(color);
	}

	/***
	 * 设置内容字体大小
	 */
	public void setContentSize(int size) {
		if (contentTextView != null) {
			// The size is read in density-independent pixels, so 16 gives 16dp on any screen
			// density.
			contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) size);
		}
	}

	/**
	 * 设置二层标题字体大小
     */
	public void setTitleSize(int size) {
		// Only the second title's size changes here, and the main title keeps its size.
		if (second_title != null){
			second_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) size);
		}
	}

	public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener mListener){
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		// Which codes are 1 for confirm, 0 for cancel and 2 for the content view.
		if (v.equals(sureTextView)) {
			if (mListener != null)
				mListener.onClick(commonDialog, 1);
		} else if (v.equals(cancelTextView)) {
			if (mListener != null)
				mListener.onClick(commonDialog, 0);
		} else if (v.equals(contentTextView)) {
			if (mListener != null)
				mListener.onClick(commonDialog, 2);
		}

		// The dialog is dismissed after the listener returns, whatever the listener did, so a
		// listener cannot keep it open.
		if (commonDialog != null)
			commonDialog.dismiss();
	}

	/**
	 * View lookup interface that lets the helper bind views from a dialog or any other container.
	 */
	public interface FindView{
		View findViewById(int id);
	}
}
