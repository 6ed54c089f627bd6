package com.dramenia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alvirel.feedback.net.NetConnectionGetFeedbackDetail;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.dramenia.callback.GoProblemDetailCallback;
import com.dramenia.view.FeedBackClassifyView;
import com.dramenia.view.FeedBackDetailView;
import com.dramenia.view.FeedbackBottomView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

/**
 * 问题详情：问题解答和相关问题
 */
public class FeedbackDetailNewActivity extends FeedbackBaseActivity {
    AppBar mAppBar;
    FeedBackDetailView detail_view;
    FeedBackClassifyView list;
    FeedbackBottomView feedback_bottom;
    String problemId;
    String problem;
    NetConnectionGetFeedbackDetail feedbackDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbck_detail_new);
        problemId = getIntent().getStringExtra("problemId");
        problem = getIntent().getStringExtra("problem");

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View v) {
                if (type == 0) {
                    finish();
                }
            }
        });
        mAppBar.setTitle("问题详情");

        detail_view = (FeedBackDetailView) findViewById(R.id.detail_view);
        list = (FeedBackClassifyView) findViewById(R.id.list);
        list.setProblemDetailCallback(new GoProblemDetailCallback() {
            @Override
            public void goProblemDetail(int id, String problemName) {
                gotoFeedBackDetail(id, problemName);
            }
        });

        feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
        feedback_bottom.updateBottomInfo(isDirectlyCity());
        feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
            @Override
            public void onContactService() {
                gotoService();
            }
        });
        getData();
    }

    private void getData() {
        StopGetData();
        feedbackDetail = new NetConnectionGetFeedbackDetail(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode code) {
                if (object == feedbackDetail) {
                    String name = feedbackDetail.getProblemName();
                    detail_view.updateDetail(name == null || name.length() == 0 ? problem : name,
                            feedbackDetail.getProblemDetail());
                    list.updateView(feedbackDetail.getMoreList());
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(FeedbackDetailNewActivity.this, code.getMessage());
            }

            @Override
            public void onCanceled(Object object) {
            }
        });
        feedbackDetail.PostData(problemId);
    }

    private void StopGetData() {
        if (feedbackDetail != null) {
            feedbackDetail.StopThread();
            feedbackDetail = null;
        }
    }

    @Override
    protected void onDestroy() {
        StopGetData();
        super.onDestroy();
    }
}
