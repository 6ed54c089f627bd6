/*
 * Shows the closing dialog of a countdown red packet: UpdateData writes the credited amount, with
 * wording chosen by packet type. The next button opens MainVoiceActivity, and both the cancel
 * button and the back key pass control to the host's endDialogCancel. The host must be a
 * CountDownPacketActivity, since the constructor casts the context to it.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;

public class CountDownBagEndDialog extends BaseDialog implements View.OnClickListener {
    TextView tv_bag_money, tv_bag_tip;
    View btn_next, cancel;
    CountDownPacketActivity mPacketActivity;

    public CountDownBagEndDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_count_down_bag_end);
        // Taps outside do not close it, so the only ways out are the two buttons and the back key.
        setCanceledOnTouchOutside(false);
        // Throws ClassCastException if the dialog is built with any other kind of context.
        mPacketActivity = (CountDownPacketActivity) context;
        InitWindows();
        InitView();
    }

    private void InitWindows() {
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void InitView() {
        tv_bag_money = findViewById(R.id.tv_bag_money);
        tv_bag_tip = findViewById(R.id.tv_bag_tip);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    public void UpdateData(CountDownPacketActivity.CountDownPacketInfo data) {
        if (data == null) {
            return;
        }
        // Types other than 1, 2 and 3 leave the text from the previous call in place.
        if (data.getRedPacketType() == 1) {
            tv_bag_money.setText(data.getRedPacketMoney() + "元已到账户余额！");
        } else if (data.getRedPacketType() == 2) {
            tv_bag_money.setText(data.getRedPacketMoney() + "U币已到您的账户！");
        } else if (data.getRedPacketType() == 3) {
            tv_bag_money.setText(data.getRedPacketMoney() + "指数已到您的账户");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btn_next)) {
            mContext.startActivity(new Intent(mContext, MainVoiceActivity.class));
        } else if (view.equals(cancel)) {
            if (mPacketActivity != null) {
                mPacketActivity.endDialogCancel();
            }
        }
    }

    /**
     * super is not called, so the dialog stays open unless the host's endDialogCancel closes it.
     */
    @Override
    public void onBackPressed() {
        if (mPacketActivity != null) {
            mPacketActivity.endDialogCancel();
        }
    }

}
