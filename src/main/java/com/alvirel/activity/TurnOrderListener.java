/*
 * Click handler bound to one list item's model: each click passes that model to the adapter's
 * StartTurnOrder, and a null adapter only logs an error instead of throwing.
 */
package com.alvirel.activity;

import android.util.Log;
import android.view.View;

import com.milanix.beltanex.worker.model.DoneModel;

public class TurnOrderListener implements View.OnClickListener {

    DoneModel model;

    ToDoneAdapter mDoneAdapter;

    public TurnOrderListener(ToDoneAdapter doneAdapter, DoneModel model) {
        this.mDoneAdapter = doneAdapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (mDoneAdapter != null) {
            mDoneAdapter.StartTurnOrder(model);
        } else {
            Log.e("Finals", "DoneAdapter 为空");
        }
    }
}
