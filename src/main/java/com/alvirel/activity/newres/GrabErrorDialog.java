/*
 * Full-screen dialog that reports a failed order grab. It can appear over the lock screen and turn
 * the display on. Showing it schedules an automatic dismiss two seconds later on the main looper.
 * Tapping the continue view dismisses it earlier, and every dismiss clears pending handler
 * callbacks, so the timer does not fire on a closed dialog.
 */
package com.alvirel.activity.newres;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.milanix.beltanex.worker.R;

public class GrabErrorDialog extends BaseDialog implements View.OnClickListener, Runnable {

    Activity mContext;

    TextView tv_grab_fail;

    TextView tv_no_order_tips;

    View continue_work;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * calls show.
     */
    Handler mHandler;

    public GrabErrorDialog(Activity context) {
        super(context, R.style.FDialogFinish);
        setContentView(R.layout.grab_error_dialog);
        mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        InitWindow();
        initView();
    }

    @Override
    public void show() {
        mHandler.postDelayed(this, 2000);
        super.show();
    }

    @Override
    public void dismiss() {
        // Passing null removes every pending callback and message, including the auto-dismiss
        // posted in show.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    private void InitWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);   //  显示在锁屏界面上
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);             //  点亮屏幕
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.dialog_window);
    }

    private void initView() {
        tv_grab_fail = (TextView) findViewById(R.id.tv_grab_fail);
        tv_no_order_tips = (TextView) findViewById(R.id.tv_no_order_tips);

        continue_work = findViewById(R.id.continue_work);
        continue_work.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(continue_work)) {
            dismiss();
        }
    }

    /**
     * An errorType of -1 shows the failure headline, and any other value hides it. An empty or
     * null message leaves the tips text from the layout unchanged.
     */
    public void setErrorTips(String errorMsg, int errorType) {

        if (errorType == -1) {
            tv_grab_fail.setVisibility(View.VISIBLE);
        } else {
            tv_grab_fail.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            tv_no_order_tips.setText(errorMsg);
        }


    }

    @Override
    public void run() {
        dismiss();
    }
}
