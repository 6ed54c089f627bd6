/*
 * A dialog that shows the update note from the system config and lets the user accept or decline
 * an update. Constructing it already starts DaemonService with Type 5. Confirming starts
 * DaemonService with Type 4 and a notification flag, then reports 1 to the optional listener;
 * cancelling reports 0. mApp and mContext come from BaseDialog.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.service.DaemonService;
import com.milanix.beltanex.worker.R;

public class NewVersionDialog extends BaseDialog {

    TextView content;
    View cancel, sure;
    CommonDialog.onCommonDialogClickListener mListener = null;

    public NewVersionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_new_version);
        // The order matters: the layout must be set before InitView looks up views, and UpdateData
        // needs content from InitView.
        initWindow();
        InitView();
        InitData();
        UpdateData(mApp.getBaseSystemConfig().getUpdateNote());
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            //注意不要干掉了之前的其他属性设置
            //宽度包裹内容
            window.getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // The back key closes the dialog, but touching outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    void InitView() {
        View.OnClickListener mListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(sure)) {
                    Intent intent = new Intent(mContext, DaemonService.class);
                    intent.putExtra("Type", 4);
                    intent.putExtra("IsShowNotification", true);
                    mApp.StartFinalsOService(intent);
                    if (mListener != null) {
                        mListener.onClick(NewVersionDialog.this, 1);
                    }
                } else if (v.equals(cancel)) {
                    if (mListener != null) {
                        mListener.onClick(NewVersionDialog.this, 0);
                    }
                }
                // Both buttons dismiss the dialog after notifying the listener.
                dismiss();
            }
        };
        content = (TextView) findViewById(R.id.content);

        sure = findViewById(R.id.sure);
        sure.setOnClickListener(mListener1);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(mListener1);
    }

    /**
     * Without a listener, buttons only dismiss; confirm still starts the update service.
     */
    public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener mListener) {
        this.mListener = mListener;
    }

    private void InitData() {
        Intent intent = new Intent(mContext, DaemonService.class);
        intent.putExtra("Type", 5);
        mApp.StartFinalsOService(intent);
    }

    private void UpdateData(String data) {
        content.setText(data);
    }
}
