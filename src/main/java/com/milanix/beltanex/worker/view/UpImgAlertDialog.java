/*
 * A dialog anchored to the bottom of the screen offers three options: take photo, select file and
 * cancel. The constructor sets up the window, shows the dialog at once, then inflates the layout
 * and attaches the click handler to all three text views. A click on the first or second option
 * passes 1 or 2 to the listener registered through setSelecterClicked, if one is set. Any of the
 * three clicks then dismisses the dialog. The listener is read only when a click happens, so it
 * can be attached after construction even though the dialog is already visible by then.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.dialog.SelectorFileDialog;
import com.milanix.beltanex.worker.R;

public class UpImgAlertDialog extends AlertDialog implements View.OnClickListener {
    private Activity mContext;
    boolean isCrop;
    private TextView take;
    private TextView select;
    private TextView cancle;

    /**
     * When iszhuce is true the select option is hidden, leaving only take photo and cancel; theme
     * serves both as the dialog theme and as the window animation style.
     */
    public UpImgAlertDialog(Activity context, int theme, boolean isCrop,
                            boolean iszhuce) {
        super(context, theme);
        this.mContext = context;
        this.isCrop = isCrop;
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(theme);
        win.setBackgroundDrawableResource(R.color.transparent);
        win.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // AlertDialog installs its own layout when it is first shown, so the custom layout is set
        // only after show(); setting it earlier would let it be replaced.
        show();
        View dialog = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_takephoto, null);
        setContentView(dialog);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The 0.5 dim amount takes effect because FLAG_DIM_BEHIND was set above; alpha 0.95 makes
        // the sheet slightly translucent.
        layoutParams.alpha = 0.95f;
        layoutParams.dimAmount = 0.5f;
        win.setAttributes(layoutParams);
        take = (TextView) dialog.findViewById(R.id.takephoto_txt1);
        select = (TextView) dialog.findViewById(R.id.takephoto_txt2);
        cancle = (TextView) dialog.findViewById(R.id.takephoto_cancle);
        take.setOnClickListener(this);
        select.setOnClickListener(this);
        cancle.setOnClickListener(this);
        if (iszhuce) {
            select.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismiss(), so it runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.takephoto_cancle:
                this.dismiss();
                break;
            case R.id.takephoto_txt1:
                if (selecterClicked != null) {
                    // The dialog only reports 1 for the first option and 2 for the second; the
                    // listener decides what each means.
                    selecterClicked.onItemFileSelected(1);
                }
                this.dismiss();
                break;
            case R.id.takephoto_txt2:
                if (selecterClicked != null) {
                    selecterClicked.onItemFileSelected(2);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * When this is null, either option just dismisses the dialog without reporting a choice.
     */
    SelectorFileDialog.onItemSelectFileClicked selecterClicked;

    public void setSelecterClicked(
            SelectorFileDialog.onItemSelectFileClicked selecterClicked) {
        this.selecterClicked = selecterClicked;
    }
}
