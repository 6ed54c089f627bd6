/*
 * Asks the user to confirm or cancel a help-buy order and forwards the choice to the
 * RealTimeOrderDialog set through setDialog. Confirm calls startGrab, while cancel and back both
 * call CloseWindow(false). Every button tap dismisses this dialog.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderDialog;

public class HelpBuyDialog extends Dialog implements View.OnClickListener {
    TextView mTitleTextView;
    View cancelView;
    View sureView;
    RealTimeOrderDialog mDialog;

    /**
     * Returns this so the call can be chained after the constructor; if it is never set, the
     * buttons only dismiss.
     */
    public HelpBuyDialog setDialog(RealTimeOrderDialog dialog) {
        mDialog = dialog;
        return this;
    }

    public HelpBuyDialog(Context context) {
        super(context, R.style.DialogFinish);
        this.setContentView(R.layout.dialog_help_buy);
        InitWindow();
        InitView();
    }

    private void InitView() {
        mTitleTextView = (TextView) findViewById(R.id.title);
        cancelView = findViewById(R.id.cancel);
        sureView = findViewById(R.id.sure);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes to the layout's title view, not
     * the window title.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void InitWindow() {
        // Sets full width and content height on the window's attribute object.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cancelView)) {
            if (mDialog != null) {
                mDialog.CloseWindow(false);
            }
        } else if (v.equals(sureView)) {
            if (mDialog != null) {
                mDialog.startGrab();
            }
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        if (mDialog != null) {
            mDialog.CloseWindow(false);
        }
        // The listener runs before the default back handling closes the dialog.
        super.onBackPressed();
    }
}
