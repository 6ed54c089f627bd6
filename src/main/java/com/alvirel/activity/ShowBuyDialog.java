/*
 * Confirmation dialog for a help-buy order that uses the order's operation info as its title;
 * pressing OK starts a grab of the stored model through the list adapter.
 */
package com.alvirel.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milanix.beltanex.worker.model.MainModel;
import com.milanix.beltanex.worker.view.DialogLayout;

public class ShowBuyDialog extends DialogLayout {

    MainModel model;
    TTSListViewAdapter ttsListViewAdapter;

    public ShowBuyDialog(Context context, int themeResId, double containerWidth, double containerHeight) {
        super(context, themeResId, containerWidth, containerHeight);
        setOkText("确定");
        setCancelText("取消");
    }

    public void InitData(MainModel mainModel, TTSListViewAdapter ttsListViewAdapter) {
        this.model = mainModel;
        this.ttsListViewAdapter = ttsListViewAdapter;
        String tips = "";
        String helpBuyOperationInfo = mainModel.getHelpBuyOperationInfo();
        // Text after the "($)" marker is kept; the 3 skips the marker itself. Example: "x($)Pay
        // first" gives "Pay first". Without the marker, the whole non-empty string is used.
        int index = helpBuyOperationInfo.indexOf("($)");
        if (index >= 0) {
            tips = helpBuyOperationInfo.substring(index + 3);
        } else if (!TextUtils.isEmpty(helpBuyOperationInfo)) {
            tips = helpBuyOperationInfo;
        }
        setTitle(tips);
    }

    @Override
    public void onClick(View v) {
        // ok is the parent dialog's confirm button; every other view goes to the parent's
        // handling.
        if (v.equals(ok)) {
            if (model != null && ttsListViewAdapter != null) {
                ttsListViewAdapter.startGrab(model);
            }
            dismiss();
        } else {
            super.onClick(v);
        }
    }
}
