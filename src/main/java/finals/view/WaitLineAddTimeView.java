/*
 * Row with a button that opens the order's extra-time record page through Utility.IntentWeb, for
 * the order id set with setOrderId.
 */
package finals.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class WaitLineAddTimeView extends LinearLayout implements View.OnClickListener {
    View timeListButton;
    private String orderID = "";
    Activity activity;

    public WaitLineAddTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        // A context that is not an Activity leaves activity null, and taps then do nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Inflates into this layout, so the button found below is a descendant of this view.
        LayoutInflater.from(context).inflate(R.layout.wait_line_add_time, WaitLineAddTimeView.this);
        timeListButton = findViewById(R.id.addtime_list);
        timeListButton.setOnClickListener(this);
    }

    public void setOrderId(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public void onClick(View v) {
        // Needs an Activity and a non-empty order id; with the default empty id, taps do nothing
        // until setOrderId runs.
        if (v.equals(timeListButton) && activity != null && !TextUtils.isEmpty(orderID)) {
            Utility.IntentWeb(activity, (BaseApplication) activity.getApplication(), "订单加时记录", "4053", orderID);
        }
    }
}
