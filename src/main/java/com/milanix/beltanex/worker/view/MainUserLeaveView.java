/*
 * Shows the on-leave status panel and lets the user submit a leave request. The constructor
 * inflates the layout and, outside edit mode, fills the title, thaw time and content from the
 * application config via InitData. Tapping the button sends a request through NetConDriverLeave,
 * and only one request is held at a time. On success, the application is told to refresh the
 * user's state info.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConDriverLeave;
import com.milanix.beltanex.worker.model.DriverLeaveReq;

public class MainUserLeaveView extends LinearLayout implements View.OnClickListener {
    BaseApplication mApplication;
    NetConDriverLeave mConDriverLeave;
    Context mContext;
    TextView tv_title, tv_leave_time, tv_content;
    View go_to_leave;

    public MainUserLeaveView(Context context) {
        this(context, null);
    }

    public MainUserLeaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        // In edit mode InitView leaves the text fields null, so InitData must be skipped.
        if (!isInEditMode()) {
            InitData();
        }
    }

    private void InitView(Context context) {
        View mainView = LayoutInflater.from(context).inflate(
                R.layout.view_main_user_leave, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mainView, params);
        // The layout is still added in edit mode so the editor can render it.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        mApplication = Utility.getBaseApplication(context);
        tv_title = (TextView) mainView.findViewById(R.id.tv_title);
        tv_leave_time = (TextView) mainView.findViewById(R.id.tv_leave_time);
        tv_content = (TextView) mainView.findViewById(R.id.tv_content);
        go_to_leave = mainView.findViewById(R.id.go_to_leave);
        go_to_leave.setOnClickListener(this);

    }

    public void InitData() {
        String title_time = mApplication.getBaseAppConfig().getStateActionTitle();
        if (!TextUtils.isEmpty(title_time)) {
            tv_title.setText(title_time);
        }
        String thawTime = mApplication.getBaseUserInfoConfig().getThawTime();
        // The thaw time row is hidden when the value is empty or exactly "0".
        if (!TextUtils.isEmpty(thawTime) && !"0".equals(thawTime)) {
            tv_leave_time.setText(thawTime);
            tv_leave_time.setVisibility(View.VISIBLE);
        } else {
            tv_leave_time.setVisibility(View.GONE);
        }
        String contend = mApplication.getBaseAppConfig().getStateContent();
        if (!TextUtils.isEmpty(contend)) {
            tv_content.setText(contend);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(go_to_leave)) {
            // The button always submits the same fixed request.
            DriverLeaveReq req = new DriverLeaveReq(2, "", "", "");
            submitLeave(req);
        }
    }

    /**
     * 提交请假休假状态的网络请求
     */
    public void submitLeave(DriverLeaveReq req) {
        // Stops and drops any request still running, so only the newest request's callback acts.
        StopDriverLeave();
        NetConnectionThread.FRequestCallBack backLinstener = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object actiontype,
                                  BaseNetConnection.ResponseCode retCode) {
                // Ignores the result once the request has been stopped and the field cleared; only
                // action type 2 triggers the user-info refresh.
                if (mConDriverLeave == null
                        || !(mConDriverLeave instanceof NetConDriverLeave)) {
                    return;
                }
                switch (mConDriverLeave.getActionType()) {
                    case 2:
                        // 请假休假
                        mApplication.getBaseApplicationFunction()
                                .StartUpdateSelInfo(0, "", "");
                        break;
                }
            }

            @Override
            public void onFailure(Object userdata,
                                  BaseNetConnection.ResponseCode retCode) {
                // instanceof is false for null, so failures arriving after StopDriverLeave are not
                // toasted.
                if (mConDriverLeave instanceof NetConDriverLeave) {
                    Utility.toastGolbalMsg(mContext, retCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object userdata) {
            }
        };
        mConDriverLeave = new NetConDriverLeave(mContext, backLinstener);
        mConDriverLeave.PostData(req);
    }

    private void StopDriverLeave() {
        if (mConDriverLeave != null) {
            mConDriverLeave.StopThread();
            mConDriverLeave = null;
        }
    }

    /**
     * Stops any running request when the host is torn down.
     */
    public void onDestroy() {
        StopDriverLeave();
    }
}
