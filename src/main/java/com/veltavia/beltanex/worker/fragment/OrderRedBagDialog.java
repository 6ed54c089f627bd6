/*
 * A full-screen red packet dialog for an order. The constructor sets the layout, wires the views
 * and resets them to the pull state. When ImagePull reports a finished pull, the view scales in a
 * "received N yuan" message. Tapping the popup dismisses it and tells the owning
 * IndentStateFragment to update the reward. InitData must set the order before the pull finishes,
 * and it also decides through isShow whether show() will display anything, so a repeat call for
 * the same order suppresses the dialog.
 */
package com.veltavia.beltanex.worker.fragment;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

import finals.view.ImagePull;

public class OrderRedBagDialog extends BaseDialog {

    private RelativeLayout rl_pop;
    /**
     * Gate read by show(); set by InitData, reset by InitView and cleared when the popup is
     * tapped.
     */
    boolean isShow = true;
    private ImagePull img_pull;
    private LinearLayout li_success;
    private TextView txt_redbrag;
    OrderModel mOrderModel;

    IndentStateFragment indentStateFragment;

    /**
     * Scales the amount text from 30% to full size over 1000 ms, pivoting at half its width and
     * 35% of its height, and hides the pull image and success layout while it runs; mOrderModel
     * must be set first.
     */
    public void ShowAnimination() {
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                .35f);
        mScaleAnimation.setDuration(1000);
        img_pull.setVisibility(View.INVISIBLE);
        li_success.setVisibility(View.INVISIBLE);
        txt_redbrag.setVisibility(View.VISIBLE);
        txt_redbrag.setText("收到" + mOrderModel.getRegbag()
                + "元红包");
        txt_redbrag.startAnimation(mScaleAnimation);

    }

    public OrderRedBagDialog(Context context, IndentStateFragment indentStateFragment) {
        // setContentView must come before InitView so findViewById can find the layout's views.
        super(context);
        setContentView(R.layout.layout_order_redbag);
        this.indentStateFragment = indentStateFragment;
        InitView();
        InitState();
        InitWindow();
    }

    private void InitWindow() {
        // Width and height are set to MATCH_PARENT so the dialog covers the screen, and outside
        // touches do not cancel it.
        getWindow().getAttributes().width = (WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().height = (WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
    }

    private void InitView() {
        isShow = true;
        rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
        img_pull = (ImagePull) findViewById(R.id.img_pull);
        li_success = (LinearLayout) findViewById(R.id.li_success);
        txt_redbrag = (TextView) findViewById(R.id.txt_redbrag);
        rl_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isShow is cleared before dismissing, so a later show() stays hidden until
                // InitData is called with a different order.
                isShow = false;
                dismiss();
                if (indentStateFragment != null)
                    indentStateFragment.UpdateOrderRedbagReward();
            }
        });
    }

    /**
     * Restores the pre-pull state: pull image and success layout visible, amount text gone, and
     * the pull callback started in ShowAnimination.
     */
    public void InitState() {
        ImagePull.onPullSuccess mPull = new ImagePull.onPullSuccess() {

            @Override
            public void onSuccess() {
                ShowAnimination();
            }
        };

        rl_pop.setVisibility(View.VISIBLE);
        li_success.setVisibility(View.VISIBLE);
        img_pull.setVisibility(View.VISIBLE);
        img_pull.setOnPullSuccess(mPull);
        txt_redbrag.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        if (isShow)
            super.show();
    }

    public void InitData(OrderModel order) {
        // Example: InitData with order ID 7 and then 7 again sets isShow to false, but 7 and then
        // 8 sets it to true; order must be non-null whenever a previous order is stored.
        if (mOrderModel != null && mOrderModel.getOrderID().equals(order.getOrderID())) {
            isShow = false;
        } else {
            isShow = true;
        }
        mOrderModel = order;
    }

}
