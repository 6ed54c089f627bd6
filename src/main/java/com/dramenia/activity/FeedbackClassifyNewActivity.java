package com.dramenia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.dramenia.callback.GoProblemDetailCallback;
import com.dramenia.view.FeedBackClassifyView;
import com.dramenia.view.FeedbackBottomView;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

import java.util.ArrayList;

/**
 * 问题分类：列出一个分类下的问题，点击进入问题详情
 */
public class FeedbackClassifyNewActivity extends FeedbackBaseActivity {
    AppBar mAppBar;
    FeedBackClassifyView list;
    FeedbackBottomView feedback_bottom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_classify_new);
        FeedBackMoreProModel parent = getIntent().getParcelableExtra("parent");
        ArrayList<FeedBackMoreProModel> childList = getIntent().getParcelableArrayListExtra("childList");

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View v) {
                if (type == 0) {
                    finish();
                }
            }
        });
        mAppBar.setTitle(parent != null ? parent.getProblem() : "客服");

        list = (FeedBackClassifyView) findViewById(R.id.list);
        list.setProblemDetailCallback(new GoProblemDetailCallback() {
            @Override
            public void goProblemDetail(int id, String problem) {
                gotoFeedBackDetail(id, problem);
            }
        });
        list.updateView(childList != null ? childList : new ArrayList<FeedBackMoreProModel>());

        feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
        feedback_bottom.updateBottomInfo(isDirectlyCity());
        feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
            @Override
            public void onContactService() {
                gotoService();
            }
        });
    }
}
