/*
 * Shows one help-center problem: it loads the problem's title, detail, solved state and related
 * problems by id, and lets the driver report whether it was solved. The id and title come from
 * intent extras read in InitData, and getData posts that id. Submitting posts the choice; on
 * success, value 1 opens the order complaint screen and value 2 updates the result view. A local
 * broadcast receiver marks this problem as answered when a SUBMIT_FEEDBACK broadcast carries the
 * same id, and closes the screen on finish_feedback. Tapping a related problem opens another
 * instance of this same activity.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramenia.activity.FeedbackBaseActivity;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.feedback.net.NetConnectionGetFeedbackDetail;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConSubmitIsSlove;
import com.milanix.beltanex.worker.view.DriverRelevantProblemView;
import com.milanix.beltanex.worker.view.DriverServiceDetailView;

import finals.AppBar;

import java.util.List;

public class DriverServiceDetailActivity extends FeedbackBaseActivity implements View.OnClickListener {
    AppBar mAppBar;
    DriverServiceDetailView detail_view;
    DriverRelevantProblemView content_view;
    String problemID;
    String problemHead;
    TextView online_service;
    NetConnectionGetFeedbackDetail feedbackDetail;
    NetConSubmitIsSlove mConSubmitIsSlove;
    CallbackReceiver callbackReceiver;
    /**
     * Local broadcast action this screen listens for; the problem id travels in a "problemID"
     * extra, spelled differently from the "problemId" launch extra.
     */
    public static final String SUBMIT_FEEDBACK = "submit_feedback";
    /**
     * Related problems from the last successful load; null until then, and goToDetail indexes into
     * it.
     */
    List<FeedBackMoreProModel> moreList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_service_detail);
        InitView();
        // The receiver is registered before loading starts and is unregistered in onDestroy.
        InitReceiver();
        getData();
    }

    private void InitView() {
        AppBar.onHeadViewClickListener mHeadListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int whichHead, View v) {
                if (whichHead == 0) {
                    finish();
                }
            }
        };
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(mHeadListener);
        mAppBar.setTitle("问题详情");
        DriverServiceDetailView.onSubmitListener submitListener = new DriverServiceDetailView.onSubmitListener() {
            @Override
            public void onClick(int solveState) {
                SubmitIsSlove(solveState);
            }
        };
        detail_view = (DriverServiceDetailView) findViewById(R.id.detail_view);
        detail_view.setSubmitListener(submitListener);
        AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToDetail(position);
            }
        };
        content_view = (DriverRelevantProblemView) findViewById(R.id.content_view);
        content_view.setOnItemClickListener(mListener);
        online_service = (TextView) findViewById(R.id.online_service);
        online_service.setOnClickListener(this);
    }

    private void UpdateView(int solveState) {
        // The online-service button shows only when the stored switch is 1 and the state is 1 or
        // 2; for example, state 0 or switch 0 hides it.
        if (mApplication.getBaseUserInfoConfig().getOnlineCustomerServiceSwitch() == 1
                && (solveState == 1 || solveState == 2)) {
            online_service.setVisibility(View.VISIBLE);
        } else {
            online_service.setVisibility(View.GONE);
        }

    }

    @Override
    protected void InitData() {
        super.InitData();
        // Both fields stay null when the intent carries no extras.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            problemID = b.getString("problemId");
            problemHead = b.getString("problem");
        }
    }

    private void goToDetail(int position) {
        // Out-of-range positions return early. A position equal to the list size passes this
        // check, but get throws and the catch leaves detailModel null, so nothing opens.
        if (position < 0 || position > moreList.size()) {
            return;
        }
        FeedBackMoreProModel detailModel = null;
        try {
            detailModel = moreList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detailModel != null) {
            // Opens a fresh instance of this activity for the related problem, with the same
            // extras DriverServiceActivity sends.
            Intent intent = new Intent(this, DriverServiceDetailActivity.class);
            intent.putExtra("problemId", detailModel.getId() + "");
            intent.putExtra("problem", detailModel.getProblem());
            intent.putExtra("ProblemScore", ProblemScore);
            intent.putExtra("OrderId", OrderId);
            intent.putExtra("OrderCode", OrderCode);
            intent.putExtra("CityName", CityName);
            startActivity(intent);
        }
    }

    private void getData() {
        StopGetData();
        NetConnectionThread.FRequestCallBack mCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(DriverServiceDetailActivity.this, code.getMessage());
                // A failed load hides the whole detail block, not just its content.
                if (detail_view != null) {
                    detail_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode code) {
                // Identity check ignores responses from a connection that a later getData call
                // replaced.
                if (connection == feedbackDetail) {
                    detail_view.setVisibility(View.VISIBLE);
                    // The same solved state drives both the result area and the online-service
                    // button.
                    detail_view.UpdateResult(feedbackDetail.getIsSolve());
                    detail_view.UpdataData(feedbackDetail.getProblemName(), feedbackDetail.getProblemDetail());
                    UpdateContentView(feedbackDetail.getMoreList());
                    UpdateView(feedbackDetail.getIsSolve());
                }
            }
        };
        feedbackDetail = new NetConnectionGetFeedbackDetail(this, mCallback);
        feedbackDetail.PostData(problemID);
    }

    private void StopGetData() {
        if (feedbackDetail != null) {
            feedbackDetail.StopThread();
            feedbackDetail = null;
        }
    }

    private void UpdateContentView(List<FeedBackMoreProModel> mList) {
        // Kept so a list click can map its position back to a model.
        this.moreList = mList;
        content_view.UpdateList(mList);
    }

    private void SubmitIsSlove(int isSlove) {
        // If the detail view already holds an answer, a second submit shows a toast and sends no
        // request.
        if (detail_view.isFeedback()) {
            Utility.toastGolbalMsg(this, "亲,您已经反馈过了哦~");
            return;
        }
        // Any pending submit is stopped first, so only one submission is in flight.
        StopSubmit();
        NetConnectionThread.FRequestCallBack mCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode code) {
                if (connection instanceof NetConSubmitIsSlove) {
                    Utility.toastGolbalMsg(DriverServiceDetailActivity.this, code.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode code) {
                // Any NetConSubmitIsSlove passes this check, and the result is read from the
                // current field rather than from the callback argument.
                if (connection instanceof NetConSubmitIsSlove) {
                    SubmitSuccess(mConSubmitIsSlove.getIsSlove());
                }
            }
        };
        mConSubmitIsSlove = new NetConSubmitIsSlove(this, mCallback);
        mConSubmitIsSlove.PostData(problemID, isSlove);
    }

    private void StopSubmit() {
        if (mConSubmitIsSlove != null) {
            mConSubmitIsSlove.StopThread();
            mConSubmitIsSlove = null;
        }
    }

    private void SubmitSuccess(int isSolve) {
        // 1 goes to the complaint screen without updating the result view; 2 updates the view and
        // toasts success; any other value does nothing.
        if (isSolve == 1) {
            goToReport();//订单投诉
        } else if (isSolve == 2) {
            detail_view.UpdateResult(isSolve);
            Utility.toastGolbalMsg(this, "提交成功");
        }
    }

    /**
     * 进入订单投诉页
     */
    private void goToReport() {
        Intent intent = new Intent(this, ReportOrderActivity.class);
        intent.putExtra("Type", 15);
        intent.putExtra("ProblemId", problemID);
        intent.putExtra("OrderId", OrderId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops both requests and unregisters the receiver before the base teardown.
        StopGetData();
        StopSubmit();
        UnRegiserReceiver();
        super.onDestroy();
    }

    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_feedback");
        filter.addAction(SUBMIT_FEEDBACK);
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    private void UnRegiserReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only a broadcast for this screen's problem id updates it; one for another problem is
            // ignored. On a match the result view shows 1, while the button logic is fed 2, which
            // keeps the online-service button visible if the switch is on.
            if (intent.getAction().equals(SUBMIT_FEEDBACK)) {//反馈成功
                String problemId = intent.getStringExtra("problemID");
                if (problemID.equals(problemId)) {
                    detail_view.UpdateResult(1);
                    UpdateView(2);
                }
            } else if ("finish_feedback".equals(intent.getAction())) {
                // Closes this screen; every open instance of it has its own receiver, so each one
                // handles the broadcast.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(online_service)) {
            gotoService();
        }
    }
}
