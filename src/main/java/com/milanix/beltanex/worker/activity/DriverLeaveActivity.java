/*
 * Shows the driver's order-pause status. On create it picks a title and a layout from the stored
 * account state, then posts an action-3 DriverLeaveReq whose success reports the remaining pause
 * count. Submit opens DriverApplyLeaveActivity with request code 11, but only when that count is
 * positive and no orders are ongoing; a RESULT_OK return queries the count again. The rework
 * button posts action 2, and on success refreshes user info and opens MainVoiceActivity. A local
 * "update_home_info" broadcast re-runs UpdateView, and every request shares the one
 * mConDriverLeave slot that each new request replaces.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConDriverLeave;
import com.milanix.beltanex.worker.model.DriverLeaveReq;

import finals.AppBar;

/**
 * 司机请假
 */
public class DriverLeaveActivity extends BaseActivity implements View.OnClickListener {
    AppBar mAppBar;

    //已使用
    View layout_leave;
    TextView tv_leave_num;
    View submit;

    //被禁用
    View layout_prohibit_leave;
    TextView tv_prohibit_reason;

    //已停接
    View layout_rework;
    TextView tv_leave_time;
    TextView tv_leave_tip;
    View btn_rework;

    TextView tv_leave_rule;
    /**
     * Stays 0 until the action-3 reply arrives, so submit is refused until then.
     */
    int leaveNum = 0;

    NetConDriverLeave mConDriverLeave;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    CallbackReceiver callbackReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_leave);
        InitView();
        InitData();
        InitReceiver();
        // UpdateView runs before getData, so the page shows stored config at once and the count
        // fills in when the reply arrives.
        UpdateView();
        getData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener headViewListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }

        };
        mAppBar.setOnHeadViewClickListener(headViewListener);
        layout_leave = findViewById(R.id.layout_leave);
        tv_leave_num = (TextView) findViewById(R.id.tv_leave_num);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        layout_prohibit_leave = findViewById(R.id.layout_prohibit_leave);
        tv_prohibit_reason = (TextView) findViewById(R.id.tv_prohibit_reason);
        layout_rework = findViewById(R.id.layout_rework);
        tv_leave_time = (TextView) findViewById(R.id.tv_leave_time);
        tv_leave_tip = (TextView) findViewById(R.id.tv_leave_tip);
        btn_rework = findViewById(R.id.btn_rework);
        btn_rework.setOnClickListener(this);

        tv_leave_rule = (TextView) findViewById(R.id.tv_leave_rule);
    }

    private void InitData() {
        // State -7 gives the paused title, using the configured title when one exists.
        int stateCode = mApplication.getBaseUserInfoConfig().getAccountState();
        String title = mApplication.getBaseAppConfig().getStateActionTitle();
        // -7: 暂停接单中
        if (stateCode == -7) {
            if (!TextUtils.isEmpty(title)) {
                mAppBar.setTitle(title);
            } else {
                mAppBar.setTitle("暂停接单中");
            }
        } else {
            mAppBar.setTitle("申请暂停接单");
        }

    }

    /**
     * Rebuilds the status views from stored config only, with no request, so each broadcast can
     * call it again. E.g. 2 ongoing orders shows the notice with 2 in its text, while 0 hides it
     * with INVISIBLE, which keeps its space in the layout.
     */
    private void UpdateView() {

        int num = mApplication.getBaseUserInfoConfig().getGoingOrderNum();
        if (num > 0) {
            //você tem (n) Pedido em andamento, aceitar novos pedidos depois de concluir o pedido
            String reason = "您当前账户中有" + num + "笔待完成的订单，请先完成订单";
            tv_prohibit_reason.setText(reason);
            layout_prohibit_leave.setVisibility(View.VISIBLE);
        } else {
            layout_prohibit_leave.setVisibility(View.INVISIBLE);
        }
        //停止接单
        if (DriverLeaveActivity.this.mApplication.getBaseUserInfoConfig()
                .getAccountState() == -7) {
            // State -7 shows the rework block in place of the leave block.
            layout_leave.setVisibility(View.GONE);
            layout_rework.setVisibility(View.VISIBLE);
        } else {
            layout_leave.setVisibility(View.VISIBLE);
            layout_rework.setVisibility(View.GONE);
        }

        String thawTime = mApplication.getBaseUserInfoConfig().getThawTime();
        // A thaw time of "0" is handled like an empty one and hides the line.
        if (!TextUtils.isEmpty(thawTime) && !"0".equals(thawTime)) {
            tv_leave_time.setText(thawTime);
            tv_leave_time.setVisibility(View.VISIBLE);
        } else {
            tv_leave_time.setVisibility(View.GONE);
        }

        String content = mApplication.getBaseAppConfig().getStateContent();
        // Empty content leaves the text already in the view.
        if (!TextUtils.isEmpty(content)) {
            tv_leave_tip.setText(content);
        }
    }

    private void getData() {
        // Action 3 carries empty times and reason; its success path reads getRemainingLeaveNum.
        submitLeave(new DriverLeaveReq(3, "", "", ""));
    }

    public void submitLeave(DriverLeaveReq req) {

        StopDriverLeave();
        NetConnectionThread.FRequestCallBack CallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object sender, BaseNetConnection.ResponseCode _responseCode) {
                // The field is null after StopDriverLeave, so replies to a stopped request are
                // dropped.
                if (DriverLeaveActivity.this.mConDriverLeave instanceof NetConDriverLeave) {
                    if (DriverLeaveActivity.this.mConDriverLeave.getActionType() == 3) {
                        int num = DriverLeaveActivity.this.mConDriverLeave.getRemainingLeaveNum();
                        UpdateLeaveView(num);
                    } else if (DriverLeaveActivity.this.mConDriverLeave.getActionType() == 2) {
                        // On rework success, user info is refreshed through the application
                        // function before MainVoiceActivity opens; this activity is not finished.
                        mApplication.getBaseApplicationFunction().StartUpdateSelInfo(0, "", "");
                        Intent toMainVoiceActivity = new Intent(DriverLeaveActivity.this,
                                MainVoiceActivity.class);
                        startActivity(toMainVoiceActivity);
                    }
                }

            }

            @Override
            public void onFailure(Object sender, BaseNetConnection.ResponseCode _responseCode) {
                if (DriverLeaveActivity.this.mConDriverLeave instanceof NetConDriverLeave) {
                    Utility.toastGolbalMsg(DriverLeaveActivity.this, _responseCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object sender) {
            }
        };
        DriverLeaveActivity.this.mConDriverLeave = new NetConDriverLeave(
                this, CallBack);
        DriverLeaveActivity.this.mConDriverLeave.PostData(req);
    }

    private void StopDriverLeave() {
        if (DriverLeaveActivity.this.mConDriverLeave != null) {
            DriverLeaveActivity.this.mConDriverLeave.StopThread();
            DriverLeaveActivity.this.mConDriverLeave = null;
        }
    }

    private void UpdateLeaveView(int num) {
        leaveNum = num;
        tv_leave_num.setText(num + "");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(submit)) {
            //判断是否 还有假条
            if (leaveNum <= 0) {
                Utility.toastGolbalMsg(DriverLeaveActivity.this, "当月暂停接单次数已用完");
                return;
            }

            int num = mApplication.getBaseUserInfoConfig().getGoingOrderNum();
            if (num > 0) {
                Utility.toastGolbalMsg(this, "您的账户当前有待完成订单,请先完成订单");
                return;
            }
            Intent intent = new Intent(DriverLeaveActivity.this, DriverApplyLeaveActivity.class);
            // Code 11 is matched in onActivityResult so the count is queried again after a
            // successful apply.
            startActivityForResult(intent, 11);


        } else if (v.equals(btn_rework)) {
            submitLeave(new DriverLeaveReq(2, "", "", ""));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Undoes InitReceiver; StopDriverLeave then nulls the request so that late replies are
        // ignored.
        UnRegiserReceiver();
        StopDriverLeave();
        super.onDestroy();
    }

    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter Filter = new IntentFilter();
        Filter.addAction("update_home_info");
        Utility.RegisterLocalReceiver(this, callbackReceiver, Filter);
    }

    private void UnRegiserReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter has this one action, so each broadcast refreshes the views from config.
            if (intent.getAction().equals("update_home_info")) {
                UpdateView();
            }

        }
    }
}
