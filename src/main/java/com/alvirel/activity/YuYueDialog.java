/*
 * Confirmation tip dialog for a booked order: the caller sets the MainModel, and pressing the
 * right button asks the adapter to grab that order.
 */
package com.alvirel.activity;

import android.content.Context;
import android.view.View;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.view.NormalTipDialog;

public class YuYueDialog extends NormalTipDialog {
    TTSListViewAdapter ttsListViewAdapter;

    MainModel model;

    public YuYueDialog(Context context, TTSListViewAdapter ttsListViewAdapter) {
        super(context);
        this.ttsListViewAdapter = ttsListViewAdapter;
        setTipTitle("预约单");
        setTitle("抢单后,必须完成订单\n不得以任何理由申诉");
        setContent("");
        setLeftButton("放弃", context.getResources().getColor(R.color.gray_textcolor), this);
        setRightButton("确定", context.getResources().getColor(R.color.comment_text_color), this);
    }

    /**
     * Must be called before the user confirms; otherwise the grab is skipped.
     */
    public void setMainModel(MainModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        // The grab runs only for the right button and only when both the model and the adapter are
        // set; every click, on either button, then dismisses.
        if (v.equals(rightButtonView)) {
            if (model !=null && ttsListViewAdapter !=null) {
                ttsListViewAdapter.startGrab(model);
            }
        }

        this.dismiss();

    }
}
