/*
 * Shows a help menu pinned to the top right for one order, with cancel, feedback, evaluate and
 * complete entries that are shown or hidden by the order's state. Each entry tap goes to an
 * OnHelpItemClickListener. The constructor first inflates the layout and wires clicks, then
 * overrides the complete-order label from mApp's system config, then places the window. The label
 * step needs the views that initView finds, so that order must hold. A tap on any entry reports it
 * to the listener, if one is set, and closes the dialog; a tap on the menu's root view only closes
 * it.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

public class HelpDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancel_order;
    private TextView order_feedback;
    private TextView order_evaluate;
    private TextView complete_order;
    private Activity mContext;
    private OrderModel mOrderModel;

    /**
     * Set through setOnHelpItemClickListener; while it is null, taps still dismiss the dialog but
     * report nothing.
     */
    OnHelpItemClickListener onHelpItemClickListener;
    public interface OnHelpItemClickListener{
        void onCancelOrderClick();
        void onOrderFeedBackClick();
        void onOrderEvaluateClick();
        void onCompleteOrderClick();
    }

    public HelpDialog(Activity context,OrderModel order) {
        super(context);
        this.mContext = context;
        this.mOrderModel = order;
        initView();
        UpdateData();
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        window.setWindowAnimations(R.style.AnimationPreview);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_popwindow, null);
        // Taps on the root outside any entry close the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog.this.dismiss();
            }
        });
        setContentView(view);
        order_feedback = (TextView) view.findViewById(R.id.order_feedback);
        cancel_order = (TextView) view.findViewById(R.id.cancel_order);
        order_evaluate = (TextView) view.findViewById(R.id.order_evaluate);
        complete_order = (TextView) view.findViewById(R.id.complete_order);
        order_feedback.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        order_evaluate.setOnClickListener(this);
        complete_order.setOnClickListener(this);
        // Runs after all four views are found, because changeView sets their visibility.
        changeView();
    }

    private void UpdateData(){
        // An empty or null configured text leaves the layout's own label in place.
        String driverDirectFinishOrderText = mApp.getBaseSystemConfig().getDriverDirectFinishOrderText();
        if (!TextUtils.isEmpty(driverDirectFinishOrderText)) {
            complete_order.setText(driverDirectFinishOrderText);
        }
    }

    // Shows the menu entries that apply to the current order state
    private void changeView() {
        // With no order, every entry keeps the visibility set in the layout.
        if (mOrderModel == null)
            return;
        switch (mOrderModel.getState()) {
            case 0:
            case 3:
            case 4:
            case 41:
            case 42:
                cancel_order.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
            case 8:
            case 61:
            case 62:
                cancel_order.setVisibility(View.GONE);
                // Complete stays at its layout visibility unless the order's switch is exactly 1;
                // for example, state 7 with switch 0 only hides cancel.
                if (mOrderModel.getDriverDirectFinishOrderSwitch() == 1){
                    complete_order.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
            case 11:
                cancel_order.setVisibility(View.GONE);
                order_evaluate.setVisibility(View.VISIBLE);
                complete_order.setVisibility(View.GONE);
                break;
            // Any state not listed, such as 5 or 12, only hides cancel; the other entries keep
            // their layout visibility.
            default:
                cancel_order.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cancel_order)){
            if (onHelpItemClickListener != null){
                onHelpItemClickListener.onCancelOrderClick();
            }
        }else if (v.equals(order_feedback)){
            if (onHelpItemClickListener != null){
                onHelpItemClickListener.onOrderFeedBackClick();
            }
        }else if (v.equals(order_evaluate)){
            if (onHelpItemClickListener != null){
                onHelpItemClickListener.onOrderEvaluateClick();
            }
        }else if (v.equals(complete_order)){
            if (onHelpItemClickListener != null){
                onHelpItemClickListener.onCompleteOrderClick();
            }
        }
        // Reached on every click, including clicks from views not matched above.
        dismiss();
    }

    public void setOnHelpItemClickListener(OnHelpItemClickListener onHelpItemClickListener) {
        this.onHelpItemClickListener = onHelpItemClickListener;
    }
}
