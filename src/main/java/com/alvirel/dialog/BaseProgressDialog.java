/*
 * Progress dialog that passes its context and message to the superclass with a fixed third
 * argument of zero.
 */
package com.alvirel.dialog;

import android.content.Context;

public class BaseProgressDialog extends com.alvirel.common.dialog.BaseProgressDialog {

	public BaseProgressDialog(Context context, String message) {
		super(context, message, 0);
	}

}
