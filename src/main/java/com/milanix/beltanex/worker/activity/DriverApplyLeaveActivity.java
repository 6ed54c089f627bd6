/*
 * Lets the driver pick a leave type, a start time, an end time and a reason, checks them, and
 * posts them as a DriverLeaveReq with action type 1 through NetConDriverLeave. The type dialog and
 * one shared time dialog report back through callbacks. The time callback routes by the dialog's
 * type to UpdateTime, which checks the pick and then stores three strings per end point: the text
 * shown, the string submitted, and a cache string given back to the dialog as its starting value.
 * Choosing a new start clears the end, so the end must be chosen after the start. Form values
 * survive recreation through the instance-state bundle, and a successful submit returns RESULT_OK
 * and finishes.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.dialog.SelectLeaveTimeDialog;
import com.alvirel.dialog.SelectLeaveTypeDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConDriverLeave;
import com.milanix.beltanex.worker.model.DriverLeaveReq;

import finals.AppBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverApplyLeaveActivity extends BaseActivity implements View.OnClickListener {
    AppBar mAppBar;

    //编辑
    View layout_leave_type;
    TextView tv_leave_type_describe;
    TextView tv_leave_type;
    View leave_type_next;

    View layout_leave_start_time;
    TextView tv_leave_start_des;
    TextView tv_leave_start_time;

    View layout_leave_end_time;
    TextView tv_leave_end_des;
    TextView tv_leave_end_time;

    EditText edit_leave_reason;
    View submit;

    //数据
    String leaveType;//假条类型
    /**
     * Filled only from saved state, because UpdateTime writes the TextView instead;
     * onSaveInstanceState reads the TextView text back under this key.
     */
    String leaveStartTime;//开始时间
    /**
     * Parsed as yyyy-MM-dd HH:mm:ss by checkStartTime and differentTime and sent in the request;
     * it stays empty until a start passes checkStartTime.
     */
    String submitStartTime;//提交的时间
    /**
     * The value the time dialog reports back and receives again through setDuration, so reopening
     * the start picker begins at the last pick; it is also where the end picker opens when no end
     * has been chosen yet.
     */
    String cacheStartTime;//缓存提交时间
    String leaveEndTime;//结束时间
    String submitEndTime;
    String cacheEndTime;//缓存结束时间
    String leaveReason;//原因
    /**
     * Used for both start and end despite its name; its type, set on each open, decides which end
     * point the confirm callback updates.
     */
    SelectLeaveTimeDialog startTimeDialog;
    /**
     * The request in flight, or null; each submit replaces it, and onDestroy stops it.
     */
    NetConDriverLeave mConDriverLeave;

    SelectLeaveTypeDialog mSelectLeaveTypeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        // Views must be bound before InitData, which writes restored values into them.
        InitView();
        InitData(savedInstanceState);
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
        layout_leave_type = findViewById(R.id.layout_leave_type);
        layout_leave_type.setOnClickListener(this);
        tv_leave_type_describe = (TextView) findViewById(R.id.tv_leave_type_describe);
        tv_leave_type = (TextView) findViewById(R.id.tv_leave_type);
        leave_type_next = findViewById(R.id.leave_type_next);
        layout_leave_start_time = findViewById(R.id.layout_leave_start_time);
        layout_leave_start_time.setOnClickListener(this);
        tv_leave_start_des = (TextView) findViewById(R.id.tv_leave_start_des);
        tv_leave_start_time = (TextView) findViewById(R.id.tv_leave_start_time);
        layout_leave_end_time = findViewById(R.id.layout_leave_end_time);
        layout_leave_end_time.setOnClickListener(this);
        tv_leave_end_des = (TextView) findViewById(R.id.tv_leave_end_des);
        tv_leave_end_time = (TextView) findViewById(R.id.tv_leave_end_time);
        edit_leave_reason = (EditText) findViewById(R.id.edit_leave_reason);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    private void InitData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("LeaveType")) {
                leaveType = savedInstanceState.getString("LeaveType");
            }
            if (savedInstanceState.containsKey("StartTime")) {
                leaveStartTime = savedInstanceState.getString("StartTime");
            }
            if (savedInstanceState.containsKey("SubmitStartTime")) {
                submitStartTime = savedInstanceState.getString("SubmitStartTime");
            }
            if (savedInstanceState.containsKey("CacheStartTime")) {
                cacheStartTime = savedInstanceState.getString("CacheStartTime");
            }
            if (savedInstanceState.containsKey("EndTime")) {
                leaveEndTime = savedInstanceState.getString("EndTime");
            }
            if (savedInstanceState.containsKey("SubmitEndTime")) {
                submitEndTime = savedInstanceState.getString("SubmitEndTime");
            }
            if (savedInstanceState.containsKey("CacheEndTime")) {
                cacheEndTime = savedInstanceState.getString("CacheEndTime");
            }
            if (savedInstanceState.containsKey("LeaveReason")) {
                leaveReason = savedInstanceState.getString("LeaveReason");
            }
        }
        // Only non-empty restored values are shown; on a fresh start every field is null and the
        // layout's own texts remain.
        if (!TextUtils.isEmpty(leaveType)) {
            tv_leave_type_describe.setText("申请类型");
            tv_leave_type.setText(leaveType);
        }
        if (!TextUtils.isEmpty(leaveStartTime)) {
            tv_leave_start_time.setText(leaveStartTime);
            tv_leave_start_time.setVisibility(View.VISIBLE);
            tv_leave_start_des.setText("开始时间");
        }
        if (!TextUtils.isEmpty(leaveEndTime)) {
            tv_leave_end_time.setText(leaveEndTime);
            tv_leave_end_time.setVisibility(View.VISIBLE);
            tv_leave_end_des.setText("结束时间");
        }
        if (!TextUtils.isEmpty(leaveReason)) {
            edit_leave_reason.setText(leaveReason);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(layout_leave_type)) {
            showSelectTypeDialog();
        } else if (v.equals(layout_leave_start_time)) {
            showSelectTimeDialog(1);
        } else if (v.equals(layout_leave_end_time)) {
            // End picking is gated because the end dialog opens at the start's cache value and is
            // checked against submitStartTime.
            if (isShowSelectEnd()) {
                showSelectTimeDialog(2);
            }
        } else if (v.equals(submit)) {
            if (Check()) {
                // The type and the typed text are joined with a comma, e.g. type T and text R are
                // sent as "T,R".
                String reason = leaveType + ","
                        + edit_leave_reason.getText().toString();
                submitLeave(new DriverLeaveReq(1, submitStartTime, submitEndTime, reason));
            }
        }
    }

    /**
     * Requires all three start values, so the end dialog has a start to open at and to compare
     * with; otherwise it toasts and refuses.
     */
    private boolean isShowSelectEnd() {
        if (TextUtils.isEmpty(cacheStartTime) ||
                TextUtils.isEmpty(submitStartTime) ||
                TextUtils.isEmpty(tv_leave_start_time.getText().toString())) {
            Utility.toastGolbalMsg(this, "请先选择开始时间");
            return false;
        }
        return true;
    }

    /**
     * Checks run in form order (type, start, end, reason), and only the first missing item is
     * toasted.
     */
    private boolean Check() {
        if (TextUtils.isEmpty(leaveType)) {
            Utility.toastGolbalMsg(this, "请选择申请类型");
            return false;
        }
        if (TextUtils.isEmpty(submitStartTime)) {
            Utility.toastGolbalMsg(this, "请选择暂停接单开始时间");
            return false;
        }
        if (TextUtils.isEmpty(submitEndTime)) {
            Utility.toastGolbalMsg(this, "请选择暂停接单结束时间");
            return false;
        }
        if (TextUtils.isEmpty(edit_leave_reason.getText().toString())) {
            Utility.toastGolbalMsg(this, "请输入暂停接单原因");
            return false;
        }
        return true;
    }

    private void showSelectTypeDialog() {
        // The type dialog is built once and reused; its callback ignores an empty selection in
        // setLeaveType.
        if (mSelectLeaveTypeDialog == null) {
            SelectLeaveTypeDialog.SelectLeaveTypeCallBack Callback = new SelectLeaveTypeDialog.SelectLeaveTypeCallBack() {
                @Override
                public void onSure(String typeName) {
                    setLeaveType(typeName);
                }
            };
            mSelectLeaveTypeDialog = new SelectLeaveTypeDialog(this);
            mSelectLeaveTypeDialog.setCallBack(Callback);
        }
        mSelectLeaveTypeDialog.show();


    }

    private void setLeaveType(String typeName) {
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        leaveType = typeName;
        tv_leave_type_describe.setText("申请类型");
        tv_leave_type.setText(typeName);
        tv_leave_type.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 picks the start and any other value picks the end. The dialog is built once and its
     * type is reset on every open, so the callback, which reads getType() when the user confirms,
     * updates whichever end point was opened last.
     */
    private void showSelectTimeDialog(int type) {
        if (startTimeDialog == null) {
            SelectLeaveTimeDialog.SelectLeaveTimeCallBack Callback = new SelectLeaveTimeDialog.SelectLeaveTimeCallBack() {
                @Override
                public void onSure(String desTime, String subTime, String cacheTime) {
                    UpdateTime(startTimeDialog.getType(), desTime, subTime, cacheTime);
                }

            };
            startTimeDialog = new SelectLeaveTimeDialog(this);
            startTimeDialog.setCallBack(Callback);
        }
        startTimeDialog.setType(type);
        if (type == 1) {
            if (!TextUtils.isEmpty(cacheStartTime)) {
                startTimeDialog.setDuration(cacheStartTime, false);
            } else {
                // With no earlier start pick, the dialog opens at the estimated server time in
                // FormatTime's dashed format, the only call that passes true.
                startTimeDialog.setDuration(FormatTime(), true);
            }
        } else {
            if (!TextUtils.isEmpty(cacheEndTime)) {
                startTimeDialog.setDuration(cacheEndTime, false);
            } else {
                // No end chosen yet, so the end picker opens at the start's cache value, which
                // isShowSelectEnd has ensured is non-empty.
                startTimeDialog.setDuration(cacheStartTime, false);
            }
        }
        startTimeDialog.show();

    }

    /**
     * A failed check only toasts and returns, leaving the dialog open and no field changed; a
     * passing pick stores the values and dismisses the dialog.
     */
    private void UpdateTime(int type, String desTime, String subTime, String cacheTime) {
        if (type == 1) {
            //开始时间,判断开始时间不能小于当前时间
            if (!checkStartTime(subTime)) {
                Utility.toastGolbalMsg(this, "开始时间不能小于当前时间");
                return;
            }
            if (!TextUtils.isEmpty(desTime)) {
                tv_leave_start_time.setText(desTime);
                tv_leave_start_time.setVisibility(View.VISIBLE);
                tv_leave_start_des.setText("开始时间");
            }
            if (!TextUtils.isEmpty(subTime)) {
                submitStartTime = subTime;
            }
            if (!TextUtils.isEmpty(cacheTime)) {
                cacheStartTime = cacheTime;
            }
            // A new start invalidates any end that was checked against the old start, so the
            // 30-day and ordering checks must be run again.
            resetEndTime();
            startTimeDialog.dismiss();
        } else {
            //结束时间，必须大于开始时间,且不能大于2592000000毫秒(30天)
            long gap = differentTime(subTime, submitStartTime);
            if (gap <= 0) {
                Utility.toastGolbalMsg(this, "结束时间必须大于开始时间");
                return;
            }
            // 2592000000 ms is 30 × 24 × 3600 × 1000. An end exactly 30 days after the start gives
            // this gap and is accepted; one second later gives 2592001000 and is rejected.
            if (gap > 2592000000L) {
                Utility.toastGolbalMsg(this, "最长不能超过30天");
                return;
            }
            if (!TextUtils.isEmpty(desTime)) {
                tv_leave_end_time.setText(desTime);
                tv_leave_end_time.setVisibility(View.VISIBLE);
                tv_leave_end_des.setText("结束时间");
            }
            if (!TextUtils.isEmpty(subTime)) {
                submitEndTime = subTime;
            }
            if (!TextUtils.isEmpty(cacheTime)) {
                cacheEndTime = cacheTime;
            }
            startTimeDialog.dismiss();

        }
    }

    /**
     * Estimates the server's current time as the stored server time plus the device uptime since
     * that snapshot, so the device wall clock plays no part. E.g. a snapshot taken at uptime 1000
     * ms, read at uptime 61000 ms, gives server time + 60000. Returns true only when subTime
     * parses and is strictly later than that; a parse error yields false.
     */
    private boolean checkStartTime(String subTime) {
        boolean check = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long mTimeDifference =
                    SystemClock.elapsedRealtime()
                            - mApplication.getBaseSystemConfig().getElapsedRealtime();
            long mCurrentTime = mApplication.getBaseSystemConfig().getRemoteServerTime()
                    + mTimeDifference;
            Date date = format.parse(subTime);
            long curSubTime = date.getTime();
            long gap = curSubTime - mCurrentTime;
            if (gap > 0) {
                check = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }


    /**
     * Returns milliseconds from startSubTime to subTime, negative when subTime is earlier, and 0
     * when either string fails to parse.
     */
    private long differentTime(String subTime, String startSubTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diffTime = 0;
        try {
            Date cdate = format.parse(subTime);
            Date sdate = format.parse(startSubTime);
            diffTime = cdate.getTime() - sdate.getTime();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return diffTime;
    }

    /**
     * Clears with empty strings, which the TextUtils.isEmpty checks in Check, showSelectTimeDialog
     * and onSaveInstanceState treat as unset.
     */
    private void resetEndTime() {
        tv_leave_end_time.setText("");
        tv_leave_end_time.setVisibility(View.GONE);
        tv_leave_end_des.setText("");
        cacheEndTime = "";
        submitEndTime = "";
    }

    /**
     * Stops any earlier request first, so only one is live. The callbacks act only while
     * mConDriverLeave is non-null, so a reply after onDestroy's StopDriverLeave does nothing. On
     * success, only action type 1 toasts the server message, returns RESULT_OK to the caller and
     * finishes; a failure only toasts.
     */
    public void submitLeave(DriverLeaveReq req) {
        StopDriverLeave();
        NetConnectionThread.FRequestCallBack CallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object sender, BaseNetConnection.ResponseCode _responseCode) {
                if (
                        DriverApplyLeaveActivity.this.mConDriverLeave
                                instanceof NetConDriverLeave
                                &&
                                DriverApplyLeaveActivity.this.mConDriverLeave
                                        .getActionType() == 1) {
                    Utility.toastGolbalMsg(DriverApplyLeaveActivity.this, _responseCode.getMessage());
                    DriverApplyLeaveActivity.this.setResult(RESULT_OK);
                    DriverApplyLeaveActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Object sender, BaseNetConnection.ResponseCode _responseCode) {
                if (
                        DriverApplyLeaveActivity.this.mConDriverLeave
                                instanceof NetConDriverLeave) {
                    Utility.toastGolbalMsg(DriverApplyLeaveActivity.this,
                            _responseCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object sender) {
            }

        };
        DriverApplyLeaveActivity.this.mConDriverLeave = new NetConDriverLeave(
                this, CallBack);
        DriverApplyLeaveActivity.this.mConDriverLeave.PostData(req);
    }

    /**
     * Stops the thread and drops the reference; the null makes the instanceof checks in the
     * callbacks false, so late replies are ignored.
     */
    private void StopDriverLeave() {
        if (DriverApplyLeaveActivity.this.mConDriverLeave != null) {
            DriverApplyLeaveActivity.this.mConDriverLeave.StopThread();
            DriverApplyLeaveActivity.this.mConDriverLeave = null;
        }
    }

    /**
     * Writes only non-empty values, to match the containsKey checks in InitData; the display text
     * for start and end is taken from the TextViews.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(leaveType)) {
            outState.putString("LeaveType", leaveType);
        }
        if (!TextUtils.isEmpty(tv_leave_start_time.getText().toString())) {
            outState.putString("StartTime", tv_leave_start_time.getText().toString());
        }
        if (!TextUtils.isEmpty(submitStartTime)) {
            outState.putString("SubmitStartTime", submitStartTime);
        }
        if (!TextUtils.isEmpty(cacheStartTime)) {
            outState.putString("CacheStartTime", cacheStartTime);
        }
        if (!TextUtils.isEmpty(tv_leave_end_time.getText().toString())) {
            outState.putString("EndTime", tv_leave_end_time.getText().toString());
        }
        if (!TextUtils.isEmpty(submitEndTime)) {
            outState.putString("SubmitEndTime", submitEndTime);
        }
        if (!TextUtils.isEmpty(cacheEndTime)) {
            outState.putString("CacheEndTime", cacheEndTime);
        }
        if (!TextUtils.isEmpty(edit_leave_reason.getText().toString())) {
            outState.putString("LeaveReason", edit_leave_reason.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        StopDriverLeave();
        super.onDestroy();
    }

    /**
     * Uses the same server-time estimate as checkStartTime but formats it with dashes in place of
     * the space and colons; this string goes only to setDuration.
     */
    private String FormatTime() {
        long mTimeDifference = SystemClock.elapsedRealtime() - mApplication.getBaseSystemConfig().getElapsedRealtime();
        long mCurrentTime = mApplication.getBaseSystemConfig().getRemoteServerTime() + mTimeDifference;
        Date date = new Date(mCurrentTime);
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return mFormat.format(date);
    }
}
