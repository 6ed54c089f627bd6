package com.alvirel.comdialog.v2;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the v2 dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.FDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
