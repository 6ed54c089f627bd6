/*
 * Dialog for entering the phone number used when taking an order. Each edit runs OnContentChange,
 * which enables the confirm button only for a valid number that is not the user's own. Confirming
 * hands the last accepted number to the registered listener.
 */
package com.veltavia.beltanex.worker.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alvirel.dialog.BaseDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import finals.view.BottomLineEditView;

/***
 * 接单选择号码
 */
public class ImportReceivePhone extends BaseDialog implements View.OnClickListener, BottomLineEditView.OnContentChangeListener {

    private Context mContext;
    OnSubmitPhoneListener onSubmitPhoneListener;
    private BottomLineEditView receive_phone;
    private View sure;
    private BaseApplication mApp;
    private String mPhone;

    public ImportReceivePhone(Context context) {
        super(context);
        mContext = context;
        mApp = Utility.getBaseApplication(mContext);
        setContentView(R.layout.dialog_import_receive_phone);
        initView();
        InitWindow();
    }

    private void initView() {
        receive_phone = (BottomLineEditView) findViewById(R.id.receive_phone);
        // The change listener must be registered before edits can reach OnContentChange.
        receive_phone.addMyTextChangedListener();
        receive_phone.setOnContentChangeListener(this);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        // Starts disabled, so confirming is impossible until a valid number has been typed.
        sure.setEnabled(false);
    }

    private void InitWindow() {
        // Window attributes are changed after setContentView, making the dialog full-width and
        // only as tall as its content.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, confirming does nothing, and the dialog does not dismiss itself
        // here.
        if (v.equals(sure)) {
            if (onSubmitPhoneListener != null) {
                onSubmitPhoneListener.OnSubmitPhone(mPhone);
            }
        }
    }

    @Override
    public void OnContentChange(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Length is checked first, so a 10-character entry disables the button without calling
            // checkPhone.
            if (content.length() == 11 && Utility.checkPhone(mContext, content)) {
                // Entering the logged-in user's own number shows a warning and keeps the button
                // disabled.
                if (mApp.getBaseUserInfoConfig().getUserPhone().equals(content)) {
                    Utility.toastGolbalMsg(mContext, "警告，您当前正在进行违规操作！");
                    sure.setEnabled(false);
                } else {
                    // mPhone keeps the last accepted number even after later invalid edits, but
                    // the button is then disabled, so a stale value cannot be submitted.
                    mPhone = content;
                    sure.setEnabled(true);
                }
            } else {
                sure.setEnabled(false);
            }
        } else {
            sure.setEnabled(false);
        }
    }

    public void setOnSubmitPhoneListener(OnSubmitPhoneListener l) {
        onSubmitPhoneListener = l;
    }

    public interface OnSubmitPhoneListener {
        void OnSubmitPhone(String phone);
    }
}
