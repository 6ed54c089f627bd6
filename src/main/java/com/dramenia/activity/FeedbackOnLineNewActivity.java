package com.dramenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alvirel.feedback.net.NetConnectionGetFeedbackList;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.dramenia.view.FeedbackBottomView;
import com.dramenia.view.FeedbackLineListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.FeedbackListItem;

import finals.AppBar;

/**
 * 在线客服：我的反馈列表，点击进入对话，底部可新建反馈
 */
public class FeedbackOnLineNewActivity extends FeedbackBaseActivity {
    AppBar mAppBar;
    FeedbackLineListView list;
    FeedbackBottomView feedback_bottom;
    NetConnectionGetFeedbackList getFeedbackList;
    BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_new);
        InitView();
        InitReceiver();
        getData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View v) {
                if (type == 0) {
                    finish();
                }
            }
        });
        mAppBar.setTitle("在线客服");

        list = (FeedbackLineListView) findViewById(R.id.list);
        list.setGetUnReadMagCountCallback(new FeedbackLineListView.GetPidUnReadMsgCountCallback() {
            @Override
            public boolean isHasUnReadMsg(Long id) {
                return mApplication.getBaseSystemConfig().getPidUnReadCount(id + "") > 0;
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                getData();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int p = position - list.getRefreshableView().getHeaderViewsCount();
                if (p >= 0 && p < list.getFeedList().size()) {
                    gotoChat(list.getFeedList().get(p));
                }
            }
        });

        feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
        feedback_bottom.updateBottomInfo(isDirectlyCity());
        feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
            @Override
            public void onContactService() {
                gotoFeedbackChat();
            }
        });
    }

    private void gotoChat(FeedbackListItem item) {
        Intent intent = new Intent(this, FeedbackChatNewActivity.class);
        intent.putExtra("ChatId", item.ID + "");
        intent.putExtra("OrderId", item.OrderID);
        intent.putExtra("OrderCode", item.OrderCode);
        startActivity(intent);
    }

    private void getData() {
        StopGetData();
        getFeedbackList = new NetConnectionGetFeedbackList(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode code) {
                if (object == getFeedbackList) {
                    list.onRefreshComplete();
                    list.updateFeedbackLineData(getFeedbackList.getDatas());
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode code) {
                list.onRefreshComplete();
                Utility.toastGolbalMsg(FeedbackOnLineNewActivity.this, code.getMessage());
            }

            @Override
            public void onCanceled(Object object) {
            }
        });
        getFeedbackList.PostData("1");
    }

    private void StopGetData() {
        if (getFeedbackList != null) {
            getFeedbackList.StopThread();
            getFeedbackList = null;
        }
    }

    /**
     * 客服回复时刷新未读标记，反馈完成时关闭
     */
    private void InitReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("finish_feedback".equals(intent.getAction())) {
                    finish();
                } else {
                    list.notifyDataSetChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_server_msg");
        filter.addAction("finish_feedback");
        Utility.RegisterLocalReceiver(this, mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (list != null) {
            list.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        StopGetData();
        Utility.UnRegisterLocalReceiver(this, mReceiver);
        super.onDestroy();
    }
}
