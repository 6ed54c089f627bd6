/*
 * Confirmation page shown after a report or a feedback submission. The Type extra decides which
 * texts and buttons appear. Back and the app bar close action send a local "finish_feedback"
 * broadcast so the feedback pages listening for it close too.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramenia.activity.FeedbackBaseActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

/**
 * 意见反馈成功界面
 */
public class SubmitSuccessActivity extends FeedbackBaseActivity implements
        View.OnClickListener {
    AppBar mAppBar;
    View icon;// 头部图片
    TextView tv_title;
    TextView tv_second_title;
    View submit;// 提交按钮
    View layout_feedback;// 底部反馈按钮
    View onLine_service;
    View phone_service;
    int Type;// 请求来源,13举报，15反馈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        InitView();
        UpdateData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener mHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int viewId, View view) {
                // Only head view 0 is handled; it closes both this page and the feedback pages.
                if (viewId == 0) {
                    sendBroadcastCloseFeedbackPage();
                    finish();
                }

            }
        };
        mAppBar.setOnHeadViewClickListener(mHeadViewClickListener);
        icon = findViewById(R.id.icon);// 头部图片
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        submit = findViewById(R.id.submit);// 提交按钮
        submit.setOnClickListener(this);
        layout_feedback = findViewById(R.id.layout_feedback);// 底部反馈按钮
        onLine_service = findViewById(R.id.onLine_service);
        onLine_service.setOnClickListener(this);
        phone_service = findViewById(R.id.phone_service);
        phone_service.setOnClickListener(this);
    }

    @Override
    public void InitData() {
        // Without the extra, Type defaults to 13 and the report layout is shown.
        Type = getIntent().getIntExtra("Type", 13);
    }

    /* 更新界面 */
    private void UpdateData() {
        // UpdateData reads Type, which only InitData assigns, so InitData must run first; values
        // other than 13 and 15 leave the inflated layout unchanged.
        if (Type == 13)
            UpdateReport();
        else if (Type == 15)
            UpdateFeedback();
    }

    private void UpdateReport() {
        tv_title.setText("提交成功");
        tv_second_title.setText("我们将尽快核实您举报的订单的真实性");
        layout_feedback.setVisibility(View.GONE);
        submit.setVisibility(View.VISIBLE);
    }

    private void UpdateFeedback() {
        tv_title.setText("提交成功");
        tv_second_title.setText("我们将尽快对内容进行修改和更新");
        // The service bar is shown only when the online customer service switch equals 1.
        if (mApplication.getBaseUserInfoConfig()
                .getOnlineCustomerServiceSwitch() == 1)
            layout_feedback.setVisibility(View.VISIBLE);
        else
            layout_feedback.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        sendBroadcastCloseFeedbackPage();
        // The broadcast goes out before the default back handling finishes this activity.
        super.onBackPressed();
    }

    /**
     * 通知关闭意见反馈页面
     */
    private void sendBroadcastCloseFeedbackPage() {
        final Intent intent = new Intent("finish_feedback");
        Utility.sendLocalBroadcast(SubmitSuccessActivity.this, intent);
    }

    @Override
    public void onClick(View v) {
        // The submit button only closes this page and sends no close broadcast, unlike back and
        // the app bar.
        if (v.equals(submit))
            finish();
        else if (v.equals(onLine_service)) {
            // Opens the service page through the base class, then closes this confirmation page.
            gotoService();
            finish();
        } else if (v.equals(phone_service))
            ;
    }
}
