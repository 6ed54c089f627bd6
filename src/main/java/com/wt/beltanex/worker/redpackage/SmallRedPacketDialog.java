/*
 * Shows a full-window red packet notice over the current activity, including over the lock screen.
 * The constructor sets the layout, the window flags and the view references. A caller then passes
 * the amount and sender name to initData, which switches between a taller layout with the amount
 * and a shorter no-money layout. UpdateGravity moves the content between centered and top-centered
 * placement, and the close view dismisses the dialog.
 */
package com.wt.beltanex.worker.redpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class SmallRedPacketDialog extends Dialog implements
        android.view.View.OnClickListener {
    TextView txt_red_packagt_save, red_txt_driver_name, txt_red_package_title;
    View close;
    Context mContext;
    BaseApplication app;
    RelativeLayout rl_view_bg;
    LinearLayout mRootView;
    String PacketID;
    long GroupID;
    RedPacketStateModel model;

    public SmallRedPacketDialog(Activity activity) {
        super(activity, R.style.FDialogFinish);
        setContentView(R.layout.dialog_new_red_bag);
        // mContext is set only when the host is a MainVoiceActivity, and the getApplicationContext
        // call on the next line needs it set.
        if (activity instanceof MainVoiceActivity) {
            mContext = (MainVoiceActivity) activity;
        }
        app = (BaseApplication) mContext.getApplicationContext();
        // setContentView above must run before initView, because the dialog's findViewById
        // searches the content it was given.
        initWindow();
        initView();
    }

    private void initWindow() {
        Window window = getWindow();
        // Lets the dialog appear over the keyguard, wake the screen and keep it on while the
        // dialog is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // MATCH_PARENT in both directions makes the window fill the screen, leaving the card's
        // position to mRootView's gravity.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.realtime_dialog_window);
    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        red_txt_driver_name = (TextView) findViewById(R.id.red_txt_driver_name);
        txt_red_package_title = (TextView) findViewById(R.id.txt_red_package_title);
        txt_red_packagt_save = (TextView) findViewById(R.id.txt_red_packagt_save);
        rl_view_bg = (RelativeLayout) findViewById(R.id.rl_view_bg);
    }

    /**
     * 显示红包信息，金额不大于0时显示无金额样式
     *
     * @param RedPacketMoney
     */
    public void initData(double RedPacketMoney, String PacketID,
                         String DriverName) {
        GroupID = app.getBaseAppConfig().getGroupid();
        // With an empty name, the label keeps whatever text it already had.
        if (!TextUtils.isEmpty(DriverName)) {
            red_txt_driver_name.setText(DriverName);
        }
        txt_red_packagt_save.setText("红包已存入您的跑男账户，请去\n账户余额中查看");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_view_bg
                .getLayoutParams();
        // Any amount above zero shows the name, note and amount with the taller money background,
        // e.g. "2.5元", or "2.0元" for a whole amount because the double prints its decimal. Zero or
        // a negative amount hides those three and uses the shorter no-money background.
        if (RedPacketMoney > 0) {
            red_txt_driver_name.setVisibility(View.VISIBLE);
            txt_red_packagt_save.setVisibility(View.VISIBLE);
            txt_red_package_title.setVisibility(View.VISIBLE);
            txt_red_package_title.setText(RedPacketMoney + "元");
            params.height = mContext.getResources().getDimensionPixelSize(
                    R.dimen.red_packet_height);
            rl_view_bg.setBackgroundResource(R.drawable.dialog_new_red_bg);
        } else {
            red_txt_driver_name.setVisibility(View.GONE);
            txt_red_packagt_save.setVisibility(View.GONE);
            txt_red_package_title.setVisibility(View.GONE);
            params.height = mContext.getResources().getDimensionPixelSize(
                    R.dimen.red_packet_no_money_height);
            rl_view_bg.setBackgroundResource(R.drawable.dialog_no_money_bg);
        }
        // Setting the params again applies the new height, since setLayoutParams requests a fresh
        // layout.
        rl_view_bg.setLayoutParams(params);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 修改显示位置，0表示中间
     *
     * @param Type
     */
    public void UpdateGravity(int Type) {
        // Type 0 centers the content, and any other value centers it only horizontally. Nothing
        // changes when the parent gives mRootView params that are not FrameLayout params. The
        // gravity is written into the existing params object.
        if (mRootView != null) {
            if (Type == 0) {
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                }
            } else {
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
                }
            }
        }
    }
}
