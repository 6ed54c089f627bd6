package com.alvirel.comdialog.v2;

/**
 * Holds the click callback shared by the v2 dialogs and their views.
 */
public class CommonDialog {

    public interface onCommonDialogClickListener {
        void onClick(BaseDialog dialog, int which);
    }
}
