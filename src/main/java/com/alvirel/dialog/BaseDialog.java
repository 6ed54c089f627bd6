package com.alvirel.dialog;

import android.app.Dialog;
import android.content.Context;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

/**
 * Base of the app's dialogs: a Dialog in the FDialog style that keeps its context and the
 * application for its subclasses.
 */
public class BaseDialog extends Dialog {

	protected Context mContext;

	protected BaseApplication mApp;

	public BaseDialog(Context context) {
		this(context, R.style.FDialog);
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		mApp = (BaseApplication) context.getApplicationContext();
	}
}
